/*
 * Shows the nickname and follow button for the second video and places them over the video area.
 * It hides them when the stream is invalid or the touch core is in focus-screen mode, and showing
 * is blocked while FaceLiminateManager is active. The new-template flag, read in onCreate, selects
 * the touch-bus attachment and the margin set used by layoutSecondVideoInfoPosition. Position
 * comes from ProgramInfoLayoutProvider or plugin-bus events when supplied, and is otherwise
 * computed from screen size and orientation. Events are bound in onViewCreated and unbound in
 * onDestroyView, and configuration changes rerun the layout.
 */
package com.yy.mobile.ui.programinfo;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.mobile.entlive.events.SecondVideoMeasureLocationEvent;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.liveapi.user.personalinfocard.PersonalInfoCardDialog;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.sdkwrapper.flowmanagement.api.audience.metadata.FaceLiminateManager;
import com.yy.mobile.sdkwrapper.flowmanagement.base.audience.playstatus.VideoPlayStatusListener;
import com.yy.mobile.ui.basicchanneltemplate.ChannelTemplateHelper;
import com.yy.mobile.ui.basicfunction.ScreenSizeUtils;
import com.yy.mobile.ui.channeltemplate.template.mobilelive.touchhandler.handler.SecondVideoInfoClickHandler;
import com.yy.mobile.ui.meidabasicvideoview.compat.mixlayout.layoutparser.VideoLayoutConstants;
import com.yy.mobile.ui.programinfo.uicore.ProgramInfoLayoutProvider;
import com.yy.mobile.ui.touch.uicore.TouchCore;
import com.yy.mobile.util.DensityUtil;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.ActivityUtil;
import com.yy.mobile.util.StringUtils;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.CoreManager;
import com.garvato.core.statistic.StatisticCore;

import java.util.HashMap;
import java.util.Map;

import mobile.yy.com.toucheventbus.TouchEventBus;

import org.jetbrains.annotations.NotNull;

/**
 * 第二个视频的信息组件
 */
public class SecondVideoInfoComponent extends BaseSecondVideoInfoComponent implements View.OnClickListener, VideoPlayStatusListener {

    public static final String TAG = "SecondVideoInfoComponent";

    /**
     * Created lazily on the first onViewCreated and not cleared in onDestroyView, so the same
     * binder instance is bound again each time a view is made.
     */
    private EventBinder mSecondVideoInfoComponentSniperEventBinder;

    private static final String PARAM_KEY_NEW_TEMPLATE = "PARAM_KEY_NEW_TEMPLATE";

    protected View rootView;
    protected ImageView mImageViewBg;
    protected TextView mTextView;
    private boolean isEntNewTemplate = false;

    public static SecondVideoInfoComponent newInstance(boolean isEntNewTemplate) {
        SecondVideoInfoComponent secondVideoInfoComponent = new SecondVideoInfoComponent();
        Bundle args = new Bundle();
        args.putBoolean(PARAM_KEY_NEW_TEMPLATE, isEntNewTemplate);
        secondVideoInfoComponent.setArguments(args);
        return secondVideoInfoComponent;
    }

    /**
     * With no arguments, onCreate finds getArguments null and isEntNewTemplate stays false, giving
     * the old-template layout.
     */
    public static SecondVideoInfoComponent newInstance() {
        return new SecondVideoInfoComponent();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            isEntNewTemplate = getArguments().getBoolean(PARAM_KEY_NEW_TEMPLATE, false);
        }
    }

    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are looked up only here, so setFollowState and setNickName depend on this having
        // run. The nickname starts GONE and appears once a non-empty name is set.
        rootView = inflater.inflate(getLayoutResId(), container, false);
        this.mImageViewBg = (ImageView) rootView.findViewById(R.id.mic_pic_bg);
        mImageViewBg.setImageResource(getFollowBtnResId());
        this.mTextView = (TextView) rootView.findViewById(R.id.right_mic_txt);
        mTextView.setOnClickListener(this);
        mTextView.setVisibility(View.GONE);
        mImageViewBg.setOnClickListener(this);
        // Attaching rootView is matched by the detach in onDestroy under the same flag, so the
        // flag must not change between the two.
        if (isEntNewTemplate) {
            TouchEventBus.of(SecondVideoInfoClickHandler.class).attach(rootView);
        }
        return rootView;
    }

    protected int getLayoutResId(){
        return R.layout.fragment_basic_second_video_info_layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (mSecondVideoInfoComponentSniperEventBinder == null) {
            mSecondVideoInfoComponentSniperEventBinder = new SecondVideoInfoComponent$$EventBinder();
        }
        mSecondVideoInfoComponentSniperEventBinder.bindEvent(this);
        super.onViewCreated(view, savedInstanceState);
        showComponentLayout();
        Logger.info(TAG, "onViewCreated: isEntNewTemplate=%s, mSecondMicUid=%s", isEntNewTemplate, mSecondMicUid);
    }

    @Override
    public void showComponentLayout() {
        Logger.info(TAG, "showComponentLayout:");
        // Order matters here. The stream check exits first, then the position is set, and the
        // focus-screen test runs last. That way it can hide the view even though
        // layoutSecondVideoInfoPosition has just shown it.
        if (!isSecondStreamInfoValid()) {
            hideRootView();
            return;
        }

        // Parameters already held by ProgramInfoLayoutProvider take priority over the computed
        // layout. They are applied as they are, without bringToFront or showRootView.
        if (CoreManager.getCore(ProgramInfoLayoutProvider.class).getSecondVideoLayoutParams() != null) {
            onExternalParamsUpdateLocation(CoreManager.getCore(ProgramInfoLayoutProvider.class).getSecondVideoLayoutParams());
        } else {
            this.layoutSecondVideoInfoPosition(this.isLandscape);
        }
        boolean isFocusScreenType = CoreManager.getCore(TouchCore.class).isFocusScreenType();
        if (!isFocusScreenType) {
            showRootView();
        } else {
            hideRootView();
        }
    }

    @Override
    public void hideComponentLayout() {
        Logger.info(TAG, "hideComponentLayout:");
        // Clearing the name does not hide the text view, because setNickName only makes it
        // visible; hiding rootView is what removes it. Passing true also hides the follow image
        // and drops its click listener.
        this.setNickName("");
        this.setFollowState(true);
        hideRootView();
    }

    @Override
    protected void setNickName(String nickName) {
        if (this.mTextView != null) {
            // An empty name still replaces the text but leaves the current visibility unchanged.
            if (!StringUtils.isEmpty(nickName)) {
                mTextView.setVisibility(View.VISIBLE);
            }
            mTextView.setText(nickName);
        }
    }

    @Override
    protected void setFollowState(boolean isSelf) {
        // isSelf hides the follow image with INVISIBLE, which keeps its layout space, removes its
        // listener and sets the right padding to 8 dp instead of 24 dp. The views are used without
        // a null check, so onCreateView must have run first.
        if (isSelf) {
            mImageViewBg.setImageResource(getFollowBtnResId());
            mImageViewBg.setVisibility(View.INVISIBLE);
            mImageViewBg.setOnClickListener(null);
            mTextView.setPadding(DensityUtil.dip2px(getActivity(), 8), 0, DensityUtil.dip2px(getActivity(), 8), 0);
        } else {
            mImageViewBg.setImageResource(getFollowBtnResId());
            mImageViewBg.setVisibility(View.VISIBLE);
            mImageViewBg.setOnClickListener(this);
            mTextView.setPadding(DensityUtil.dip2px(getActivity(), 8), 0, DensityUtil.dip2px(getActivity(), 24), 0);
        }
    }

    private void onExternalParamsUpdateLocation(RelativeLayout.LayoutParams layoutParams) {
        // Null params or a missing root leave the current layout untouched, as happens when an
        // event arrives before onCreateView.
        if (layoutParams != null && rootView != null) {
            rootView.setLayoutParams(layoutParams);
        } else {
            return;
        }

    }

    /**
     * The bus name in the annotation matches the plugin_pluginunionlive subscription in
     * SecondVideoInfoComponent$$EventBinder, which calls this method directly.
     */
    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onSetSecondVideoMeasureUILocation(SecondVideoMeasureLocationEvent event) {
        this.onExternalParamsUpdateLocation(event.layoutParams);
    }

    //进入直播间与切换横竖屏  第二个视频信息位置设置
    private void layoutSecondVideoInfoPosition(boolean isLand) {
        Logger.debug(TAG, "layoutSecondVideoInfoPosition: isEntNewTemplate=%s, isLandscape=%s", isEntNewTemplate, isLand);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        int leftMargin = 0;
        int topMargin = 0;
        int rightMargin = 0;
        int bottomMargin = 0;
        // 3 and 5 are the platform's Gravity.LEFT and Gravity.RIGHT. Only the portrait
        // new-template case switches to right alignment, and it uses rightMargin instead of
        // leftMargin.
        int horizontalGravity = 3;
        if (isLand) {
            if (isEntNewTemplate) {
                leftMargin = DensityUtil.dip2px(getActivity(), 15);
                topMargin = DensityUtil.dip2px(getActivity(), 12);
            } else {
                // Example: landscape, old template, a 1920 px wide screen at density 3. left = 960
                // + 30 = 990 px. top = calculateCommonVideoY (0 when the activity reports
                // landscape) + 150 = 150 px.
                leftMargin = calculateCommonVideoX() + DensityUtil.dip2px(getActivity(), 10);//在第一个视频x坐标加10dp
                topMargin = calculateCommonVideoY() + DensityUtil.dip2px(getActivity(), 50);//在第一个视频y坐标加50dp
            }
        } else {
            if (isEntNewTemplate) {
                topMargin = DensityUtil.dip2px(getActivity(), 36);
                rightMargin = DensityUtil.dip2px(getActivity(), 10);
                horizontalGravity = 5;
            } else {
                leftMargin = calculateCommonVideoX() + DensityUtil.dip2px(getActivity(), 4);
                topMargin = calculateCommonVideoY() + DensityUtil.dip2px(getActivity(), 4);
            }
        }
        Logger.info(TAG, "layoutSecondVideoInfoPosition: left=%s, top=%s, right=%s, bottom=%s, gravity=%s", leftMargin, topMargin, rightMargin, bottomMargin, horizontalGravity);
        layoutParams.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
        rootView.setLayoutParams(layoutParams);
        ((RelativeLayout) rootView).setHorizontalGravity(horizontalGravity);
        rootView.bringToFront();
        showRootView();
    }

    //第一个视频x坐标
    protected int calculateCommonVideoX() {
        //计算为第一个视频x坐标加宽度
        return ScreenSizeUtils.getRealScreenWidth(getActivity()) / 2;
    }

    //第一个视频y坐标
    protected int calculateCommonVideoY() {
        // This reads the activity's current orientation, not the isLand argument passed to
        // layoutSecondVideoInfoPosition, so the two values are taken independently.
        if (ActivityUtil.isLandscape(getActivity())) {
            return 0;
        }
        return DensityUtil.dip2px(VideoLayoutConstants.marginTopDp, getContext());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mic_pic_bg) {
            if (!isNetworkAvailable()) {
                checkNetToast();
                return;
            }

            if (!isLogined()) {
                showLoginDialog();
                return;
            }


            // The profile action and the statistic are skipped when the second mic uid is zero or
            // negative. The network and login checks come first, so their prompts still appear in
            // that case.
            if (mSecondMicUid > 0) {
                clickProfileAnchor();

                ChannelInfo channelInfo = CoreManager.getChannelCore().getCurrentChannelInfo();
                long myUid = CoreManager.getChannelCore().getLoginUid();

                long sid = channelInfo.topSid;

                {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("key1", "" + myUid);
                    map.put("key2", "" + sid);
                    CoreManager.getCore(StatisticCore.class).reportEvent("10001", "0004", map);
                }
            }
        } else if (v.getId() == R.id.right_mic_txt) {
            // Any template id other than "social" counts as entertainment mode and turns on the
            // gift, at and report buttons. Follow is always shown, the card is built as a
            // non-anchor card, and mSecondMicUid is not range-checked on this path.
            boolean isEntertainMode = !"social".equals(ChannelTemplateHelper.getTemplateId());
            new PersonalInfoCardDialog(mSecondMicUid).setAnchor(false).setShowFollow(true).setShowGift(isEntertainMode).setShowAtButton(isEntertainMode).setShowReport(isEntertainMode).setFragmentManager(getChildFragmentManager()).show();
            CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(), "51001", "0004");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Hiding first and then rerunning showComponentLayout recomputes the margins for the new
        // orientation from this.isLandscape.
        hideRootView();
        showComponentLayout();
    }

    public void showRootView() {
        // While FaceLiminateManager is active, this returns early and leaves rootView's visibility
        // unchanged, even when called from layout code. The visibility check also avoids repeated
        // logging.
        if (FaceLiminateManager.getInstance().isActive()) return;
        if (rootView != null && rootView.getVisibility() != View.VISIBLE) {
            rootView.setVisibility(View.VISIBLE);
            Logger.info(TAG, "showRootView:");

        }
    }

    public void hideRootView() {
        // GONE makes the hidden info take no layout space, and unlike showRootView this is not
        // blocked by FaceLiminateManager.
        if (rootView != null && rootView.getVisibility() != View.GONE) {
            rootView.setVisibility(View.GONE);
            Logger.info(TAG, "hideRootView:");
        }
    }

    /**
     * An overridable hook. setFollowState applies this same drawable in both states and changes
     * only visibility and padding.
     */
    protected int getFollowBtnResId(){
        return R.drawable.second_video_info_unmic_selector;
    }


    @Override
    public void onDestroy() {
        if (isEntNewTemplate) {
            TouchEventBus.of(SecondVideoInfoClickHandler.class).dettach(rootView);
        }
        super.onDestroy();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check covers a view destroyed before onViewCreated created the binder.
        if (mSecondVideoInfoComponentSniperEventBinder != null) {
            mSecondVideoInfoComponentSniperEventBinder.unBindEvent();
        }
    }
}
