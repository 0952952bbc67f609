package com.yy.mobile.ui.mobilelive;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.duowan.mobile.basemedia.watchlive.template.ComponentRoot;
import com.duowan.mobile.basemedia.watchlive.template.generate.ComponentsMaker;
import com.duowan.mobile.entlive.ComponentRegistry;
import com.teldafen.mobile.spdt.annotation.SpdtSkin;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.imageloader.transform.ImageTransform;
import com.yy.mobile.imageloader.transform.BlurTransform;
import com.yy.mobile.plugin.main.events.ShowScreenElementsEvent;
import com.yy.mobile.plugin.main.events.LiveSetRecordEvent;
import com.yy.mobile.plugin.main.events.ChatTouchReleaseEvent;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.basicchanneltemplate.component.IComponentRoot;
import com.yy.mobile.ui.basicfunction.uicore.IBasicFunctionCore;
import com.yy.mobile.ui.mobilelive.replay.ReplayControlComponentBehavior;
import com.yy.mobile.ui.mobilelive.replay.bean.event.HideLoadingViewEvent;
import com.yy.mobile.ui.mobilelive.replay.bean.event.ReplayStateEvent;
import com.yy.mobile.ui.mobilelive.replay.bean.event.ReplayUpdateEvent;
import com.yy.mobile.ui.mobilelive.replay.bean.event.ReplayErrorEvent;
import com.yy.mobile.ui.mobilelive.replay.uicore.ReplayContainer;
import com.yy.mobile.ui.plugincenter.PluginCenterManager;
import com.yy.mobile.ui.touch.uicore.TouchCore;
import com.yy.mobile.ui.utils.ToastUtil;
import com.yy.mobile.ui.widget.TouchInterceptRelativeLayout;
import com.yy.mobile.ui.widget.swipeloadingview.SwipeDetectorView;
import com.yy.mobile.ui.widget.swipeloadingview.OnSwipeListener;
import com.yy.mobile.ui.widget.toast.Toast;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.NetUtil;
import com.yy.mobile.util.DensityUtil;
import com.garvato.core.ent.RetryPolicy;
import com.garvato.core.mobilelive.MobileLiveProtocol;
import com.garvato.core.mobilelive.IReplayCore;
import com.garvato.core.CoreManager;
import com.garvato.core.statistic.StatisticCore;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Map;

@SpdtSkin
public class MobileLiveReplayActivity extends BaseReplayActivity
        implements View.OnClickListener, ReplayControlFragment.ReplayCloseListener, OnSwipeListener {
    private static final String TAG = "MobileLiveReplayActivity";
    public static final String DATA_REPLAY_TYPE = "data_replay_type";

    private String mReplayId;
    private long mUid;
    private int mReplayType = 0;
    private String mPlayUrl;
    private String mImgUrl;
    private RelativeLayout mRlLoadLiveStreamLayout;
    private RecycleImageView ivBackground;
    private long mIhiidoWatchReplayStartTime = 0;
    private IComponentRoot mCurrentTemplate;
    private boolean mHasClearCurrentTemplate;
    private ImageView imgShowScreenElements;
    private ComponentsMaker mComponentsMaker;
    private SwipeDetectorView mSwipeDetectorView;
    private int mOrientation;
    private boolean mHideSwipe = false;
    private boolean ismHideSwipe = false;
    ReplayVideoFragment mVideoFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        mIhiidoWatchReplayStartTime = System.currentTimeMillis();
        getWindow().setBackgroundDrawable(null);
        mComponentsMaker = new ComponentsMaker(new ComponentRegistry());
        mSwipeDetectorView = findViewById(R.id.swipe_loading);
        initData();
        imgShowScreenElements = this.findViewById(R.id.img_show_screen_elements);
        imgShowScreenElements.setOnClickListener(this);
        mRlLoadLiveStreamLayout = this.findViewById(R.id.rl_load_live_stream);
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "mRlLoadLiveStreamLayout = " + mRlLoadLiveStreamLayout.toString());
        }
        setupGradientBackground();
        initSwipeDetectorView();
    }

    private void initPluginProperty() {
        PluginCenterManager.getInstance().initProperty();
    }

    private void initTemplate() {
        initPluginProperty();
        //创建组件root
        IComponentRoot componentRoot = new ComponentRoot(this, mComponentsMaker);
        //挂载场景容器
        componentRoot.applyContainer(R.id.channel_template, new ReplayContainer());
        mCurrentTemplate = componentRoot;
    }

    private void setupGradientBackground(){
        int[] mBgColors = new int[] {0xff555555,0xff1a1a1a};
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, mBgColors);
        gd.setGradientType(GradientDrawable.RADIAL_GRADIENT);
        gd.setGradientRadius(ImageOptions.defaultOptions().getRadius());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mRlLoadLiveStreamLayout.setBackground(gd);
        }else {
            mRlLoadLiveStreamLayout.setBackgroundDrawable(gd);
        }
    }

    public void initData() {
        mHasClearCurrentTemplate = false;
        if(getIntent() != null){
            mReplayId = getIntent().getStringExtra("data_replay_id");
            mPlayUrl = getIntent().getStringExtra("data_replay_url");
            mImgUrl = getIntent().getStringExtra("data_replay_imgurl");
            mUid = getIntent().getLongExtra("data_replay_uid",0);
            mReplayType = getIntent().getIntExtra(DATA_REPLAY_TYPE, 0);
            CoreManager.getCore(IReplayCore.class).setReplayType(mReplayType);
            Logger.info(TAG, "MobileLiveReplayActivity mReplayId=" + mReplayId + " uid=" + mUid + " mPlayUrl=" + mPlayUrl + " mImgUrl=" + mImgUrl + " , mReplayType = " + mReplayType);
            if (TextUtils.isEmpty(mReplayId) || mUid <= 0) {
                finish();
                return;
            }
            initTemplate();
            ivBackground = findViewById(R.id.iv_background);
            findViewById(R.id.btn_leave_mobile_live_loading).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            queryLiveSetRecord(mReplayId);
            if(!TextUtils.isEmpty(mImgUrl)&&ivBackground!=null){
                ImageLoader.instance.load(ivBackground, mImgUrl)
                        .transform(new ImageTransform[]{new BlurTransform(20.0F)})
                        .show();
            }
        }else {
            finish();
        }
    }

    private void queryLiveSetRecord(String replayId) {
        if (!NetUtil.isNetworkAvailable(MobileLiveReplayActivity.this)) {
            Toast.makeText(MobileLiveReplayActivity.this, "网络不给力", 0).show();
            return;
        }
        MobileLiveProtocol.GetLiveSetRecordReq getLiveSetRecordReq = new MobileLiveProtocol.GetLiveSetRecordReq();
        getLiveSetRecordReq.replayId = replayId;
        CoreManager.getProtoRequestClient().request(
                MobileLiveProtocol.GetLiveSetRecordRsp.class,
                getLiveSetRecordReq, new RetryPolicy(5 * 1000, 0, 0.5F, false))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MobileLiveProtocol.GetLiveSetRecordRsp>() {
                    @Override
                    public void accept(MobileLiveProtocol.GetLiveSetRecordRsp getLiveSetRecordRsp) throws Exception {
                        onGetLiveSetRecord(new LiveSetRecordEvent(getLiveSetRecordRsp.result.intValue(), getLiveSetRecordRsp.data));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onGetLiveSetRecord(new LiveSetRecordEvent(-1, null));
                    }
                });
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        this.setIntent(intent);
        initData();
        super.onNewIntent(intent);
    }

    private int getScreenWidth() {
        int mScreenWidth = 0;
        if (checkActivityValid()) {
            mScreenWidth = DensityUtil.getScreenWidth(this);
        }
        return mScreenWidth;
    }

    public void configSwipeDetectorView() {
        if (mSwipeDetectorView != null) {
            mSwipeDetectorView.setOnSwipeListener(this);
            final TouchInterceptRelativeLayout touchInterceptRelativeLayout =
                    (TouchInterceptRelativeLayout) findViewById(R.id.channel_template);
            if (touchInterceptRelativeLayout != null) {
                if (CoreManager.getCore(TouchCore.class).isInterceptEnabled()) {
                    mHideSwipe = true;
                    CoreManager.getCore(TouchCore.class).setInterceptEnabled(false);
                }
                mSwipeDetectorView.setmTranslateView(touchInterceptRelativeLayout);
            }
        }
    }

    public void initSwipeDetectorView() {
        mSwipeDetectorView.setWorkingMode(2);
        mSwipeDetectorView.setMinimumLandScapeThreshold(getScreenWidth() / 10);
        mSwipeDetectorView.setMaximumLandScapeThreshold(getScreenWidth() + 100);
        int mFullscreenInfoViewHeight = getResources().getDimensionPixelSize(R.dimen.basic_func_program_info_height);
        mOrientation = getResources().getConfiguration().orientation;
        if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            mSwipeDetectorView.setBottomLimitSwipeHeight(DensityUtil.getScreenWidth(this));
            mSwipeDetectorView.setTopLimitSwipeHeight(mFullscreenInfoViewHeight / 4);
        } else {
            int mPortraitNoInteractiveSwipeLimitHeight = DensityUtil.getScreenWidth(this) -
                    getResources().getDimensionPixelSize(R.dimen.basic_interactive_expand_height);
            mSwipeDetectorView.setBottomLimitSwipeHeight(mPortraitNoInteractiveSwipeLimitHeight);
            mSwipeDetectorView.setTopLimitSwipeHeight(mFullscreenInfoViewHeight / 3);
        }
        configSwipeDetectorView();
    }

    @Override
    public void onSwipeStart(int swipeMode) {
        if (swipeMode == 1 ||
                swipeMode == 3) {
            final TouchInterceptRelativeLayout touchInterceptRelativeLayout =
                    (TouchInterceptRelativeLayout) findViewById(R.id.channel_template);
            if (touchInterceptRelativeLayout != null) {
                touchInterceptRelativeLayout.setInterceptTouch(false);
            }
        }
    }

    @Override
    public void onSwipeDistance(float distance) {

    }

    @Override
    public void onSwiping(float distance, int swipeMode) {

    }

    @Override
    public void onPostSwipe(int swipeMode) {

    }

    @Override
    public void onSwipeFinished(int swipeMode) {

    }

    @Override
    public void onSwipeCanceled(int swipeMode) {

    }

    @Override
    public void onSwipeLandScape(int swipeMode) {
        final TouchInterceptRelativeLayout touchInterceptRelativeLayout =
                (TouchInterceptRelativeLayout) findViewById(R.id.channel_template);
        if (touchInterceptRelativeLayout != null) {
            touchInterceptRelativeLayout.setInterceptTouch(false);
            if (swipeMode == 0) {
                hideImgShowScreenElements();
                ismHideSwipe = false;
                CoreManager.getCore(TouchCore.class).setInterceptEnabled(true);
            }
            if (swipeMode == 2) {
                ismHideSwipe = true;
                showImgShowScreenElements();
                CoreManager.getCore(TouchCore.class).setInterceptEnabled(false);
            }
        }
    }

    @Override
    public void setSwipeIntercetpTouch(boolean intercetpTouch) {
        final TouchInterceptRelativeLayout touchInterceptRelativeLayout =
                (TouchInterceptRelativeLayout) findViewById(R.id.channel_template);
        if (touchInterceptRelativeLayout != null) {
            touchInterceptRelativeLayout.setInterceptTouch(intercetpTouch);
        }
    }

    private void showImgShowScreenElements() {
        if (imgShowScreenElements != null) {
            imgShowScreenElements.setVisibility(View.VISIBLE);
        }
    }

    private void hideImgShowScreenElements() {
        if (imgShowScreenElements != null) {
            imgShowScreenElements.setVisibility(View.GONE);
        }
    }

    @BusEvent(sync = true)
    public void onShowScreenElementsView(ShowScreenElementsEvent event) {
        final TouchInterceptRelativeLayout touchInterceptRelativeLayout =
                (TouchInterceptRelativeLayout) findViewById(R.id.channel_template);
        if (touchInterceptRelativeLayout != null) {
            if (mSwipeDetectorView != null) {
                mSwipeDetectorView.setCurrentPosition(0);
            }
            ObjectAnimator touchInterceptRelativeLayoutXobjectAnimator = ObjectAnimator.ofFloat(
                    touchInterceptRelativeLayout, "translationX",
                    DensityUtil.getScreenHeight(this), 0);
            touchInterceptRelativeLayoutXobjectAnimator.setDuration(400);
            touchInterceptRelativeLayoutXobjectAnimator.start();
            touchInterceptRelativeLayout.setInterceptTouch(false);
        }
        if (mSwipeDetectorView != null) {
            mSwipeDetectorView.setCurrentPosition(-1);
        }
        ismHideSwipe = false;
    }

    @Override
    public void onClick(View v) {
        if (v == imgShowScreenElements) {
            CoreManager.getCore(IBasicFunctionCore.class).showScreenElements();
            hideImgShowScreenElements();
        }
    }

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive")
    public void receiveVideoAreaClickEventArgs(ReplayErrorEvent event) {
        onTouchPublicChat();
    }

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive")
    public void receiveUpdateEventArgs(ReplayUpdateEvent event) {
        if (mSwipeDetectorView != null) {
            mSwipeDetectorView.setEnableSwipe(true);
            mSwipeDetectorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTouchPublicChat();
                }
            });
        }
    }

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive")
    public void receiveHideLoadingViewEventArgs(HideLoadingViewEvent event) {
        Logger.info(TAG, "[receiveHideLoadingViewEventArgs]");
        mRlLoadLiveStreamLayout.setVisibility(View.GONE);
    }

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive")
    public void receiveVideoAreaClickEventArgs(ReplayStateEvent event) {
        clearCurrentTemplate();
    }

    @BusEvent(sync = true)
    public void onTouchPublicChat(ChatTouchReleaseEvent testEvent) {
        onTouchPublicChat();
    }

    public void onTouchPublicChat() {
        if (mCurrentTemplate != null && !ismHideSwipe) {
            if (mCurrentTemplate.getComponentBehavior(ReplayControlComponentBehavior.class) != null) {
                mCurrentTemplate.getComponentBehavior(ReplayControlComponentBehavior.class).
                        changProgressLayoutVisibility();
            }
            if (Logger.isDebugEnabled()) {
                Logger.debug(TAG, "IPublicChatBroadcastClient:onTouchPublicChat ");
            }
        }
    }

    public void onGetLiveSetRecord(LiveSetRecordEvent liveSetRecordEvent) {
        int result = liveSetRecordEvent.getResult();
        List<Map<String, String>> data = liveSetRecordEvent.getData();
        Logger.info(TAG, "onGetLiveSetRecord result=" + result + " data=" + data);
        if (!isForeground()) {
            Logger.info(TAG, "onGetLiveSetRecord isForeground = false");
            return;
        }
        if (result != 0) {
            ToastUtil.showToast("网络不给力");
            finish();
            return;
        }

        if (data == null || data.size() <= 0) {
            ToastUtil.showToast("该视频已删除");
            finish();
            return;
        }

        String imgUrl;
        if (mImgUrl != null && mImgUrl.length() > 0) {
            imgUrl = mImgUrl;
        } else {
            imgUrl = data.get(0).get("imageUrl");
        }
        if (!TextUtils.isEmpty(imgUrl) && ivBackground != null) {
            ImageLoader.instance.load(ivBackground, imgUrl)
                    .transform(new ImageTransform[]{new BlurTransform(20.0F)})
                    .show();
        }
        final FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        mVideoFragment = ReplayVideoFragment.newInstance(data, imgUrl, mReplayId);
        ft.replace(R.id.basic_replay_video_component, mVideoFragment, "mobile_replay_video_component");
        ft.commitAllowingStateLoss();
        fm.executePendingTransactions();
        if (mCurrentTemplate.getComponentBehavior(ReplayControlComponentBehavior.class) != null) {
            mCurrentTemplate.getComponentBehavior(ReplayControlComponentBehavior.class).
                    setVideoPlayComponentProxy(mVideoFragment);
        }

        if (data.size() != 0 && data.get(0).containsKey("cid") && data.get(0).containsKey("sid") && data.get(0).containsKey("t_begin")) {
            long cid = 0;
            long sid = 0;
            long topSid = 0;
            int flowFlag = 0;
            long currentViewerCount = -1;
            cid = Long.valueOf(data.get(0).get("cid"));
            sid = Long.valueOf(data.get(0).get("sid"));
            topSid = Long.valueOf(data.get(0).get("t_begin"));
            if (data.get(0).containsKey("flowflag")) {
                flowFlag = Integer.valueOf(data.get(0).get("flowflag"));
            }
            if (data.get(0).containsKey("ex_viewer") && data.get(0).containsKey("ex_record_viewer")) {
                currentViewerCount = Long.valueOf(data.get(0).get("ex_viewer"))
                        + Long.valueOf(data.get(0).get("ex_record_viewer"));
            }
            CoreManager.getCore(IReplayCore.class).startReplay(mReplayId, cid, sid, topSid, flowFlag, currentViewerCount);
            CoreManager.getCore(IReplayCore.class).setReplayType(mReplayType);
        } else {
            CoreManager.getCore(IReplayCore.class).startReplay(mReplayId, 0, 0, 0, 0, -1);
            CoreManager.getCore(IReplayCore.class).setReplayType(mReplayType);
        }
    }

    @Override
    public void onClickClose() {
        clearCurrentTemplate();
    }


    private void clearCurrentTemplate() {
        Logger.info(TAG, "clearCurrentTemplate, mCurrentTemplate is null:%b, mHasClearCurrentTemplate:%b",
                mCurrentTemplate == null, mHasClearCurrentTemplate);
        if (mCurrentTemplate != null && !mHasClearCurrentTemplate) {
            mCurrentTemplate.clear();
            mHasClearCurrentTemplate = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHideSwipe) {
            mHideSwipe = false;
            CoreManager.getCore(TouchCore.class).setInterceptEnabled(true);
        }

        clearCurrentTemplate();

        if (mIhiidoWatchReplayStartTime > 0 && System.currentTimeMillis() > mIhiidoWatchReplayStartTime) {
            Property property = new Property();
            property.putString("key1", mReplayId);
            property.putString("key2", mIhiidoWatchReplayStartTime / 1000 + "");
            property.putString("key3", System.currentTimeMillis() / 1000 + "");
            if (getIntent().hasExtra("to_mobile_live_replay_path")) {
                property.putString("key4", getIntent().getIntExtra("to_mobile_live_replay_path",
                        0) + "");
            }
            property.putString("key5", String.valueOf(mUid));
            CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(), "50403", "0001", property);
        }

        mCurrentTemplate = null;
        if (mSwipeDetectorView != null) {
            mSwipeDetectorView.onDestroyView();
            mSwipeDetectorView = null;
        }
    }

    protected boolean handleStatusBar() {
        return true;
    }

    private EventBinder mMobileLiveReplayActivitySniperEventBinder;

    @Override
    public void onEventBind() {
        super.onEventBind();
        if (mMobileLiveReplayActivitySniperEventBinder == null) {
            mMobileLiveReplayActivitySniperEventBinder = new MobileLiveReplayActivity$$EventBinder();
        }
        mMobileLiveReplayActivitySniperEventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        super.onEventUnBind();
        if (mMobileLiveReplayActivitySniperEventBinder != null) {
            mMobileLiveReplayActivitySniperEventBinder.unBindEvent();
        }
    }
}
