/*
 * Popup that offers a week-star dan-grade chest for the viewer to grab, tied to one anchor.
 * onCreate reads the anchor id, nickname, dan grade and chest id from the arguments. onViewCreated
 * binds the event binder, finds the views and calls loadData, which gets the anchor's user info
 * from cache or by request. onRequestDetailUserInfo then fills the views and starts a six-second
 * countdown, which hides the root and posts GrabChestFinishEvent on the plugin bus. The grab
 * button asks WeekStarCore for the chest. The result event stores the outcome in preferences and
 * opens a web result page. onDestroyView stops the timer, clears pending posts and unbinds.
 */
package com.yy.mobile.ui.weekstar;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.mobile.entlive.events.GrabChestFinishEvent;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.image.CircleImageView;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.plugin.main.events.WeekStarGrabChestResultEvent;
import com.yy.mobile.plugin.main.events.RequestDetailUserInfoEvent;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.home.FaceHelperFactory;
import com.yy.mobile.ui.utils.FragmentLauncher;
import com.yy.mobile.ui.weekstar.core.WeekStarCore;
import com.yy.mobile.ui.weekstar.core.WeekStarDanNames;
import com.yy.mobile.ui.widget.toast.Toast;
import com.yy.mobile.util.json.JsonUtil;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.pref.PrefsManager;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.BaseFragmentApi;
import com.yy.mobile.ylink.bridge.coreapi.LoginApi;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.CoreError;
import com.garvato.core.CoreManager;
import com.garvato.core.statistic.StatisticCore;
import com.garvato.core.user.UserInfo;

import java.util.List;
import java.util.Map;

/**
 * 周星抢宝箱组件
 */

public class WeekStarGrabChestComponet extends Component {

    private final static String TAG = "WeekStarGrabChestComponet";

    /**
     * With the 1000 ms interval this gives roughly six ticks; onTick divides by 1000 with
     * truncation, so 5999 ms left shows as "5秒".
     */
    private static final long downCountTotalTime = 6000;//总时长,毫秒
    private static final long downCountIntervalTime = 1000;//计时的间隔,毫秒

    /**
     * Static, so every instance shares it; each grab click overwrites key1 and key2 before
     * reporting.
     */
    private static final Property HIIDO_CHANNEL_PROPERTY = new Property();

    private View root;
    private CountDownTimer countDownTimer;
    private LinearLayout downTimeCountLinearlayout;
    private TextView downTimeCountTv;
    private RelativeLayout grabChestClose; //关闭图标
    private Button grabChestBtn; //抢宝箱
    private UserInfo userInfo;
    private CircleImageView headView; //用户头像
    private TextView anchordNickTextView; //用户昵称
    private TextView weekStarSegmentTv; //段位宝箱 xxx
    private ImageView chestIcon; //宝箱对应icon
    private long anchordid = 0;
    private String anchordNick = "";
    private int danGrade = 0; //段位等级
    private String chestId = "";

    /**
     * Created lazily on the first successful result and kept for later results.
     */
    private WeekStarGrabChestWebComponent commonWebPopupComponent; //显示成功后的页面

    /**
     * Set to true on any result, success or failure; later clicks still report the statistic but
     * no longer call grabChest.
     */
    private boolean isRequest = false;

    private static int RESULTPAGE_WIDTH = 270;
    private static int RESULTPAGE_HEIGHT = 360;

    /**
     * Built once and reused, so a recreated view binds the same binder again.
     */
    private EventBinder mWeekStarGrabChestComponetSniperEventBinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing keys give 0 for the numbers and null for the strings, replacing the field
        // defaults; a null nickname is handled later by TextUtils.isEmpty.
        Bundle bundle = getArguments();
        if (bundle != null) {
            anchordid = bundle.getLong("anchorid_tag");
            anchordNick = bundle.getString("anchorNick_tag");
            danGrade = bundle.getInt("danGrade_tag");
            chestId = bundle.getString("chestId_tag");
        }

    }

    private Animation enterAnim;
    private Animation exitAnim;

    /**
     * Loaded once and cached, so every enter transition reuses the same Animation object.
     */
    Animation getEnterAnim() {
        if (enterAnim == null) {
            enterAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_shake_in_weekstar);
        }
        return enterAnim;
    }

    Animation getExitAnim() {
        if (exitAnim == null) {
            exitAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_shake_out_to_bottom);
        }
        return exitAnim;
    }

    /**
     * transit and nextAnim are ignored; only enter decides between the cached enter and exit
     * animations.
     */
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return enter ? getEnterAnim() : getExitAnim();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // An inflation error is logged and null is returned, so the component gets no view to set
        // up.
        try {
            root = inflater.inflate(R.layout.weekstar_grab_chest, container, false);
        } catch (Throwable th) {
            Logger.error(TAG, th.getMessage());
            return null;
        }
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (mWeekStarGrabChestComponetSniperEventBinder == null) {
            mWeekStarGrabChestComponetSniperEventBinder = new WeekStarGrabChestComponet$$EventBinder();
        }
        // Binding comes before the view lookups so the result and user-info handlers are
        // subscribed before loadData can trigger a request.
        mWeekStarGrabChestComponetSniperEventBinder.bindEvent(this);
        super.onViewCreated(view, savedInstanceState);

        // Views are looked up on root, which is the same view onCreateView returned.
        downTimeCountTv = (TextView) root.findViewById(R.id.time_downcount_grab_chest);
        downTimeCountLinearlayout = (LinearLayout) root.findViewById(R.id.time_downcount_grab_chest_lin);
        grabChestClose = (RelativeLayout) root.findViewById(R.id.grab_chest_close);
        grabChestClose.setOnClickListener(closeOnClickListener); //关闭
        grabChestBtn = (Button) root.findViewById(R.id.btn_grab_chest_weekstar);
        grabChestBtn.setOnClickListener(grabChestOnClickListener); //抢宝箱

        headView = (CircleImageView) root.findViewById(R.id.icon_user_grab_chest);
        anchordNickTextView = (TextView) root.findViewById(R.id.tv_grab_chest_anchord_name);
        weekStarSegmentTv = (TextView) root.findViewById(R.id.tv_grab_chest_segment);
        chestIcon = (ImageView) root.findViewById(R.id.grab_chest_level_icon);

        // Runs last because the cache-hit path calls onRequestDetailUserInfo synchronously, which
        // needs every view above already assigned.
        loadData();
    }

    private void grabChestCountDownTime() {
        // The timer is built once and start() restarts it from six seconds; after onDestroyView
        // sets it to null, the next call builds a new one.
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(downCountTotalTime, downCountIntervalTime) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // The countdown row is made visible on each tick, so it shows only once
                    // counting begins.
                    downTimeCountLinearlayout.setVisibility(View.VISIBLE);
                    if (Logger.isDebugEnabled()) {
                        Logger.debug(TAG, "[grabChestCountDownTime],millisUntilFinished::" + millisUntilFinished);
                    }
                    if (downTimeCountTv != null) {
                        downTimeCountTv.setText((millisUntilFinished / 1000) + "秒");
                    }
                }

                @Override
                public void onFinish() {
                    if (Logger.isDebugEnabled()) {
                        Logger.debug(TAG, "[grabChestCountDownTime],finish::");
                    }
                    if (downTimeCountLinearlayout != null) {
                        downTimeCountLinearlayout.setVisibility(View.GONE);
                    }
                    // Ending hides the whole popup instead of removing the fragment, then
                    // announces the end through GrabChestFinishEvent.
                    if (root != null) {
                        root.setVisibility(View.GONE);
                    }
                    PluginBus.INSTANCE.get().post(new GrabChestFinishEvent());
                }
            };
        }
        countDownTimer.start();
    }

    private View.OnClickListener closeOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hideSelf();
        }
    };

    private View.OnClickListener grabChestOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A login dialog is shown only when LoginApi exists and reports not logged in; if
            // LoginApi is absent the grab goes ahead.
            if (CoreApiManager.getInstance().getApi(LoginApi.class) != null && !CoreApiManager.getInstance().getApi(LoginApi.class).isLogined()) {
                CoreApiManager.getInstance().getApi(BaseFragmentApi.class).showLoginDialog(getActivity());
                return;
            }

            // Blocks the anchor from grabbing their own chest by comparing the current uid with
            // the anchor id from the arguments.
            if (LoginUtil.getUid() == anchordid) {
                Toast.makeText(getActivity(), "主播不能抢自己的周星段位宝箱哦！", 1).show();
                return;
            }

            HIIDO_CHANNEL_PROPERTY.putString("key1", chestId);
            HIIDO_CHANNEL_PROPERTY.putString("key2", String.valueOf(danGrade));
            CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(), "51010", "0023", HIIDO_CHANNEL_PROPERTY);

            // Only the first grab before any result is sent; a click made while a request is still
            // pending sends another.
            if (!isRequest) {
                ((WeekStarCore) CoreManager.getCore(WeekStarCore.class)).grabChest(chestId);
            }
        }
    };

    /**
     * 处理抢宝箱结果
     */
    @BusEvent(sync = true)
    public void onWeekStarGrabChestResult(WeekStarGrabChestResultEvent event) {
        String treasureID = event.getTreasureId();
        Uint32 Code = event.getResultCode();
        Uint32 weekStarMoney = event.getWeekStarMoney();
        Uint32 weekStarBand = event.getWeekStarBand();
        Uint32 weekStarBandMoney = event.getWeekStarBandMoney();
        List<Map<String, String>> grabUserList = event.getGrabUserList();
        Map<String, String> extInfo = event.getExtraInfo();
        String protcolName = event.getProtocolName();
        // On a nonzero result code the popup stays open with a toast, but isRequest still blocks
        // further grab requests.
        if (Code.intValue() != 0) {
            isRequest = true;
            Toast.makeText(getActivity(), "不能抢了，服务器出小差了，请稍后再试！", 0).show();
            return;
        } else {
            isRequest = true;
            hideSelf();
            // On success the result is stored in PrefsManager under fixed string keys; the list
            // and map are stored as JSON and "weekStarTag" is set to "1".
            PrefsManager.instance().putString("weekStarTag", "1");
            PrefsManager.instance().putString("treasureID", treasureID);
            PrefsManager.instance().putString("weekStarMoney", weekStarMoney.toString());
            PrefsManager.instance().putString("weekStarBand", weekStarBand.toString());
            PrefsManager.instance().putString("weekStarBandMoney", weekStarBandMoney.toString());
            PrefsManager.instance().putString("weekStarGrabUserList", JsonUtil.toJson(grabUserList));
            PrefsManager.instance().putString("weekStarExtraInfo", JsonUtil.toJson(extInfo));
            PrefsManager.instance().putString("weekStarProtcolName", protcolName);
            // show result page
            if (commonWebPopupComponent == null) {
                commonWebPopupComponent = new WeekStarGrabChestWebComponent();
                commonWebPopupComponent.setTemplate(getRoot());
            }
            // The cached instance is read only for isShown; showComponent receives the class and a
            // Bundle holding the page uri, not this instance.
            boolean isShown = commonWebPopupComponent.isShown;
            if (!isShown) {
                Bundle res = new Bundle();
                res.putString("uri", "https://web.example/weekStar/box2.html");
                FragmentLauncher.showComponent(getActivity(), R.id.weekstar_grab_chest_container_layout__cengji, getFragmentManager(), res, WeekStarGrabChestWebComponent.class, WeekStarGrabChestComponet.TAG);
                Logger.debug(TAG, "show weekstartGrabChestWebComponent");
            }
        }
    }

    private void loadData() {
        // On a cache hit the handler is called directly with needUpdate true; on a miss the reply
        // arrives later as RequestDetailUserInfoEvent.
        userInfo = CoreManager.getUserCore().getCacheUserInfoByUid(anchordid);
        if (userInfo == null) {
            CoreManager.getUserCore().requestDetailUserInfo(anchordid, false);
        } else {
            onRequestDetailUserInfo(anchordid, userInfo, true, new CoreError(CoreError.Domain.User, 4002));
        }
    }

    @BusEvent
    public void onRequestDetailUserInfo(RequestDetailUserInfoEvent requestDetailUserInfoEvent) {
        // Unpacks the bus event and goes through the same path as the cache hit in loadData.
        long uid = requestDetailUserInfoEvent.getUid();
        UserInfo userInfo = requestDetailUserInfoEvent.getUserInfo();
        boolean needUpdate = requestDetailUserInfoEvent.getNeedUpdate();
        CoreError error = requestDetailUserInfoEvent.getError();

        onRequestDetailUserInfo(uid, userInfo, needUpdate, error);
    }

    public void onRequestDetailUserInfo(long uid, UserInfo userInfo, boolean needUpdate, CoreError error) {
        // Views are filled only when the uid equals the anchor id that loadData requested.
        if (uid == anchordid) {
            if (userInfo != null) {
                this.userInfo = userInfo;
            } else {
                return;
            }
            // Falls back to iconUrl only when the 100x100 url is empty and iconIndex is 0. This
            // call requires iconUrl_100_100 to be non-null.
            if (this.userInfo.iconUrl_100_100.equals("") && this.userInfo.iconIndex == 0) {
                FaceHelperFactory.loadFace(this.userInfo.iconUrl, this.userInfo.iconIndex, FaceHelperFactory.FaceType.FriendFace, headView, ImageOptions.defaultOptions(), R.drawable.default_portrait);
            } else {
                FaceHelperFactory.loadFace(this.userInfo.iconUrl_100_100, this.userInfo.iconIndex, FaceHelperFactory.FaceType.FriendFace, headView, ImageOptions.defaultOptions(), R.drawable.default_portrait);
            }
            // With an empty or null nickname the method stops after loading the avatar, so the
            // name, dan text, chest icon and countdown are never set.
            if (TextUtils.isEmpty(anchordNick)) {
                return;
            } else {
                // Keeps at most 9 characters; a 12-character nickname shows only its first 9.
                if (anchordNick.length() > 9) {
                    anchordNick = anchordNick.substring(0, 9);
                }
                anchordNickTextView.setText(anchordNick); //用户昵称
                weekStarSegmentTv.setText("周星" + WeekStarDanNames.getDanName(danGrade) + "段位宝箱");
                chestIcon.setImageResource(getChestRes(danGrade));
                // Posted to the handler so the countdown starts after this call returns. A second
                // matching reply posts again and restarts the same timer.
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        grabChestCountDownTime();
                    }
                });
            }
        }
    }

    /**
     * Levels 1 to 5 each map to one chest drawable. Any other value, including 0 from missing
     * arguments, falls back to one_chest, the same image as level 2.
     */
    private int getChestRes(int level) {
        if (level == 1) {
            return R.drawable.five_chest;
        }
        if (level == 2) {
            return R.drawable.one_chest;
        }
        if (level == 3) {
            return R.drawable.three_chest;
        }
        if (level == 4) {
            return R.drawable.two_chest;
        }
        if (level == 5) {
            return R.drawable.four_chest;
        }
        return R.drawable.one_chest;
    }

    @Override
    public void onOrientationChanged(boolean isLandscape) {
        super.onOrientationChanged(isLandscape);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling and clearing the timer keeps onTick and onFinish from touching views after
        // they are destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Drops a countdown start still queued from onRequestDetailUserInfo so it cannot run after
        // the view is gone.
        getHandler().removeCallbacksAndMessages(null);
        // The binder is kept after unbinding so the next onViewCreated can bind it again.
        if (mWeekStarGrabChestComponetSniperEventBinder != null) {
            mWeekStarGrabChestComponetSniperEventBinder.unBindEvent();
        }
    }

}
