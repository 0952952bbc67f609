package com.garvato.core.sensitivewords;

/**
 * Stand-in for the host app's ISensitiveWordsCore.
 */
public interface ISensitiveWordsCore {

    void containFinanceSensitiveWord(String a0);
}
