/*
 * Fragment component that shows entrance marquees in a live room. onCreateView builds a
 * MarqueeController over the marquee layout and replays an unread noble entrance broadcast.
 * onViewCreated binds the event binder, which delivers consume-task, revenue-visibility and
 * noble-enter events to the handlers here. Consume-task events become a styled welcome line shown
 * directly on the controller. Noble entrances become a TaskChannelMessage posted to the plugin bus
 * instead. Lifecycle and orientation calls are forwarded to the controller, and the binder is
 * unbound in onDestroyView.
 */
package com.yy.social.ui;

import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.duowan.mobile.entlive.events.ChannelMessagePriorityEvent;
import com.duowan.mobile.entlive.events.NobleEnterBroadcastEvent;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.plugin.main.events.ConsumeTaskMarqueeEvent;
import com.yy.mobile.plugin.main.events.RevenueMarqueeVisibilityEvent;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.marquee.MarqueeController;
import com.yy.mobile.ui.publicchat.PublicChatRevenueController;
import com.yy.mobile.ui.startask.TaskChannelMessage;
import com.yy.mobile.ui.streamlight.ChannelSeatResources;
import com.yy.mobile.ui.widget.CustomImageSpan;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.DensityUtil;
import com.garvato.core.noble.NNobleEnterBroadCastEntity;
import com.garvato.core.noble.NobleCore;
import com.garvato.core.CoreManager;

import java.util.HashMap;
import java.util.Map;
import com.yy.live.module.noble.NobleIcons;

public class MarqueeComponent extends Component {

    private static final String TAG = "MarqueeComponent";
    private View mRootView;
    /**
     * Null until onCreateView runs, so every handler and lifecycle hook checks it before use.
     */
    private MarqueeController mMarqueeController;
    private EventBinder mMarqueeComponentSniperEventBinder;

    public static MarqueeComponent newInstance() {
        return new MarqueeComponent();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_marquee_view, container, false);
        RelativeLayout marqueeComponent = (RelativeLayout) mRootView.findViewById(R.id.marquee_component);
        mMarqueeController = new MarqueeController(getContext(), marqueeComponent, MarqueeController.LiveRoomType.ILIVE);
        Logger.info(TAG, "MarqueeComponent onCreateView", new Object[0]);

        //未读的贵族入场广播在此补播一次
        NNobleEnterBroadCastEntity broadcastEntity = CoreManager.getCore(NobleCore.class).getEnterBroadcastEntity();
        // Marking the broadcast read before posting stops a later onCreateView from replaying the
        // same entity.
        if (broadcastEntity != null && !broadcastEntity.isRead) {
            CoreManager.getCore(NobleCore.class).setBroadcastRead(true);
            // The replay uses the logged-in uid from LoginUtil and level 0, together with the
            // entity's nick, extend info and noble type.
            setBroadCastMessage(LoginUtil.getUid(), broadcastEntity.nick, 0, broadcastEntity.extendInfo, broadcastEntity.nobleType, TaskChannelMessage.MessageType.Noble);
        }
        return mRootView;
    }


    @BusEvent(sync = true)
    public void onComsueTaskMarquee(ConsumeTaskMarqueeEvent event) {
        long uid = event.getUid();
        int vipLevel = event.getLevel();
        String nickname = event.getNickname();
        int nobleLevel = event.getNobleLevel();
        Logger.info(TAG,"onComsueTaskMarquee uid:" + uid + ", level:" + vipLevel + ", name:" + nickname +
                ", nobleLevel:" + nobleLevel , new Object[0]);

        if (mMarqueeController != null) {
            String msg = setMessageFormat(nickname, nobleLevel, vipLevel);
            Drawable drawable = null;
            // The icon is built only when both noble and VIP levels are positive. setMessageFormat
            // inserts the [noblelv] placeholder under the same condition, so indexOf below always
            // finds it when drawable is set.
            if (nobleLevel>0&&vipLevel>0) {
                int w = DensityUtil.dip2px(20.0f, getContext());
                int h = DensityUtil.dip2px(20.0f, getContext());
                drawable = getResources().getDrawable(NobleIcons.getNobleIcon25(nobleLevel));
                drawable.setBounds(0, 0, w, h);
            }
            SpannableString sb = new SpannableString(msg);
            int nameLength = nickname.length();
            // Index 2 ends the two leading characters before the space, so the first span styles
            // exactly those two characters as normal.
            int lastPosition = 2;
            sb.setSpan(new StyleSpan(Typeface.NORMAL), 0, lastPosition,   Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (drawable != null) {
                // For example, with nickname "Amy" the placeholder occupies 3 to 12, the icon span
                // replaces those nine characters, and lastPosition becomes 12.
                int nobleLvStartPosition = msg.indexOf("[noblelv]");
                int nobleLvEndPosition = nobleLvStartPosition + "[noblelv]".length();
                int padding = DensityUtil.dip2px(3.0f, getContext());
                CustomImageSpan imgSpan = new CustomImageSpan(drawable, 2,
                        padding, padding);
                sb.setSpan(imgSpan, nobleLvStartPosition, nobleLvEndPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                lastPosition = nobleLvEndPosition;
            }
            // In that example the bold span covers 12 to 15, exactly "Amy", and the normal span
            // runs from 15 to the end of the text.
            sb.setSpan(new StyleSpan(Typeface.BOLD), lastPosition, lastPosition+nameLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.setSpan(new StyleSpan(Typeface.NORMAL), lastPosition+nameLength, msg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            //只有贵族等级时走贵族跑马灯，否则走vip跑马灯
            if (vipLevel == 0 && nobleLevel > 0) {
                // When both levels are positive, the else branch is taken, so the VIP path shows
                // the line with the noble icon embedded.
                mMarqueeController.showSeatMessage(nobleLevel, sb, null);
            } else {
                // A nobleLevel of 0 together with a vipLevel of 0 also lands here, showing a
                // normal message at level 0.
                mMarqueeController.showNormalMessage(vipLevel, sb);
            }
        }
    }

    /**
     * Builds the greeting, then the placeholder only when both levels are positive, then the
     * nickname and the closing phrase. The caller later covers the placeholder with an image span.
     */
    private String setMessageFormat(String nickname, int nobleLevel, int level) {
        StringBuilder sb = new StringBuilder();
        sb.append("欢迎 ");
        if (nobleLevel>0&&level>0) {
            sb.append("[noblelv]");
        }

        sb.append(nickname);
        sb.append(" 进入直播间");
        return sb.toString();
    }

    @BusEvent(sync = true)
    public void onShowRevenueMarque(RevenueMarqueeVisibilityEvent event) {
        boolean show = event.isShow();
        if (mMarqueeController != null) {
            // Only a hide request acts here; an event with show set to true does nothing.
            if (!show) {
                mMarqueeController.hideView();
            }
        }
    }


    /**
     * 贵族入场跑马灯
     */
    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onNobleEnterBroadCast(NobleEnterBroadcastEvent event) {
        long uid = event.uid;
        String nickname = event.nick;
        int nobleLevel = event.nobleType;
        HashMap<String, String> extendInfo = event.extendInfo;
        // In landscape, noble entrances are dropped, not deferred, so they never reach the bus.
        if (isLandScape()) {
            return;
        }
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "wwd onNobleEnterBroadCast", new Object[0]);
        }
        setBroadCastMessage(uid, nickname, 0, extendInfo, nobleLevel, TaskChannelMessage.MessageType.Noble);

    }

    /**
     * Posts the message at COMSUME_TASK priority on the plugin bus rather than showing it on the
     * controller. The display time is 4000 for Normal and 3000 for Noble. Any other type leaves
     * time unset here.
     */
    private void setBroadCastMessage(long uid, String nickname, int level, Map<String, String> extendInfo,  int nobleLevel, TaskChannelMessage.MessageType messageType) {
        TaskChannelMessage taskChannelMessage = new TaskChannelMessage();
        taskChannelMessage.uid = uid;
        taskChannelMessage.nickname = nickname;
        if (messageType == TaskChannelMessage.MessageType.Normal) {
            taskChannelMessage.time = 4000;
        } else if (messageType == TaskChannelMessage.MessageType.Noble) {
            taskChannelMessage.time = 3000;
        }
        taskChannelMessage.level = level;
        taskChannelMessage.nobleLevel = nobleLevel;
        taskChannelMessage.extendInfo = extendInfo;

        PluginBus.INSTANCE.get().post(new ChannelMessagePriorityEvent(taskChannelMessage, PublicChatRevenueController.Priority.COMSUME_TASK));

    }


    @Override
    public void onOrientationChanged(boolean isLandScape) {
        super.onOrientationChanged(isLandScape);
        if (mMarqueeController != null) {
            mMarqueeController.onOrientationChanged(isLandScape);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mMarqueeController != null) {
            mMarqueeController.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mMarqueeController != null) {
            mMarqueeController.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMarqueeController != null) {
            mMarqueeController.release();
        }
    }


    /**
     * Returns false when no activity is attached, so a detached component counts as portrait and
     * still posts noble broadcasts.
     */
    protected boolean isLandScape() {
        if (getActivity() != null) {
            return getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        }
        return false;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        // The binder is created once and reused, while bindEvent runs on every onViewCreated;
        // unBindEvent in onDestroyView is its counterpart.
        if (mMarqueeComponentSniperEventBinder == null) {
            mMarqueeComponentSniperEventBinder = new MarqueeComponent$$EventBinder();
        }
        mMarqueeComponentSniperEventBinder.bindEvent(this);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mMarqueeComponentSniperEventBinder != null) {
            mMarqueeComponentSniperEventBinder.unBindEvent();
        }
    }
}
