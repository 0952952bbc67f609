package com.garvato.core.lianmai;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in implementation of the host app's LianmaiCoreApi: keeps what the host sets.
 */
public class LianmaiCoreApiStandIn implements LianmaiCoreApi {
    private volatile Pair<Long, String> giftRecipient;
    private final List<Long> bookList = new ArrayList<>();

    @Override
    public Pair<Long, String> getGiftRecipient() {
        return giftRecipient;
    }

    /** Sets the gift recipient (the host does it when a mic seat is picked). */
    public void setGiftRecipient(Pair<Long, String> recipient) {
        giftRecipient = recipient;
    }

    @Override
    public synchronized List<Long> getBookList() {
        return new ArrayList<>(bookList);
    }

    /** Replaces the booked uids. */
    public synchronized void setBookList(List<Long> uids) {
        bookList.clear();
        if (uids != null) {
            bookList.addAll(uids);
        }
    }
}
