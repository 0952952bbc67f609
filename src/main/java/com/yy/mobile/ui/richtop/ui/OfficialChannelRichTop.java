/*
 * Shows the current channel's top three contributors in a compact header and opens the full
 * ranking on tap. Once the view is created, requestRichTop asks ContributionCore for a ranking,
 * but only while inside a channel. The answer comes back as a bus event: onQueryRichTop handles
 * non-live rooms and onQueryRichTopLive handles live rooms, each ignoring the other mode. Each
 * handler then picks bindThree, bindTwo, bindOne or bindEmpty by list size. Events reach the
 * handlers only after onEventBind has run, since that is where the event binder subscribes this
 * instance.
 */
package com.yy.mobile.ui.richtop.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.mobile.entlive.events.RichTopLiveEvent;
import com.duowan.mobile.entlive.events.RichTopEvent;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.image.CircleImageView;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.richtop.core.ContributionCore;
import com.yy.mobile.ui.richtop.core.RichTopItem;
import com.yy.mobile.ui.utils.AbstractViewController;
import com.yy.mobile.util.log.Logger;
import com.garvato.core.basechannel.ChannelCore;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelState;
import com.garvato.core.CoreManager;
import com.garvato.core.statistic.StatisticCore;

import java.util.List;

public class OfficialChannelRichTop extends AbstractViewController implements EventCompat {
    /**
     * Start index and page size for the non-live ranking request, so the first page holds ten
     * entries.
     */
    private static final int START_INDEX = 0;
    private static final int PAGE_SIZE = 10;
    private static final int LIST_LIMIT = 50;

    /**
     * Serves both as the log tag and as the fragment tag that openRichTopFragment uses to find an
     * existing ranking fragment.
     */
    private static final String TAG = "RichTopAccess";

    // view
    private RelativeLayout rootView;
    private TextView titleText;
    private CircleImageView avatar1;
    private CircleImageView avatar2;
    private CircleImageView avatar3;
    private TextView name1;
    private TextView name2;
    private TextView name3;
    private TextView num1;
    private TextView num2;
    private TextView num3;
    // data
    private String emptyNum = "0";
    /**
     * Shared by the more button, the list row and the header, so every tap first reports a
     * statistic event and then opens the ranking fragment.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View v) {
            CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(), "51019", "0003");
            openRichTopFragment();
        }
    };
    private EventBinder eventBinder;

    @Override
    public void onEventBind() {
        super.onEventBind();
        // The binder is created once and reused across bind and unbind cycles; its own flag keeps
        // a repeat bind from subscribing twice.
        if (eventBinder == null) {
            eventBinder = new OfficialChannelRichTop$$EventBinder();
        }
        eventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        super.onEventUnBind();
        if (eventBinder != null) {
            eventBinder.unBindEvent();
        }
    }

    protected View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // With a null parent, the layout's root layout params are not applied.
        return inflater.inflate(R.layout.office_channel_richtop, null);
    }

    @Override
    public void onViewCreated(final View v, @Nullable final Bundle savedInstanceState) {
        // The layout root must be a RelativeLayout, or this cast throws.
        rootView = (RelativeLayout) v;
        titleText = rootView.findViewById(R.id.offical_rich_title);
        avatar1 = rootView.findViewById(R.id.richtop_layout1);
        avatar2 = rootView.findViewById(R.id.richtop_layout2);
        avatar3 = rootView.findViewById(R.id.richtop_layout3);
        name1 = rootView.findViewById(R.id.richtop_layout_name_txt);
        name2 = rootView.findViewById(R.id.richtop_layout2_name_txt);
        name3 = rootView.findViewById(R.id.richtop_layout3_name_txt);
        num1 = rootView.findViewById(R.id.richtop_layout_num_txt);
        num2 = rootView.findViewById(R.id.richtop_layout2_num_txt);
        num3 = rootView.findViewById(R.id.richtop_layout3_num_txt);

        ImageView richBtn = rootView.findViewById(R.id.more_rich_top);
        LinearLayout richListLayout = rootView.findViewById(R.id.rich_top_linearlayout_new);
        RelativeLayout richHeadLayout = rootView.findViewById(R.id.richtop_title_new);
        richBtn.setOnClickListener(clickListener);
        richListLayout.setOnClickListener(clickListener);
        richHeadLayout.setOnClickListener(clickListener);
        // Requested only after all slot views are looked up, because the response handlers write
        // straight into them.
        requestRichTop();
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    private void requestRichTop() {
        //在频道中，才有排行榜请求
        if (((ChannelCore) CoreManager.getCore(ChannelCore.class)).getChannelState() != ChannelState.In_Channel) {
            if (Logger.isDebugEnabled()) {
                Logger.debug(TAG, "RichTopFragment current not in channel", new Object[0]);
            }
            return;
        }
        //直播请求
        if (((ContributionCore) CoreManager.getCore(ContributionCore.class)).isLiveRoom()) {
            // Live rooms are queried by the current channel's topSid and subSid plus the user's
            // uid. Other rooms are queried by page, from START_INDEX with PAGE_SIZE entries.
            ChannelInfo channelInfo = CoreManager.getChannelCore().getCurrentChannelInfo();
            CoreManager.getCore(ContributionCore.class).requestRichTop(channelInfo.topSid, channelInfo.subSid,
                    LoginUtil.getUid());
        } else {
            //频道和录播请求
            CoreManager.getCore(ContributionCore.class).requestRichTop(START_INDEX, PAGE_SIZE);
        }

    }

    /**
     * event 处理
     */
    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onQueryRichTop(RichTopEvent event) {
        List<RichTopItem> richTopItems = event.richTopList;
        // Live rooms get their list through onQueryRichTopLive, so this handler leaves the views
        // alone there.
        if (((ContributionCore) CoreManager.getCore(ContributionCore.class)).isLiveRoom()) { // 直播不处理
            return;
        }
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "[onQueryRichTop]" + richTopItems, new Object[0]);
        }
        titleText.setText(R.string.channel_contribution_list_seven);
        // Example: a list of 5 goes to bindThree and shows only the first three entries. A list of
        // 2 goes to bindTwo, a list of 1 goes to bindOne, and null or empty goes to bindEmpty.
        if (richTopItems != null && richTopItems.size() > 0) {
            int size = richTopItems.size();
            if (size >= 3) {
                bindThree(richTopItems);
            } else if (size >= 2) {
                bindTwo(richTopItems);
            } else if (size > 0) {
                bindOne(richTopItems);
            }
        } else {
            bindEmpty();
        }
    }

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onQueryRichTopLive(RichTopLiveEvent event) {
        List<RichTopItem> richTopItems = event.richTopList;
        // This is the mirror of onQueryRichTop: it acts only in live rooms and sets a different
        // title.
        if (!((ContributionCore) CoreManager.getCore(ContributionCore.class)).isLiveRoom()) {
            return;
        }
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "[onQueryRichTopLive]" + richTopItems, new Object[0]);
        }
        titleText.setText(R.string.channel_contribution_current);
        if (richTopItems != null && richTopItems.size() > 0) {
            int size = richTopItems.size();
            if (size >= 3) {
                bindThree(richTopItems);
            } else if (size >= 2) {
                bindTwo(richTopItems);
            } else if (size > 0) {
                bindOne(richTopItems);
            }
        } else {
            bindEmpty();
        }
    }

    /**
     * The list needs at least three items. Each slot follows the same rule as bindSlot:
     * invisibleFlag "1" shows the hidden-person icon and a gold name, and anything else loads the
     * real avatar and nickname. invisibleFlag must not be null, because equals is called on it.
     */
    private void bindThree(List<RichTopItem> richTopItems) {
        RichTopItem richTopItem = richTopItems.get(0);
        if (richTopItem.invisibleFlag.equals("1")) {
            avatar1.setImageDrawable(getActivity().getResources().getDrawable(R.drawable
                    .icon_list_head_invisible));
            name1.setTextColor(Color.parseColor("#ae780e"));
            name1.setText(R.string.channel_contribution_mysterious_person);
        } else {
            loadAvatar(richTopItem.avatarUrl, richTopItem.headIndex, avatar1);
            name1.setTextColor(Color.parseColor("#1D1D1D"));
            name1.setText(richTopItem.nickName);
        }
        num1.setText(richTopItem.contribution);

        RichTopItem richTopItem2 = richTopItems.get(1);
        if (richTopItem2.invisibleFlag.equals("1")) {
            avatar2.setImageDrawable(getActivity().getResources().getDrawable(R.drawable
                    .icon_list_head_invisible));
            name2.setTextColor(Color.parseColor("#ae780e"));
            name2.setText(R.string.channel_contribution_mysterious_person);
        } else {
            loadAvatar(richTopItem2.avatarUrl, richTopItem2.headIndex, avatar2);
            name2.setTextColor(Color.parseColor("#1D1D1D"));
            name2.setText(richTopItem2.nickName);
        }
        num2.setText(richTopItem2.contribution);

        RichTopItem richTopItem3 = richTopItems.get(2);
        if (richTopItem3.invisibleFlag.equals("1")) {
            avatar3.setImageDrawable(getActivity().getResources().getDrawable(R.drawable
                    .icon_list_head_invisible));
            name3.setTextColor(Color.parseColor("#ae780e"));
            name3.setText(R.string.channel_contribution_mysterious_person);
        } else {
            loadAvatar(richTopItem3.avatarUrl, richTopItem3.headIndex, avatar3);
            name3.setTextColor(Color.parseColor("#1D1D1D"));
            name3.setText(richTopItem3.nickName);
        }
        num3.setText(richTopItem3.contribution);
    }

    /**
     * Like bindThree, this path honours invisibleFlag for the real entry. Slots 2 and 3 keep
     * their previous avatar images, and only their text and name colour are reset.
     */
    private void bindOne(List<RichTopItem> richTopItems) {
        RichTopItem richTopItem = richTopItems.get(0);
        bindSlot(richTopItem, avatar1, name1, num1);
        name2.setTextColor(Color.parseColor("#1D1D1D"));
        name2.setText(getString(R.string.channel_contribution_list_top_empty));
        num2.setText(emptyNum);
        name3.setTextColor(Color.parseColor("#1D1D1D"));
        name3.setText(getString(R.string.channel_contribution_list_top_empty));
        num3.setText(emptyNum);
    }

    /**
     * The list needs at least two items. Slot 3 only has its name colour, text and count reset, so
     * its avatar keeps its previous image.
     */
    private void bindTwo(List<RichTopItem> richTopItems) {
        RichTopItem richTopItem = richTopItems.get(0);
        bindSlot(richTopItem, avatar1, name1, num1);
        RichTopItem richTopItem2 = richTopItems.get(1);
        bindSlot(richTopItem2, avatar2, name2, num2);
        name3.setTextColor(Color.parseColor("#1D1D1D"));
        name3.setText(getString(R.string.channel_contribution_list_top_empty));
        num3.setText(emptyNum);
    }

    /**
     * Fills one avatar, name and count with an entry. invisibleFlag must be non-null, and only the
     * exact string "1" counts as hidden. The contribution text is set in both cases.
     */
    private void bindSlot(RichTopItem item, CircleImageView avatar, TextView name, TextView num) {
        if (item.invisibleFlag.equals("1")) {
            avatar.setImageDrawable(getActivity().getResources().getDrawable(R.drawable
                    .icon_list_head_invisible));
            name.setTextColor(Color.parseColor("#ae780e"));
            name.setText(R.string.channel_contribution_mysterious_person);
        } else {
            loadAvatar(item.avatarUrl, item.headIndex, avatar);
            name.setTextColor(Color.parseColor("#1D1D1D"));
            name.setText(item.nickName);
        }
        num.setText(item.contribution);
    }

    /**
     * Only texts change here. Avatars and name colours stay as they were, so a slot that last
     * showed a hidden person keeps the gold colour on the empty label.
     */
    private void bindEmpty() {
        name1.setText(getString(R.string.channel_contribution_list_top_empty));
        num1.setText(emptyNum);
        name2.setText(getString(R.string.channel_contribution_list_top_empty));
        num2.setText(emptyNum);
        name3.setText(getString(R.string.channel_contribution_list_top_empty));
        num3.setText(emptyNum);
    }

    /**
     * 加载头像逻辑
     */
    private void loadAvatar(String avUrl, int uid, RecycleImageView imageView) {
        int defHead = R.drawable.default_portrait;
        int headIcon = R.drawable.default_portrait;

        if (!(uid == 999 || uid <= 0)) {
            String tinyHeadUrl = AppConfig.getInstance().getAppContext().getString(R.string.str_friend_head_index_url_format, uid);
            ImageLoader.loadImage(tinyHeadUrl, imageView, ImageOptions.defaultOptions(), defHead, headIcon);
        } else {
            ImageLoader.loadImage(imageView, avUrl, defHead);
        }
    }

    private void openRichTopFragment() {
        // The bail-out happens before the activity is touched, so a tap on a finishing or invalid
        // host does nothing.
        if (!checkActivityValid()) {
            return;
        }
        if (getActivity() != null && getActivity() instanceof FragmentActivity) {
            final FragmentActivity fragmentActivity = (FragmentActivity) getActivity();
            FragmentManager fm = fragmentActivity.getSupportFragmentManager();
            FragmentTransaction transation = fm.beginTransaction();
            // Reusing the fragment found by TAG keeps repeated taps from stacking several ranking
            // fragments.
            Fragment fragmentRichTop = fm.findFragmentByTag(TAG);
            if (fragmentRichTop == null) {
                fragmentRichTop = RichTopFragment.newInstance();
            }
            // A detached fragment is re-attached. One never added is added with TAG and no
            // container view. A hidden one is shown. One already visible leads to an empty
            // transaction.
            if (fragmentRichTop.isDetached()) {
                transation.attach(fragmentRichTop);
            } else if (!fragmentRichTop.isAdded()) {
                transation.add(fragmentRichTop, TAG);
            } else if (fragmentRichTop.isHidden()) {
                transation.show(fragmentRichTop);
            }
            // Committing with state loss allowed avoids an exception when the tap comes after the
            // activity saved its state. In that case this change may not survive a restore.
            transation.commitAllowingStateLoss();
        }
    }
}
