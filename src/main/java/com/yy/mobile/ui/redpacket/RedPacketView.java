/*
 * Provides the red packet button view and handles its click. getView inflates the layout once and
 * sets a default icon, and show, hide and removeFromParent act on that same root view. A click
 * reports a statistic and posts RedPacketInputOpenEvent. It then takes the first path that
 * applies: a login prompt for logged-out users, a parents-mode notice, the anchor popup when the
 * user is on the top mic, or a toast when nobody is on it. Otherwise it shows the viewer preset
 * popup and queries preset info.
 */
package com.yy.mobile.ui.redpacket;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.EventCenter;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.main.events.RedPacketInputOpenEvent;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager;
import com.yy.mobile.ui.utils.ViewProvider;
import com.yy.mobile.ui.widget.toast.Toast;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.BaseFragmentApi;
import com.garvato.core.parentsmode.ParentsModeCore;
import com.garvato.core.CoreManager;
import com.garvato.core.ParentsModeTips;
import com.garvato.core.redpacket.RedPacketCore;
import com.garvato.core.statistic.StatisticCore;

/**
 * 红包按钮的View
 */
public class RedPacketView implements View.OnClickListener, ViewProvider {
    private static final String TAG = "RedPacketView";

    Context mContext;
    View mRootView;
    RecycleImageView mIcon;
    RedPacketController controller;
    private DialogLinkManager dialogLinkManager;
    /**
     * Static, so every RedPacketView shares one Property; each constructor overwrites key1 with
     * the current channel's topSid, and the click report sends whatever was written last.
     */
    public static final Property HIIDO_CHANNEL_PROPERTY = new Property();

    public RedPacketView(Context context) {
        this.mContext = context;
        // The controller is the shared RedPacketController instance, not one per view.
        this.controller = RedPacketController.getInstance();

        // getCurrentChannelInfo() must return non-null here, since topSid is read from it
        // directly.
        HIIDO_CHANNEL_PROPERTY.putString("key1", String.valueOf(CoreManager.getChannelCore().getCurrentChannelInfo().topSid));
    }

    /**
     * Inflation happens only on the first call, but the default icon is loaded into mIcon on every
     * call.
     */
    public View getView() {
        if (mRootView == null) {
            // The root is inflated with no parent and cached, so later calls return the same view.
            mRootView = LayoutInflater.from(mContext).inflate(R.layout.layout_red_packet, null);
            mIcon = (RecycleImageView) mRootView.findViewById(R.id.iv_red_packet);
            mRootView.setOnClickListener(this);
        }

        // 加载一个默认图
        ImageLoader.loadImage(R.drawable.icon_red_packet_default, mIcon, ImageOptions.defaultOptions());

        return mRootView;
    }

    /**
     * The statistic report and RedPacketInputOpenEvent come before any check, so they fire even
     * when the click then stops at the login prompt.
     */
    @Override
    public void onClick(View v) {
        ((StatisticCore) CoreManager.getCore(StatisticCore.class)).reportEvent(LoginUtil.getUid(), "51027", "0001", HIIDO_CHANNEL_PROPERTY);

        EventCenter.getDefault().post(new RedPacketInputOpenEvent());

        if(!LoginUtil.isLogined()) {
            // mContext is cast to Activity for the login dialog, so on this path the view must
            // have been built with an Activity context; if the api is absent, nothing is shown.
            if(CoreApiManager.getInstance().getApi(BaseFragmentApi.class)!= null){
                CoreApiManager.getInstance().getApi(BaseFragmentApi.class).showLoginDialog((Activity) mContext);
            }
            return;
        }

        if (((ParentsModeCore)CoreManager.getCore(ParentsModeCore.class)).isInParentsMode()) {
            // The dialog manager is created on first use and reused afterward; a notice is not
            // stacked while one is already showing, and either way the click ends here.
            if (dialogLinkManager == null) {
                dialogLinkManager = new DialogLinkManager(mContext);
            }

            if (!dialogLinkManager.isDialogShowing()) {
                ((ParentsModeCore) CoreManager.getCore(ParentsModeCore.class)).onLimitDialogShow();

                ParentsModeTips tips = new ParentsModeTips();
                dialogLinkManager.showOkDialog(tips.getTitle(), tips.getMessage(), tips.getButtonText(), false, false, new DialogLinkManager.OkDialogListener() {
                    @Override
                    public void onOk() {
                        dialogLinkManager.dismissDialog();
                    }
                });
            }

            return;
        }

        // The anchor on the top mic sends the room's red packets (or its ad red packets).
        if (LoginUtil.getUid() == CoreManager.getChannelCore().getCurrentTopMicId()) {
            controller.showAnchorSetPopup(mContext);
            return;
        }

        // With nobody on the top mic there is no recipient: only the toast shows, no popup.
        if (CoreManager.getChannelCore().getCurrentTopMicId() <= 0) {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.red_packet_mic_top_limit), 0).show();
            return;
        }

        // Viewers get the preset popup and a preset info query, both passed the same value 1.
        controller.showPresetPopup(mContext, 1);
        CoreManager.getCore(RedPacketCore.class).queryPreSetPacketInfo(1);
    }

    /**
     * Returns true only when the root exists and had a parent it was removed from; returns false
     * if getView was never called or the view is already detached.
     */
    public boolean removeFromParent() {
        if (mRootView == null) {
            return false;
        }
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
            return true;
        }
        return false;
    }

    /**
     * show and hide need getView to have been called first, because mRootView is only created
     * there.
     */
    public void show() {
        mRootView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        mRootView.setVisibility(View.GONE);
    }
}
