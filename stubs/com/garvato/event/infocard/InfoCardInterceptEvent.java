package com.garvato.event.infocard;

/**
 * Stand-in for the host app's info-card intercept event: posted while a user card opens, it hands
 * the card a handler that may take over head and profile clicks for a user.
 */
public class InfoCardInterceptEvent {

    /** Takes over clicks on the card; true means the click is consumed. */
    public interface InterceptHandler {
        boolean interceptHeadClick(long uid);

        boolean interceptPersonalInfoClick(long uid);
    }

    private final InterceptHandler interceptHandler;

    public InfoCardInterceptEvent(InterceptHandler interceptHandler) {
        this.interceptHandler = interceptHandler;
    }

    public InterceptHandler getInterceptHandler() {
        return interceptHandler;
    }
}
