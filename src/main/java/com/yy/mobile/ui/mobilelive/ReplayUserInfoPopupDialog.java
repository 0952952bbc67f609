/*
 * Shows a dialog card for one user id, passed in as EXTRA_UID. The card holds a portrait,
 * nickname, gender icon, signature, location, verification badge, fan count, a follow button and
 * two tabs that open a child-fragment panel. On resume it reads cached profile and user info from
 * the core managers and sends requests. The replies come back as bus events, and most handlers
 * compare the event's uid with mUid before writing to views. Follow progress is tracked by
 * isFollowed and isFollowing, and a subscribe result is accepted only when its context key matches
 * the one stored at the follow tap. showingId records the open panel (0 for none) and drives the
 * fragment transaction, the indicator dots and the swap between portrait and landscape containers.
 */
package com.yy.mobile.ui.mobilelive;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.image.CircleImageView;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.main.events.UserFansNumRsp;
import com.yy.mobile.plugin.main.events.BookAnchorBatchResultEvent;
import com.yy.mobile.plugin.main.events.LoginSucceedEvent;
import com.yy.mobile.plugin.main.events.AuthVListEvent;
import com.yy.mobile.plugin.main.events.ReplayNumEvent;
import com.yy.mobile.plugin.main.events.LiveShowStatusRequest;
import com.yy.mobile.plugin.main.events.FansNumQuery;
import com.yy.mobile.plugin.main.events.RequestProfileEvent;
import com.yy.mobile.plugin.main.events.SubscribeResultEvent;
import com.yy.mobile.plugin.main.events.RequestDetailUserInfoEvent;
import com.yy.mobile.plugin.main.events.QupaiInfoRsp;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.BasePluginEntLiveActivity;
import com.yy.mobile.ui.common.MobileLiveNoDataFragment;
import com.yy.mobile.ui.home.FaceHelperFactory;
import com.yy.mobile.ui.pop.PopSourceManager;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.DensityUtil;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.provincecity.ProvinceCityUtil;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.NavigationUtilApi;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.CoreError;
import com.garvato.core.artist.ArtistCore;
import com.garvato.core.authv.AuthCore;
import com.garvato.core.ent.v2.EntV2Info;
import com.garvato.core.mobilelive.MobileLiveInfo;
import com.garvato.core.mobilelive.MobileLiveProtocol;
import com.garvato.core.mobilelive.MobileLiveCore;
import com.garvato.core.CoreManager;
import com.garvato.core.profile.EntUserInfo;
import com.garvato.core.profile.ProfileCore;
import com.garvato.core.statistic.StatisticCore;
import com.garvato.core.subscribe.SubscribeCore;
import com.garvato.core.subscribe.SubscribeNotifyHelper;
import com.garvato.core.user.Gender;
import com.garvato.core.user.UserInfo;
import com.garvato.core.user.UserInfoCore;
import com.garvato.core.user.UserExtraCore;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 移动直播主播信息弹窗
 */
public class ReplayUserInfoPopupDialog extends DialogFragment implements View.OnClickListener, EventCompat {
    /**
     * Set in initData from whether the user core treats the shown uid as anonymous. When true,
     * requestData sends nothing, the follow button stays hidden and initView shows the
     * not-logged-in signature text.
     */
    private boolean isAnonymousUser;
    private View mCloseView;
    /**
     * Target window size applied by checkWindowSize. The width is recomputed on each orientation
     * change, and the height always stays WRAP_CONTENT.
     */
    private int mWidth, mHeight;
    private MobileLiveCore mobileLiveCore;
    private boolean isShowing;
    private long mUid;
    /**
     * isFollowed mirrors the follow status from a batch query or a successful subscribe result.
     * isFollowing is true from a follow tap with a loaded profile until the matching result
     * arrives, and it makes updateFollowState show the progress bar instead of the button.
     */
    private boolean isFollowed = false;
    private boolean isFollowing = false;
    /**
     * Last fan count received. A successful follow raises it locally by one before it is shown
     * again.
     */
    private int fansCount = 0;
    /**
     * Replay count from ReplayNumEvent. toggleContent picks a fragment for the replay tab only
     * while this is 0.
     */
    private int mAnchorReplayCount;
    private UserInfo mUserInfo;
    private ViewGroup mRootView;
    private CircleImageView mPortraitIv;
    private RecycleImageView mAuthVIv;
    private TextView mNicknameTv;
    private TextView mFansCountTv;
    private TextView mFollowTv;
    private ProgressBar mPbFollowing;
    private TextView mSignTv;
    private TextView mQupaiCountTv;
    private TextView mTiebaCountTv;
    private View mDividerView;
    private TextView mLocationTv;
    private View mQupaiHeadView;
    private View mTiebaHeadView;
    private RadioButton rbQupai;
    private RadioButton rbTieba;
    private View indicatorView1;
    private View indicatorView2;
    /**
     * Profile entry for mUid. A follow tap stores a subscribe context only when this is present,
     * and the first one received triggers requestFollowInfo.
     */
    private EntUserInfo mEntUserInfo;
    private TextView mLandscapeTitle;
    private FrameLayout mLandscapContainer;
    private LinearLayout mPortraitContainer;
    /**
     * True when mUid is the login uid, or the anonymous uid when nobody is logged in. It lets
     * onLoginSucceed move the card to the newly logged-in uid.
     */
    private boolean isMyself = false;
    /**
     * Context key captured on a follow tap. onSubscribeResultWithContext drops any result whose
     * key differs, and every result while this is still null.
     */
    private String mScribeWithContext;
    /**
     * View id of the open panel, layout_qupai or layout_tieba, or 0 when no panel is open.
     * initData resets it to 0.
     */
    private int showingId = 0;
    /**
     * Read once in onActivityCreated. Later rotations go through onConfigurationChanged and do not
     * update it.
     */
    private int mOrientation;
    /**
     * Key used both in the arguments bundle and in the saved instance state.
     */
    public static final String EXTRA_UID = "extra_uid";
    public static final String TAG = "REPLAY_USER_INFO_POPUP_DIALOG";

    /**
     * Child fragment tags, so that toggleContent can find existing panels and reuse them instead
     * of adding duplicates.
     */
    private static final String TAG_QUPAI = "TAG_QUPAI";
    private static final String TAG_TIEBA = "TAG_TIEBA";

    /**
     * Creates the generated binder lazily and reuses it on later binds. onEventUnBind only unbinds
     * it and keeps the instance.
     */
    @Override public void onEventBind() {
        if (mReplayUserInfoPopupDialogSniperEventBinder == null) {
            mReplayUserInfoPopupDialogSniperEventBinder = new ReplayUserInfoPopupDialog$$EventBinder();
        }
        mReplayUserInfoPopupDialogSniperEventBinder.bindEvent(this);
    }

    @Override public void onEventUnBind() {
        if (mReplayUserInfoPopupDialogSniperEventBinder != null) {
            mReplayUserInfoPopupDialogSniperEventBinder.unBindEvent();
        }
    }

    private EventBinder mReplayUserInfoPopupDialogSniperEventBinder;

    public ReplayUserInfoPopupDialog() {

    }

    /**
     * Puts the uid in the arguments, which onCreate reads before any saved state.
     */
    public static ReplayUserInfoPopupDialog newInstance(long uid) {
        ReplayUserInfoPopupDialog dialog = new ReplayUserInfoPopupDialog();
        Bundle bundle = new Bundle();
        bundle.putLong(EXTRA_UID, uid);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with CoreManager for the whole fragment lifetime. onDestroy removes the client
        // again.
        CoreManager.addClient(this);
        if (getArguments() != null) {
            // Arguments take priority over saved state. mUid starts at 0, so if neither has the
            // key the card stays on uid 0, and the profile and detail handlers ignore uid 0.
            mUid = getArguments().getLong(EXTRA_UID, mUid);
        } else if (savedInstanceState != null) {
            mUid = savedInstanceState.getLong(EXTRA_UID, mUid);
        }
        // initData clears the cached infos and flags for this uid. It must run before requestData
        // sends anything.
        initData(mUid);
        // Example: a 1080 px wide screen gives 1080 * 0.95 = 1026 px after the int cast truncates.
        mWidth = (int) (DensityUtil.getScreenWidth(AppConfig.getInstance().getAppContext()) * 0.95F);
        mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        mobileLiveCore = CoreManager.getCore(MobileLiveCore.class);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are looked up once and held in fields. The bus handlers and toggleContent then
        // write to these fields directly.
        mRootView = (ViewGroup) inflater.inflate(R.layout.fragment_mobile_live_user_info_popup, container, false);
        mPortraitIv = (CircleImageView) mRootView.findViewById(R.id.iv_portrait);
        mAuthVIv = (RecycleImageView) mRootView.findViewById(R.id.iv_auth_v);
        mNicknameTv = (TextView) mRootView.findViewById(R.id.tv_nickname);
        mFansCountTv = (TextView) mRootView.findViewById(R.id.tv_fans_count);
        mFollowTv = (TextView) mRootView.findViewById(R.id.tv_follow);
        mPbFollowing = (ProgressBar) mRootView.findViewById(R.id.pb_following);
        mCloseView = mRootView.findViewById(R.id.iv_close);
        View landscapeCloseView = mRootView.findViewById(R.id.iv_landscape_close);
        mSignTv = (TextView) mRootView.findViewById(R.id.tv_sign);
        mDividerView = mRootView.findViewById(R.id.view_divider);
        mLocationTv = (TextView) mRootView.findViewById(R.id.tv_location);
        mQupaiHeadView = mRootView.findViewById(R.id.layout_qupai);
        mTiebaHeadView = mRootView.findViewById(R.id.layout_tieba);
        mQupaiCountTv = (TextView) mRootView.findViewById(R.id.tv_qupai_count);
        mTiebaCountTv = (TextView) mRootView.findViewById(R.id.tv_tieba_count);
        rbQupai = (RadioButton) mRootView.findViewById(R.id.rb_qupai);
        rbTieba = (RadioButton) mRootView.findViewById(R.id.rb_tieba);
        mLandscapeTitle = (TextView) mRootView.findViewById(R.id.tv_landscape_title);
        // Every clickable view routes to onClick, which branches on the view id.
        mPortraitIv.setOnClickListener(this);
        mFollowTv.setOnClickListener(this);
        mCloseView.setOnClickListener(this);
        mQupaiHeadView.setOnClickListener(this);
        mTiebaHeadView.setOnClickListener(this);
        mLandscapeTitle.setOnClickListener(this);
        landscapeCloseView.setOnClickListener(this);
        indicatorView1 = mRootView.findViewById(R.id.view_indicator_1);
        indicatorView2 = mRootView.findViewById(R.id.view_indicator_2);
        mPortraitContainer = (LinearLayout) mRootView.findViewById(R.id.portrait_container);
        mLandscapContainer = (FrameLayout) mRootView.findViewById(R.id.landscape_container);
        return mRootView;
    }

    /**
     * Redraws the follow state first. If requestData found cached user info, it feeds that info
     * through onRequestDetailUserInfo as local data with no error, so the card fills before the
     * network reply arrives.
     */
    private void initView() {
        updateFollowState();
        if (isAnonymousUser) {
            mSignTv.setText(R.string.mobile_live_sign_not_login);
            mSignTv.setVisibility(View.VISIBLE);
        }
        if (mUserInfo != null)
            onRequestDetailUserInfo(mUserInfo.userId, mUserInfo, true, null);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The no-title feature has to be requested before the dialog's content is set, so it is
        // done while the dialog is created.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        // The transparent background and the full-screen flag leave the layout's own background
        // and the size from checkWindowSize to define what is seen.
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return dialog;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 2 equals Configuration.ORIENTATION_LANDSCAPE. A card opened in landscape takes the
        // landscape width here, because onConfigurationChanged only fires on later rotations.
        mOrientation = getActivity().getResources().getConfiguration().orientation;
        if (mOrientation == 2)
            onOrientationChanged(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Order matters here: the window is sized first, requestData then loads cached user info
        // into mUserInfo and sends requests, and initView draws what the cache held.
        checkWindowSize(false);
        isShowing = true;
        requestData();
        initView();
    }

    @Override
    public void onStop() {
        super.onStop();
        isShowing = false;
    }

    @Override
    public void onDestroy() {
        CoreManager.removeClient(this);
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the uid as the fallback that onCreate uses when there are no arguments.
        outState.putLong(EXTRA_UID, mUid);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only landscape is told apart; any other orientation value takes the portrait path.
        boolean isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        onOrientationChanged(isLandscape);
    }

    /**
     * Changes the stored width and swaps the header containers. The window itself is resized only
     * when checkWindowSize next runs in onResume. In landscape with no open panel (showingId 0)
     * only the width changes, so the portrait container stays as it was.
     */
    public void onOrientationChanged(boolean isLandscape) {
        if (isLandscape) {
            // 355 dp is converted for the current density. For example, at density 3.0 it becomes
            // 1065 px.
            mWidth = DensityUtil.dip2px(355, getActivity());
            if (showingId != 0) {
                changeLandscapeMode();
                String title = "";
                int count = 0;
                if (showingId == R.id.layout_qupai) {
                    title = getResources().getString(R.string.short_video);
                    // The count is read back from the tab's count text, which the qupai and replay
                    // handlers fill through Integer.toString.
                    count = Integer.parseInt(mQupaiCountTv.getText().toString());
                } else if (showingId == R.id.layout_tieba) {
                    title = getResources().getString(R.string.mobile_live_user_info_tab_replay);
                    count = Integer.parseInt(mTiebaCountTv.getText().toString());
                }
                SpannableStringBuilder text = getLandscapeTitle(title, count);
                mLandscapeTitle.setText(text);
            }
        } else {
            mWidth = (int) (DensityUtil.getScreenWidth(AppConfig.getInstance().getAppContext()) * 0.95F);
            changeProtraitMode();
        }
    }

    /**
     * These two helpers always leave exactly one of the portrait and landscape containers visible.
     */
    private void changeLandscapeMode() {
        mPortraitContainer.setVisibility(View.GONE);
        mLandscapContainer.setVisibility(View.VISIBLE);
    }

    private void changeProtraitMode() {
        mPortraitContainer.setVisibility(View.VISIBLE);
        mLandscapContainer.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_follow) {
            // A tap while already followed does nothing, since there is no unfollow path here.
            if (!isFollowed) {
                // A logged-out user is sent to the host's login dialog, which requires the host to
                // be a BasePluginEntLiveActivity.
                if (LoginUtil.isLogined()) {
                    // Without a loaded profile, no new context key is stored and isFollowing is
                    // not set.
                    if (mEntUserInfo != null) {
                        mScribeWithContext = CoreManager.getCore(SubscribeCore.class).getSubscribeContext(mUid);
                        isFollowing = true;
                    }
                    CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(), "1905", "0001");
                    // updateFollowState runs 500 ms later and reads the flags as they are then. It
                    // shows the progress bar if the result has not yet cleared isFollowing.
                    mFollowTv.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            updateFollowState();
                        }
                    }, 500);
                } else {
                    ((BasePluginEntLiveActivity) getActivity()).showLoginDialog();
                }
            }
        } else if (id == R.id.iv_close || id == R.id.iv_landscape_close) {
            hide();
        } else if (id == R.id.layout_qupai) {
            toggleContent(v.getId());
            CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(), "1905", "0002");
        } else if (id == R.id.layout_tieba) {
            toggleContent(v.getId());
            CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(), "1905", "0009");
        } else if (id == R.id.tv_landscape_title) {
            // The title's tag holds the open panel's id, set in toggleContent. Because that id
            // equals showingId, a tap here closes the same panel.
            toggleContent((int) v.getTag());
        } else if (id == R.id.iv_portrait) {
            // 点击用户头像，跳到个人信息页
            if (getActivity() == null || getActivity().isFinishing() || (Build.VERSION.SDK_INT >= 17 && getActivity().isDestroyed())) {
                // Navigation is skipped when the host is finishing or, on API 17 and later where
                // isDestroyed exists, already destroyed.
                return;
            }
            // A missing profile is only logged, and navigation to the profile page still goes
            // ahead with mUid.
            if (mEntUserInfo == null) {
                Logger.warn(TAG, "toProfile uid:" + mUid + ", mEntUserInfo:null");
            }
            CoreApiManager.getInstance().getApi(NavigationUtilApi.class).toProfile(getContext(), mUid, 0);
        }
    }

    /**
     * Unchecks both tab buttons, then dismisses. dismissAllowingStateLoss lets this run even after
     * the host has saved its state.
     */
    public void hide() {
        Logger.info(TAG, "hide " + mUid);
        if (rbQupai != null && rbTieba != null) {
            rbQupai.setChecked(false);
            rbTieba.setChecked(false);
        }
        super.dismissAllowingStateLoss();
    }

    @BusEvent(sync = true)
    public void onLoginSucceed(LoginSucceedEvent event) {
        long userId = event.getUid();
        Logger.info(TAG, "onLoginSucceed userId = " + userId);
        // Only a card showing the viewer's own uid switches to the new login uid. Otherwise the
        // same user is kept and requestData simply runs again.
        if (isMyself) {
            mUid = userId;
        }
        requestData();
    }

    @BusEvent(sync = true)
    public void onRequestLiveShowStatus(LiveShowStatusRequest statusRequest) {
        // Unwraps the event into the two-argument form. onRequestDetailUserInfo also calls that
        // form directly with the cached live info.
        onRequestLiveShowStatus(statusRequest.getResult(), statusRequest.getInfo());
    }

    public void onRequestLiveShowStatus(int result, MobileLiveInfo info){
        Logger.info(TAG, "onRequestLiveShowStatus info=" + info);
        // Only a non-empty location for this same anchor overwrites the location text. Any other
        // reply leaves it unchanged.
        if (info != null && info.anchorUid == mUid && info.location != null && info.location.length() > 0) {
            mLocationTv.setText(info.location);
        }
    }

    @BusEvent(sync = true)
    public void onRequestProfile(RequestProfileEvent event) {
        EntUserInfo info = event.getUserInfo();
        Logger.info(TAG, "onRequestProfile info=" + info);
        if (info != null && info.uid == mUid) {
            // A matching profile is still dropped when the uid is 0.
            if (mUid == 0) {
                return;
            }
            // Only the first profile after initData or requestData triggers requestFollowInfo. The
            // artist path requests the profile again, and that second reply finds mEntUserInfo
            // set, so it does not request again.
            boolean firstProfile = mEntUserInfo == null;
            mEntUserInfo = info;
            // On the first profile, userType 1 takes the artist path, which requests subscribe info
            // and the profile. Any other type queries the follow status for the logged-in user.
            if (firstProfile)
                requestFollowInfo(info.userType == 1);
        }
    }

    @BusEvent
    public void onRequestDetailUserInfo(RequestDetailUserInfoEvent event) {
        // Unlike the other handlers, this one is not marked sync, so it uses the annotation's
        // default delivery.
        onRequestDetailUserInfo(event.getUid(), event.getUserInfo(), event.isLocalData(), event.getError());
    }

    /**
     * initView also calls this with cached data. The guards run in order (another uid, uid 0, null
     * info, any error), and each returns before touching any view.
     */
    public void onRequestDetailUserInfo(long userId, UserInfo userInfo, boolean localData, CoreError error) {
        Logger.info(TAG, "onRequestDetailUserInfo userId=" + userId + ",isLocalData=" + localData);
        if (mUid == userId) {
            if (mUid == 0) {
                return;
            }
            if (userInfo == null) {
                return;
            }
            if (error != null) {
                return;
            }
            mUserInfo = userInfo;
            // Only Female and Male get an icon. Any other gender leaves whatever drawable was set
            // before.
            if (mUserInfo.gender == Gender.Female) {
                mNicknameTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_personal_female, 0);
            } else if (mUserInfo.gender == Gender.Male) {
                mNicknameTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_personal_male, 0);
            }
            mNicknameTv.setText(mUserInfo.nickName);
            String userFaceKey = FaceHelperFactory.getFaceKey(mUserInfo.iconUrl_100_100, mUserInfo.iconIndex);
            // The portrait's tag caches the last face key, so repeated replies for the same face
            // skip the reload. A null key loads nothing.
            if (userFaceKey != null && !userFaceKey.equals(mPortraitIv.getTag())) {
                FaceHelperFactory.loadFace(mUserInfo.iconUrl_100_100, mUserInfo.iconIndex,
                    FaceHelperFactory.FaceType.FriendFace,
                    mPortraitIv,
                    ImageOptions.faceImageOptions(),
                    R.drawable.default_portrait);
                // 图片已经加载过的不再加载
                mPortraitIv.setTag(userFaceKey);
            }
            // The signature is shown only when it is non-empty. An empty one does not hide a
            // signature shown earlier.
            if (mUserInfo.signature != null && mUserInfo.signature.length() > 0) {
                mSignTv.setVisibility(View.VISIBLE);
                mSignTv.setText(mUserInfo.signature);
            }

            // The first test requires mUid to equal the live anchor uid, so this branch runs only
            // when the current live info is this user's and has a non-empty location, which
            // onRequestLiveShowStatus then shows. Otherwise, area 156 with a non-negative province
            // and city builds "province city" through ProvinceCityUtil.
            if(mUid == mobileLiveCore.getMobileLiveInfo().anchorUid &&
                    (mUid != mobileLiveCore.getMobileLiveInfo().anchorUid
                            || !(TextUtils.isEmpty(mobileLiveCore.getMobileLiveInfo().location)))){
                onRequestLiveShowStatus(MobileLiveProtocol.StatusType.ANCHOR_ID.intValue(), mobileLiveCore.getMobileLiveInfo());
            }else if (mUserInfo.area == 156 && mUserInfo.province >= 0 && mUserInfo.city >= 0) {
                mLocationTv.setText(ProvinceCityUtil.getInstance(getActivity()).getProvinceName(mUserInfo.province) + " " + ProvinceCityUtil.getInstance(getActivity()).getCityName(mUserInfo.province, mUserInfo.city));
            }

        }
    }

    @BusEvent(sync = true)
    public void onGetAuthVList(AuthVListEvent event) {
        int result = event.getResult();
        HashMap<Long, Uint32> authVMap = event.getAuthVMap();
        event.getExtra();
        // Values 1 and 2 pick the two badge drawables. Any other value, a failed result, or a map
        // without mUid leaves the badge as it was.
        if (result == 0 && authVMap != null && authVMap.size() > 0 && authVMap.containsKey(mUid)) {
            if (authVMap.get(mUid).intValue() == 1) {
                ImageLoader.loadImage(R.drawable.common_portrait_auth_v_1, mAuthVIv, ImageOptions.getAuthVOptions());
                mAuthVIv.setVisibility(View.VISIBLE);
            } else if (authVMap.get(mUid).intValue() == 2) {
                ImageLoader.loadImage(R.drawable.common_portrait_auth_v_10, mAuthVIv, ImageOptions.getAuthVOptions());
                mAuthVIv.setVisibility(View.VISIBLE);
            }
        }
    }

    @BusEvent(sync = true)
    public void onQupaiInfoRsp(QupaiInfoRsp qupaiInfoRsp) {
        int result = qupaiInfoRsp.getResult();
        long uid = qupaiInfoRsp.getUid();
        String url = qupaiInfoRsp.getUrl();
        Map<String, String> contentInfo = qupaiInfoRsp.getContentInfo();
        Logger.info(TAG, "onQupaiInfoRsp result=" + result + ", uid=" + uid + ",url=" + url + ",contentInfo=" + contentInfo);

        // A failed result, another uid, or an empty content map leaves the count text unchanged.
        if (result == 0 && uid == mUid && contentInfo != null && contentInfo.size() > 0) {
            // The count comes from the "count" entry of the content map. It is parsed with
            // StringUtils.parseInt, not Integer.parseInt.
            int count = StringUtils.safeParseInt(contentInfo.get("count"));
            mQupaiCountTv.setText(Integer.toString(count));
        }
    }

    @BusEvent(sync = true)
    public void onGetReplayNum(ReplayNumEvent replayNumEvent) {
        long uid = replayNumEvent.getUid();
        int count = replayNumEvent.getCount();
        Logger.info(TAG, "onGetReplayNum  uid=" + uid + ",count=" + count);
        if (uid == mUid) {
            // The count is kept as a number as well as shown, because toggleContent decides from
            // mAnchorReplayCount and not from the text.
            mAnchorReplayCount = count;
            mTiebaCountTv.setText(Integer.toString(mAnchorReplayCount));
        }
    }

    @BusEvent(sync = true)
    public void onQueryFansNum(FansNumQuery fansNumQuery) {
        int result = fansNumQuery.getResult();
        long anchorId = fansNumQuery.getAnchorId();
        int count = fansNumQuery.getCount();
        Logger.info(TAG, "onQueryFansNum result=" + result + ", anchorId=" + anchorId + ",count=" + count);
        // Fan counts arrive through this event and onUserFansNumRsp with the same checks, and
        // whichever arrives last is shown. Negative counts are ignored.
        if (result == 0 && anchorId == mUid && count >= 0) {
            fansCount = count;
            updateFansCount();
        }
    }

    @BusEvent(sync = true)
    public void onSubscribeResultWithContext(SubscribeResultEvent subscribeResultEvent) {
        long anchorUid = subscribeResultEvent.getAnchorUid();
        boolean success = subscribeResultEvent.isSuccess();
        EntV2Info context = subscribeResultEvent.getContext();
        // Results are matched by context key before anything else. A result not started by a tap
        // on this card, or one arriving before any tap, is dropped without logging.
        if (mScribeWithContext == null || !mScribeWithContext.equals(context.getData().info.getContextKey())) {
            return;
        }
        Logger.info(TAG, "onSubscribeResult anchorUid=" + anchorUid + ",success=" + success);
        // On success the fan count rises locally, for example from 41 to 42, without a new query.
        // On failure only the pending flag is cleared, so the button shows again.
        if (anchorUid == mUid && mUid != 0) {
            if (success) {
                isFollowed = true;
                isFollowing = false;
                fansCount++;
                updateFansCount();
                updateFollowState();
                ((BasePluginEntLiveActivity) getActivity()).toast(R.string.str_subscribe_succed);
                // The nickname falls back to an empty string when user info has not arrived.
                SubscribeNotifyHelper.notifySubscribeSuccess(this, mUid, mUserInfo != null ? mUserInfo.nickName : "",
                        PopSourceManager.INSTANCE.getSource());
            } else {
                isFollowing = false;
                updateFollowState();
                ((BasePluginEntLiveActivity) getActivity()).toast(R.string.str_subscribe_failed);
            }
        }

    }

    @BusEvent(sync = true)
    public void onUserFansNumRsp(UserFansNumRsp userFansNumRsp) {
        int result = userFansNumRsp.getResult();
        long uid = userFansNumRsp.getUid();
        int count = userFansNumRsp.getCount();
        Logger.info(TAG, "onUserFansNumRsp result=" + result + ",uid=" + uid + ",count=" + count);
        if (result == 0 && uid == mUid && count >= 0) {
            fansCount = count;
            updateFansCount();
        }
    }
    @BusEvent(sync = true)
    public void onQueryBookAnchorBatchResult(BookAnchorBatchResultEvent bookAnchorBatchResultEvent) {
        long uid = bookAnchorBatchResultEvent.getUid();
        Map<Long, Boolean> friendList = bookAnchorBatchResultEvent.getFriendList();
        Logger.info(TAG, "onQueryBookAnchorBatchResult uid:" + uid + ",friendList=" + friendList);

        // The batch reply is used only when it was made for the current login uid. A uid of 0 is
        // ignored. The loop stops at the entry for mUid.
        if (uid != 0 && uid == LoginUtil.getUid() && friendList != null) {
            for (Map.Entry<Long, Boolean> entry : friendList.entrySet()) {
                // getKey returns a Long that is unboxed here, so the comparison is by value.
                if (entry.getKey() == mUid) {
                    isFollowed = entry.getValue();
                    updateFollowState();
                    break;
                }
            }
        }
    }

    /**
     * 更新关注状态
     */
    private void updateFollowState() {

        // Does nothing until onCreateView has bound the button.
        if (mFollowTv == null) return;
        // The follow controls appear only when the shown uid is not anonymous and is either 0 or
        // different from the login uid. Viewing one's own card hides them.
        if (!isAnonymousUser && (mUid == 0 || mUid != LoginUtil.getUid())) {
            // While a follow is pending, the progress bar replaces the button. INVISIBLE rather
            // than GONE keeps the button's space in the layout.
            if (isFollowing) {
                mPbFollowing.setVisibility(View.VISIBLE);
                mFollowTv.setVisibility(View.INVISIBLE);
            } else {
                if (isFollowed) {
                    mPbFollowing.setVisibility(View.GONE);
                    mFollowTv.setText(R.string.str_gallery_guanzhu);
                    mFollowTv.setTextColor(AppConfig.getInstance().getAppContext().getResources().getColor(R.color.txt_color_four));
                    mFollowTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    mFollowTv.setCompoundDrawablePadding(0);
                    mFollowTv.setBackgroundResource(R.color.transparent);
                } else {
                    mPbFollowing.setVisibility(View.GONE);
                    mFollowTv.setText(R.string.str_gallery_no_guanzhu);
                    mFollowTv.setTextColor(AppConfig.getInstance().getAppContext().getResources().getColor(R.color.txt_color_two));
                    mFollowTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.living_icon_follow_new, 0, 0, 0);
                    mFollowTv.setCompoundDrawablePadding(AppConfig.getInstance().getAppContext().getResources().getDimensionPixelSize(R.dimen.mobile_live_user_info_pop_follow_drawable_padding));
                    mFollowTv.setBackgroundResource(R.drawable.bg_preview_btn_selector);
                }
                // Both looks share this horizontal padding, which is set after the background
                // because a background drawable can bring its own padding.
                int padding = AppConfig.getInstance().getAppContext().getResources().getDimensionPixelSize(R.dimen.mobile_live_user_info_pop_follow_padding);
                mFollowTv.setPadding(padding, 0, padding, 0);
                mFollowTv.setVisibility(View.VISIBLE);
            }
        } else {
            mFollowTv.setVisibility(View.GONE);
        }
    }

    private void updateFansCount() {
        // getString formats fansCount into the resource and needs the fragment attached to a
        // context.
        mFansCountTv.setText(getString(R.string.str_mobile_live_fans_count_format, fansCount));
    }

    /**
     * Opens or closes the panel for a clicked tab. A second click on the open tab hides its
     * fragment and restores the portrait header. A click on another tab hides every existing panel
     * except the target, then attaches, adds or shows the target, checks its radio button and
     * records it in showingId. If there is no target fragment or radio button, the method returns
     * before any transaction starts.
     */
    private void toggleContent(int clickId) {
        FragmentManager fm = getChildFragmentManager();
        String tag = null, title = null;
        int count = 0;
        RadioButton ritoButton = null;
        Fragment fragment = null,
                li = fm.findFragmentByTag(TAG_QUPAI),
                me = fm.findFragmentByTag(TAG_TIEBA);

        if (clickId == R.id.layout_qupai) {
            title = getResources().getString(R.string.short_video);
            count = Integer.parseInt(mQupaiCountTv.getText().toString());
        } else if (clickId == R.id.layout_tieba) {
            tag = TAG_TIEBA;
            // For the replay tab, a fragment is chosen only when the count is 0. It reuses the
            // tagged fragment or creates a MobileLiveNoDataFragment.
            if (mAnchorReplayCount == 0) {
                fragment = me == null ? new MobileLiveNoDataFragment() : me;
            }
            ritoButton = rbTieba;
            title = getResources().getString(R.string.mobile_live_user_info_tab_replay);
            count = Integer.parseInt(mTiebaCountTv.getText().toString());
        }

        if (fragment == null || ritoButton == null)
            return;

        FragmentTransaction trans = fm.beginTransaction();
        if (clickId == showingId) {
            // 要显示的和显示中的一样-->隐藏
            trans.hide(fragment);
            changeProtraitMode();
            if (mUserInfo != null && mUserInfo.signature != null && mUserInfo.signature.length() > 0) {
                mSignTv.setVisibility(View.VISIBLE);
            }
            mDividerView.setVisibility(View.VISIBLE);
            mLocationTv.setVisibility(View.VISIBLE);
            ritoButton.setChecked(false);
            showingId = 0;
            // While a panel is open, touching outside does not close the dialog. Closing the panel
            // restores that behaviour.
            getDialog().setCanceledOnTouchOutside(true);
        } else {
            // 要显示的和显示中的不一样。
            // 要显示的还没有添加，添加要显示的
            if (fragment != li && li != null) {
                trans.hide(li);
            }
            if (fragment != me && me != null) {
                trans.hide(me);
            }
            // The checks run in order: a detached fragment is reattached, one never added goes
            // into layout_content under its tag, and an added but hidden one is shown. An already
            // visible fragment needs nothing.
            if (fragment.isDetached()) {
                trans.attach(fragment);
            } else if (!fragment.isAdded()) {
                trans.add(R.id.layout_content, fragment, tag);
            } else if (fragment.isHidden()) {
                trans.show(fragment);
            }

            // In portrait, the signature, divider and location are hidden while a panel is open.
            // In landscape, the landscape container with its counted title is shown instead.
            if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                changeProtraitMode();
                mSignTv.setVisibility(View.GONE);
                mDividerView.setVisibility(View.GONE);
                mLocationTv.setVisibility(View.GONE);
            }else {
                changeLandscapeMode();
                SpannableStringBuilder text = getLandscapeTitle(title, count);
                mLandscapeTitle.setText(text);
            }
            // Lets a tap on the landscape title toggle this same panel through onClick.
            mLandscapeTitle.setTag(clickId);


            rbQupai.setChecked(false);
            rbTieba.setChecked(false);
            ritoButton.setChecked(true);
            showingId = clickId;
            getDialog().setCanceledOnTouchOutside(false);
        }
        // No addToBackStack call is made, so the commit returns a negative id. The pending
        // transaction then runs at once, before the indicators are redrawn.
        int codeId = trans.commitAllowingStateLoss();
        if (codeId < 0) {
            fm.executePendingTransactions();
        }
        updateIndicatorView();
    }

    @NonNull
    private SpannableStringBuilder getLandscapeTitle(String title, int count) {
        SpannableStringBuilder text = new SpannableStringBuilder(title);
        text.append("(");
        text.append(String.valueOf(count));
        text.append(")");
        text.setSpan(new ForegroundColorSpan(0xFFFF8900), title.length(), text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return text;
    }

    /**
     * Highlights the first dot for layout_qupai or the second for layout_tieba, showing both dots.
     * Both are hidden when no panel is open.
     */
    private void updateIndicatorView() {
        if (showingId == 0) {
            indicatorView1.setVisibility(View.GONE);
            indicatorView2.setVisibility(View.GONE);
        }

        if (showingId == 0) {
            indicatorView1.setVisibility(View.GONE);
            indicatorView2.setVisibility(View.GONE);
            return;
        }
        if (showingId == R.id.layout_qupai) {
            indicatorView1.setVisibility(View.VISIBLE);
            indicatorView2.setVisibility(View.VISIBLE);
            indicatorView1.setBackgroundResource(R.drawable.ind_live_user_selected);
            indicatorView2.setBackgroundResource(R.drawable.ind_live_user_unselect);
        } else if (showingId == R.id.layout_tieba) {
            indicatorView1.setVisibility(View.VISIBLE);
            indicatorView2.setVisibility(View.VISIBLE);
            indicatorView1.setBackgroundResource(R.drawable.ind_live_user_unselect);
            indicatorView2.setBackgroundResource(R.drawable.ind_live_user_selected);
        }
    }

    /**
     * If a profile is cached, goes straight to requestFollowInfo. Otherwise it requests the
     * profile, and onRequestProfile then calls requestFollowInfo. It also reloads mUserInfo from
     * cache for initView and requests user info, extra info, live info and verification info for
     * mUid.
     */
    private void requestData() {
        EntUserInfo info;
        if (isAnonymousUser) {
            // 游客用户不请求资料
            return;
        }
        info = CoreManager.getCore(ProfileCore.class).getUserInfo(mUid);
        mEntUserInfo = info;
        if (info == null)
            CoreManager.getCore(ProfileCore.class).requestProfile(mUid);
        else
            requestFollowInfo(info.userType == 1);

        mUserInfo = CoreManager.getCore(UserInfoCore.class).getUserInfo(mUid);

        CoreManager.getUserCore().requestUserInfo(mUid, true);
        CoreManager.getCore(UserExtraCore.class).requestUserExtra(mUid);
        CoreManager.getCore(MobileLiveCore.class).requestMobileLiveInfo(mUid);
        CoreManager.getCore(AuthCore.class).queryAuthInfo(mUid, null);

    }

    /**
     * A userType 1 profile takes the subscribe query plus a fresh profile request. Any other type
     * sends a batch query for the login uid containing only mUid, answered in
     * onQueryBookAnchorBatchResult, plus an artist info request.
     */
    private void requestFollowInfo(boolean isArtistRequest) {
        Logger.info(TAG, "requestFollowInfo isAnchor:" + isArtistRequest + ", mUid:" + mUid);
        if (isArtistRequest) {
            CoreManager.getCore(SubscribeCore.class).querySubscribe(mUid);
            CoreManager.getCore(ProfileCore.class).requestProfile(mUid);
        } else {
            List<Long> spis = new ArrayList<>();
            spis.add(mUid);
            CoreManager.getCore(SubscribeCore.class).queryBookAnchorBatch(LoginUtil.getUid(), spis);

            CoreManager.getCore(ArtistCore.class).requestArtistInfo(mUid);
        }
    }

    /**
     * Calls setLayout only when the window's current size differs from mWidth and mHeight. Any
     * failure, such as a missing dialog, is logged instead of thrown.
     */
    private void checkWindowSize(boolean isChatRoom) {
        try {
            Window window = getDialog().getWindow();
            if (window.getAttributes().width != mWidth ||
                window.getAttributes().height != mHeight) {
                window.setLayout(mWidth, mHeight);
                window.setGravity(Gravity.CENTER);
            }
        } catch (Throwable e) {
            Logger.error(TAG, "checkWindowSize error! " + e);
        }
    }

    /**
     * Resets per-user state for a uid: the cached infos, the replay count, the pending follow flag
     * and the open panel.
     */
    private void initData(long uid) {
        Logger.info(TAG, "initData uid = " + uid);
        this.mUid = uid;
        showingId = 0;
        isAnonymousUser = CoreManager.getUserCore().isAnonymousUser(uid);
        // When nobody is logged in, the uid is compared with the anonymous uid instead of the
        // login uid.
        isMyself = LoginUtil.isLogined() ? (mUid == LoginUtil.getUid()) : (mUid == LoginUtil.getAnoymousUid());

        mUserInfo = null;
        mEntUserInfo = null;
        mAnchorReplayCount = 0;
        isFollowing = false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (Throwable e) {
            Logger.error(TAG, "Error getting mChildFragmentManager field" + e);
        }
    }

}
