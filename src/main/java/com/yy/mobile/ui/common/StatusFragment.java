package com.yy.mobile.ui.common;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.mobile.plugin.pluginunionlive.R;

/**
 * Common body of the state pages: an icon (id {@code no_data_icon}, empty when none is given)
 * centred, with the text below it; a tap on the page goes to the listener. The icon and text come from the arguments ({@link #ARG_ICON}, {@link #ARG_TEXT}
 * as a string resource or {@link #ARG_TEXT_STRING}), else from {@link #defaultText()}.
 */
abstract class StatusFragment extends Fragment implements IStatusFragment {

    /**
     * Keys of the arguments bundle. ARG_TEXT holds a resource id and ARG_TEXT_STRING a string, so
     * the two must stay distinct.
     */
    static final String ARG_ICON = "DRAWABLE_PARAM";
    static final String ARG_TEXT = "status_text";
    static final String ARG_TEXT_STRING = "TIP_PARAM";

    private View.OnClickListener listener;

    static Bundle args(int iconId, int textId) {
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_ICON, iconId);
        bundle.putInt(ARG_TEXT, textId);
        return bundle;
    }

    /** The string resource shown when the arguments give no text. */
    protected abstract int defaultText();

    @Override
    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    /** The text this page shows. */
    public CharSequence getText() {
        Bundle args = getArguments();
        // A string argument wins over a text id; a null string falls through to the id.
        if (args != null && args.getCharSequence(ARG_TEXT_STRING) != null) {
            return args.getCharSequence(ARG_TEXT_STRING);
        }
        int textId = args != null ? args.getInt(ARG_TEXT) : 0;
        // An id of 0 or less, or no arguments, shows defaultText(). getString needs the fragment
        // attached to a context.
        return getString(textId > 0 ? textId : defaultText());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        RelativeLayout root = new RelativeLayout(inflater.getContext());
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Bundle args = getArguments();
        int iconId = args != null ? args.getInt(ARG_ICON) : 0;
        ImageView icon = new ImageView(inflater.getContext());
        icon.setId(R.id.no_data_icon);
        // With icon 0 the image stays empty and wrap-sized, so the text column sits just below the
        // centre.
        if (iconId > 0) {
            icon.setImageResource(iconId);
        }
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        iconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        root.addView(icon, iconParams);
        LinearLayout column = new LinearLayout(inflater.getContext());
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams columnParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The column is placed below the icon through its id, so the icon must carry that id.
        columnParams.addRule(RelativeLayout.BELOW, R.id.no_data_icon);
        root.addView(column, columnParams);
        // Called before the text is added, so a progress indicator sits above the text.
        addProgress(column);
        TextView text = new TextView(inflater.getContext());
        text.setGravity(Gravity.CENTER);
        text.setText(getText());
        column.addView(text);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at tap time, so setListener works before or after the view
                // exists; with null, taps are ignored.
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        return root;
    }

    /** Adds a progress indicator above the text; none here. */
    protected void addProgress(LinearLayout root) {
    }
}
