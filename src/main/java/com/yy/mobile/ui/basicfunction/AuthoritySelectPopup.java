/*
 * Shows a full-width dialog at the bottom of the screen with two icons for the current channel.
 * The manager icon sends the channel owner to live-room settings and a channel manager to
 * live-room management, then reports a statistic event. The plugin icon reports its own event and
 * opens the plugin center for the current root. Both icons share one touch listener that dims them
 * while pressed. Dismissing the dialog removes the fragment and clears the static isShow flag.
 */
package com.yy.mobile.ui.basicfunction;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.basicchanneltemplate.component.BasePopupComponent;
import com.yy.mobile.ui.plugincenter.component.PluginCenterComponent;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.BasicFunctionApi;
import com.garvato.core.CoreManager;
import com.garvato.core.plugincenter.PluginCenterApi;
import com.garvato.core.statistic.StatisticCore;

public class AuthoritySelectPopup extends BasePopupComponent implements View.OnTouchListener {

    public static final String TAG = "AuthoritySelectPopup";
    /**
     * Static, so it is shared by every instance; onDismiss resets it to false.
     */
    public static boolean isShow = false;

    /**
     * Read only in onCreateDialog; it must be set before the dialog is built to have any effect.
     */
    private boolean hasDimBehind = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, 16973834);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        // With dimming on, content behind the dialog is darkened to 55%; otherwise the dim flag is
        // cleared so the background stays fully visible.
        if (hasDimBehind) {
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.dimAmount = 0.55f;
            dialog.getWindow().setAttributes(lp);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        try {
            // Any exception thrown while inflating or wiring the icons is caught below; the method
            // then returns null, and the dialog shows no content.
            View view = inflater.inflate(R.layout.layout_anthority_select, container);
            View img_manager = view.findViewById(R.id.img_manager);
            img_manager.setOnTouchListener(this);
            img_manager.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Dismisses before navigating, so the popup does not stay over the page it
                    // opens.
                    dismiss();
                    long topSid = CoreManager.getChannelCore().getCurrentChannelInfo().topSid;
                    long subSid = CoreManager.getChannelCore().getCurrentChannelInfo().subSid;
                    // The owner check comes first, so a user who is both owner and manager gets
                    // settings. A user who is neither is not navigated anywhere, but the event
                    // below is still reported.
                    if (CoreManager.getChannelCore().isChannelOwner()) {
                        ((BasicFunctionApi) CoreApiManager.getInstance().getApi(BasicFunctionApi.class))
                                .navToLiveRoomSetting(getActivity(), topSid, subSid);
                    } else if (CoreManager.getChannelCore().isChannelManager()) {
                        ((BasicFunctionApi) CoreApiManager.getInstance().getApi(BasicFunctionApi.class))
                                .navToLiveRoomManage(getActivity(), topSid, subSid);
                    }
                    CoreManager.getCore(StatisticCore.class)
                            .reportEvent(LoginUtil.getUid(), "51022", "0010");
                }

            });

            View img_plugin = view.findViewById(R.id.img_plugin);
            img_plugin.setOnTouchListener(this);
            img_plugin.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Property property = PluginCenterApi.createProperty();
                    CoreManager.getCore(StatisticCore.class)
                            .reportEvent(LoginUtil.getUid(), "51710", "0002", property);
                    dismiss();
                    // The value passed as setIsOwner comes from the manager check, not the owner
                    // check.
                    PluginCenterComponent.PluginCenterBuilder.create()
                            .setIsOwner(CoreManager.getChannelCore().isChannelManager())
                            .build(getRoot()).show(getActivity());
                }

            });
            return view;
        } catch (Throwable e) {
            Logger.error(TAG, e.getMessage());
            return null;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        try {
            // commitAllowingStateLoss lets the removal go through even after the activity has
            // saved its state; any failure is only logged, and isShow is still cleared.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        } catch (Throwable e) {
            Log.e(TAG, "Empty Catch on onDismiss", e);
        }
        isShow = false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns false, so the view still handles the touch and its click listener runs; only the
        // alpha changes, 0.6 on press and 1.0 on release.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            v.setAlpha(0.6f);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            v.setAlpha(1.0f);
        }
        return false;
    }

}
