package com.garvato.core.sensitivewords;

/**
 * Stand-in for the host app's ISensitiveWordsCore.
 */
public interface ISensitiveWordsCore {

    /** Whether the message holds a finance sensitive word (such a message must not be sent). */
    boolean containFinanceSensitiveWord(String text);
}
