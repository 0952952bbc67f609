package com.yy.mobile.liveapi.chatemotion.uicore;

/**
 * Stand-in for the host app's ChatEmotionCore.
 */
public interface ChatEmotionCore {

    /**
     * A chat message on its way out: built by the plug-in, checked by the host
     * ({@link #checkMessage}) and then sent ({@link #sendMessage}).
     */
    public static class ChatMessageParams {
        /** The message as typed. */
        public String message;
        /** The text to send (may be rewritten on the way). */
        public String text;
        /** Text content of a message that is only shown. */
        public String content;
        /** Rich-text form of {@link #content}. */
        public Object richContent;
        /** Rich-text form of {@link #text}. */
        public Object parsedText;
        /** Rich-text filter type of the text; 0 or less: not sendable. */
        public int filterType;
        /** Whether the message may be sent. */
        public boolean canSend;
        /** Whether the input box should get the text back (the message was not sent). */
        public boolean needRestore;
        /** Where the message was typed. */
        public String from;
    }

    /** Supplies a custom entrance view for the emotion panel (set by the host or another plug-in). */
    /** Gives the fragment of the noble tip shown above the chat input. */
    public interface NobleTipCallback {
        android.support.v4.app.Fragment getFragment();
    }

    public interface CustomEntranceCallback {
        android.view.View getView();
    }

    /** Supplies the listener of the normal-emoticon check box (set by the host or another plug-in). */
    public interface NormalEmoIconCallback {
        android.widget.CompoundButton.OnCheckedChangeListener getCheckedListener();
    }

    boolean canShowMoralQualityNotice();

    /** Checks an outgoing message and returns it as it may be sent. */
    ChatMessageParams checkMessage(ChatMessageParams params);

    void deleteEmotion();

    String getCachedInputText();

    java.util.List<com.yy.mobile.ui.widget.labelView.LabelItem> getCachedSpeechList();

    CustomEntranceCallback getCustomEmotionCallback();

    String getDisabledReason();

    long getLastSendTime();

    String getNobleEmotionString();

    /** Adds a noble emotion (by its shortcut) to the text being written. */
    void addNobleEmotion(String shortcut);

    NobleTipCallback getNobleTipCallback();

    /** True when the hot word of this label was blocked (it may not be sent). */
    boolean isHotWordBlocked(com.yy.mobile.ui.widget.labelView.TextLabel label);

    NormalEmoIconCallback getNormalEmoIconCallback();

    String getErrorMessage();

    int getSendState();

    boolean isChatInputOpen();

    boolean isEmotionPanelShowing();

    boolean isEnabled();

    boolean isImeShowing();

    boolean isTypeCEnabled();

    void onMoralQualityNoticeShown();

    void refresh();

    void release();

    void requestHotWords();

    void resetState();

    void restoreText(String text);

    void sendMessage(ChatMessageParams params);

    void setCachedInputText(String cachedInputText);

    void setHintText(String hintText);

    void setInputShown(boolean inputShown);

    void setInputText(String inputText);

    void setLastSendTime(long lastSendTime);

    void setMode(int mode);

    void setPopupShown(boolean popupShown);

    void setSendState(int sendState);

    void showNotice(String notice);

    void updateSendResult(int result);

    /** Shows {@code content} in the public chat of this client only (nothing is sent). */
    void showMessage(String content);

    /** Remembers {@code text} as sent (for the repeat-message checks). */
    void recordSentMessage(String text);

    /** Asks the server for the chat history of channel {@code topSid}/{@code subSid}. */
    void requestHistoryMessages(long topSid, long subSid);

    /** Whether the chat input is usable now. */
    boolean isAvailable();

    /** Shows a notice line {@code tip} in the public chat of this client. */
    void showTip(String tip);
}
