/*
 * Drives the replay playback overlay: the seek bar with played and remaining time, the leave
 * button, an auto-hiding progress bar and a badge shown when the anchor is live. Player state
 * comes in through bus events delivered by the generated binder, which is bound in onViewCreated
 * and unbound in onDestroyView. ReplayPlayingEvent sets the duration and seek range, and
 * ReplayTimeChangedEvent moves the progress. Seeks, pauses and resumes go back out through the
 * ReplayVideoPlayer proxy, which must be supplied with setVideoPlayComponentProxy before any of
 * them can act. Profile and user-info events fill the live badge and the name helpers, and report
 * events take a snapshot and pause or resume playback around a report.
 */
package com.yy.mobile.ui.mobilelive;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.teldafen.mobile.spdt.ResourceUtils;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.DeleteReplayHistoriesEvent;
import com.yy.mobile.plugin.main.events.ReplayDeletedEvent;
import com.yy.mobile.plugin.main.events.ReplayReportFinishEvent;
import com.yy.mobile.plugin.main.events.ReplayReportEvent;
import com.yy.mobile.plugin.main.events.ReplayPlayingEvent;
import com.yy.mobile.plugin.main.events.ReplaySeekEvent;
import com.yy.mobile.plugin.main.events.ReplayTimeChangedEvent;
import com.yy.mobile.plugin.main.events.RequestProfileEvent;
import com.yy.mobile.plugin.main.events.HideReplayControllerEvent;
import com.yy.mobile.plugin.main.events.RequestDetailUserInfoEvent;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.basicfunction.report.ReplayReportModule;
import com.yy.mobile.ui.mobilelive.replay.ReplayControlComponentBehavior;
import com.yy.mobile.ui.mobilelive.replay.ReplayProgramInfoPresenter;
import com.yy.mobile.ui.mobilelive.replay.ReplayVideoPlayer;
import com.yy.mobile.ui.programinfo.ProgramInfoFragment;
import com.yy.mobile.ui.utils.TimeFormatUtils;
import com.yy.mobile.ui.widget.toast.Toast;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.StringUtils;
import com.garvato.core.live.LiveCore.JoinChannelIntent;
import com.garvato.core.CoreManager;
import com.garvato.core.profile.EntUserInfo;
import com.garvato.core.profile.ProfileCore;
import com.garvato.core.user.UserInfo;

import java.io.File;

public class ReplayControlFragment extends Component implements ReplayControlComponentBehavior {

    public static final String FRAGMENT_TAG = "com.yy.yyent.tag.ReplayControlFragment";
    public static final String TAG = "ReplayControlFragment";

    /**
     * Attaches an empty Bundle, so getArguments() returns a non-null value for instances created
     * here.
     */
    public static ReplayControlFragment newInstance() {
        ReplayControlFragment fragment = new ReplayControlFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    public String mProgamId;

    public String mLoadingBackgroundImgUrl;
    public String mReplayTitle;
    // View
    private View mRootView;
    private TextView mRestTime;
    private TextView mPlayTime;
    private SeekBar mSeekBar;
    private View mProgressLayout;
    private String mMobileLiveTitle;
    /**
     * Anchor uid. It starts from the data_replay_uid intent extra, or 0 when that extra is absent,
     * and is replaced by the replay info's anchorUid once playback starts.
     */
    private long mUid;
    /**
     * Filled from the replay info's ownerUid only when that value is positive; otherwise it stays
     * 0.
     */
    private long mOwnUid = 0;
    private String mStoreReason;
    private View mBtnLeave;
    private MediaPlayer shootMP;
    private ProgramInfoFragment mProgramInfoFragment;
    private ReplayVideoPlayer mReplayVideoComponentProxy;
    private long tid;
    private long sid;
    private long startTime;
    private int mCurrentReplayIndex = 0;

    private ReplayReportModule mReportModel;
    /**
     * Last reported play position, in the same units as mVideoDuration. It is handed to the report
     * module as the report time.
     */
    private int mCurrentTime;
    private int mVideoDuration;
    /**
     * Player status captured when a report begins. Only the value 2 causes a pause here, and the
     * same value makes replayReportFinish resume.
     */
    private int mReportingPlayStatus;


    @Override
    public void setVideoPlayComponentProxy(ReplayVideoPlayer videoPlayerProxy) {
        this.mReplayVideoComponentProxy = videoPlayerProxy;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // The listener is kept only when the host activity implements ReplayCloseListener, and
        // onDetach clears it, so the close callback never reaches a detached activity.
        if (activity instanceof ReplayCloseListener) {
            mReplayControlFragmentEvents = (ReplayCloseListener) activity;
        }
    }

    @Override
    public void onDetach() {
        mReplayControlFragmentEvents = null;
        super.onDetach();
    }

    /**
     * Delay passed to postDelayed before the progress bar hides itself.
     */
    private int showProgressTime = 5000;
    private Runnable hideProgressTask;
    /**
     * Makes sure the auto-hide is scheduled only on the first ReplayPlayingEvent, not on each
     * later one.
     */
    private boolean isFirstPlaying = true;
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    /**
     * Gates onDeleteMobileLiveReplayHistories; one deletion result is consumed and then the flag
     * is reset to false.
     */
    private Boolean isMyRequest = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.debug(TAG, "onCreateView");
        mRootView = inflater.inflate(R.layout.fragment_mobilelive_replay, container, false);

        // Reads the intent extras before the seek listener and the profile request use mUid. This
        // requires the fragment to be attached to an activity here.
        if(getActivity().getIntent().hasExtra("data_replay_uid")){
            mUid = getActivity().getIntent().getLongExtra("data_replay_uid", 0);
            Logger.debug(TAG,"mUid=" + mUid);
            // When the extra is present, the program-info child fragment is built at once for the
            // intent's uid; loadProgramInfoFragment may later replace it.
            updateProgramInfo(mUid);
        }
        if(getActivity().getIntent().hasExtra("data_replay_title")){
            mMobileLiveTitle = getActivity().getIntent().getStringExtra("data_replay_title");
            Logger.debug(TAG,"mMobileLiveTitle=" + mMobileLiveTitle);
        }

        mRestTime = (TextView) mRootView.findViewById(R.id.rest_time);
        mPlayTime = (TextView) mRootView.findViewById(R.id.play_time);
        mSeekBar = (SeekBar) mRootView.findViewById(R.id.mediacontroller_progress);
        mBtnLeave = mRootView.findViewById(R.id.btn_leave);
        mProgressLayout = mRootView.findViewById(R.id.replay_progress_layout);
        mLiveStatusLayout = mRootView.findViewById(R.id.mLiveStatusLayout);
        int colorStateList =ResourceUtils.getColor(R.color.leave_channel_text);
        TextView mLiveStatusText = mRootView.findViewById(R.id.tv_live_status);
        mLiveStatusText.setTextColor(colorStateList);
        mIvAudioStream = mRootView.findViewById(R.id.mIvAudioStream);

        // Listener
        mBtnLeave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
                if (mReplayControlFragmentEvents != null) {
                    mReplayControlFragmentEvents.onClickClose();
                }
            }
        });

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {}

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Cancels the pending auto-hide so the bar stays visible while the user drags.
                removeHideProgressTask();

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int seekOnProgress = seekBar.getProgress();
                // Keeps a seek from landing exactly on the end: with a max of 60000, dropping the
                // thumb at the end seeks to 59998.
                if(seekOnProgress==seekBar.getMax()){
                    seekOnProgress -= 2;
                }
                // The seek, resume and ReplaySeekEvent happen only when checkNetToast() returns
                // true and a player proxy is set. The auto-hide below is re-armed in every case.
                if (checkNetToast() && mReplayVideoComponentProxy != null) {
                    mReplayVideoComponentProxy.seekTo(seekOnProgress);
                    mReplayVideoComponentProxy.resumePlayer(false);
                    EventCenter.getDefault().post(new ReplaySeekEvent(seekOnProgress));
                }
                Logger.debug(TAG, "YYPlayer setTime  time=%d ", seekOnProgress);
                setHideProgressTask();
            }
        });


        // Runs after the intent is read, so it asks for the extra's uid, or 0 without it.
        // onRequestProfile accepts only results whose uid equals mUid.
        CoreManager.getCore(ProfileCore.class).requestProfile(mUid);

        return mRootView;
    }


    private LinearLayout mLiveStatusLayout;
    private ImageView mIvAudioStream;

    @BusEvent
    public void onRequestProfile(RequestProfileEvent event) {
        EntUserInfo entUserInfo;
        // Results for any uid other than the current anchor are ignored.
        if ((entUserInfo = event.getUserInfo()) != null && entUserInfo.uid == mUid) {
            Logger.debug(TAG, "当前直播状态：" + entUserInfo.isLiving);
            if (entUserInfo.isLiving == 1) {
                if (mLiveStatusLayout != null && mIvAudioStream != null) {
                    mLiveStatusLayout.setVisibility(View.VISIBLE);
                    // The cast assumes the audio-stream image's drawable is an AnimationDrawable.
                    AnimationDrawable animationDrawable = (AnimationDrawable) mIvAudioStream.getDrawable();
                    animationDrawable.start();
                    mLiveStatusLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (checkNetToast()) {
                                Logger.debug(TAG, "onClick anchorInfo " + entUserInfo);
                                long topChannelId = 0;
                                long subChannleId = 0;
                                // Picks the channel in priority order: topId/subId when topId is
                                // positive, else roomIdLong for both ids, else the parsed
                                // signChLong for both. For example, topId 0 and roomIdLong 123
                                // joins (123, 123). When all three are zero, nothing happens.
                                if (entUserInfo.isLiving == 1 && entUserInfo.topId > 0) {
                                    topChannelId = entUserInfo.topId;
                                    subChannleId = entUserInfo.subId;
                                } else if (entUserInfo.roomIdLong > 0) {
                                    topChannelId = entUserInfo.roomIdLong;
                                    subChannleId = entUserInfo.roomIdLong;
                                } else if (StringUtils.safeParseLong(entUserInfo.signChLong) > 0) {
                                    topChannelId = StringUtils.safeParseLong(entUserInfo.signChLong);
                                    subChannleId = StringUtils.safeParseLong(entUserInfo.signChLong);
                                }
                                if (topChannelId > 0 && subChannleId > 0 && getActivity() != null) {
                                    JoinChannelIntent.builder(topChannelId, subChannleId).build().joinChannel(getActivity());
                                    // Closes the replay screen after handing off to the live
                                    // channel.
                                    getActivity().finish();
                                }

                            }
                        }
                    });
                }
            } else {
                if (mLiveStatusLayout != null) {
                    mLiveStatusLayout.setVisibility(View.GONE);
                }

            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.debug(TAG, "onStop");
    }

    @Override
    public void onDestroyView() {
        Logger.debug(TAG, "onDestroyView");
        super.onDestroyView();
        // Drops any pending hide run and the event subscriptions together with the view.
        // onViewCreated binds again if a new view is created.
        removeHideProgressTask();
        if (mReplayControlFragmentSniperEventBinder != null) {
            mReplayControlFragmentSniperEventBinder.unBindEvent();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug(TAG, "onDestroy");
        // The report module is released only here, so it can survive view recreation and be reused
        // by later reports.
        if (mReportModel != null) {
            mReportModel.release();
            mReportModel = null;
        }
    }

    public void shootSound() {
        AudioManager meng = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        int volume = meng.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
        // Plays the click only when the notification stream volume is nonzero. The MediaPlayer is
        // created on first use and reused; create may return null, which the second check guards.
        if (volume != 0) {
            if (shootMP == null) shootMP = MediaPlayer.create(getContext(), Uri.parse("file:///system/media/audio/ui/camera_click.ogg"));
            if (shootMP != null) shootMP.start();
        }
    }

    /**
     * Set from RequestDetailUserInfoEvent and read by the name helpers; while it is null they
     * return "".
     */
    private UserInfo userInfo;

    private String onShareStyle = "00";

    private String mShareTitle;

    private String mShareText;

    private String mImageUrl;

    private boolean hasNickName() {
        if (userInfo == null || StringUtils.isEmpty(userInfo.nickName)) {
            return false;
        }
        return true;
    }

    private String getAnchorkName() {
        // reserve1 takes priority over nickName when non-empty, and the nickname is returned
        // untrimmed, e.g. "abcdefg" stays "abcdefg".
        if (userInfo != null && !StringUtils.isEmpty(userInfo.reserve1)) {
            return userInfo.reserve1;
        }
        if (hasNickName()) {
            return userInfo.nickName;
        }
        return "";
    }

    //超过5个字符时只显示前5个字符
    private String getNickName() {
        // Only nickName is cut; a non-empty reserve1 is returned whole. For example, the nickname
        // "abcdefg" becomes "abcde".
        if (userInfo != null && !StringUtils.isEmpty(userInfo.reserve1)) {
            return userInfo.reserve1;
        }
        if (hasNickName()) {
            if (userInfo.nickName.length() > 5) {
                return userInfo.nickName.substring(0, 5);
            } else {
                return userInfo.nickName;
            }
        }
        return "";
    }

    private EventBinder mReplayControlFragmentSniperEventBinder;

    @BusEvent(sync = true)
    public void replayReport(ReplayReportEvent replayReportEvent) {
        // Creates the saved folder if needed; if it is missing and mkdirs fails, the report stops
        // with a failure toast.
        File replaySavedFolder = new File(AppConfig.getInstance().getFileDir().getAbsolutePath() + "/saved");
        if (!replaySavedFolder.exists() && !replaySavedFolder.mkdirs()) {
            Logger.error(TAG, "replayReport mkdirs faild");
            toast("举报失败");
            return;
        }
        // The millisecond timestamp gives each report snapshot its own file name.
        String path = replaySavedFolder.getAbsolutePath() + "/yy_live_" + System.currentTimeMillis() + ".png";
        if (mReplayVideoComponentProxy != null && mReplayVideoComponentProxy.takeSnapshot(path)) {
            // The module is built once from the intent extras (a missing title becomes ""); later
            // reports only move its time to the current position.
            if (mReportModel == null) {
                mReportModel = new ReplayReportModule(
                        getActivity(),
                        getActivity().getIntent().hasExtra("data_replay_title")?getActivity().getIntent().getStringExtra("data_replay_title"):"",
                        mCurrentTime, getActivity().getIntent().getLongExtra("data_replay_uid", 0),
                        getActivity().getIntent().getStringExtra("data_replay_id")
                );
            } else {
                mReportModel.updateTime(mCurrentTime);
            }
            mReportModel.setImagePath(path);
            mReportingPlayStatus = mReplayVideoComponentProxy.getPlayStatus();
            // Records the status before pausing, so replayReportFinish resumes only playback that
            // this report paused.
            if (mReportingPlayStatus == 2) {
                mReplayVideoComponentProxy.pausePlayer(false);
            }
        } else {
            toast("举报失败");
        }
    }

    @BusEvent(sync = true)
    public void replayReportFinish(ReplayReportFinishEvent replayReportFinishEvent) {
        // Resumes only when the last report found status 2 and a player proxy is present.
        if (mReportingPlayStatus == 2 && mReplayVideoComponentProxy != null) {
            mReplayVideoComponentProxy.resumePlayer(false);
        }
    }

    @BusEvent(sync = true)
    public void onReplayTimeChanged(ReplayTimeChangedEvent timeChangedEvent) {
        // refresh() is called before the getters read the current and secondary times.
        timeChangedEvent.refresh();
        int currentTime = timeChangedEvent.getCurrentTime();
        int secondaryTime = timeChangedEvent.getSecondaryTime();
        mSeekBar.setProgress(currentTime);
        mSeekBar.setSecondaryProgress(secondaryTime);
        mCurrentTime = currentTime;
        // Both labels divide by 1000 before formatting. With a duration of 90000 and a current
        // time of 30000, the remaining label shows "-" plus formatTime(60) and the played label
        // shows formatTime(30).
        mRestTime.setText("-" + TimeFormatUtils.formatTime((mVideoDuration - currentTime) / 1000));
        mPlayTime.setText(TimeFormatUtils.formatTime(currentTime / 1000));
    }

    @BusEvent(sync = true)
    public void onReplayPlaying(ReplayPlayingEvent replayPlayingEvent) {
        mVideoDuration = replayPlayingEvent.getDuration();
        // The seek bar range is the duration itself, so progress values and seek targets share the
        // player's time units.
        mSeekBar.setMax(mVideoDuration);
        if (isFirstPlaying) {
            isFirstPlaying = false;
            setHideProgressTask();
        }
        // Runs on every playing event, so a changed anchor uid in the replay info is picked up
        // each time.
        loadProgramInfoFragment();
    }


    private void loadProgramInfoFragment() {
        if (mReplayVideoComponentProxy != null && mReplayVideoComponentProxy.getReplayUrlInfo().anchorUid>0) {
            long anchorUid = mReplayVideoComponentProxy.getReplayUrlInfo().anchorUid;
            // Rebuilds the program info only when the anchor uid differs from mUid, so repeated
            // playing events do not replace the child fragment each time.
            if (mUid != anchorUid && anchorUid > 0) {
                mUid = anchorUid;
                updateProgramInfo(mUid);
            }
        }

        if (mReplayVideoComponentProxy != null && mReplayVideoComponentProxy.getReplayUrlInfo() != null && mReplayVideoComponentProxy.getReplayUrlInfo().ownerUid > 0) {
            mOwnUid = mReplayVideoComponentProxy.getReplayUrlInfo().ownerUid;
        }

        // The store reason is taken only when non-empty, so an earlier value is not overwritten by
        // an empty one.
        if (mReplayVideoComponentProxy != null && mReplayVideoComponentProxy.getReplayUrlInfo() != null && !StringUtils.isEmpty(mReplayVideoComponentProxy.getReplayUrlInfo().storeReason)) {
            mStoreReason = mReplayVideoComponentProxy.getReplayUrlInfo().storeReason;
        }

    }

    private void updateProgramInfo(long uid) {
        // Creates a fresh ProgramInfoFragment and presenter each call; the transaction then
        // replaces whatever is currently in fl_anchor_head_info.
        mProgramInfoFragment = ProgramInfoFragment.newInstance(uid);
        ReplayProgramInfoPresenter replayProgramInfoPresenter = new ReplayProgramInfoPresenter(mProgramInfoFragment);
        mProgramInfoFragment.setProgramInfoPresenter(replayProgramInfoPresenter);
        // The transaction is posted to the handler rather than run at once.
        // commitAllowingStateLoss lets it complete even when the fragment's state has already been
        // saved.
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                android.support.v4.app.FragmentTransaction fragmentTary = getChildFragmentManager().beginTransaction();
                fragmentTary.replace(R.id.fl_anchor_head_info, mProgramInfoFragment);
                fragmentTary.commitAllowingStateLoss();
            }
        });
    }

    @Override
    public void changProgressLayoutVisibility() {
        if (mProgressLayout == null) {
            return;
        }
        // Hiding cancels the pending auto-hide; showing schedules a new one, so the bar hides
        // again after showProgressTime.
        if (mProgressLayout.getVisibility() == View.VISIBLE) {
            mProgressLayout.setVisibility(View.INVISIBLE);
            removeHideProgressTask();
        } else {
            mProgressLayout.setVisibility(View.VISIBLE);
            setHideProgressTask();
        }
    }

    private void setHideProgressTask() {
        // The runnable is created once and reused, so removeHideProgressTask can cancel it with
        // removeCallbacks.
        if (hideProgressTask == null) {
            hideProgressTask = new Runnable() {
                @Override
                public void run() {
                    if (mProgressLayout == null) {
                        return;
                    }
                    if (mProgressLayout.getVisibility() == View.VISIBLE) {
                        mProgressLayout.setVisibility(View.INVISIBLE);
                    }
                }
            };
        }
        // Each call posts another delayed run without clearing earlier ones; removeCallbacks
        // clears them all at once.
        getHandler().postDelayed(hideProgressTask, showProgressTime);
    }

    private void removeHideProgressTask() {
        // Does nothing before the first schedule, because there is no runnable yet to remove.
        if(hideProgressTask!=null) {
            getHandler().removeCallbacks(hideProgressTask);
        }
    }

    @BusEvent(sync = true)
    public void onHideReplayController(HideReplayControllerEvent event) {
        // Asks for the anchor profile again so onRequestProfile can update the live badge.
        CoreManager.getCore(ProfileCore.class).requestProfile(mUid);
    }

    @BusEvent
    public void onRequestDetailUserInfo(RequestDetailUserInfoEvent requestDetailUserInfoEvent) {
        // Calls prepare, getUserInfo, markRead and clear in that order, then stores the value it
        // read.
        requestDetailUserInfoEvent.prepare();
        UserInfo _userInfo = requestDetailUserInfoEvent.getUserInfo();
        requestDetailUserInfoEvent.markRead();
        requestDetailUserInfoEvent.clear();
        this.userInfo = _userInfo;
    }

    @BusEvent(sync = true)
    public void onDeleteMobileLiveReplayHistories(DeleteReplayHistoriesEvent deleteHistoryEvent) {
        // The result is read before the flag check, but it is acted on only when isMyRequest is
        // set.
        int result = deleteHistoryEvent.getResult();
        if (!isMyRequest) {
            return;
        }
        isMyRequest = false;
        // A result of 0 counts as success: a toast is shown, ReplayDeletedEvent is posted with the
        // replay id, and the activity finishes. Any other value only shows the failure text.
        if (result == 0) {
            Toast.makeText(getContext(), "删除成功", 0).show();
            if (mReplayVideoComponentProxy != null) {
                EventCenter.getDefault().post(new ReplayDeletedEvent(mReplayVideoComponentProxy.getReplayUrlInfo().replayId));
            }
            getActivity().finish();
        } else {
            Toast.makeText(getContext(), getResources().getString(R.string.replay_delete_failed_toast_text), 0).show();

        }
    }

    public interface ReplayCloseListener {
        void onClickClose();
    }

    private ReplayCloseListener mReplayControlFragmentEvents;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The binder is created lazily and reused. It is bound before super.onViewCreated, and its
        // compareAndSet makes a second bind while bound do nothing.
        if (mReplayControlFragmentSniperEventBinder == null) mReplayControlFragmentSniperEventBinder = new ReplayControlFragment$$EventBinder();
        mReplayControlFragmentSniperEventBinder.bindEvent(this);
        super.onViewCreated(view, savedInstanceState);
    }
}
