/*
 * Shows a small popup whose content depends on a type argument: a failure layout with an optional
 * message, a success layout with a count, or an empty view for any other type. newInstance stores
 * the type, message and count in the argument bundle, and onCreateView reads them back to choose
 * and fill the layout. The window is transparent, undimmed and sized to its content, and an
 * optional confirm button dismisses it.
 */
package com.yy.mobile.ui.redpacket.ui;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.yy.mobile.memoryrecycle.views.YYImageView;
import com.yy.mobile.memoryrecycle.views.YYTextView;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.basicchanneltemplate.component.BasePopupComponent;
import com.yy.mobile.util.StringUtils;

public class GrabTreasureBoxPopcomponent extends BasePopupComponent {

    public final static int TYPE_GRAB_FAILED = 1;
    public final static int TYPE_CRAB_SUCCESS = 2;

    /**
     * Use this factory rather than the constructor. onCreateView reads getArguments() without a
     * null check, so a popup created without these arguments fails when its view is built.
     */
    public static GrabTreasureBoxPopcomponent newInstance(int type, String failedContent, int redDiamondCount) {
        GrabTreasureBoxPopcomponent popcomponent = new GrabTreasureBoxPopcomponent();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("redDiamondCount", redDiamondCount);
        bundle.putString("failedContent", failedContent);
        popcomponent.setArguments(bundle);
        return popcomponent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(0, 16973833);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Clearing the dim flag leaves whatever is behind the popup at full brightness.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int type = getArguments().getInt("type");
        View view;
        if (type == TYPE_GRAB_FAILED) {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.faceeliminate_treasurebox_miss, null);
            YYTextView tv_crab_failed = (YYTextView) view.findViewById(R.id.tv_crab_failed);
            String failedContent = getArguments().getString("failedContent");
            // A null or empty message keeps the text already in the layout.
            if (!StringUtils.isEmpty(failedContent) && tv_crab_failed != null) {
                tv_crab_failed.setText(failedContent);
            }
        } else if (type == TYPE_CRAB_SUCCESS) {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.faceeliminate_treasurebox_result, null);
            YYTextView tvRedDiamondNum = (YYTextView) view.findViewById(R.id.faceeliminate_red_diamond_num);
            int redDiamondCount = getArguments().getInt("redDiamondCount");
            // Only negative counts keep the layout's own text. A count of 0 shows as 0 followed by
            // the fixed suffix, and 25 shows as 25 with the suffix.
            if (redDiamondCount >= 0 && tvRedDiamondNum != null) {
                tvRedDiamondNum.setText(String.valueOf(redDiamondCount) + "红钻");
            }
        } else {
            // An unknown type yields a blank view, so the lookup below finds no button and no
            // listener is set.
            view = new View(getActivity());
        }
        YYImageView sureButton = (YYImageView) view.findViewById(R.id.sure_red_diamond);
        if (sureButton != null) {
            sureButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing while allowing state loss avoids the exception a plain dismiss
                    // raises once the host has saved its state.
                    dismissAllowingStateLoss();
                }
            });
        }
        return view;
    }

}
