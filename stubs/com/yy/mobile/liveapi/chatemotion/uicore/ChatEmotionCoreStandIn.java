package com.yy.mobile.liveapi.chatemotion.uicore;

/**
 * Stand-in implementation of the host app's ChatEmotionCore: keeps what it is given and records
 * the requests it is asked to send.
 */
public class ChatEmotionCoreStandIn implements ChatEmotionCore {
    public final java.util.List<Object[]> deleteEmotionCalls = new java.util.ArrayList<>();
    private java.util.List<com.yy.mobile.ui.widget.labelView.LabelItem> cachedSpeechListValue;
    private CustomEntranceCallback customEmotionCallbackValue;
    private String disabledReasonValue;
    private String nobleEmotionStringValue;
    private NobleTipCallback nobleTipCallbackValue;
    private final java.util.Set<String> blockedHotWords = new java.util.HashSet<>();
    private NormalEmoIconCallback normalEmoIconCallbackValue;
    private String errorMessageValue;
    private boolean chatInputOpenValue;
    private boolean emotionPanelShowingValue;
    private boolean enabledValue;
    private boolean imeShowingValue;
    private boolean typeCEnabledValue;
    public final java.util.List<Object[]> onMoralQualityNoticeShownCalls = new java.util.ArrayList<>();
    public final java.util.List<Object[]> refreshCalls = new java.util.ArrayList<>();
    public final java.util.List<Object[]> releaseCalls = new java.util.ArrayList<>();
    public final java.util.List<Object[]> requestHotWordsCalls = new java.util.ArrayList<>();
    public final java.util.List<Object[]> resetStateCalls = new java.util.ArrayList<>();
    public final java.util.List<Object[]> restoreTextCalls = new java.util.ArrayList<>();
    public final java.util.List<Object[]> sendMessageCalls = new java.util.ArrayList<>();
    private String cachedInputTextValue;
    private String hintTextValue;
    private boolean inputShownValue;
    private String inputTextValue;
    private long lastSendTimeValue;
    private int modeValue;
    private boolean popupShownValue;
    private int sendStateValue;
    public final java.util.List<Object[]> showNoticeCalls = new java.util.ArrayList<>();
    public final java.util.List<Object[]> updateSendResultCalls = new java.util.ArrayList<>();

    @Override
    public boolean canShowMoralQualityNotice() {
        return false;
    }

    /** The host's checks are not modelled: the message goes on as the plug-in built it. */
    @Override
    public ChatMessageParams checkMessage(ChatMessageParams params) {
        return params;
    }

    /** Records the call; the host does the work. */
    @Override
    public void deleteEmotion() {
        deleteEmotionCalls.add(new Object[]{});
    }

    @Override
    public String getCachedInputText() {
        return cachedInputTextValue;
    }

    @Override
    public java.util.List<com.yy.mobile.ui.widget.labelView.LabelItem> getCachedSpeechList() {
        return cachedSpeechListValue;
    }

    /** Stores what getCachedSpeechList() hands back. */
    public void setCachedSpeechListValue(java.util.List<com.yy.mobile.ui.widget.labelView.LabelItem> v) {
        cachedSpeechListValue = v;
    }

    @Override
    public CustomEntranceCallback getCustomEmotionCallback() {
        return customEmotionCallbackValue;
    }

    /** Stores what getCustomEmotionCallback() hands back. */
    public void setCustomEmotionCallbackValue(CustomEntranceCallback v) {
        customEmotionCallbackValue = v;
    }

    @Override
    public String getDisabledReason() {
        return disabledReasonValue;
    }

    /** Stores what getDisabledReason() hands back. */
    public void setDisabledReasonValue(String v) {
        disabledReasonValue = v;
    }

    @Override
    public long getLastSendTime() {
        return lastSendTimeValue;
    }

    /** The shortcuts given to addNobleEmotion, in order. */
    public final java.util.List<String> addedNobleEmotions = new java.util.ArrayList<>();

    /** Records the shortcut and appends it to the pending noble emotion text ("#"-separated). */
    @Override
    public void addNobleEmotion(String shortcut) {
        addedNobleEmotions.add(shortcut);
        nobleEmotionStringValue = nobleEmotionStringValue == null || nobleEmotionStringValue.isEmpty()
                ? shortcut : nobleEmotionStringValue + "#" + shortcut;
    }

    @Override
    public String getNobleEmotionString() {
        return nobleEmotionStringValue;
    }

    /** Stores what getNobleEmotionString() hands back. */
    public void setNobleEmotionStringValue(String v) {
        nobleEmotionStringValue = v;
    }

    @Override
    public NobleTipCallback getNobleTipCallback() {
        return nobleTipCallbackValue;
    }

    /** Stores what getNobleTipCallback() hands back. */
    public void setNobleTipCallbackValue(NobleTipCallback v) {
        nobleTipCallbackValue = v;
    }

    @Override
    public boolean isHotWordBlocked(com.yy.mobile.ui.widget.labelView.TextLabel label) {
        return label != null && blockedHotWords.contains(label.text);
    }

    /** Blocks a hot word, as the server's blacklist would. */
    public void addBlockedHotWord(String word) {
        blockedHotWords.add(word);
    }

    @Override
    public NormalEmoIconCallback getNormalEmoIconCallback() {
        return normalEmoIconCallbackValue;
    }

    /** Stores what getNormalEmoIconCallback() hands back. */
    public void setNormalEmoIconCallbackValue(NormalEmoIconCallback v) {
        normalEmoIconCallbackValue = v;
    }

    @Override
    public String getErrorMessage() {
        return errorMessageValue;
    }

    /** Stores what getErrorMessage() hands back. */
    public void setErrorMessageValue(String v) {
        errorMessageValue = v;
    }

    @Override
    public int getSendState() {
        return sendStateValue;
    }

    @Override
    public boolean isChatInputOpen() {
        return chatInputOpenValue;
    }

    /** Stores what isChatInputOpen() hands back. */
    public void setChatInputOpenValue(boolean v) {
        chatInputOpenValue = v;
    }

    @Override
    public boolean isEmotionPanelShowing() {
        return emotionPanelShowingValue;
    }

    /** Stores what isEmotionPanelShowing() hands back. */
    public void setEmotionPanelShowingValue(boolean v) {
        emotionPanelShowingValue = v;
    }



    @Override
    public boolean isEnabled() {
        return enabledValue;
    }

    /** Stores what isEnabled() hands back. */
    public void setEnabledValue(boolean v) {
        enabledValue = v;
    }

    @Override
    public boolean isImeShowing() {
        return imeShowingValue;
    }

    /** Stores what isImeShowing() hands back. */
    public void setImeShowingValue(boolean v) {
        imeShowingValue = v;
    }

    @Override
    public boolean isTypeCEnabled() {
        return typeCEnabledValue;
    }

    /** Stores what isTypeCEnabled() hands back. */
    public void setTypeCEnabledValue(boolean v) {
        typeCEnabledValue = v;
    }

    /** Records the call; the host does the work. */
    @Override
    public void onMoralQualityNoticeShown() {
        onMoralQualityNoticeShownCalls.add(new Object[]{});
    }

    /** Records the call; the host does the work. */
    @Override
    public void refresh() {
        refreshCalls.add(new Object[]{});
    }

    /** Records the call; the host does the work. */
    @Override
    public void release() {
        releaseCalls.add(new Object[]{});
    }

    /** Records the call; the host does the work. */
    @Override
    public void requestHotWords() {
        requestHotWordsCalls.add(new Object[]{});
    }

    /** Records the call; the host does the work. */
    @Override
    public void resetState() {
        resetStateCalls.add(new Object[]{});
    }

    /** Records the call; the host does the work. */
    @Override
    public void restoreText(String text) {
        restoreTextCalls.add(new Object[]{text});
    }

    /** Records the call; the host does the work. */
    @Override
    public void sendMessage(ChatMessageParams params) {
        sendMessageCalls.add(new Object[]{params});
    }

    @Override
    public void setCachedInputText(String cachedInputText) {
        cachedInputTextValue = cachedInputText;
    }

    @Override
    public void setHintText(String hintText) {
        hintTextValue = hintText;
    }

    @Override
    public void setInputShown(boolean inputShown) {
        inputShownValue = inputShown;
    }

    @Override
    public void setInputText(String inputText) {
        inputTextValue = inputText;
    }

    @Override
    public void setLastSendTime(long lastSendTime) {
        lastSendTimeValue = lastSendTime;
    }

    @Override
    public void setMode(int mode) {
        modeValue = mode;
    }

    @Override
    public void setPopupShown(boolean popupShown) {
        popupShownValue = popupShown;
    }

    @Override
    public void setSendState(int sendState) {
        sendStateValue = sendState;
    }

    /** Records the call; the host does the work. */
    @Override
    public void showNotice(String notice) {
        showNoticeCalls.add(new Object[]{notice});
    }

    /** Records the call; the host does the work. */
    @Override
    public void updateSendResult(int result) {
        updateSendResultCalls.add(new Object[]{result});
    }

    /** Messages shown locally, sent-message records and history requests, oldest first. */
    public final java.util.List<Object[]> localCalls = new java.util.ArrayList<>();

    @Override
    public void showMessage(String content) {
        localCalls.add(new Object[]{"showMessage", content});
    }

    @Override
    public void recordSentMessage(String text) {
        localCalls.add(new Object[]{"recordSentMessage", text});
    }

    /** Records the request; the host's server answers. */
    @Override
    public void requestHistoryMessages(long topSid, long subSid) {
        localCalls.add(new Object[]{"requestHistoryMessages", topSid, subSid});
    }

    private volatile boolean available;

    @Override
    public boolean isAvailable() {
        return available;
    }

    /** Called by the host: whether the chat input is usable. */
    public void setAvailable(boolean value) {
        available = value;
    }

    @Override
    public void showTip(String tip) {
        localCalls.add(new Object[]{"showTip", tip});
    }
}
