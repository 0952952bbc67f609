/*
 * Shows revenue announcements in one marquee strip above public chat, one message at a time.
 * Messages enter through appendMessage, which copies each one, files it in a queue for the
 * signed-in user's own messages or one for other users' messages, and calls scheduleShow.
 * showRunnable then takes the next item, serving the own queue first, and does one of three
 * things: scrolls styled text, lays out a common notice, or hands certain priorities off as events
 * for an animated display. The ready flag gates scheduleShow, busy holds the strip while a
 * hand-off plays until finishRunnable runs, and shownCount caps other users' messages until
 * resetRunnable clears it. After destroy the handlers are null, so scheduleShow does nothing.
 */
package com.yy.mobile.ui.publicchat;

import com.yy.mobile.util.DensityUtil;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.duowan.mobile.entlive.events.ChannelPkMvpEvent;
import com.duowan.mobile.entlive.events.TaskChannelEvent;
import com.duowan.mobile.entlive.events.TaskChannelNotifyEvent;
import com.duowan.mobile.entlive.events.ChannelMessagePriorityEvent;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.entlivedata.EntLiveDataManager;
import com.yy.live.module.giftdanmu.DanmuManager;
import com.yy.live.module.pk.ChannelPkMvpChannelMsg;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.EventCenter;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.liveapi.commonnotice.event.CommonNoticeEvent;
import com.yy.mobile.liveapi.commonnotice.event.CommonNoticeItem;
import com.yy.mobile.plugin.main.events.TaskBroadcastEvent;
import com.yy.mobile.plugin.main.events.MarqueeToggleEvent;
import com.yy.mobile.plugin.main.events.MarqueeVisibleEvent;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.richtext.ChannelTicketFilter;
import com.yy.mobile.richtext.RichTextParser;
import com.yy.mobile.ui.noble.NobleChatMessage;
import com.yy.mobile.ui.nobleSeat.event.ChannelMessageEvent;
import com.yy.mobile.ui.publicchat.model.PublicChatBaseModel;
import com.yy.mobile.ui.publicchat.ui.RevenueMarqueeLayout;
import com.yy.mobile.ui.startask.TaskChannelMessage;
import com.yy.mobile.ui.startask.NobleLevelUtil;
import com.yy.mobile.ui.utils.AbstractViewController;
import com.yy.mobile.ui.utils.FragmentLauncher;
import com.yy.mobile.ui.widget.CustomImageSpan;
import com.yy.mobile.ui.widget.WhitespaceSpannable;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.log.Logger;
import com.garvato.core.Proxy.CoreProxy;
import com.garvato.core.cavalier.CavalierApi;
import com.garvato.core.channel.ChannelMessage;
import com.garvato.core.channel.NoticeMessage;
import com.garvato.core.comfunctionnotice.CommonRevenueMessage;
import com.garvato.core.mobilelive.MobileLiveCore;
import com.garvato.core.noble.bean.NobleShoutingBean;
import com.garvato.core.noble.event.NobleEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.pluginsconfig.PluginPropertyKey;
import com.garvato.core.pluginsconfig.PluginConfigCore;
import com.yy.mobile.util.StringUtils;

import java.util.Comparator;
import java.util.List;

public class PublicChatRevenueController extends AbstractViewController implements EventCompat {

    private static final String TAG = "PublicChatRevenueController";

    /**
     * Orders items by descending Priority value, then by descending order counter. For example,
     * compare(COMBOTASK item, PLANE_TURN_TABLE item) gives 0 - 8 = -8, so COMBOTASK sorts ahead.
     * Between two TASK items, the one appended later, with the larger order, sorts ahead.
     */
    private final Comparator<RevenueItem> priorityComparator = new Comparator<RevenueItem>() {
        @Override
        public int compare(RevenueItem lhs, RevenueItem rhs) {
            int pret = rhs.priority.value() - lhs.priority.value();
            if (pret == 0) {
                return rhs.order - lhs.order;
            } else {
                return pret;
            }
        }
    };
    /**
     * Sample texts for randomRunnable. Their indexes 0 to 6 double as Priority values through
     * Priority.valueOf.
     */
    String[] messages = {
            "0、 文本区域要足够长 够长了吗 end",
            "1、 文本区域要足够长 够长了吗 好像还没有 再加些文字呗 嗯 加了 再看看 有了 end",
            "2、 在频道47862202狂中价值150万红钻的热气球之约！~ end",
            "3、 文本区域要足够长 够长了吗 好像还没有 再加些文字呗 嗯 end",
            "4、 文本区域要足够长 够长了吗 好像还没有 end",
            "5、 再看看 end",
            "6、 未定义类型信息 优先级最低 end",
    };
    /**
     * Index last drawn by randomRunnable. It picks both the sample text and the priority.
     */
    int random = 0;
    /**
     * Delay, in ms, before resetRunnable clears the other-user queue and counters once the first
     * other-user message has been shown.
     */
    public static final int MAX_WAIT_MS = 30000;
    /**
     * Upper clamp for how long a scrolling message holds the strip. It is also given to the
     * marquee layout as its maximum duration.
     */
    public static final long MARQUEE_MAX_DURATION = 5000;
    /**
     * Lower clamp for a scrolling message's hold time, applied in showRunnable.
     */
    public static final long MARQUEE_MIN_DURATION = 3000L;
    /**
     * Fallback marquee speed, used when the plugin config has no RevenueMarqueSpeed property.
     */
    public static final float DEFAULT_SPEED = 3.5F;
    /**
     * 一段时间内马上只能出现0条/n条其他人的跑马灯。自己的马上可以随便说
     */
    public static final int MAX_OTHER_SHOWN = 5;
    public static final int NICKNAME_MAX_LENGTH = 13;
    /**
     * Other users' messages. Its capacity is MAX_OTHER_SHOWN (5), and appendMessage stops offering
     * to it once shownCount reaches that cap.
     */
    private final MessageQueue<RevenueItem> otherQueue;
    /**
     * The signed-in user's own messages, capacity 100. showRunnable always drains this queue
     * before otherQueue, and it is not cap-limited.
     */
    private final MessageQueue<RevenueItem> selfQueue;
    private RevenueMarqueeLayout marqueeLayout;
    private LinearLayout ticketBg;
    private RecycleImageView comboEffectView;
    private RecycleImageView comboMedal;
    private View contentLayout;
    private RecycleImageView leftIcon;
    private RecycleImageView rightIcon;
    private View rootView;
    /**
     * Posts showRunnable and finishRunnable on the main thread. It becomes null in destroy, which
     * scheduleShow checks.
     */
    private SafeDispatchHandler mainHandler = new SafeDispatchHandler(Looper.getMainLooper());
    /**
     * Bound to the looper of the thread that constructs the controller. It runs resetRunnable and
     * randomRunnable.
     */
    private SafeDispatchHandler queueHandler = new SafeDispatchHandler(Looper.myLooper());
    /**
     * Incremented for every appended item so the comparator can break ties by arrival. resetQueue
     * sets it back to 0.
     */
    private int orderCounter = 0;
    /**
     * True when the current item came from selfQueue. It decides whether shownCount is increased
     * or reset.
     */
    private boolean showingSelf = false;
    /**
     * Number of other-user messages shown since the last reset. At MAX_OTHER_SHOWN, appendMessage
     * drops incoming other-user messages and showRunnable stops polling otherQueue.
     */
    private volatile int shownCount = 0;
    /**
     * Cleared while a message holds the marquee. scheduleShow posts showRunnable only while this
     * is true, and finishRunnable, resetQueue, an empty queue and a step skipped for a mount or
     * an animated message set it back.
     */
    private volatile boolean ready = true;// if marqueue is running, ready is set to be false
    private PublicChatBaseModel model;
    public static final int BG_MAX_HEIGHT = 40;
    private boolean pending = true;
    /**
     * Set while a message is being played by an animated display instead of the strip. While it is
     * true, showRunnable returns without polling either queue. finishRunnable clears it.
     */
    private boolean busy = false;
    /**
     * The parent's layout width captured at view creation. Non-common messages restore it, because
     * a common notice widens the parent to MATCH_PARENT.
     */
    private int groupWidth;

    /**
     * Runs MAX_WAIT_MS after the first other-user message of a burst, lifting the cap so other
     * users' messages can flow again.
     */
    private Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {
            resetQueue();
        }
    };

    private Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            // Chooses the next item: the own queue if it holds anything, otherwise the other
            // queue, but only while the cap is not reached.
            RevenueItem item;
            if (selfQueue.isEmpty()) {
                // Nothing left to show, or the cap is reached. The strip is hidden and ready is
                // restored so the next appendMessage can schedule again.
                if (otherQueue.isEmpty() || shownCount >= MAX_OTHER_SHOWN) {//跑马灯泛滥了，悠着点
                    postMarqueeVisible(false);
                    ready = true;
                    return;
                }
                //正在启动座驾时 不显示跑马灯
                if ((CoreManager.getCore(CavalierApi.class) != null && CoreManager.getCore(CavalierApi.class).isCavalierActive())|| busy) {
                    ready = true;
                    return;
                }
                item = otherQueue.poll();
                showingSelf = false;
            } else {
                //正在启动座驾时 不显示跑马灯
                if ((CoreManager.getCore(CavalierApi.class) != null && CoreManager.getCore(CavalierApi.class).isCavalierActive()) || busy) {
                    ready = true;
                    return;
                }
                //有高优先级的优先
                item = selfQueue.poll();
                showingSelf = true;
            }
            // Common notices take a separate path throughout: their own layout, margins and icons,
            // a duration from the message, and no nickname shortening or indent.
            boolean commonRevenue = item.message instanceof CommonRevenueMessage;
            if (!commonRevenue) {
                // Non-common messages reset the strip to a 26dp default background and margins,
                // undoing whatever a previous common notice applied.
                if (contentLayout != null && contentLayout.getLayoutParams() != null) {
                    contentLayout.getLayoutParams().height = DensityUtil.dip2px(26);
                    contentLayout.setBackgroundResource(R.drawable.bg_marquee);
                }
                if (marqueeLayout != null && marqueeLayout.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                    ((RelativeLayout.LayoutParams) marqueeLayout.getLayoutParams()).leftMargin = 0;
                    ((RelativeLayout.LayoutParams) marqueeLayout.getLayoutParams()).rightMargin = DensityUtil.dip2px(15);
                }
            }
            ViewGroup parent;
            // The parent is widened to MATCH_PARENT for a common notice and returned to groupWidth
            // otherwise.
            if (rootView.getParent() != null && (parent = (ViewGroup) rootView.getParent()).getLayoutParams() != null) {
                if (commonRevenue) {
                    parent.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                } else {
                    parent.getLayoutParams().width = groupWidth;
                    marqueeLayout.setCommonMsgDuration(0);
                }
            }
            Logger.debug(TAG, "->run isCommon=" + commonRevenue);
            int delay = 0;
            // For the four hand-off priorities, this sets ready back to true so the hand-off
            // branch below, which also requires ready, is taken. Any other item leaves ready
            // unchanged.
            if ((commonRevenue || (item.priority != Priority.COMSUME_TASK && item.priority != Priority.NOBLE_CHAT && item.priority != Priority.CONTRIBUTION && item.priority != Priority.CHANNELPK))) {

            } else {
                ready = true;
            }
            if (item != null && item.message != null) {
                if (commonRevenue) {
                    // The common notice duration is in seconds. It is cast to int and then scaled,
                    // so a duration of 5 gives a 5000 ms hold.
                    delay = (int) ((CommonRevenueMessage) item.message).duration * 1000;
                } else if ((item.priority == Priority.COMSUME_TASK || item.priority == Priority.NOBLE_CHAT || item.priority == Priority.CONTRIBUTION || item.priority == Priority.CHANNELPK) && ready) {//有的信息不适合融合在横向滚动条中，这些信息走动画出口
                    delay = 0;
                    if (leftIcon != null) {
                        leftIcon.setVisibility(View.GONE);
                    }
                    if (rightIcon != null) {
                        rightIcon.setVisibility(View.GONE);
                    }
                    // busy makes every later showRunnable run return early until finishRunnable
                    // clears it.
                    busy = true;
                    // Only when not broadcasting live, and not for noble chat, is the strip marked
                    // visible and a MarqueeToggleEvent(false) posted.
                    if (!CoreManager.getCore(MobileLiveCore.class).isLiving()){
                        if (item.priority != Priority.NOBLE_CHAT) {
                            postMarqueeVisible(true);
                            EventCenter.getDefault().post(new MarqueeToggleEvent(false));
                        }
                    }
                    // Noble chat is repackaged as a NobleShoutingBean and sent as a NobleEvent.
                    // The hold time comes from the message's getTime.
                    if (item.priority == Priority.NOBLE_CHAT){
                        NobleChatMessage msg = (NobleChatMessage) item.message;
                        NobleShoutingBean bean = new NobleShoutingBean();
                        bean.name = msg.nickname;
                        bean.nobleType = msg.nobleLevel;
                        bean.msg = msg.msg;
                        bean.isQueue = false;
                        bean.customView  = msg.customView;
                        bean.customParams = msg.customParams;
                        EventCenter.getDefault().post(new NobleEvent(bean, 244));

                        delay = msg.getTime();
                    }else {
                        // The remaining hand-off priorities are expected to carry a
                        // TaskChannelMessage. Its type picks the event: PaoSao, Contribution and
                        // channelPK each have their own event, and any other type is posted as a
                        // TaskBroadcastEvent.
                        TaskChannelMessage tMessage = (TaskChannelMessage) item.message;
                        if (tMessage.type == TaskChannelMessage.MessageType.PaoSao) {
                            PluginBus.INSTANCE.get().post(new TaskChannelNotifyEvent(tMessage));
                        } else if (tMessage.type == TaskChannelMessage.MessageType.Contribution) {
                            PluginBus.INSTANCE.get().post(new ChannelMessageEvent(tMessage));
                        } else if (tMessage.type == TaskChannelMessage.MessageType.channelPK) {
                            PluginBus.INSTANCE.get().post(new TaskChannelEvent(tMessage));
                        } else {
                            if (tMessage.nobleLevel > 0) {
                                EntLiveDataManager.getInstance().recordEvent("key_noble");
                            }
                            EventCenter.getDefault().post(new TaskBroadcastEvent(tMessage.uid, tMessage.level,
                                    tMessage.nickname, tMessage.nobleLevel, tMessage.getExtendInfo()));
                        }
                        delay = tMessage.getTime();
                    }
                    // finishRunnable clears busy and reschedules once the animated message's time
                    // has elapsed. ready stays true meanwhile, but busy keeps the strip idle.
                    mainHandler.postDelayed(finishRunnable, delay);
                    return;
                }

                // If building the styled text throws, the item is skipped and showRunnable is
                // reposted immediately to try the next one.
                try {
                    if (!commonRevenue) {
                        item.message.spannable = buildSpannable(item);
                        marqueeLayout.setCommonMsgDuration(0);
                    } else {
                        marqueeLayout.setCommonMsgDuration((long) ((CommonRevenueMessage) item.message).duration * 1000L);
                        bindCommonMessage(((CommonRevenueMessage) item.message));
                    }
                } catch (Exception e) {
                    //parse failed, post next
                    mainHandler.post(this);
                    Logger.error(PublicChatRevenueController.this, "parse Marque message error.", e);
                    return;
                }
                // Non-common text gets its nickname shortened and bolded, then a 15dp leading gap.
                // A common notice is shown with its own spannable untouched.
                SpannableStringBuilder content = commonRevenue ? item.message.spannable : addSpaceIndent(shortenNick(item.message.spannable, item.message.nickname));

                Logger.info(PublicChatRevenueController.this, "show marque content = " + content);
                if (!TextUtils.isEmpty(content)) {
                    // ready is cleared so that appendMessage only queues while this message holds
                    // the strip. This run reposts itself later to advance.
                    ready = false;
                    postMarqueeVisible(true);
                    marqueeLayout.requestLayout();

                    if (commonRevenue) {
                        marqueeLayout.setText(item.message.spannable, 0, false);
                    }else if (item.priority == Priority.PLANE_TURN_TABLE) {
                        // The turntable-ticket variant scrolls in the space beside the ticket
                        // background: its measured width minus 7.5dp.
                        float rightMarqueWidth = ticketBg.getMeasuredWidth()-DensityUtil.dip2px(7.5f, getActivity());
                        marqueeLayout.setText(content, (int)rightMarqueWidth, true);
                    } else  {
                        if (item.priority==Priority.COMBOTASK){
                            marqueeLayout.setComboTask(true);
                        }
                        marqueeLayout.setText(content, 0, false);
                    }
                    if (!showingSelf) {
                        shownCount++;
                        // The first other-user message of a burst starts the 30 s reset timer. For
                        // example, five other messages within 30 s bring shownCount to 5, and
                        // further other messages are dropped until resetRunnable runs.
                        if (shownCount == 1) {
                            queueHandler.removeCallbacks(resetRunnable);
                            queueHandler.postDelayed(resetRunnable, MAX_WAIT_MS);//最多等待30S，下个事件出发运行，避免突然重新泛滥
                        }
                    } else {
                        // Showing one of the user's own messages clears the count and cancels the
                        // timer, so others can flow again straight away.
                        shownCount = 0;
                        queueHandler.removeCallbacks(resetRunnable);
                    }

                    if (marqueeLayout.isMarque()) {
                        long duration = marqueeLayout.getDuration();

                        // Clamps the layout's scroll time into 3000 to 5000 ms. For example, 8000
                        // becomes 5000 and 1200 becomes 3000. A common notice instead uses its own
                        // delay.
                        if (duration > MARQUEE_MAX_DURATION) {
                            duration = MARQUEE_MAX_DURATION;
                        }else if ( duration < 3000){
                            duration =3000;
                        }
                        duration = commonRevenue ? delay : duration;
                        mainHandler.postDelayed(this, duration);
                    } else {
                        // Text that fits without scrolling holds the strip for 3 s, or for the
                        // notice duration if it is a common notice.
                        mainHandler.postDelayed(this, commonRevenue ? delay : 3000l);
                    }

                } else {
                    //content is empty, post next
                    mainHandler.post(this);
                }
            } else {
                //item or item.message is null, post next
                mainHandler.post(this);
            }
        }
    };

    /**
     * Produces sample marquee messages for testing. Each run builds a NoticeMessage from a random
     * sample, feeds it through appendMessage and reposts itself after 1 to 7 seconds.
     */
    private Runnable randomRunnable = new Runnable() {
        @Override
        public void run() {
            random = (int) (Math.random() * 7);
            final NoticeMessage msg = new NoticeMessage();
            msg.text = messages[random];
            // A draw from 0 to 19. Only the value 1 (a 1 in 20 chance) stamps the current uid,
            // routing the sample into the own queue.
            int is = (int) (Math.random() * 20);
            if (is == 1) {
                msg.uid = LoginUtil.getUid();
                msg.text = "自己的信息 " + msg.text;
            }
            // A placeholder token is prepended and then covered by an image span, so the turntable
            // icon shows in place of the token's characters.
            String knight = "[knight]";
            msg.text = knight + msg.text;
            msg.spannable = new SpannableStringBuilder(msg.text);
            int start = msg.text.indexOf(knight);
            //转盘图标
            Drawable drawable = ContextCompat.getDrawable(getActivity(),R.drawable.turntable_icon);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            CustomImageSpan knightSpan = new CustomImageSpan(drawable, 2.0F);
            knightSpan.mMarginRight = DensityUtil.dip2px(7f, getActivity());
            msg.spannable.setSpan(knightSpan, start, start + knight.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            msg.spannable.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.live_common_color_9)),
                    0, msg.text.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // random is in 0..6, which valueOf maps to PLANE_TURN_TABLE through PLUGIN_MESSAGE.
            final Priority priority = Priority.valueOf(random);
            appendMessage(msg, priority);
            queueHandler.postDelayed(this, (random + 1) * 1000);
        }
    };

    /**
     * Ends a hand-off. It clears busy, hides the strip, restores ready and schedules the next
     * item.
     */
    private Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            busy = false;
            postMarqueeVisible(false);
            ready = true;
            scheduleShow();
        }
    };
    private EventBinder eventBinder;

    @Override
    public void onEventBind() {
        super.onEventBind();
        if(eventBinder == null) {
            eventBinder = new PublicChatRevenueController$$EventBinder();
        }
        eventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        super.onEventUnBind();
        if(eventBinder != null) {
            eventBinder.unBindEvent();
        }
    }

    /**
     * Both queues share the priority comparator. Other users' queue holds at most MAX_OTHER_SHOWN
     * items, the user's own holds 100.
     */
    public PublicChatRevenueController(PublicChatBaseModel model) {
        this.model = model;
        otherQueue = new MessageQueue<RevenueItem>(MAX_OTHER_SHOWN, priorityComparator);
        selfQueue = new MessageQueue<RevenueItem>(100, priorityComparator);
        orderCounter = 0;
    }

    @Override
    public void create(Bundle savedInstanceState, ViewGroup parentView) {
        super.create(savedInstanceState, parentView);
    }

    /**
     * Inflates the strip, applies the configured marquee speed (default 3.5), and records the
     * parent's layout width for later restoration.
     */
    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_public_chat_revenue, viewGroup, false);
        marqueeLayout = (RevenueMarqueeLayout) rootView.findViewById(R.id.public_chat_revenue);
        ticketBg = (LinearLayout) rootView.findViewById(R.id.public_chat_marque_ticket_bg);
        float originSpeed = (Float) CoreManager.getCore(PluginConfigCore.class).getProperty(PluginPropertyKey.RevenueMarqueSpeed.getKey(), DEFAULT_SPEED);
        marqueeLayout.setSpeed(originSpeed);
        marqueeLayout.setMaxDuration(MARQUEE_MAX_DURATION);
        comboEffectView = (RecycleImageView) rootView.findViewById(R.id.comboTask_effect_riv);
        comboMedal = (RecycleImageView) rootView.findViewById(R.id.comboTask_medal);
        contentLayout = rootView.findViewById(R.id.revenue_content_layout);
        leftIcon = (RecycleImageView) rootView.findViewById(R.id.revenue_left_icon);
        rightIcon = (RecycleImageView) rootView.findViewById(R.id.revenue_right_icon);
        if (viewGroup != null && viewGroup.getLayoutParams() != null) {
            groupWidth = viewGroup.getLayoutParams().width;
        }
        return rootView;
    }

    @Override
    protected void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTicketVisible(false);
        postMarqueeVisible(false);
        if ((CoreProxy.getInstance().hasCommonNotice(2) || CoreProxy.getInstance().getCommonNoticeManager() != null)
                && CoreProxy.getInstance().getCommonNoticeManager().getItems() != null) {
            CommonNoticeItem item = CoreProxy.getInstance().getCommonNoticeManager().getItems().get(2);
            if (item != null && item.isShowRevenue()) {
                setVisible(false);
            }
        }
    }

    /**
     * Applies the same key-2 check whenever common notice items change. An item asking to show
     * revenue hides the strip.
     */
    @BusEvent
    public void commonNoticeEvents(CommonNoticeEvent event) {
        if (event == null || event.getItems() == null) {
            return;
        }
        CommonNoticeItem item = event.getItems().get(2);
        if (item != null && item.isShowRevenue()) {
            setVisible(false);
        }
    }

    /**
     * 绑定公共消息数据
     *
     * @param message
     */
    private void bindCommonMessage(final CommonRevenueMessage message) {
        // Sets up the strip for a common notice. A non-empty command makes the strip clickable to
        // route there. Icons are shown and sized only when both of their dimensions are positive,
        // but they are loaded whenever a URL is present. The background comes from cache, or else
        // loads asynchronously.
        if (rootView != null) {
            if (rootView.findViewById(R.id.comboTask_medal_fl).getVisibility() == View.VISIBLE) {
                rootView.findViewById(R.id.comboTask_medal_fl).setVisibility(View.GONE);
            }
            if (!StringUtils.isEmpty(message.command)) {
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        message.sendEventStatistic();
                        ARouter.getInstance().build(Uri.parse(message.command)).navigation(getActivity());
                    }
                });
            }
        }
        //公告显示类型 adjust padding
        if (marqueeLayout != null && marqueeLayout.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) marqueeLayout.getLayoutParams()).leftMargin = DensityUtil.dip2px(message.leftWidth);
            ((RelativeLayout.LayoutParams) marqueeLayout.getLayoutParams()).rightMargin = DensityUtil.dip2px(message.rightWidth);
        }
        if (!StringUtils.isEmpty(message.leftIconUrl)) {
            if (message.leftWidth > 0 && message.leftHeight > 0 && leftIcon != null && leftIcon.getLayoutParams() != null) {
                leftIcon.setVisibility(View.VISIBLE);
                if (message.leftWidth > 0) {
                    leftIcon.getLayoutParams().width = DensityUtil.dip2px(message.leftWidth);
                }
                if (message.leftHeight > 0) {
                    leftIcon.getLayoutParams().height = DensityUtil.dip2px(message.leftHeight);
                }
            }
            ImageLoader.loadImage(leftIcon, message.leftIconUrl);
        }
        if (!StringUtils.isEmpty(message.rightIconUrl)) {
            if (message.rightWidth > 0 && message.rightHeight > 0 && rightIcon != null && rightIcon.getLayoutParams() != null) {
                rightIcon.setVisibility(View.VISIBLE);
                if (message.rightWidth > 0) {
                    rightIcon.getLayoutParams().width = DensityUtil.dip2px(message.rightWidth);
                }
                if (message.rightHeight > 0) {
                    rightIcon.getLayoutParams().height = DensityUtil.dip2px(message.rightHeight);
                }
            }
            ImageLoader.loadImage(rightIcon, message.rightIconUrl);
        }

        if (!StringUtils.isEmpty(message.bgImage) && contentLayout != null) {
            if (contentLayout.getLayoutParams() != null) {
                //设定默认高度 auto size
                contentLayout.getLayoutParams().height = DensityUtil.dip2px(message.bgHeight > 0 && message.bgHeight < BG_MAX_HEIGHT ? message.bgHeight : BG_MAX_HEIGHT);
                contentLayout.getLayoutParams().width = message.bgWidth > 0 ? DensityUtil.dip2px(message.bgWidth) : ViewGroup.LayoutParams.MATCH_PARENT;
            }
            BitmapDrawable drawable = ImageLoader.getCachedDrawable(message.bgImage);
            if (drawable != null) {
                FragmentLauncher.setBackground(contentLayout, drawable);
            } else {
                ImageLoader.loadBitmap(getActivity(), message.bgImage, new ImageLoader.ImageLoadCallback() {
                    @Override
                    public void onLoadFailed(Exception e) {
                        Logger.warn(TAG, "->showCommonRevenueMessage onLoadFailed " + message.bgImage);
                    }

                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        FragmentLauncher.setBackground(contentLayout, new BitmapDrawable(getActivity().getResources(), bitmap));
                    }
                });
            }
        }

    }

    private void setTicketVisible(boolean ticketVisible) {
        // Showing the ticket removes the marquee's right margin, and hiding it restores 15dp. The
        // cast assumes the marquee sits in a RelativeLayout.
        if (ticketBg == null) {
            return;
        }
        if (ticketVisible) {
            ticketBg.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) marqueeLayout.getLayoutParams();
            layoutParams.rightMargin = (int) 0;
            marqueeLayout.setLayoutParams(layoutParams);
        } else {
            ticketBg.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) marqueeLayout.getLayoutParams();
            layoutParams.rightMargin = DensityUtil.dip2px(15f, getActivity());
            marqueeLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Forwards a width to the marquee layout. It does nothing before the view exists or after
     * destroy.
     */
    public void setMarqueeWidth(int width) {
        if (marqueeLayout != null) {
            marqueeLayout.setMarqueWidth(width);
        }
    }

    /**
     * Removing before posting keeps at most one showRunnable queued. Nothing is posted while a
     * message holds the strip (ready false) or after destroy.
     */
    private void scheduleShow() {
        if (mainHandler == null) {
            return;
        }
        if (ready) {
            mainHandler.removeCallbacks(showRunnable);
            mainHandler.post(showRunnable);
        }
    }

    /**
     * process item priority
     *
     * @param item
     */
    private void applyPriority(final RevenueItem item) {
        // For PLANE_TURN_TABLE it shows the ticket and installs a click listener that only logs
        // shownCount. Any other priority hides the ticket and clears the listener.
        if (item.priority == Priority.PLANE_TURN_TABLE) {
            if (Logger.isDebugEnabled()) {
                Logger.debug("revenueDebug", "---------------------------飞机票------------------------");
            }
            setTicketVisible(true);
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Logger.isDebugEnabled()) {
                        Logger.debug("revenueDebug", "点击了 " + shownCount);
                    }
                }
            });
        } else {
            setTicketVisible(false);
            rootView.setOnClickListener(null);
        }
    }

    /**
     * Inserts the placeholder at index 0 of the same builder and covers it with a 15dp whitespace
     * span, so the text starts after a fixed gap. Empty input is returned unchanged.
     */
    private SpannableStringBuilder addSpaceIndent(SpannableStringBuilder content) {
        if (TextUtils.isEmpty(content)) {
            return content;
        }
        String blank = "<space15>";
        content.insert(0, blank);
        content.setSpan(new WhitespaceSpannable(DensityUtil.dip2px(15f, getActivity())), 0, blank.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return content;
    }

    /**
     * First resets the shared views (ticket, combo medal, click listener and side icons), because
     * an earlier message may have changed them. It then styles the text according to the item's
     * priority, sometimes rewriting message.text along the way.
     */
    protected SpannableStringBuilder buildSpannable(final RevenueItem item) {
        final SpannableStringBuilder spannable;
        setTicketVisible(false);
        if (rootView != null) {
            if (rootView.findViewById(R.id.comboTask_medal_fl).getVisibility() == View.VISIBLE) {
                rootView.findViewById(R.id.comboTask_medal_fl).setVisibility(View.GONE);
            }
            rootView.setOnClickListener(null);
        }
        if (leftIcon != null) {
            leftIcon.setVisibility(View.GONE);
        }
        if (rightIcon != null) {
            rightIcon.setVisibility(View.GONE);
        }
        ChannelMessage message = item.message;
        switch (item.priority) {
            case TRUE_LOVE:
                EntLiveDataManager.getInstance().recordEvent("key_true_love");
                spannable = message.spannable;
                break;
            case PLANE_TURN_TABLE:
            case TURN_TABLE:
            case PLANE:
            case COMBOTASK:
                // Only the first ticket found is used. Its markup is cut from message.text, and a
                // click on the strip passes its id and type to the model's ticket handler.
                if (ChannelTicketFilter.hasTicket(message.text)) {
                    List<RichTextParser.TicketInfo> info = RichTextParser.parseTickets(message.text);
                    //实际应该只有一个
                    if (info != null && !info.isEmpty()) {
                        final RichTextParser.TicketInfo ticket = info.get(0);
                        message.text = new StringBuilder(message.text).replace(ticket.start, ticket.end, "").toString();
                        setTicketVisible(true);
                        rootView.setEnabled(true);
                        rootView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                model.getTicketHandler().onTicketClick(ticket.ticketId, ticket.ticketType);
                            }
                        });
                    }
                }
                if (item.priority == Priority.PLANE_TURN_TABLE || item.priority == Priority.TURN_TABLE) {
                    String nick = message.nickname;
                    // The 5-character placeholder is replaced by the turntable icon span covering
                    // index..index+5, with a 7dp right margin. The nickname follows it.
                    message.text = "[lft]" + nick + " " + message.text;
                    spannable = new SpannableStringBuilder(message.text);
                    if (getActivity() != null) {
                        int index = message.text.indexOf("[lft]");
                        if (index >= 0) {
                            Drawable drawable = getActivity().getResources().getDrawable(R.drawable.turntable_icon);
                            if (drawable != null) {
                                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                            }
                            CustomImageSpan knightSpan = new CustomImageSpan(drawable, 2, 0, DensityUtil.dip2px(7f, getActivity()));

                            spannable.setSpan(knightSpan, index, index + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }

                    int nickStart = message.text.indexOf(nick);
                    // The nickname is bolded only when it is found and does not reach the end of
                    // the text.
                    if (nickStart >= 0 && nickStart + nick.length() < spannable.length()) {
                        spannable.setSpan(new StyleSpan(Typeface.BOLD), nickStart, nickStart + nick.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    if (getActivity() != null) {
                        spannable.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.live_common_color_9)), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    EntLiveDataManager.getInstance().recordEvent("key_hot_ball_broadcast");
                } else if (item.priority == Priority.COMBOTASK) {
                    TaskChannelMessage tMessage = (TaskChannelMessage) message;
                    // Levels 1 to 5 and level 6 or above are recorded under different event keys.
                    // A positive level also shows LEVEL_ICONS[level] as a medal and spins the
                    // effect view.
                    int level = tMessage.getLevel();
                    if (level > 0) {
                        if (level < 6) {
                            EntLiveDataManager.getInstance().recordEvent("key_ariplane_task");
                        } else {
                            EntLiveDataManager.getInstance().recordEvent("key_platform_ariplane_task");
                        }

                        rootView.findViewById(R.id.comboTask_medal_fl).setVisibility(View.VISIBLE);
                        comboMedal.setBackgroundResource(NobleLevelUtil.LEVEL_ICONS[level]);
                        spinIcon(comboEffectView);
                    }
                    message.text = message.getFormatNick() + " " + message.text;
                    spannable = message.spannable != null ? message.spannable : new SpannableStringBuilder(message.text);
                } else {
                    spannable = message.spannable != null ? message.spannable : formatMessage(message);
                }
                break;

            case NOBLE:
                // NOBLE always goes through formatMessage. The default branch only does so when
                // the message has no prebuilt spannable.
                spannable = formatMessage(message);
                break;
            default:
                spannable = message.spannable != null ? message.spannable : formatMessage(message);
        }
        return spannable;
    }

    /**
     * Prepends the formatted nickname to message.text. An existing spannable is used in preference
     * to that text. The whole span is colored dark on a dark-background model and in the common
     * color otherwise, and the model may then return a decorated replacement.
     */
    private SpannableStringBuilder formatMessage(ChannelMessage message) {
        SpannableStringBuilder spannable;
        message.text = message.getFormatNick() + " " + message.text;
        spannable = message.spannable != null ? message.spannable : new SpannableStringBuilder(message.text);
        if (model != null && model.isDarkBackground()) {
            spannable.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.common_color_1d1d1d)), 0, spannable.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannable.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.live_common_color_9)), 0, spannable.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (model != null) {
            spannable = model.decorateMessage(message, spannable);
        }
        return spannable;
    }

    /**
     * 处理消息内容中的昵称过长问题
     */
    private SpannableStringBuilder shortenNick(SpannableStringBuilder text, String nickName) {
        // Colors the whole text, then replaces the first occurrence of the raw nickname with a
        // line-separator-free version. A version longer than 13 characters is cut to 10 plus
        // "...", so a 16-character nick becomes 13 characters, bolded from nickStart to nickStart
        // + 13.
        if (TextUtils.isEmpty(text)) {
            return text;
        } else {
            text.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.live_common_color_9)), 0, text.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (TextUtils.isEmpty(nickName)) {
            return text;
        } else {
            String flatNick = nickName.replace(System.getProperty("line.separator"), "");
            String non;
            if (flatNick.length() > NICKNAME_MAX_LENGTH) {
                non = flatNick.substring(0, 10);
                non = non + "...";
            } else {
                non = flatNick;
            }
            int nickStart = text.toString().indexOf(nickName);
            if (nickStart >= 0 && nickStart + nickName.length() < text.length()) {
                text.replace(nickStart, nickStart + nickName.length(), non);
                text.setSpan(new StyleSpan(Typeface.BOLD), nickStart, nickStart + non.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return text;
    }

    /**
     * Announces the strip's visibility to other views through the event center. It does not change
     * this controller's views.
     */
    private void postMarqueeVisible(boolean visible) {
        EventCenter.getDefault().post(new MarqueeVisibleEvent(visible));
    }


    /**
     * Entry point for priority messages posted synchronously on the plugin bus.
     */
    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void appendRevenueMessage(ChannelMessagePriorityEvent event) {
        appendMessage(event.channelMessage, event.priority);
    }

    /*频道PK MVP信息*/
    @BusEvent
    public void reciveChannelPkMvpMarqueeMsg(ChannelPkMvpEvent event) {
        // In portrait, the PK MVP name is queued as a CHANNELPK hand-off that carries the event's
        // display time. In landscape, it goes to the danmu manager instead of the strip.
        if (!isLandScape()) {
            TaskChannelMessage msg = new TaskChannelMessage();
            msg.nickname = event.pkMvpMarqueeAnchorName;
            msg.nobleLevel = 0;
            msg.type = TaskChannelMessage.MessageType.channelPK;
            msg.time = event.pkMvpMarqueeTime;
            appendMessage(msg, Priority.CHANNELPK);
        } else {
            ChannelPkMvpChannelMsg msg = new ChannelPkMvpChannelMsg();
            msg.nickname = event.pkMvpMarqueeAnchorName;
            DanmuManager.getInstance().appendChannelMessage(msg, getActivity());
        }
    }

    public void appendMessage(ChannelMessage inputMsg, Priority priority) {
        // Queues a copy, so later text rewrites do not touch the caller's message. A null copy is
        // ignored.
        ChannelMessage message = inputMsg.getInstanceCopy();
        if (message == null) {
            return;
        }

        Logger.info(TAG, "appendRevenueMessage msg = " + message);
        // The user's own messages are always accepted. Other users' messages are dropped outright
        // once the cap is reached.
        if (message.uid == LoginUtil.getUid()) {//自己
            orderCounter++;
            final RevenueItem item = new RevenueItem(message, priority, orderCounter);
            selfQueue.offer(item);
            scheduleShow();
        } else {
            if (shownCount >= MAX_OTHER_SHOWN) {
                //你被灌水了
                return;
            }
            orderCounter++;
            final RevenueItem item = new RevenueItem(message, priority, orderCounter);
            otherQueue.offer(item);
            scheduleShow();
        }

    }

    /**
     * Clears only other users' messages and counters, so the user's own queued messages survive.
     * Restoring ready lets the next append schedule.
     */
    private void resetQueue() {
        otherQueue.clear();
        orderCounter = 0;
        shownCount = 0;
        ready = true;
    }

    /**
     * Full teardown, including disposing the model.
     */
    public void release() {
        destroy(true);
    }

    /**
     * Cancels every pending runnable on both handlers and then nulls them. Afterwards scheduleShow
     * returns early and no further messages show. The model is disposed only when releaseParent is
     * true.
     */
    public void destroy(boolean releaseParent) {
        CoreManager.removeClient(this);
        resetQueue();
        ready = true;
        if (marqueeLayout != null) {
            marqueeLayout.reserverAnimation();
        }
        if (mainHandler != null) {
            mainHandler.removeCallbacks(showRunnable);
            mainHandler.removeCallbacks(finishRunnable);
        }
        if (model != null && releaseParent) {//destroy model if need
            model.dispose();
        }
        if (queueHandler != null) {
            queueHandler.removeCallbacks(randomRunnable);
            queueHandler.removeCallbacks(resetRunnable);
        }
        marqueeLayout = null;
        mainHandler = null;
        queueHandler = null;
    }

    /**
     * Negative values mark the priorities handed off for animated display. Among the rest, a
     * larger value sorts earlier in the queues. getMaxHighPriority returns NOBLE_CHAT's value, -2.
     */
    public static enum Priority {

        CHANNELPK(-4), CONTRIBUTION(-3), NOBLE_CHAT(-2), COMSUME_TASK(-1),
        PLANE_TURN_TABLE(0), TURN_TABLE(1), NOBLE(2), TRUE_LOVE(3), TASK(4),
        TURN_CHAIR(5), PLUGIN_MESSAGE(6), PLANE(7), COMBOTASK(8), NONE(100);

        private int value = 100;

        Priority(int value) {
            this.value = value;
        }

        public static int getMaxHighPriority() {
            return NOBLE_CHAT.value();
        }

        /**
         * Maps an int back to its constant, so 0..6 from randomRunnable give
         * PLANE_TURN_TABLE..PLUGIN_MESSAGE. Any unlisted value gives NONE. It overloads the
         * built-in valueOf(String).
         */
        public static Priority valueOf(int value) {
            switch (value) {
                case -4:
                    return CHANNELPK;
                case -3:
                    return CONTRIBUTION;
                case -2:
                    return NOBLE_CHAT;
                case -1:
                    return COMSUME_TASK;
                case 0:
                    return PLANE_TURN_TABLE;
                case 1:
                    return TURN_TABLE;
                case 2:
                    return NOBLE;
                case 3:
                    return TRUE_LOVE;
                case 4:
                    return TASK;
                case 5:
                    return TURN_CHAIR;
                case 6:
                    return PLUGIN_MESSAGE;
                case 7:
                    return PLANE;
                case 8:
                    return COMBOTASK;
                default:
                    return NONE;
            }
        }

        public final int value() {
            return value;
        }
    }

    /**
     * One queued entry: the copied message, its priority and its arrival order, which the
     * comparator reads.
     */
    private static class RevenueItem {

        ChannelMessage message;
        Priority priority = Priority.NONE;
        int order = 0;

        private RevenueItem(ChannelMessage message, Priority priority, int order) {
            this.message = message;
            this.priority = priority;
            this.order = order;
        }

        @Override
        public String toString() {
            return "QueueItem { priority = " + priority + "(" + priority.value() + " ) , order = " + order + " , text = " + message.text + " }.";
        }
    }

    /**
     * 指定显示隐藏
     */
    public void setVisible(boolean visible) {
        // Hides with GONE rather than INVISIBLE, so the strip takes no layout space.
        if (rootView != null) {
            rootView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 转圈
     */
    private void spinIcon(RecycleImageView imageView) {
        // Rotates a full turn per second. repeatCount 5 means six turns, so the spin lasts about 6
        // s.
        ObjectAnimator animator = ObjectAnimator.ofFloat(imageView, "rotation", 0f, 360f);
        animator.setDuration(1000);
        animator.setRepeatCount(5);
        animator.start();
    }
}
