package com.garvato.core.sensitivewords;

/**
 * Stand-in implementation of the host app's ISensitiveWordsCore: keeps what it is given and records
 * the requests it is asked to send.
 */
public class ISensitiveWordsCoreStandIn implements ISensitiveWordsCore {
    public final java.util.List<Object[]> containFinanceSensitiveWordCalls = new java.util.ArrayList<>();

    /** Records the call; the host does the work. */
    @Override
    public void containFinanceSensitiveWord(String a0) {
        containFinanceSensitiveWordCalls.add(new Object[]{a0});
    }
}
