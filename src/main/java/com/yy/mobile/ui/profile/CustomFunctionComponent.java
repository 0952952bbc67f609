/*
 * Shows network-loss and anchor-paused hints over a live video view. Bus events bound in
 * onViewCreated drive the state. Channel join and leave reset the hints. VideoViewerLossEvent
 * shows either an inline anchor-loss icon and text or a popup near the audience menu for viewer
 * loss. AnchorStopPreviewEvent toggles the paused hint, delayed by the latest playDelay from
 * VideoPlayDelayEvent. A shared lossCount limits loss hints of both kinds to three per view
 * lifetime. Handler runnables hide hints after a few seconds, and onDestroyView cancels them,
 * resets the counters and unbinds events.
 */
package com.yy.mobile.ui.profile;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.mobile.base.ui.WrapperComponent;
import com.yy.mobile.base.utils.ViewUtils;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.plugin.main.events.LeaveChannelEvent;
import com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent;
import com.yy.mobile.plugin.main.events.AnchorStopLiveBroadEvent;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.sdkwrapper.flowmanagement.api.audience.metadata.FaceLiminateManager;
import com.yy.mobile.sdkwrapper.yylive.media.event.AnchorStopPreviewEvent;
import com.yy.mobile.sdkwrapper.yylive.media.event.VideoPlayDelayEvent;
import com.yy.mobile.sdkwrapper.yylive.media.event.VideoViewerLossEvent;
import com.yy.mobile.sdkwrapper.yylive.media.MediaConstants;
import com.yy.mobile.ui.touch.uicore.TouchCore;
import com.yy.mobile.ui.widget.TipsPopupWindow;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.DensityUtil;
import com.yy.mobile.util.optional.NullableOptional;
import com.garvato.core.CoreManager;
import com.garvato.core.pluginsconfig.PluginPropertyKey;
import com.garvato.core.pluginsconfig.PluginConfigCore;
import com.garvato.core.statistic.StatisticCore;

/**
 * 定制功能可以放在里面，比如断网提示等
 *
 */
public class CustomFunctionComponent extends WrapperComponent {

    private static final String TAG = "CustomFunctionComponent";
    private View mLeakNetworkIcon;
    private TextView mLeakNetworkText;
    private View ivAnchorStopPreviewIcon;
    private TextView tvAnchorStopPreview;
    public static final String SHOW_NETWORK_TIP = "mShowNetWorkLossTips";
    private boolean isAnchorPreviewStop = false;
    private int lossCount = 0;
    private TipsPopupWindow tipsPopupWindow;
    private boolean mIsLandscape = false;

    private boolean mShowNetWorkLossTips; // 是否显示播放器的网络丢包提示

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        if (getArguments() != null) {
            // With arguments present, a missing key means tips are enabled. With no arguments at
            // all, the field keeps its false default and isLossCanShow always refuses.
            mShowNetWorkLossTips = getArguments().getBoolean(SHOW_NETWORK_TIP, true);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public int getLayout() {
        return R.layout.cp_custom_func;
    }

    @Override
    public void initVariable(@Nullable Bundle bundle) {

    }

    @Override
    public void initViewAndData() {
        mLeakNetworkIcon = f(R.id.basic_live_leak_network_icon);
        mLeakNetworkIcon.setOnClickListener(mLeakNetworkIconClickListener);
        mLeakNetworkText = f(R.id.live_leak_network_text_tips);
        tvAnchorStopPreview = f(R.id.tv_live_anchor_network_tips);
        ivAnchorStopPreviewIcon = f(R.id.iv_live_anchor_network_icon);
    }

    @Override
    public void initListener() {

    }


    /**
     * Hides both the anchor-loss icon and its text; it is posted with different delays by the icon
     * click (1 s) and by onAnchorLoss (3 s).
     */
    private Runnable mDismissTipsRunable = new Runnable() {
        public void run() {
            if (mLeakNetworkIcon != null) {
                mLeakNetworkIcon.setVisibility(View.GONE);
            }
            if (mLeakNetworkText != null) {
                mLeakNetworkText.setVisibility(View.GONE);
            }
        }
    };

    private View.OnClickListener mLeakNetworkIconClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (!checkActivityValid()) {
                return;
            }
            // A tap only re-shows the text when it is currently hidden, leaving the icon visible.
            // The tap does not go through isLossCanShow, so it never counts toward the three-hint
            // limit.
            if (mLeakNetworkText != null && mLeakNetworkText.getVisibility() != View.VISIBLE) {
                SpannableString msp = null;

                msp = new SpannableString(getString(R.string.sty_video_publisher_loss));
                msp.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), 0, msp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                mLeakNetworkText.setText(msp);
                mLeakNetworkText.setVisibility(View.VISIBLE);
                Handler handler = getHandler();
                if (handler != null) {
                    // Removing first leaves a single pending dismissal, so an older 3 s timer
                    // cannot cut the new 1 s display short or fire twice.
                    handler.removeCallbacks(mDismissTipsRunable);
                    handler.postDelayed(mDismissTipsRunable, 1 * 1000);
                }
            }
        }
    };

    //初始化断网提示显示状态
    private void initLeakNetWorkTips() {
        if (mLeakNetworkIcon != null) {
            mLeakNetworkIcon.setVisibility(View.GONE);
        }
        if (mLeakNetworkText != null) {
            mLeakNetworkText.setVisibility(View.GONE);
        }
        Handler handler = getHandler();
        if (handler != null) {
            handler.removeCallbacks(mDismissTipsRunable);
        }
    }


    /**
     * The null check comes before isLossCanShow, so a missing icon view does not consume one of
     * the three allowed hints. The else branch also logs when only the limit was reached.
     */
    private void onAnchorLoss() {
        //断网提示，最多显示3次
        if (mLeakNetworkIcon != null && isLossCanShow()) {
            mLeakNetworkIcon.setVisibility(View.VISIBLE);
            if (mLeakNetworkText != null) {
                mLeakNetworkText.setVisibility(View.VISIBLE);
                SpannableString msp = null;
                msp = new SpannableString(getString(R.string.sty_video_publisher_loss));
                msp.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), 0, msp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                mLeakNetworkText.setText(msp);

                ((StatisticCore) CoreManager.getCore(StatisticCore.class)).reportEvent(LoginUtil.getUid(), "51803", "0002");
            }
            // Restarts the hide timer, so the icon and text stay 3 s after the latest loss hint.
            if (getHandler() != null){
                getHandler().removeCallbacks(mDismissTipsRunable);
                getHandler().postDelayed(mDismissTipsRunable, 3 * 1000);
            }

        } else {
            Logger.info(TAG, "on Anchor Loss : layout is null");
        }
    }

    @BusEvent
    public void onAnchorStopPreview(AnchorStopPreviewEvent event) {
        if (event != null) {
            isAnchorPreviewStop = FaceLiminateManager.getInstance().isPreviewStopped();
            // Hiding happens immediately, but showing waits for the player's reported delay. For
            // example, with playDelay 1500 a stop shows the hint after 1500 ms, while a resume
            // (isPreviewStopped false) hides it after 0 ms.
            int delay = isAnchorPreviewStop ? playDelay : 0;
            Logger.info(TAG, "[onAnchorStopPreview] isPreviewStop=" + isAnchorPreviewStop + ",delay=" + delay);
            tvAnchorStopPreview.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Reads the field when the runnable runs, not the value at posting time, so a
                    // later event that flips isAnchorPreviewStop decides what is shown.
                    setAnchorStopPreviewUI(isAnchorPreviewStop);
                }
            }, delay);
        } else {
            Logger.warn(TAG, "unexcepted result");
        }
    }

    private void setAnchorStopPreviewUI(boolean isPreviewStop) {
        ViewUtils.setViewVisibility(tvAnchorStopPreview, isPreviewStop ? View.VISIBLE : View.GONE);
        ViewUtils.setViewVisibility(ivAnchorStopPreviewIcon, isPreviewStop ? View.VISIBLE : View.GONE);
    }

    /**
     * Last delay reported on the "Live" plugin bus; onAnchorStopPreview uses it as the posting
     * delay in milliseconds.
     */
    private int playDelay = 0;
    @BusEvent(busType = 1, busName = "Live")
    public void onVideoPlayDelayInfo(VideoPlayDelayEvent event) {
        Logger.info(TAG, "[onVideoPlayDelayInfo] playDelay=" + event.delay);
        playDelay = event.delay;
    }


    @BusEvent
    public void recAnchorStopLiveBroadEvent(AnchorStopLiveBroadEvent args) {
        Logger.info(TAG, "receive recAnchorStopLiveBroadEvent args=" + args);
        setAnchorStopPreviewUI(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels hints, the popup and both pending runnables. It also resets lossCount and
        // orientation, so a recreated view again allows three loss hints.
        initLeakNetWorkTips();
        hideTipsPopWindow();
        getHandler().removeCallbacks(mDismissTipsRunable);
        getHandler().removeCallbacks(hideTipsPopWindowRunnable);
        lossCount = 0;
        mIsLandscape = false;
        // Unbinding stops further delivery to this instance; onViewCreated binds the same binder
        // again.
        if (mCustomFunctionComponentSniperEventBinder!= null) {
            mCustomFunctionComponentSniperEventBinder.unBindEvent();
        }
    }

    @BusEvent(sync = true)
    public void onJoinChannelSuccess(JoinChannelSuccessEvent arg) {
        arg.getChannelInfo();
        Logger.info("CustomFunctionComponent", "onJoinChannelSuccess");
        // lossCount is not reset here, so the three-hint limit spans channel changes within one
        // view lifetime.
        initLeakNetWorkTips();
        initAnchorPause();
    }


    @BusEvent(sync = true)
    public void leaveCurrentChannel(LeaveChannelEvent arg) {
        Logger.info("CustomFunctionComponent", "leaveCurrentChannel");
        initLeakNetWorkTips();
        setAnchorStopPreviewUI(false);
    }

    @BusEvent(sync = true)
    public void onVideoViewerLossNotifyInfo(VideoViewerLossEvent event) {
        // The event is dropped only when the activity check fails and the component is neither
        // resumed nor visible; any one passing check lets it through.
        if (!checkActivityValid() && !isResumed() && !isVisible())
            return;

        // A missing loss-type entry becomes -1 and falls into the default branch, showing nothing.
        int lossType = NullableOptional.of((Integer) event.extras.get(MediaConstants.LossKeys.LOSS_TYPE_KEY))
                .orElse(-1);
        // No hint is shown when TouchCore is unavailable or reports locked.
        if (CoreManager.getCore(TouchCore.class) != null && !CoreManager.getCore(TouchCore.class).isLocked()) {
            switch (lossType) {
                case 0:
                    //no client loss
                    break;
                case 1:
                    //主播断网 在主播暂停推流的时候不显示
                    if (!isAnchorPreviewStop) {
                        onAnchorLoss();
                    }
                    break;
                case 2:
                    //观众断网
                    onViewerLoss();
                    break;
                default:
                    break;
            }
        }
    }

    //观众断网
    private void onViewerLoss() {
        // 断网提示
        boolean isNetWorkLossTips = (Boolean) ((PluginConfigCore) CoreManager.getCore(PluginConfigCore.class)).
                getProperty(PluginPropertyKey.NetWorkLossTips.getKey(), true);
        // The config flag is checked before isLossCanShow, so a disabled config does not use up
        // the counter. Once the counter passes, one of the three hints is used even if neither
        // menu view is found below.
        if (isNetWorkLossTips && isLossCanShow()) {
            SpannableString ssb = new SpannableString(getString(R.string.str_video_viewer_loss));
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), 0, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            try {
                View landscapeMenuView = getActivity().findViewById(R.id.live_audience_slide_menu_landscape);
                View portraitMenuView = getActivity().findViewById(R.id.live_audience_slide_menu_portrait);
                // Landscape anchors to the landscape menu. If that view is absent, or the
                // orientation is portrait, the portrait menu is used when present.
                if (mIsLandscape && landscapeMenuView != null) {
                    showTipsPopWindow(ssb.toString(), landscapeMenuView);
                    ((StatisticCore) CoreManager.getCore(StatisticCore.class)).reportEvent(LoginUtil.getUid(), "51803", "0002");
                } else if (portraitMenuView != null) {
                    showTipsPopWindow(ssb.toString(), portraitMenuView);
                    ((StatisticCore) CoreManager.getCore(StatisticCore.class)).reportEvent(LoginUtil.getUid(), "51803", "0002");
                }
            } catch (Throwable e) {
                Logger.error(TAG, e);
            }
        }
    }

    /**
     * Allows a loss hint and counts it as a side effect. With mShowNetWorkLossTips true, the first
     * three calls return true (count 1, 2, 3) and the fourth sees 3 and returns false until
     * onDestroyView resets it. Callers must call it only when they will actually show something.
     */
    private boolean isLossCanShow(){
        if (!mShowNetWorkLossTips) {
            return false;
        }
        if (lossCount >= 3) {
            return false;
        }
        lossCount++;
        return true;
    }

    private void initAnchorPause() {
        // After joining, the paused hint is cleared when the live core reports no ongoing live
        // broadcast.
        if (!CoreManager.getLiveCore().isLiving()) {
            setAnchorStopPreviewUI(false);
        }

    }

    public void onOrientationChanged(boolean isLandscape) {
        // Stored only for onViewerLoss's choice of anchor view; reset to portrait in
        // onDestroyView.
        mIsLandscape = isLandscape;
    }


    //断网提示popupwindow
    private void showTipsPopWindow(String msg, View referenceView) {

        if (!checkActivityValid() || !isResumed()) {
            return;
        }
        // Only one popup exists at a time: a showing popup is dismissed and replaced, and its
        // pending hide timer is removed.
        if (tipsPopupWindow != null && tipsPopupWindow.isShowing()) {
            tipsPopupWindow.dismiss();
            tipsPopupWindow = null;
        }
        getHandler().removeCallbacks(hideTipsPopWindowRunnable);
        tipsPopupWindow = new TipsPopupWindow(getActivity(), msg, 2);
        tipsPopupWindow.setText(msg);
        // The x offset shifts 5 dp left. The y offset is minus the anchor's measured height plus
        // the tip text height, moving the popup from below the anchor to above it.
        tipsPopupWindow.showAsDropDown(referenceView, -DensityUtil.dip2px(5, getActivity()), -(referenceView.getMeasuredHeight() + tipsPopupWindow.getTextHeight()));
        getHandler().postDelayed(hideTipsPopWindowRunnable, 3 * 1000);
    }

    private Runnable hideTipsPopWindowRunnable = new Runnable() {
        @Override
        public void run() {
            hideTipsPopWindow();
        }
    };

    //隐藏断网提示popupwindow
    private void hideTipsPopWindow() {
        // The popup reference is cleared whether or not it was still showing, so the next show
        // always creates a new window.
        if (!checkActivityValid()) {
            return;
        }
        if (tipsPopupWindow != null) {
            if (tipsPopupWindow.isShowing()) {
                tipsPopupWindow.dismiss();
            }
            tipsPopupWindow = null;
        }
    }

    private EventBinder mCustomFunctionComponentSniperEventBinder;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The binder is created once and reused across view recreations, and binding happens
        // before super.onViewCreated.
        if (mCustomFunctionComponentSniperEventBinder == null) {
            mCustomFunctionComponentSniperEventBinder = new CustomFunctionComponent$$EventBinder();
        }
        mCustomFunctionComponentSniperEventBinder.bindEvent(this);
        super.onViewCreated(view, savedInstanceState);
    }

}
