/*
 * Shows a page with a blurred background, the anchor's info fragment and a swipeable carousel of
 * replays with a slider line under it. onCreate reads a ReplayLeaveInfo from the intent, then
 * initView builds the views and sends requests for the anchor's user info and the replay list.
 * initReplayDada then asks for replay infos. Answers come back through bus handlers that
 * onEventBind attaches. onGetReplayInfos updates the play and background URLs,
 * onRequestDetailUserInfo stores the anchor name, and onQueryLeaveReplayInfo fills the pager or
 * shows an empty or error state. The two clickable controls either leave the live session or open
 * the replay using the fields gathered so far.
 */
package com.yy.mobile.ui.mobilelive;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.mobile.entlive.events.LeaveReplayQueryEvent;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.imageloader.transform.BlurTransform;
import com.yy.mobile.imageloader.transform.ImageTransform;
import com.yy.mobile.plugin.main.events.ReplayInfosEvent;
import com.yy.mobile.plugin.main.events.RequestDetailUserInfoEvent;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.BasePluginEntLiveActivity;
import com.yy.mobile.ui.LiveNavigationUtils;
import com.yy.mobile.ui.mobilelive.clipviewpager.ClipViewPager;
import com.yy.mobile.ui.mobilelive.clipviewpager.ScalePageTransformer;
import com.yy.mobile.ui.mobilelive.replay.LeaveReplayAdapter;
import com.yy.mobile.ui.mobilelive.replay.ReplayLeaveInfo;
import com.yy.mobile.ui.mobilelive.replay.ReplayProgramInfoPresenter;
import com.yy.mobile.ui.programinfo.ProgramInfoFragment;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.Logger;
import com.garvato.core.CoreError;
import com.garvato.core.CoreManager;
import com.garvato.core.mobilelive.LeaveReplayInfo;
import com.garvato.core.mobilelive.MobileLiveConstants;
import com.garvato.core.mobilelive.MobileLiveCore;
import com.garvato.core.statistic.StatisticCore;
import com.garvato.core.user.UserInfo;
import com.garvato.core.user.UserInfoCore;

public class MobileLiveReplayLeaveActivity extends BasePluginEntLiveActivity implements View.OnClickListener {

    private static final String TAG = "MobileLiveReplayLeaveActivity";
    public static final String MOBILE_LIVE_LEAVE_INFO_KEY = "mobile_live_leave_info_key";
    private ReplayLeaveInfo mReplayLeaveInfo;

    private RecycleImageView recycleImageView;
    private RelativeLayout mReplayTypeLayout;
    private TextView mReplayLine;
    private TextView mLeaveReplayType;
    private ImageView mImgExit;
    private TextView mTvLeaveReplay;
    private ClipViewPager mViewPager;
    private LeaveReplayAdapter mPagerAdapter;
    private String mAnchor;
    private EventBinder mMobileLiveReplayLeaveActivitySniperEventBinder;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_mobile_replay_leave);
        // Later steps dereference mReplayLeaveInfo without a null check, so the intent has to
        // carry this extra. initView runs before initReplayDada because the latter loads into
        // recycleImageView.
        mReplayLeaveInfo = getIntent().getParcelableExtra(MOBILE_LIVE_LEAVE_INFO_KEY);
        initView();
        initReplayDada();
    }

    private void initView() {
        recycleImageView = (RecycleImageView) findViewById(R.id.mobile_live_leave_bg);
        mReplayTypeLayout = (RelativeLayout) findViewById(R.id.leave_replay_indicator);
        mReplayTypeLayout.setVisibility(View.INVISIBLE);
        mReplayLine = (TextView) findViewById(R.id.replay_Line);
        mLeaveReplayType = (TextView) findViewById(R.id.leave_replay_info);
        mImgExit =(ImageView) findViewById(R.id.btn_leave);
        mTvLeaveReplay = (TextView) findViewById(R.id.leave_replay);
        mViewPager = (ClipViewPager) findViewById(R.id.viewpager);

        mTvLeaveReplay.setOnClickListener(this);
        mImgExit.setOnClickListener(this);

        mViewPager.setPageTransformer(true, new ScalePageTransformer());
        // Touches anywhere in page_container are passed to the pager, so a swipe outside the
        // pager's own bounds still moves it.
        findViewById(R.id.page_container).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                return mViewPager.dispatchTouchEvent(event);
            }
        });
        mPagerAdapter = new LeaveReplayAdapter(this, mViewPager);
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int pos) {
                CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(), "50402", "0004");
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Slides the indicator by one line width per page. With lp.width 360, position 1
                // and offset 0.5 give a leftMargin of (1 + 0.5) * 360 = 540. An offset of 0 is
                // skipped, so a settled page keeps the last margin.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mReplayLine.getLayoutParams();
                if (lp != null && positionOffset != 0) {
                    lp.leftMargin = (int)((position + positionOffset) * lp.width);
                    mReplayLine.setLayoutParams(lp);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(), "50402", "0008");
        ProgramInfoFragment fragment = ProgramInfoFragment.newInstance(mReplayLeaveInfo.mAnchorUid);
        ReplayProgramInfoPresenter replayProgramInfoPresenter = new ReplayProgramInfoPresenter(fragment);
        replayProgramInfoPresenter.setFromLeaveReplay(true);
        fragment.setProgramInfoPresenter(replayProgramInfoPresenter);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fl_anchor_head_info, fragment);
        // commitAllowingStateLoss lets the fragment be added even after the activity state has
        // been saved, at the cost of losing it on a restore.
        ft.commitAllowingStateLoss();

        // Only a positive uid is requested. The reply is matched against the same uid in
        // onRequestDetailUserInfo.
        if(mReplayLeaveInfo.mAnchorUid > 0){
            CoreManager.getCore( UserInfoCore.class).requestUserInfo(mReplayLeaveInfo.mAnchorUid, false);
        }
        // The answer comes back as LeaveReplayQueryEvent on the plugin bus and is handled in
        // onQueryLeaveReplayInfo.
        CoreManager.getCore(MobileLiveCore.class).queryLeaveReplayInfo(mReplayLeaveInfo.mProgamId, mReplayLeaveInfo.mAnchorUid,LoginUtil.getUid());

    }

    /**
     * Loads the background URL from the intent with mobile_live_leave_bg as the default drawable
     * and a blur transform of 20. Replay infos are requested only when a program id is present.
     */
    public void initReplayDada(){
        ImageLoader.instance.load(recycleImageView, mReplayLeaveInfo.mBgImgUrl, R.drawable.mobile_live_leave_bg)
                .transform(new ImageTransform[]{new BlurTransform(20.0f)}).show();
       if(mReplayLeaveInfo.mProgamId !=null){
           CoreManager.getCore(MobileLiveCore.class).requestReplayInfos(mReplayLeaveInfo.mProgamId);
       }
    }
    /**
     * A non-empty image URL always replaces the background URL. On result 0 the play URL is stored
     * and the background URL is set to imgUrl even when that is empty. No view is refreshed here,
     * so these values matter only when onClick opens the replay.
     */
    @BusEvent(sync = true)
    public void onGetReplayInfos(ReplayInfosEvent event) {
        int result = event.getResult();
        String mParma = event.getPlayUrl();
        String imgUrl = event.getImgUrl();
        int isLiving = event.getIsLiving();
        Logger.info(TAG, "onGetReplayInfos result=" + result + " playUrl=" + mParma + " imgUrl=" + imgUrl+" isLiving="+isLiving);
        if(!StringUtils.isEmpty(imgUrl)){
            mReplayLeaveInfo.mBgImgUrl = imgUrl;
        }
        if (result == 0) {
            mReplayLeaveInfo.mPlayUrl = mParma;
            mReplayLeaveInfo.mBgImgUrl = imgUrl;
        }
    }

    /**查询退出直播的回放列表*/
    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onQueryLeaveReplayInfo(LeaveReplayQueryEvent event) {
        int result = event.result;
        long replayType = event.replayType;
        LeaveReplayInfo data = event.replayInfo;
        // hideStatus comes before every branch, so the loading state is cleared whatever the
        // outcome.
        hideStatus();
        if (Logger.isDebugEnabled()) Logger.debug(TAG, "result = " + result + " data = " + data);
        // There are three outcomes. A successful, non-empty list fills the pager. A failure while
        // the pager already holds items only calls checkNetToast. Anything else shows the
        // placeholder with tap-to-retry. A successful but empty list changes nothing beyond hiding
        // the status.
        if (result == 0 && data != null) {
            if(!StringUtils.isEmpty(data.replayList)){
                mReplayTypeLayout.setVisibility(View.VISIBLE);
                // Replay type 1 labels the list with mAnchor. mAnchor is set only if
                // onRequestDetailUserInfo has already answered, so otherwise the adapter receives
                // null.
                if ((int)replayType == 1) {/*anchor Replay*/
                    mPagerAdapter.setReplayAnchorName(mAnchor);
                    mLeaveReplayType.setText(getResources().getString(R.string.leave_replay_list));
                } else {
                    mLeaveReplayType.setText(getResources().getString(R.string.leave_replay_recommand));
                }
                // Setting the offscreen limit to the list size makes ViewPager keep every page
                // alive instead of recreating pages on swipe.
                mViewPager.setOffscreenPageLimit(data.replayList.size());
                mPagerAdapter.setData(data.replayList);
                mPagerAdapter.setReplayType((int)replayType);
                mViewPager.setCurrentItem(0);
                // The second child gets the side-page look (scale 0.86, alpha 0.5) right away.
                // This is skipped when the pager has fewer than two children.
                if (mViewPager.getChildAt(1) != null) {
                    mViewPager.getChildAt(1).setScaleX(0.86f);
                    mViewPager.getChildAt(1).setScaleY(0.86f);
                    mViewPager.getChildAt(1).setAlpha(0.5f);
                }
                if (data.replayList.size() > 1){
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mReplayLine.getLayoutParams();
                    // The line spans an equal share of the screen width. A 1080 px screen with 3
                    // replays gives 360 px, which onPageScrolled multiplies by the page position.
                    // With a single replay the line is hidden instead.
                    lp.width = getWindowManager().getDefaultDisplay().getWidth() / data.replayList.size();
                    mReplayLine.setLayoutParams(lp);
                    mReplayLine.setVisibility(View.VISIBLE);
                }else{
                    mReplayLine.setVisibility(View.INVISIBLE);
                }
            }
        }else if(mPagerAdapter != null && mPagerAdapter.getCount() > 0){
            checkNetToast();
        }else{
            // A working network shows the no-data message, and a lost network shows the
            // tap-to-reload prompt.
            if(isNetworkAvailable()){
                RecycleImageView errorIcon = (RecycleImageView)findViewById(R.id.no_data_icon);
                errorIcon.setImageResource(R.drawable.img_no_live_data);
                TextView refreshTv = (TextView)findViewById(R.id.no_data_text);
                refreshTv.setText(R.string.no_list_data);
            } else {
                RecycleImageView errorIcon = (RecycleImageView)findViewById(R.id.no_data_icon);
                errorIcon.setImageResource(R.drawable.icon_error);
                TextView refreshTv = (TextView)findViewById(R.id.no_data_text);
                refreshTv.setText(R.string.click_screen_reload);
            }
            findViewById(R.id.no_data_text).setVisibility(View.VISIBLE);
            findViewById(R.id.no_data_icon).setVisibility(View.VISIBLE);
            // Tapping the status area hides the placeholder, shows loading and sends the same
            // query again. Its result comes back into this handler.
            findViewById(R.id.status_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    findViewById(R.id.no_data_text).setVisibility(View.GONE);
                    findViewById(R.id.no_data_icon).setVisibility(View.GONE);
                    showLoading();
                    CoreManager.getCore(MobileLiveCore.class).queryLeaveReplayInfo( mReplayLeaveInfo.mProgamId,
                            mReplayLeaveInfo.mAnchorUid,LoginUtil.getUid());
                }
            });
        }
    }




    /**
     * Gives the base activity a retry action that sends the leave-replay query again with the same
     * program id and anchor uid.
     */
    @Override
    public View.OnClickListener getLoadListener(){
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                CoreManager.getCore(MobileLiveCore.class).queryLeaveReplayInfo(mReplayLeaveInfo.mProgamId,
                        mReplayLeaveInfo.mAnchorUid, LoginUtil.getUid());
            }
        };
    }


    /**获取主播的昵称*/
    @BusEvent
    public void onRequestDetailUserInfo(RequestDetailUserInfoEvent event){
        long uid = event.getUid();
        UserInfo info = event.getUserInfo();
        boolean isLocalData = event.isLocalData();
        CoreError error = event.getError();
        Logger.info(TAG, "onRequestDetailUserInfo info=" + (info == null ? " is null" : info.toString())+"isLocalData="+isLocalData+"error = "+error);
        // Only a reply about this screen's anchor is used. Replies with null info or a
        // non-positive uid are dropped before the uid comparison.
        if ((info == null || uid <= 0) || uid != mReplayLeaveInfo.mAnchorUid) {
            return;
        }
        // On success, reserve1 is used when it is non-empty and nickName otherwise. A reply with
        // an error leaves any earlier mAnchor unchanged.
        if (error == null){
            if(!StringUtils.isEmpty(info.reserve1)) {
                mAnchor = info.reserve1;/*主播昵称*/
            } else{
                mAnchor = info.nickName;/*使用者昵称*/
            }
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Exit reports a statistic, calls leaveLive and closes the screen. The replay button
        // closes the screen and opens the replay with the URLs gathered so far.
        if(i == R.id.btn_leave){
            CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(), "1910", "0001");
            CoreManager.getCore(MobileLiveCore.class).leaveLive();
            finish();
        } else if(i == R.id.leave_replay){//图片前往回放
            if (Logger.isDebugEnabled()) Logger.debug("zs -- ", "MobileLiveLeaveActivity leaveReplay ");
            finish();
            // An empty stored title is replaced by the intent's TITLE_EXTRA_KEY extra.
            LiveNavigationUtils.toMobileLiveReplayWithType(this, mReplayLeaveInfo.mProgamId,
                   mReplayLeaveInfo.mAnchorUid,mReplayLeaveInfo.mPlayUrl,
                    mReplayLeaveInfo.mBgImgUrl,
                    StringUtils.isEmpty(mReplayLeaveInfo.mMobileLiveTitle)? getIntent().getStringExtra(MobileLiveConstants.TITLE_EXTRA_KEY):mReplayLeaveInfo.mMobileLiveTitle,
                    MobileLiveConstants.REPLAY_SOURCE_TYPE,
                    mReplayLeaveInfo.mReplayTypeFrom);
            CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(), "50402", "0005");
        }


    }

    protected boolean handleStatusBar() {
        return true;
    }

    @Override
    public void onEventBind() {
        super.onEventBind();
        // The binder is created once and reused. Its bindEvent ignores calls while it is already
        // bound, so a repeated onEventBind adds no duplicate subscriptions.
        if (mMobileLiveReplayLeaveActivitySniperEventBinder == null) {
            mMobileLiveReplayLeaveActivitySniperEventBinder = new MobileLiveReplayLeaveActivity$$EventBinder();
        }
        mMobileLiveReplayLeaveActivitySniperEventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        super.onEventUnBind();
        // The null check covers an unbind that arrives before any bind ever happened.
        if (mMobileLiveReplayLeaveActivitySniperEventBinder != null) {
            mMobileLiveReplayLeaveActivitySniperEventBinder.unBindEvent();
        }
    }

}
