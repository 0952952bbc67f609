/*
 * Fills the base user info card with a noble-privilege button, a medal icon, a true-love button
 * and a dress-up image. updateView decides what the true-love button and medal icon show. For the
 * anchor on the top mic it uses a cached room id or requests one. For any user other than the
 * logged-in one it requests that user's shown medals. The replies arrive later in
 * onQueryAnchorRoomId and onPQueryShowedMedalRsp, which the generated binder wires up in
 * onEventBind. isQueryAnchorRoomId ties a room id request to its reply.
 */
package com.yy.mobile.ui.anchorInfoCard.userview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.duowan.mobile.entlive.events.ShowedMedalRspEvent;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.EventCenter;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.main.events.AnchorRoomIdEvent;
import com.yy.mobile.plugin.main.events.TrueLoveClickEvent;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.anchorInfoCard.CardFlag;
import com.yy.mobile.ui.anchorInfoCard.CardValue;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.BaseFragmentApi;
import com.yy.mobile.ylink.bridge.coreapi.NavigationUtilApi;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.basechannel.ChannelCore;
import com.garvato.core.cavalier.TaskProtocol;
import com.garvato.core.cavalier.UserMedalInfo;
import com.garvato.core.cavalier.MedalCore;
import com.garvato.core.mobilelive.MobileLiveCore;
import com.garvato.core.mobilelive.WebUrlConstants;
import com.garvato.core.noble.NobleCore;
import com.garvato.core.CoreManager;
import com.garvato.core.pluginsconfig.PluginPropertyKey;
import com.garvato.core.pluginsconfig.PluginConfigCore;
import com.garvato.core.statistic.StatisticCore;
import com.garvato.core.truelove.TrueLoveCore;
import com.garvato.core.user.UserInfo;
import com.garvato.core.vip.dressup.DressUpChangeEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UserInfoView extends AbsUserInfoView implements EventCompat {

    private Button noblePrivilegeLayout;
    private RecycleImageView medalwallIcon;
    private RecycleImageView trueloveBtn;
    private RecycleImageView dressupRiv;
    /**
     * Set when updateView sends a room id request and cleared when onQueryAnchorRoomId handles the
     * reply; while it is false, room id events are ignored.
     */
    private boolean isQueryAnchorRoomId = false;

    /**
     * Description: 获取装扮控件
     *
     * @return
     */
    @Override
    public RecycleImageView getDressUpView() {
        return dressupRiv;
    }

    /**
     * Created on the first onEventBind and reused on every later bind.
     */
    private EventBinder mUserInfoViewSniperEventBinder;

    public UserInfoView(Context context) {
        super(context);
        // initView looks up child views in the root view from getRootView, so it has to run after
        // super(context).
        initView(getRootView());
    }

    /**
     * 初始化布局
     * 
     */
    private void initView(View rootView) {
        noblePrivilegeLayout = rootView.findViewById(R.id.noble_privilege_layout);
        noblePrivilegeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is reported before the login check, so it is counted whether or not the
                // user is logged in.
                CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(), "51010", "0009", HIIDO_CHANNEL_PROPERTY);
                if (LoginUtil.isLogined()) {
                    StringBuffer sb = new StringBuffer();
                    sb.append(WebUrlConstants.NOBLE_PRIVILEGE_URL);
                    // If no NavigationUtilApi is registered, a logged-in tap does nothing beyond
                    // the report; mContext must be an Activity because it is cast for navigation.
                    if (null != CoreApiManager.getInstance().getApi(NavigationUtilApi.class)) {
                        ((NavigationUtilApi) CoreApiManager.getInstance().getApi(NavigationUtilApi.class)).toJSSupportedWebView((Activity) mContext, sb.toString());
                    }
                }else{
                    // A logged-out user gets the login dialog instead of the privilege page.
                    if(CoreApiManager.getInstance()!=null&&CoreApiManager.getInstance().getApi(BaseFragmentApi.class)!=null){
                        ((BaseFragmentApi) CoreApiManager.getInstance().getApi(BaseFragmentApi.class)).showLoginDialog((Activity) mContext);
                    }
                }
            }
        });

        medalwallIcon = rootView.findViewById(R.id.medalwall_icon);
        medalwallIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(), "52510", "0002");
                StringBuilder url = new StringBuilder("https://web.example/wall-for-medal/index.html");
                // mUid is read at click time, so the page opens for whichever user the card shows
                // at that moment.
                url.append("?uid=").append(mUid);
                ((NavigationUtilApi) CoreApiManager.getInstance().getApi(NavigationUtilApi.class)).toJSSupportedWebView((Activity) mContext, url.toString());
            }
        });
        trueloveBtn = rootView.findViewById(R.id.truelove_btn_layout);
        trueloveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users get the login dialog; logged-in users cause a
                // TrueLoveClickEvent and then a CardFlag(true) to be posted, in that order.
                if (!LoginUtil.isLogined()) {
                    LoginUtil.showLoginDialog(mContext);
                } else {
                    EventCenter.getDefault().post(new TrueLoveClickEvent());
                    EventCenter.getDefault().post(new CardFlag(true));
                }
            }
        });
        // The button starts hidden; only updateView or onQueryAnchorRoomId make it visible.
        trueloveBtn.setVisibility(View.GONE);
        dressupRiv = rootView.findViewById(R.id.dressup_riv);
    }

    @Override
    public void updateView(final long uid, final String nickName) {
        super.updateView(uid, nickName);

        //当前主播的资料卡才处理真爱团按钮
        if (uid == CoreManager.getCore(ChannelCore.class).getCurrentTopMicId()) {
            // A positive cached room id shows the button at once. Otherwise the flag is set and a
            // query is sent, for example a cache value of 0 leads to queryAnchorRoomId(uid), and
            // the reply is handled in onQueryAnchorRoomId.
            long chid = CoreManager.getCore(TrueLoveCore.class).getAnchorRoomId(uid);
            // When true love display is off, the button is hidden and no query is sent. For users
            // who are not on the top mic, the button state is left as it was.
            if (!showTreasureLove) {
                trueloveBtn.setVisibility(View.GONE);
            } else {
                if (chid > 0) {
                    trueloveBtn.setVisibility(View.VISIBLE);
                } else {
                    isQueryAnchorRoomId = true;
                    CoreManager.getCore(TrueLoveCore.class).queryAnchorRoomId(uid);
                }
            }
        }

        // For the logged-in user, medals come from MedalCore's cache right away. Any other user
        // needs a showed-medals query, which is answered in onPQueryShowedMedalRsp.
        if (uid == LoginUtil.getUid()) {
            UserMedalInfo myMedalInfos = CoreManager.getCore(MedalCore.class).getMyMedalInfo();

            if (myMedalInfos != null) {
                List<Uint32> medalIds = myMedalInfos.medalIdList;
                if (medalIds != null && !medalIds.isEmpty()) {
                    // Only the first medal id is shown, as its data-card image. A null or empty
                    // list leaves the icon as it was.
                    setMedalImage(CoreManager.getCore(MedalCore.class).getMedalImageUrl(medalIds.get(0).intValue(), TaskProtocol.MEDAL_TYPE.MOB_DATA_CARD));
                }
            }
        } else {
            List<Uint32> medalIds = new ArrayList<>();
            medalIds.add(new Uint32(uid));
            CoreManager.getCore(MedalCore.class).queryShowedMedals(medalIds, TaskProtocol.MEDAL_TYPE.MOB_DATA_ALL);
        }
    }

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onPQueryShowedMedalRsp(ShowedMedalRspEvent event) {
        // A reply can list several users. Only the first entry whose uid equals mUid is used. For
        // example, with entries for uid 5 and uid 7 and mUid 7, the entry for 5 is skipped and 7's
        // first medal is shown. The loop stops at that entry even if it has no medals.
        List<UserMedalInfo> myMedalInfos = event.medalInfoList;
        if (myMedalInfos == null) {
            return;
        }
        for (UserMedalInfo userMedalInfo : myMedalInfos) {
            if (userMedalInfo.uid != mUid) {
                continue;
            }
            List<Uint32> medalIds = userMedalInfo.medalIdList;
            if (medalIds != null && !medalIds.isEmpty()) {
                setMedalImage(CoreManager.getCore(MedalCore.class).getMedalImageUrl(medalIds.get(0).intValue(), TaskProtocol.MEDAL_TYPE.MOB_DATA_CARD));
            }
            break;
        }
    }

    private void setMedalImage(String url){
        // An empty URL leaves the icon's visibility unchanged. Otherwise the icon is made visible
        // and the default medal drawable is passed to the loader along with the URL.
        if(StringUtils.isEmpty(url)) return;
        medalwallIcon.setVisibility(View.VISIBLE);
        ImageLoader.loadImage(url, medalwallIcon, ImageOptions.defaultOptions(), R.drawable.xunzhang_default_bitmap);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.layout_user_info;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void setAnchorGuildLiveRoomId() {
        if (entUserInfo == null || mLiveRoomId == null) {
            return;
        }
        // For userType 1, the first positive value among roomId, roomIdLong, topId and subId is
        // shown. For example, 0, 0, 123 and 456 display topId 123. If none is positive, or
        // userType is anything else, MobileLiveCore is asked to query the room id for mUid.
        if (entUserInfo.userType == 1) {
            if (entUserInfo.roomId > 0) {
                mLiveRoomId.setText("直播间号:" + String.valueOf(entUserInfo.roomId));
                mLiveRoomId.setVisibility(View.VISIBLE);
            } else if (entUserInfo.roomIdLong > 0) {
                mLiveRoomId.setText("直播间号:" + String.valueOf(entUserInfo.roomIdLong));
                mLiveRoomId.setVisibility(View.VISIBLE);
            } else if (entUserInfo.topId > 0) {
                mLiveRoomId.setText("直播间号:" + String.valueOf(entUserInfo.topId));
                mLiveRoomId.setVisibility(View.VISIBLE);
            } else if (entUserInfo.subId > 0) {
                mLiveRoomId.setText("直播间号:" + String.valueOf(entUserInfo.subId));
                mLiveRoomId.setVisibility(View.VISIBLE);
            } else {
                CoreManager.getCore(MobileLiveCore.class).queryLiveRoomId(mUid);
            }
        } else {
            CoreManager.getCore(MobileLiveCore.class).queryLiveRoomId(mUid);
        }
    }

    @Override
    public void queryUserInfoCallBack(UserInfo userInfo) {
        super.queryUserInfoCallBack(userInfo);
        if (userInfo != null && entUserInfo != null && entUserInfo.userType == 1 && !StringUtils.isEmpty(entUserInfo.signOwYY) && StringUtils.safeParseLong(entUserInfo.signOwYY) > 0) {
            return;
        }
    }

    @Override
    public void noblePrivilegeLayoutShow() {
        // Hidden when there is no noble info or the type is above the limit, and shown otherwise.
        if (CoreManager.getCore(NobleCore.class).getMyNobleInfo() == null) {
            noblePrivilegeLayout.setVisibility(View.GONE);
            return;
        }
        if (CoreManager.getCore(NobleCore.class).getMyNobleInfo().type > CoreManager.getCore(NobleCore.class).getNobleTypeLimit()) {
            noblePrivilegeLayout.setVisibility(View.GONE);
            return;
        }
        noblePrivilegeLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public void isNeedNobleOpenButton(boolean isNeed) {
        // The plugin config flag defaults to true when the property is unset; both it and isNeed
        // must be true for the button to have a chance of showing.
        boolean noblePrivilegeLayoutconfig = (boolean) CoreManager.getCore(PluginConfigCore.class)
                .getProperty(PluginPropertyKey.NoblePrivilegeLayout.getKey(), true);
        if (isNeed && noblePrivilegeLayoutconfig) {
            if (CoreManager.getCore(NobleCore.class).getMyNobleInfo() == null) {
                noblePrivilegeLayout.setVisibility(View.GONE);
                return;
            }
            int type = CoreManager.getCore(NobleCore.class).getMyNobleInfo().type;
            // The "become noble" label is shown when the type is 0 or above the limit. For
            // example, with a limit of 7, type 8 or 0 shows it and type 3 hides it.
            if (type > CoreManager.getCore(NobleCore.class).getNobleTypeLimit() || type == 0) {
                noblePrivilegeLayout.setText("成为贵族");
                noblePrivilegeLayout.setVisibility(View.VISIBLE);
            } else {
                noblePrivilegeLayout.setVisibility(View.GONE);
            }
            // This check runs last, so while the user is live streaming the button is hidden
            // whatever the type check decided.
            if (CoreManager.getCore(MobileLiveCore.class).isLiving()) {
                noblePrivilegeLayout.setVisibility(View.GONE);
            }
        } else {
            noblePrivilegeLayout.setVisibility(View.GONE);
        }
    }


    @Override
    public void onDressUp(DressUpChangeEvent event) {
        super.onDressUp(event);
        if (event.getExtendInfo() == null) {
            return;
        }
        Map<String, String> map = event.getExtendInfo();
        if (map == null) {
            return;
        }

        // A missing skinUrl counts as empty, and a blank URL posts nothing.
        String skinUrl = map.get("skinUrl") == null ? "" : map.get("skinUrl");
        if (StringUtils.isBlank(skinUrl)) {
            return;
        }
        // The skin URL is posted on the default EventCenter as a CardValue with the value 1.
        CardValue cardValue = new CardValue(1, skinUrl);
        EventCenter.getDefault().post(cardValue);
    }

    @BusEvent
    public void onQueryAnchorRoomId(AnchorRoomIdEvent event) {
        // Replies that this view did not request are ignored.
        if (!isQueryAnchorRoomId) {
            return;
        }
        if (!showTreasureLove) {
            trueloveBtn.setVisibility(View.GONE);
            return;
        }
        // The flag is cleared before the reply is parsed, so only one reply is handled per
        // request.
        isQueryAnchorRoomId = false;
        long sid = event.getSid();
        Map<String, String> extendInfo = event.getExtendInfo();
        String channelType = "";
        // With no extend info or no channeltype entry, channelType stays empty and the button is
        // left as it was.
        if (extendInfo != null && extendInfo.size() > 0) {
            channelType = extendInfo.get("channeltype");
        }
        if (!TextUtils.isEmpty(channelType)) {
            int channelTypes = StringUtils.safeParseInt(channelType);
            // For channel type 1, a positive sid shows the button only if it equals the current
            // channel's topSid, for example sid 100 with topSid 100. A different sid hides the
            // button, and a sid of 0 or less changes nothing. For any other type, the button shows
            // exactly when sid is positive.
            if (channelTypes == 1) {
                // 频道类型为1时，sid需与当前顶级频道一致才显示
                if (sid > 0) {
                    long currentGroupswitchid = CoreManager.getChannelCore().getCurrentChannelInfo().topSid;
                    if (sid == currentGroupswitchid) {
                        trueloveBtn.setVisibility(View.VISIBLE);
                    } else {
                        trueloveBtn.setVisibility(View.GONE);
                    }
                }
            } else {
                if (sid > 0) {
                    trueloveBtn.setVisibility(View.VISIBLE);
                } else {
                    trueloveBtn.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onEventBind() {
        super.onEventBind();
        // The binder is created only once. Its bindEvent ignores repeat calls while it is already
        // bound.
        if (mUserInfoViewSniperEventBinder == null) {
            mUserInfoViewSniperEventBinder = new UserInfoView$$EventBinder();
        }
        mUserInfoViewSniperEventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        super.onEventUnBind();
        // Unbinding is skipped if onEventBind never created a binder.
        if (mUserInfoViewSniperEventBinder != null) {
            mUserInfoViewSniperEventBinder.unBindEvent();
        }
    }

}
