/*
 * Popup card showing the current top-mic anchor's avatar and nickname, with a close button and a
 * join button. onCreate reads the anchor id and the anchor's user info from the channel and user
 * cores, and onCreateView inflates the views and calls init. init fills the views, or requests the
 * user info when none is held. The reply arrives through the event binder set up in onEventBind,
 * and onRequestDetailUserInfo stores it and reruns init. onHiddenChanged reloads when the top-mic
 * anchor changed while the card was hidden.
 */
package com.yy.live.module.treasure;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.liveapi.live.statistic.StatisticReporter;
import com.yy.mobile.plugin.main.events.RequestDetailUserInfoEvent;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.basicchanneltemplate.component.BasePopupComponent;
import com.yy.mobile.ui.profile.uicore.ProfileBasicCore;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.DensityUtil;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.NavigationUtilApi;
import com.garvato.core.basechannel.ChannelCore;
import com.garvato.core.noble.EntIdentity;
import com.garvato.core.CoreManager;
import com.garvato.core.statistic.StatisticCore;
import com.garvato.core.user.UserInfo;

public class TreasureCardDialog extends BasePopupComponent implements View.OnClickListener, EventCompat{

    public static final String TAG = "TREASURECARD_COMPENENT";
    private RecycleImageView mIvTreasureIcon;
    private TextView mTvTreasureIntro;
    /**
     * Id of the user whose card is shown; it stays at the default 0 if the channel core was null
     * in onCreate.
     */
    private long mAnchorId;
    private ChannelCore channelLinkCore;
    /**
     * A null value here is what makes init request the info instead of drawing it.
     */
    private UserInfo userInfo;
    /**
     * Created lazily on the first onEventBind and reused afterwards.
     */
    private EventBinder mTreasureCardDialogSniperEventBinder;

    public static TreasureCardDialog newInstance(){

        return new TreasureCardDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the channel core is null, all three fields keep their defaults, so init later takes
        // its request path.
        if (CoreManager.getChannelCore() != null) {
            channelLinkCore = CoreManager.getChannelCore();
            mAnchorId = CoreManager.getChannelCore().getCurrentTopMicId();
            if (Logger.isDebugEnabled()){
                Logger.info(this, "[onCreateView],mAnchorId==" + mAnchorId);
            }
            userInfo = CoreManager.getUserCore().getUserInfo(mAnchorId);
            if (Logger.isDebugEnabled()){
                Logger.info(TAG, "onCreate anchorid=%d", mAnchorId);
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(STYLE_NO_TITLE);
        dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.getWindow().setGravity(Gravity.CENTER);
        // Width is 305dp converted to pixels for this activity's density, and the height wraps the
        // content.
        dialog.getWindow().setLayout(DensityUtil.dip2px(305f,getActivity()),ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout is inflated with no parent, so its size comes from the window layout set in
        // onCreateDialog.
        View view = inflater.inflate(R.layout.treasure_card_dialog,null);
        View closeBtn = view.findViewById(R.id.btn_close_treasure_card);
        closeBtn.setOnClickListener(this);
        mIvTreasureIcon = (RecycleImageView) view.findViewById(R.id.iv_treasure_icon);
        mTvTreasureIntro = (TextView) view.findViewById(R.id.tv_treasure_intro);
        view.findViewById(R.id.btn_treasure_join).setOnClickListener(this);
        // Must run after both views are looked up, because init writes to them.
        init();
        return view;
    }

    private void init(){
        // Returns after requesting the info, so the views keep their layout defaults until the
        // matching event arrives.
        if (userInfo == null){
            if (Logger.isDebugEnabled()){
                Logger.info(TAG, "onEntertaimentTemplateInit userinfo=null");
            }
            CoreManager.getUserCore().requestUserInfo(mAnchorId, true);
            return;
        }
        // These two index values show the local default header drawable and never a URL.
        if (userInfo.iconIndex == 10001 || userInfo.iconIndex == 32767) {
            ImageLoader.loadImage(R.drawable.info_header_bg, mIvTreasureIcon,
                    ImageOptions.defaultOptions());
        } else {
            if (Logger.isDebugEnabled()){
                Logger.info(TAG, "anchor icon url=%s", getFriendHeadUrl(userInfo.iconUrl_100_100,userInfo.iconIndex));
            }

            // The same default drawable is also passed to the loader alongside the resolved URL.
            ImageLoader.loadImage(getFriendHeadUrl(userInfo.iconUrl_100_100, userInfo.iconIndex), mIvTreasureIcon,
                    ImageOptions.defaultOptions(), R.drawable.info_header_bg);
        }
        // An empty nickname leaves the existing text as it is, which may be the text from a
        // previous anchor after a reload.
        if (!StringUtils.isEmpty(userInfo.nickName)){
            mTvTreasureIntro.setText(userInfo.nickName);
        }
    }

    /**
     * 获取用户userinfo
     */
    @BusEvent
    public void onRequestDetailUserInfo(RequestDetailUserInfoEvent event) {
        long userId = event.getUid();
        UserInfo info = event.getUserInfo();
        event.getRequestTag();
        event.getRequestSource();
        if ( Logger.isDebugEnabled()){
            Logger.info(TAG, "onRequestDetailUserInfo userId=%d,info.uid=%d,mAnchorId=%d", userId, info.userId, mAnchorId );
        }
        // Replies for other users are ignored. For example, with mAnchorId 100, an event for uid
        // 200 changes nothing.
        if (userId == mAnchorId){
            userInfo = info;
            init();
        }
    }

    /**
     * Index 999 or any value of 0 or less returns the given 100x100 icon URL. Any other index is
     * formatted into a string resource, so an index of 5 yields that format filled with 5. That
     * branch needs an attached activity.
     */
    private String getFriendHeadUrl(String fallbackUrl, int iconIndex) {
        if (iconIndex == 999 || iconIndex <= 0) {
            return fallbackUrl;
        } else {
            return getActivity().getResources().getString(R.string.str_friend_head_index_url_format,
                    iconIndex);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (Logger.isDebugEnabled()){
            Logger.info(this,"[onHiddenChanged],hidden==" + hidden);
        }
        super.onHiddenChanged(hidden);
        // Work is done only when the card becomes visible, and only after the superclass has
        // handled the change.
        if (hidden) {
            return;
        }
        if (CoreManager.getChannelCore() != null) {
            // If the top-mic user is unchanged, nothing is reloaded. Otherwise the cached info for
            // the new id is loaded and init runs, which may issue a request that is then matched
            // against the new id.
            if (mAnchorId != CoreManager.getChannelCore().getCurrentTopMicId()){
                mAnchorId = CoreManager.getChannelCore().getCurrentTopMicId();
                userInfo = CoreManager.getUserCore().getUserInfo(mAnchorId);
                init();
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_close_treasure_card){
            dismiss();
        } else if (id == R.id.btn_treasure_join){
            // Dismisses first, then runs the join handler, reports the statistic and opens the web
            // page. The URL reads channelLinkCore, fetched again here if it was missing in
            // onCreate; no page opens if the channel core is still unavailable.
            dismiss();
            CoreManager.getCore(ProfileBasicCore.class).onViewClick(view);
            ((StatisticCore)CoreManager.getCore(StatisticCore.class)).reportEvent(LoginUtil.getUid(),"51006","0001", StatisticReporter.getReportSource());
            if (channelLinkCore == null) {
                channelLinkCore = CoreManager.getChannelCore();
            }
            if (channelLinkCore == null) {
                return;
            }
            // The URL takes the top-mic id as read at click time, not mAnchorId, together with the
            // top and sub channel ids and the login uid.
            String finalUrl = EntIdentity.buildWebUrl(EntIdentity.WebEntry.channelTrueLoveOpen, channelLinkCore.getCurrentTopMicId(), channelLinkCore.getCurrentChannelInfo().topSid,
                    channelLinkCore.getCurrentChannelInfo().subSid, LoginUtil.getUid());
            // If the API manager or the navigation API is absent, the click ends without opening
            // anything.
            if (CoreApiManager.getInstance() != null && CoreApiManager.getInstance().getApi(NavigationUtilApi.class) != null) {
                ((NavigationUtilApi) CoreApiManager.getInstance().getApi(NavigationUtilApi.class)).toJSSupportedWebView(getActivity(), finalUrl);
            }
        }
    }

    @Override
    public void onEventBind() {
        super.onEventBind();
        // The binder is built once; because bindEvent uses compareAndSet, calling onEventBind
        // again does not register a second time.
        if (mTreasureCardDialogSniperEventBinder == null) {
            mTreasureCardDialogSniperEventBinder = new TreasureCardDialog$$EventBinder();
        }
        mTreasureCardDialogSniperEventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        super.onEventUnBind();
        // The null check covers an unbind that comes before any bind.
        if (mTreasureCardDialogSniperEventBinder != null) {
            mTreasureCardDialogSniperEventBinder.unBindEvent();
        }
    }
}
