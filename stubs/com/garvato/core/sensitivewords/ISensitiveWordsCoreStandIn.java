package com.garvato.core.sensitivewords;

/**
 * Stand-in implementation of the host app's ISensitiveWordsCore: keeps what it is given and records
 * the requests it is asked to send.
 */
public class ISensitiveWordsCoreStandIn implements ISensitiveWordsCore {
    public final java.util.List<Object[]> containFinanceSensitiveWordCalls = new java.util.ArrayList<>();

    private final java.util.Set<String> financeSensitiveWords = new java.util.HashSet<>();

    /** Sets the finance sensitive words (the host loads them from its config; none by default). */
    public void setFinanceSensitiveWords(java.util.Collection<String> words) {
        financeSensitiveWords.clear();
        financeSensitiveWords.addAll(words);
    }

    /** Records the call; true when the message holds one of the words set. */
    @Override
    public boolean containFinanceSensitiveWord(String text) {
        containFinanceSensitiveWordCalls.add(new Object[]{text});
        if (text == null) {
            return false;
        }
        for (String word : financeSensitiveWords) {
            if (!word.isEmpty() && text.contains(word)) {
                return true;
            }
        }
        return false;
    }
}
