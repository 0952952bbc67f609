package com.garvato.core.noble.emotion;

/**
 * Stand-in for the host app's EmotionManager.
 */
public class EmotionManager {

    public String findEmotionGifUri(String text) {
        return null;
    }

    public android.graphics.Bitmap getCachedBitmap(String uri) {
        return null;
    }
    private java.util.List<ChatEmotion> chatEmotionValue;

    /** The noble chat emotions the host has loaded; null until it loaded them. */
    public java.util.List<ChatEmotion> getChatEmotion() {
        return chatEmotionValue;
    }

    /** Stores what getChatEmotion() hands back. */
    public void setChatEmotionValue(java.util.List<ChatEmotion> v) {
        chatEmotionValue = v;
    }

    private final java.util.Map<String, CharSequence> emotionsByCode = new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * @return the emoticon of a code such as "#45", null for a code the host doesn't know
     */
    public CharSequence getEmotion(String code) {
        return code == null ? null : emotionsByCode.get(code);
    }

    /** Stores what getEmotion(code) hands back. */
    public void putEmotion(String code, CharSequence emotion) {
        emotionsByCode.put(code, emotion);
    }

    private static final EmotionManager INSTANCE = new EmotionManager();

    public static EmotionManager getInstance() {
        return INSTANCE;
    }
    private String sendIntervalValue;

    /** The cool-down between noble emotion sends, in seconds, as the host's config text gives it. */
    public String getSendInterval() {
        return sendIntervalValue;
    }

    /** Stores what getSendInterval() hands back. */
    public void setSendIntervalValue(String v) {
        sendIntervalValue = v;
    }
    public final java.util.List<Object[]> putCachedBitmapCalls = new java.util.ArrayList<>();

    /** Records the call; the host does the work. */
    public void putCachedBitmap(String uri, android.graphics.Bitmap bitmap) {
        putCachedBitmapCalls.add(new Object[]{uri, bitmap});
    }
}
