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
import android.widget.TextView;

/**
 * Common body of the state pages: an optional icon above a text, centred; a tap on the page goes
 * to the listener. The icon and text come from the arguments ({@link #ARG_ICON}, {@link #ARG_TEXT}
 * as a string resource or {@link #ARG_TEXT_STRING}), else from {@link #defaultText()}.
 */
abstract class StatusFragment extends Fragment implements IStatusFragment {

    static final String ARG_ICON = "status_icon";
    static final String ARG_TEXT = "status_text";
    static final String ARG_TEXT_STRING = "status_text_string";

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
        if (args != null && args.getString(ARG_TEXT_STRING) != null) {
            return args.getString(ARG_TEXT_STRING);
        }
        int textId = args != null ? args.getInt(ARG_TEXT) : 0;
        return getString(textId > 0 ? textId : defaultText());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Bundle args = getArguments();
        int iconId = args != null ? args.getInt(ARG_ICON) : 0;
        if (iconId > 0) {
            ImageView icon = new ImageView(inflater.getContext());
            icon.setImageResource(iconId);
            root.addView(icon);
        }
        addProgress(root);
        TextView text = new TextView(inflater.getContext());
        text.setGravity(Gravity.CENTER);
        text.setText(getText());
        root.addView(text);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
