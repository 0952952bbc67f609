/*
 * Shows a centered popup card with the logged-in user's treasure group figures: icon, nickname,
 * level, rank, member count, vitality with progress toward the next level, and notice. The figures
 * come from a cache keyed by uid and channel id when the view is built, and later from
 * TreasureGroupInfoEvent deliveries; both paths end in
 * onQueryTreasureGroupInfo(TreasureGroupData). Clicks close the card, open help or recharge web
 * pages built from the current channel ids, or put the card or rank fragment into the container
 * whose id onCreate takes from the static parentId. A generated binder, created lazily, handles
 * event subscription.
 */
package com.yy.live.module.treasure;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import com.yy.mobile.plugin.main.events.TreasureGroupInfoEvent;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.basicchanneltemplate.component.BasePopupComponent;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.DensityUtil;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.NavigationUtilApi;
import com.garvato.core.CoreManager;
import com.garvato.core.basechannel.ChannelCore;
import com.garvato.core.noble.EntIdentity;
import com.garvato.core.statistic.StatisticCore;
import com.garvato.core.truelove.TrueLoveInfo;

public class TreasureProfileCard extends BasePopupComponent implements View.OnClickListener, EventCompat {

    public static final String TAG = "TreasureProfileCard";
    /**
     * Fragment-manager tags; toTreasureCard and toGroupRank first look up a fragment by these tags
     * and reuse it rather than creating another.
     */
    public static final String TREASURECARD = "card";
    public static final String TREASUREGROUPRANK = "treasure_group_rank";
    /**
     * Bundle key for isAnchor, so a recreated card keeps the role chosen at first creation instead
     * of asking TreasureHelper again.
     */
    static final String KEY_IS_ANCHOR = "KEY_IS_ANCHOR";

    /**
     * Static, so the container passed to the most recent newInstance call applies to every
     * instance. Its id is kept per instance and saved with the state; toTreasureCard and
     * toGroupRank add fragments into the container by that id.
     */
    private static ViewGroup parentId;
    static final String KEY_PARENT_VIEW_ID = "KEY_PARENT_VIEW_ID";
    /**
     * Stays NO_ID when parentId was null at onCreate; the add branches of toTreasureCard and
     * toGroupRank pass this id as the container.
     */
    private int parentViewId = View.NO_ID;

    /**
     * The container goes through the static field rather than fragment arguments, and its id is
     * read only in onCreate, so another newInstance call before this card's onCreate changes the
     * container this card uses.
     */
    public static TreasureProfileCard newInstance(ViewGroup viewGroup) {
        TreasureProfileCard fragment = new TreasureProfileCard();
        parentId = viewGroup;
        return fragment;
    }

    private TextView userNick;
    private TextView treasureLevel;
    private TextView treasurePaiHang;
    private TextView nums;
    private TextView treasureUpgrade;
    private TextView treasureCharge;
    private RecycleImageView groupIcon;
    private TextView treasureNotice;

    /**
     * When true, toggleBtn hides the recharge button.
     */
    boolean isAnchor;

    /**
     * Assigned in onCreate and read by initView and onClick for the channel id and sid values, so
     * those methods rely on onCreate having run first.
     */
    private ChannelCore channelLinkCore;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the saved values win; the live parentId is only the fallback when the
        // bundle lacks the id key.
        if (savedInstanceState != null) {
            isAnchor = savedInstanceState.getBoolean(KEY_IS_ANCHOR);
            parentViewId = savedInstanceState.getInt(KEY_PARENT_VIEW_ID,
                    parentId != null ? parentId.getId() : View.NO_ID);
        } else {
            isAnchor = TreasureHelper.isOwnAnchor();
            parentViewId = parentId != null ? parentId.getId() : View.NO_ID;
        }

        channelLinkCore = CoreManager.getChannelCore();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putBoolean(KEY_IS_ANCHOR, isAnchor);
            outState.putInt(KEY_PARENT_VIEW_ID, parentViewId);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Touching outside cancels the card; with no title, a transparent background and no dim,
        // only the layout itself covers what lies behind.
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.getWindow().setGravity(Gravity.CENTER);
        // Width is fixed at 305 dp converted to pixels for the current screen density, while
        // height wraps the inflated content.
        int width = DensityUtil.dip2px(305.0F, getActivity());
        dialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout parameters are ignored and the window's
        // setLayout call decides the size.
        View view = inflater.inflate(R.layout.treasure_profile_card, null);
        initView(view);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; any other id does nothing.
        final int id = v.getId();
        if (id == R.id.btn_close_person_card_new) {
            dismiss();
        } else if (id == R.id.profile_help_new_imageview) {
            // Help page address is built from the channel id, top and sub sid, and uid; if the
            // core API manager or its navigation API is unavailable, the click does nothing.
            String url = EntIdentity.buildWebUrl(EntIdentity.WebEntry.truelove_introduce,
                    channelLinkCore.getChannelId(),
                    channelLinkCore.getCurrentChannelInfo().topSid,
                    channelLinkCore.getCurrentChannelInfo().subSid,
                    LoginUtil.getUid());
            if (CoreApiManager.getInstance() != null && CoreApiManager.getInstance().getApi(NavigationUtilApi.class) != null) {
                ((NavigationUtilApi)
                        (Object) CoreApiManager.getInstance().getApi(NavigationUtilApi.class)).toJSSupportedWebView(getActivity(), url);
            }
        } else if (id == R.id.fan_Tv_new) {
            // Closes itself before showing TreasureCardFragment in the parent container.
            dismiss();
            //粉丝牌
            toTreasureCard();

        } else if (id == R.id.charge_tv_new) {
            // The statistic event is reported before the recharge page is opened, so it is sent
            // even when navigation is unavailable.
            CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(), "51006","0002", StatisticReporter.getReportSource());
            //为分团充值
            String url = EntIdentity.buildWebUrl(EntIdentity.WebEntry.channelTrueLoveRecharge,
                    channelLinkCore.getChannelId(),
                    channelLinkCore.getCurrentChannelInfo().topSid,
                    channelLinkCore.getCurrentChannelInfo().subSid,
                    LoginUtil.getUid());
            if (CoreApiManager.getInstance() != null && CoreApiManager.getInstance().getApi(NavigationUtilApi.class) != null) {
                ((NavigationUtilApi) CoreApiManager.getInstance().getApi(NavigationUtilApi.class)).toJSSupportedWebView
                        (getActivity(), url);
            }
        } else if (id == R.id.tv_layout_paihang_new) {
            // Same order as the fan entry: dismiss first, then show the group rank fragment.
            dismiss();
            toGroupRank();
        }
    }

    /**
     * Looks up the views and wires the five clickable ones to onClick; treasureCharge must be
     * assigned before toggleBtn, which reads it.
     */
    private void initView(View view) {
        view.findViewById(R.id.btn_close_person_card_new).setOnClickListener(this);
        userNick = (TextView)view.findViewById(R.id.user_name);
        treasureLevel = (TextView)view.findViewById(R.id.user_level_new);
        treasurePaiHang = (TextView)view.findViewById(R.id.treasure_paihang_new);
        nums = (TextView)view.findViewById(R.id.num_new);
        treasureUpgrade = (TextView)view.findViewById(R.id.upgrage_treasure_new);
        view.findViewById(R.id.profile_help_new_imageview).setOnClickListener(this);
        view.findViewById(R.id.fan_Tv_new).setOnClickListener(this);
        view.findViewById(R.id.tv_layout_paihang_new).setOnClickListener(this);

        treasureCharge = (TextView)view.findViewById(R.id.charge_tv_new);
        groupIcon = (RecycleImageView)view.findViewById(R.id.default_head_new);
        treasureNotice = (TextView)view.findViewById(R.id.treasure_notice_new);

        treasureCharge.setOnClickListener(this);

        toggleBtn();

        // The cache key is the uid and channel id concatenated as strings, e.g. uid 123 in channel
        // 456 gives "123456"; a hit fills the card at once, and later events overwrite it.
        TrueLoveInfo.TreasureGroupData treasureGroupData = (TrueLoveInfo.TreasureGroupData) TrueLoveInfo.TreasureGroupCache.groupDataMap.get(String.valueOf(LoginUtil
                .getUid())+String.valueOf(channelLinkCore.getChannelId()));
        if(treasureGroupData!=null){
            onQueryTreasureGroupInfo(treasureGroupData);
        }
    }

    private void toggleBtn() {
        if (isAnchor) {
            treasureCharge.setVisibility(View.GONE);
        } else {
            treasureCharge.setVisibility(View.VISIBLE);
        }
    }

    // 超过一万时以“万”为单位显示，并去掉小数末尾多余的零
    private String getRes(long res) {
        String score;
        // The comparison is strict: 10000 itself returns "10000", while 10001 formats as "1.00"
        // and becomes "1万".
        if (res > 10000) {
            score = String.format("%.2f", (double) res / 10000.0D);
            if (Logger.isDebugEnabled()) {
                Logger.debug(TAG, "getRes=%s", score);
            }
            int indexPoint = score.indexOf(".");
            // Trims the two-digit fraction: 120000 gives "12.00" and becomes "12", 125000 gives
            // "12.50" and becomes "12.5", while 123456 gives "12.35" and 120500 gives "12.05",
            // both kept as they are.
            if (score.charAt(indexPoint + 1) == '0' && score.charAt(indexPoint + 2) == '0') {
                score = score.substring(0, indexPoint);
            } else if (score.charAt(indexPoint + 1) != '0' && score.charAt(indexPoint + 2) ==
                    '0') {
                score = score.substring(0, indexPoint + 2);
            }
            return score + "万";
        } else {
            return String.valueOf(res);
        }
    }

    /**
     * Bus entry point reached through the binder's projectEventConsume; it unwraps the event and
     * reuses the data handler.
     */
    @BusEvent
    public void onQueryTreasureGroupInfo(TreasureGroupInfoEvent treasureGroupInfoEvent){
        onQueryTreasureGroupInfo(treasureGroupInfoEvent.getTreasureGroupData());
    }

    public void onQueryTreasureGroupInfo(TrueLoveInfo.TreasureGroupData treasureGroupData) {
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "onQueryTreasureGroupInfo treasureGroupData=" + treasureGroupData);
        }
        // Data that is null, has a nonzero result, or belongs to another uid is ignored, so the
        // card keeps whatever it already shows.
        if (treasureGroupData != null && treasureGroupData.result == 0 && treasureGroupData.uid == LoginUtil.getUid()) {
            // Loads the group picture at 80 by 80, passing the default group icon drawable.
            ImageLoader.loadImage(treasureGroupData.groupPic, groupIcon, new ImageOptions(80, 80), R.drawable.truelove_default_group_icon);
            // A level of zero or less leaves the level text unchanged.
            if (treasureGroupData.groupLevel > 0)
                treasureLevel.setText("LV" + treasureGroupData.groupLevel);
            if (!StringUtils.isEmpty(treasureGroupData.groupNick)) {
                userNick.setText(treasureGroupData.groupNick);
            }
            // Below the maximum level the text shows vitality, the next level number and the
            // points still needed; e.g. vitality 32000, nextLevel 50000 and level 3 give "3.2万", 4
            // and needs 18000 shown as "1.8万".
            if (treasureGroupData.maxLevel - treasureGroupData.groupLevel > 0) {
                long needs = treasureGroupData.nextLevel - treasureGroupData.vitality;
                treasureUpgrade.setText(getResources().getString(R.string.treasure_group_info_new, getRes
                        (treasureGroupData.vitality), treasureGroupData.groupLevel + 1, getRes(needs)));
            } else {
                // At or above the maximum level only the vitality is shown.
                treasureUpgrade.setText(getResources().getString(R.string.treasure_group_info2, getRes
                        (treasureGroupData.vitality)));
            }
            // Rank and member count are written on every accepted update, unlike nickname and
            // notice, which keep their old text when the new value is empty.
            treasurePaiHang.setText(String.valueOf(treasureGroupData.groupRank));
            nums.setText(String.valueOf(treasureGroupData.numb));
            if (!StringUtils.isEmpty(treasureGroupData.notice)) {
                treasureNotice.setText(treasureGroupData.notice);
            }
        }
    }

    /**
     * Reuses a fragment registered under the card tag, or else instantiates TreasureCardFragment
     * by class name. A detached one is reattached, one not yet added is added into parentViewId,
     * and a hidden one is shown; one already added and visible leaves the transaction empty.
     * Committing with state loss allowed lets this run even after the activity has saved its
     * state.
     */
    private void toTreasureCard() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        Fragment originFragment = fm.findFragmentByTag(TREASURECARD);
        FragmentTransaction transaction = fm.beginTransaction();
        if (originFragment == null) {
            originFragment = Fragment.instantiate(getActivity(), TreasureCardFragment.class.getCanonicalName());
        }
        if (originFragment.isDetached()) {
            transaction.attach(originFragment);
        } else if (!originFragment.isAdded()) {
            transaction.add(parentViewId, originFragment, TREASURECARD);
        } else if (originFragment.isHidden()) {
            transaction.show(originFragment);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Same lookup and attach, add or show sequence as toTreasureCard, using the rank tag and
     * TreasureGroupRankFragment.
     */
    private void toGroupRank() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        Fragment originFragment = fm.findFragmentByTag(TREASUREGROUPRANK);
        FragmentTransaction transaction = fm.beginTransaction();
        if (originFragment == null) {
            originFragment = Fragment.instantiate(getActivity(), TreasureGroupRankFragment.class.getCanonicalName());
        }
        if (originFragment.isDetached()) {
            transaction.attach(originFragment);
        } else if (!originFragment.isAdded()) {
            transaction.add(parentViewId, originFragment, TREASUREGROUPRANK);
        } else if (originFragment.isHidden()) {
            transaction.show(originFragment);
        }
        transaction.commitAllowingStateLoss();
    }

    // sniper do not remove the following codes, codes generated by sniper annotation
    private EventBinder mTreasureProfileCardSniperEventBinder;
    @Override
    public void onEventBind() {
        super.onEventBind();

        if (mTreasureProfileCardSniperEventBinder == null) {
            mTreasureProfileCardSniperEventBinder = new TreasureProfileCard$$EventBinder();
        }
        // The binder ignores a bind while its invoke flag is already set, so calling this again
        // does not subscribe twice.
        mTreasureProfileCardSniperEventBinder.bindEvent(this);
    }
    @Override
    public void onEventUnBind() {
        super.onEventUnBind();

        // Skips unbinding when onEventBind never created the binder.
        if (mTreasureProfileCardSniperEventBinder != null) {
            mTreasureProfileCardSniperEventBinder.unBindEvent();
        }
    }
    // sniper end
}
