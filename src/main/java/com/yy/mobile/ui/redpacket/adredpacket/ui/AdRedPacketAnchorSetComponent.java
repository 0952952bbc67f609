/*
 * Shows a full-width popup pinned to the bottom of the window that offers two choices. The first
 * choice calls RedPacketController.showPresetPopup with argument 2, asks RedPacketCore to query
 * preset packet info with the same argument, and then closes this popup. The second choice closes
 * this popup and opens the send popup. The popup is 90dp high in landscape and 204dp in portrait.
 */
package com.yy.mobile.ui.redpacket.adredpacket.ui;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.basicchanneltemplate.component.BasePopupComponent;
import com.yy.mobile.ui.redpacket.RedPacketController;
import com.yy.mobile.util.DensityUtil;
import com.garvato.core.CoreManager;
import com.garvato.core.redpacket.RedPacketCore;

public class AdRedPacketAnchorSetComponent extends BasePopupComponent {

    public static final String TAG = "AdRedPacketAnchorSetComponent";
    /**
     * Root of the inflated layout, assigned in onCreateView; it is null until the view has been
     * created.
     */
    View mRoot;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, 16973833);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The orientation is read once, when the dialog is built, and only chooses the height
        // passed to setLayout below.
        boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        dialog.setCanceledOnTouchOutside(true);
        // A window feature must be requested before any content is set on the dialog, so this has
        // to stay ahead of the view being attached.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        // With dimming cleared, the content above the popup stays fully visible while the popup is
        // open.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // The width fills the screen and the height is converted from dp by DensityUtil, so at a
        // density of 3.0 the portrait height of 204dp comes to about 612 pixels.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(isLandscape ? 90.0F : 204.0F, getContext()));
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.adredpacket_anchor_set, container, false);
        mRoot.findViewById(R.id.fl_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The preset popup is opened and its data query started before this popup closes.
                // dismissAllowingStateLoss avoids an exception if the activity has already saved
                // its state.
                RedPacketController.getInstance().showPresetPopup(getActivity(), 2);
                CoreManager.getCore(RedPacketCore.class).queryPreSetPacketInfo(2);
                dismissAllowingStateLoss();
            }
        });
        mRoot.findViewById(R.id.fl_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This listener dismisses the popup first and then opens the send popup, the
                // reverse of the order used by fl_1.
                dismissAllowingStateLoss();
                RedPacketController.getInstance().showSendPopup(getActivity());
            }
        });
        return mRoot;
    }
}
