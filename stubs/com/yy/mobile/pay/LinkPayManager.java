package com.yy.mobile.pay;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host app's link pay manager, which opens the host's pay page to buy a gift
 * that the balance can't cover. Records each request; no payment is made here.
 */
public final class LinkPayManager {
    private static final LinkPayManager INSTANCE = new LinkPayManager();

    /** One request to open link pay: gift id, count and whether it is a repeat. */
    public static final class Request {
        public final int giftId;
        public final int count;
        public final boolean repeat;

        Request(int giftId, int count, boolean repeat) {
            this.giftId = giftId;
            this.count = count;
            this.repeat = repeat;
        }
    }

    private final List<Request> requests = new ArrayList<>();

    public static LinkPayManager getInstance() {
        return INSTANCE;
    }

    /** Records a request to pay for {@code count} of gift {@code giftId}. */
    public synchronized void openLinkPay(Context context, int giftId, int count, boolean repeat) {
        requests.add(new Request(giftId, count, repeat));
    }

    /** The requests recorded, oldest first. */
    public synchronized List<Request> getRequests() {
        return new ArrayList<>(requests);
    }
}
