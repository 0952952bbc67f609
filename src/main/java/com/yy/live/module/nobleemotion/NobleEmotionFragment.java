/*
 * Shows the noble chat emotions in a paged view with a row of page dots. A tap on an emotion
 * becomes a checked add to the pending noble emotion text held by ChatEmotionCore. onCreateView
 * builds the pager and adapter and wires the click handler, while the page-change listener keeps
 * mCurrentPage and the dots in step. A tap must pass a noble check, a channel check, a rank check
 * on the emotion id and a count check before the shortcut is added, and each accepted tap is
 * reported to StatisticCore. A tip window is created a few milliseconds after the view exists and
 * is released with the view.
 */
package com.yy.live.module.nobleemotion;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.liveapi.chatemotion.uicore.ChatEmotionCore;
import com.yy.mobile.liveapi.live.statistic.StatisticReporter;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.widget.toast.Toast;
import com.yy.mobile.util.log.Logger;
import com.garvato.core.basechannel.ChannelModeHelper;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.noble.EntIdentity;
import com.garvato.core.noble.NobleCore;
import com.garvato.core.noble.bean.NobleInfoBean;
import com.garvato.core.noble.emotion.ChatEmotion;
import com.garvato.core.noble.emotion.EmotionManager;
import com.garvato.core.CoreManager;
import com.garvato.core.statistic.StatisticCore;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 新的发言框的表情控件
 */
public class NobleEmotionFragment extends Component {
    private static final String TAG = "NobleEmotionFragment";

    /**
     * 下面是当前控件的属性
     */
    protected LinearLayout cursorLayout;
    /**
     * Dot views for the pager, rebuilt together with cursorLayout's children so index i always
     * matches page i.
     */
    protected List<ImageView> cursorImageView = new ArrayList<>();

    /**
     * 下面是自定义控件表情控件布局的属性
     */
    View view;
    ViewPager mViewPager;
    ChatEmotionViewPagerAdapter mAdapter;
    /**
     * Index of the page shown, updated by the page-change listener and used to pick the
     * highlighted dot; starts at the first page.
     */
    private int mCurrentPage = 0;

    public static NobleEmotionFragment instance() {
        return new NobleEmotionFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_nobel_emotion, null);
        mViewPager = (ViewPager) view.findViewById(R.id.chat_emotion_viewpager);
        // Registered before the adapter is set, so every page change updates mCurrentPage and the
        // dots.
        mViewPager.setOnPageChangeListener(viewPager);
        cursorLayout = (LinearLayout) view.findViewById(R.id.chat_emotion_cursor_layout);


        // The click handler runs the whole send path: report the tap, then check noble status,
        // channel, rank and count in that order. Any failed check shows a toast and returns before
        // the emotion is added.
        mAdapter = new ChatEmotionViewPagerAdapter(getActivity(), new OnEmotionItemClickListener() {

            @Override
            public void onEmotionItemClick(ChatEmotion chatEmotion, int position) {
                //贵族表情的点击统计
                Property property = new Property();
                // Every tap is reported with the emotion shortcut, even when a later check refuses
                // the send.
                property.putString("key1", chatEmotion.getShortcut());
                ((StatisticCore) CoreManager.getCore(StatisticCore.class)).reportEvent(LoginUtil.getUid(), "51716", "0014", property);
                if (Logger.isDebugEnabled()) {
                    Logger.info(NobleEmotionFragment.this, "onEmotionItemClickListener key=%s,uri=%s,id=%s,png=%s",
                            chatEmotion.getShortcut(), chatEmotion.getUrlGifMob(), chatEmotion.getId(), chatEmotion.getUrlPngMob());
                }

                if (Logger.isDebugEnabled()) {
                    Logger.info(NobleEmotionFragment.this, "[onEmotionItemClickListener],isUse=" + NobleChatEmotionTipWindow.tipVisible);
                }

                NobleInfoBean bean = CoreManager.getCore(NobleCore.class).getNobleInfo();
                // A user counts as noble if EntIdentity says so or the fetched noble info has a
                // type from 1 to 7; anyone else gets no toast and nothing is added.
                if (EntIdentity.isNoble() || (bean != null && bean.type > 0 && bean.type <= 7)) {

                    boolean sendFlag = false;
                    ChannelInfo info = CoreManager.getChannelCore().getCurrentChannelInfo();
                    if (info != null) {
                        // Sending is allowed where the channel mode supports nobles or the channel
                        // is a FRIEND channel; with no current channel info it is refused.
                        if (ChannelModeHelper.isNobleSupported() || info.channelType == ChannelInfo.ChannelType.FRIEND) {
                            sendFlag = true;
                        }
                    }

                    if (!sendFlag) {
                        Toast.makeText(AppConfig.getInstance().getAppContext(), "抱歉，该频道不支持发贵族表情", 0).show();
                        return;
                    }

                    // Holders of type 6 or 7 may only send the three ids listed. For example, type
                    // 6 tapping garvaTo_03 gets the toast and returns, while type 5 or below
                    // passes for any id.
                    if (null != bean && bean.type > 5
                            && !chatEmotion.getId().equals("garvaTo_05")
                            && !chatEmotion.getId().equals("garvaTo_01")
                            && !chatEmotion.getId().equals("garvaTo_02")) {
                        Toast.makeText(getActivity(), "该表情仅子爵及以上贵族用户使用", 0).show();
                        return;
                    }

                    String nobelEmotionSendString = CoreManager.getCore(ChatEmotionCore.class).getNobleEmotionString();
                    // Number of noble emotions already pending in the outgoing text, used as the
                    // limit check in sendNobleEmotionNumTip.
                    int nobleNum = getNumNobleEmotion(nobelEmotionSendString);
                    long honourLevel = EntIdentity.currentNoble.honourLevel;//获取当前用户的贵族等级

                    if (Logger.isDebugEnabled()) {
                        Logger.info(NobleEmotionFragment.this, "[onEmotionItemClickListener],nobleNum==" + nobleNum + "=honourLevel==" + honourLevel);
                    }

                    sendNobleEmotionNumTip(honourLevel, chatEmotion, nobleNum);

                    // This report and the per-id report below run only for taps that got past the
                    // noble, channel and rank checks.
                    CoreManager.getCore(StatisticCore.class).
                            reportEvent(LoginUtil.getUid(), "51007",
                                    "0037", StatisticReporter.getStatisticParams());

                    statisticsSendNobleEmotion(chatEmotion.getId());
                }
            }

        });

        // Emotions come from the shared EmotionManager; when it has none the adapter is left empty
        // and the empty-state text is shown instead.
        if (EmotionManager.getInstance().getChatEmotion() != null) {
            if (Logger.isDebugEnabled()) {
                Logger.info(NobleEmotionFragment.this, "setChatEmotion");
            }

            mAdapter.setChatEmotion(EmotionManager.getInstance().getChatEmotion());
        } else {
            TextView empty = (TextView) view.findViewById(R.id.show_noble_empty);
            empty.setVisibility(View.VISIBLE);
        }

        mViewPager.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        // Dots are drawn only when there is more than one page, so a single page shows none.
        if (mAdapter.getCount() > 1) {
            updateCursorLayout();
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The tip is posted on the component handler with a 5 ms delay, so it runs after this
        // callback returns; nobleTip still checks getView() in case the view is gone by then.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                nobleTip();
            }
        }, 5);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The tip window is released and dropped with the view, so nobleTip builds a fresh one for
        // the next view.
        if (nobleChatEmotionTipWindow != null) {
            nobleChatEmotionTipWindow.release();
            nobleChatEmotionTipWindow = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Rebuilds every dot from scratch: it clears the layout and the list, then adds one ImageView
     * per adapter page, using the selected drawable for mCurrentPage. With 3 pages and
     * mCurrentPage 1, the dots are unselected, selected, unselected.
     */
    private void updateCursorLayout() {
        int count = mAdapter.getCount();

        if (Logger.isDebugEnabled()) {
            Logger.info(TAG, "[updateCursorLayout],count:" + count + "mCurrentPage:" + mCurrentPage);
        }

        cursorLayout.removeAllViews();
        cursorImageView.clear();
        for (int i = 0; i < count; i++) {
            ImageView itemImage = new ImageView(getActivity());
            if (i == mCurrentPage) {
                itemImage.setImageResource(R.drawable.dot_xuanzhong);
            } else {
                itemImage.setImageResource(R.drawable.dot_weixuanzhong);
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            layoutParams.leftMargin = 10;
            layoutParams.rightMargin = 10;
            layoutParams.gravity = Gravity.TOP;
            cursorLayout.addView(itemImage, layoutParams);
            cursorImageView.add(itemImage);
        }
        cursorLayout.setPadding(0, 0, 0, 20);
        cursorLayout.setBackgroundColor(0xffffffff);
    }

    /**
     * Maps each of the six known emotion ids to its own event code; ids outside garvaTo_01 to
     * garvaTo_06 report nothing. A null id throws, as a switch on a String does.
     */
    private void statisticsSendNobleEmotion(String id) {
        switch(id) {
            case "garvaTo_01":
                CoreManager.getCore(StatisticCore.class).
                        reportEvent(LoginUtil.getUid(), "1602",
                                "0004", StatisticReporter.getStatisticParams());
                break;
            case "garvaTo_02":
                CoreManager.getCore(StatisticCore.class).
                        reportEvent(LoginUtil.getUid(), "1602",
                                "0001", StatisticReporter.getStatisticParams());
                break;
            case "garvaTo_03":
                CoreManager.getCore(StatisticCore.class).
                        reportEvent(LoginUtil.getUid(), "1602",
                                "0005", StatisticReporter.getStatisticParams());
                break;
            case "garvaTo_04":
                CoreManager.getCore(StatisticCore.class).
                        reportEvent(LoginUtil.getUid(), "1602",
                                "0002", StatisticReporter.getStatisticParams());
                break;
            case "garvaTo_05":
                CoreManager.getCore(StatisticCore.class).
                        reportEvent(LoginUtil.getUid(), "1602",
                                "0006", StatisticReporter.getStatisticParams());
                break;
            case "garvaTo_06":
                CoreManager.getCore(StatisticCore.class).
                        reportEvent(LoginUtil.getUid(), "1602",
                                "0003", StatisticReporter.getStatisticParams());
                break;
        }
    }

    // 发送贵族表情的提示
    public void sendNobleEmotionNumTip(long honourLevel, ChatEmotion chatEmotion, int nobleNum) {
        // The shortcut is added only when nobleNum is at most 3. With nobleNum 3 it is still
        // added; with 4 or more the toast is shown and nothing changes.
        if (nobleNum <= 3) {//数量检测
            CoreManager.getCore(ChatEmotionCore.class).
                    addNobleEmotion(chatEmotion.getShortcut());
        } else {
            Toast.makeText(getActivity(), "只能同时发送3个哦~", 0).show();
        }
    }

    /**
     * Counts pending noble emotions as the number of parts left after splitting on '#', and null
     * gives 0. For example a#b#c gives 3, and String.split drops trailing empty parts, so a#b#
     * gives 2.
     */
    public int getNumNobleEmotion(String nobelEmotionSendString) {
        if (nobelEmotionSendString == null) {
            return 0;
        }
        String[] split = nobelEmotionSendString.split("#");
        int length = split.length;

        if (Logger.isDebugEnabled()) {
            Logger.info(this, "[getNumNobleEmotion],length==" + length);
        }

        return length;
    }

    //贵族表情的tip
    private NobleChatEmotionTipWindow nobleChatEmotionTipWindow;

    /**
     * Creates the tip window at most once per view, and only while a view exists. It is shown only
     * when emotions are loaded, but the window is kept either way so refreshNotNobleView can use
     * it.
     */
    private void nobleTip() {
        if (getView() != null){

            if (nobleChatEmotionTipWindow == null) {

                nobleChatEmotionTipWindow = new NobleChatEmotionTipWindow(getActivity(), getView(), getHandler());

                if (EmotionManager.getInstance().getChatEmotion() != null) {
                    nobleChatEmotionTipWindow.show(NobleChatEmotionTipWindow.ShowType.NOBLE_NOT);
                }
            }
        }

    }

    /**
     * Re-shows the NOBLE_NOT tip; does nothing before nobleTip has created the window or after
     * onDestroyView has released it.
     */
    public void refreshNotNobleView(){
        if (nobleChatEmotionTipWindow != null ){
            nobleChatEmotionTipWindow.show(NobleChatEmotionTipWindow.ShowType.NOBLE_NOT);
        }
    }

    /**
     * Handed to ChatEmotionViewPagerAdapter in onCreateView; the one implementation here runs the
     * send checks above.
     */
    public interface OnEmotionItemClickListener {
        void onEmotionItemClick(ChatEmotion chatEmotion, int position);
    }


    private ViewPager.OnPageChangeListener viewPager = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // The page is stored before redrawing so updateCursorLayout highlights the new dot.
            mCurrentPage = position;
            if (mAdapter.getCount() > 1) {
                updateCursorLayout();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
}
