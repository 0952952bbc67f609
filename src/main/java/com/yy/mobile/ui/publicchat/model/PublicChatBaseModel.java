package com.yy.mobile.ui.publicchat.model;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;

import com.garvato.core.CoreManager;
import com.garvato.core.channel.ChannelMessage;
import com.garvato.core.channel.NoticeMessage;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.mobile.ui.publicchat.model.parser.PublicChatBaseParser;
import com.yy.mobile.ui.publicchat.model.parser.PublicChatParser;
import com.yy.mobile.util.log.Logger;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Base of the public chat models (live room, replay). A model is attached to a chat view for its
 * lifetime, filters and decorates the messages shown, and builds the notice shown on entering.
 * Each model has its own key, under which it attaches to shared helpers.
 * <p>
 * {@code uiType}: 0 the normal chat over the video, 1 the chat on a light panel (drawn with dark
 * text), 2 the compact chat (no enter messages). {@code hideForeverState} 1 means the channel
 * history is shown when entering.
 */
public abstract class PublicChatBaseModel implements EventCompat {
    private static final String TAG = "PublicChatBaseModel";
    /**
     * One counter is shared by every model class. Keys are therefore unique even across classes: a
     * class X gets "X#1", and a later model of any class gets "#2".
     */
    private static final AtomicInteger NEXT_KEY = new AtomicInteger();

    /** uiType of a chat drawn on a light panel. */
    public static final int UI_TYPE_LIGHT = 1;

    static final String ENTER_NOTICE_TEXT = "欢迎来到直播间，请文明发言，理性消费";

    /**
     * Which chat a model serves; {@link #type} is kept in saved state.
     */
    public enum ModelType {
        LIVE(0),
        REPLAY(1);

        public final int type;

        ModelType(int type) {
            this.type = type;
        }

        /**
         * @return the model type of a saved value, LIVE for an unknown one
         */
        public static ModelType of(int type) {
            // An unknown saved value restores as LIVE instead of failing.
            for (ModelType t : values()) {
                if (t.type == type) {
                    return t;
                }
            }
            return LIVE;
        }
    }

    /**
     * Handles a tap on a channel ticket in a message.
     */
    public interface TicketHandler {
        void onTicketClick(long ticketId, int ticketType);
    }

    private final int uiType;
    private final int hideForeverState;
    private final String modelKey;
    private PublicChatBaseParser parser;
    private Context context;
    /**
     * The default handler only logs the tap, until a subclass or caller supplies another.
     */
    private TicketHandler ticketHandler = new TicketHandler() {
        @Override
        public void onTicketClick(long ticketId, int ticketType) {
            Logger.info(TAG, "ticket clicked id=" + ticketId + " type=" + ticketType);
        }
    };

    protected PublicChatBaseModel() {
        // Defaults to the normal chat over the video (uiType 0), with the channel history shown
        // (hideForeverState 1).
        this(0, 1);
    }

    protected PublicChatBaseModel(int uiType, int hideForeverState) {
        this.uiType = uiType;
        this.hideForeverState = hideForeverState;
        this.modelKey = getClass().getSimpleName() + "#" + NEXT_KEY.incrementAndGet();
    }

    public int getUiType() {
        return uiType;
    }

    public int getHideForeverState() {
        return hideForeverState;
    }

    /**
     * @return the key this model attaches to shared helpers under
     */
    public String getModelKey() {
        return modelKey;
    }

    /**
     * @return the parser that builds the text of this model's messages
     */
    @NonNull
    protected PublicChatBaseParser createParser() {
        return new PublicChatParser();
    }

    /**
     * The parser is created lazily, once, and then kept. The lock stops two threads from each
     * creating one. After dispose() the next call creates a fresh parser.
     */
    private synchronized PublicChatBaseParser getParser() {
        if (parser == null) {
            parser = createParser();
        }
        return parser;
    }

    /**
     * The chat view is up: the model starts receiving.
     */
    public void onAttach(Context context) {
        // The context is stored and handed to the parser before events are bound, so a handler
        // that fires right away already finds it.
        this.context = context;
        getParser().setContext(context);
        onEventBind();
    }

    /**
     * The chat view goes away: the model stops receiving.
     */
    public void onDetach() {
        // Events are unbound before the context is cleared, so handlers do not run against a null
        // context.
        onEventUnBind();
        context = null;
    }

    protected Context getContext() {
        return context;
    }

    /**
     * @return true when the model takes the message itself (merged or shown elsewhere), so it is
     * not added to the list
     */
    public boolean filterMessage(@NonNull ChannelMessage message) {
        return false;
    }

    /**
     * @return true when the message is not to be shown at all
     */
    public boolean shouldDropMessage(@NonNull ChannelMessage message) {
        // The base model drops only null, even though the parameter is marked non-null.
        return message == null;
    }

    /**
     * The room moved to another channel.
     */
    public void onChannelChanged() {
    }

    /**
     * The room left its channel.
     */
    public void onChannelExit() {
    }

    /**
     * The notice shown first in the chat of a channel.
     */
    protected ChannelMessage createEnterNotice() {
        NoticeMessage notice = new NoticeMessage();
        notice.channelMessageType = ChannelMessage.ChannelMsgType.NOTICE_MESSAGE_TYPE;
        notice.uid = 0;
        notice.nickname = "";
        // When no current channel is known, sid keeps its default.
        if (CoreManager.getChannelCore() != null && CoreManager.getChannelCore().getCurrentChannelInfo() != null) {
            notice.sid = CoreManager.getChannelCore().getCurrentChannelInfo().topSid;
        }
        notice.text = ENTER_NOTICE_TEXT;
        return notice;
    }

    public TicketHandler getTicketHandler() {
        return ticketHandler;
    }

    /**
     * Whether the chat is drawn with dark text (it sits on a light panel).
     */
    public boolean isDarkBackground() {
        // Only uiType 1 counts as light; uiTypes 0 and 2 use the normal colours.
        return uiType == UI_TYPE_LIGHT;
    }

    /**
     * Adds the model's touches to a message's text (the tappable nickname).
     */
    public SpannableStringBuilder decorateMessage(ChannelMessage message, SpannableStringBuilder spannable) {
        // If either argument is null, the spannable is returned untouched, which may be null.
        if (message == null || spannable == null) {
            return spannable;
        }
        return getParser().applyNickClickSpan(message, spannable);
    }

    /**
     * Builds the text a message is shown with (medals, nickname, text) into
     * {@code message.spannable}.
     *
     * @return the text, null when the message has none
     */
    public SpannableStringBuilder parseMessage(ChannelMessage message) {
        if (message == null) {
            return null;
        }
        return getParser().parse(message);
    }

    /**
     * Ends the model for good.
     */
    public void dispose() {
        // The model detaches first, then drops its parser. If the model is attached again later,
        // getParser() builds a new parser.
        onDetach();
        parser = null;
    }

    @Override
    public void onEventBind() {
    }

    @Override
    public void onEventUnBind() {
    }
}
