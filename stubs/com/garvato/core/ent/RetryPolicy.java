package com.garvato.core.ent;

/**
 * Stand-in for the host's protocol retry policy: how long to wait for an answer, how often to
 * retry, by what factor the wait grows per retry, and whether to retry on any error.
 */
public class RetryPolicy {

    public final int timeoutMs;
    public final int maxRetries;
    public final float backoffMultiplier;
    public final boolean retryOnAllErrors;

    public RetryPolicy(int timeoutMs, int maxRetries, float backoffMultiplier, boolean retryOnAllErrors) {
        this.timeoutMs = timeoutMs;
        this.maxRetries = maxRetries;
        this.backoffMultiplier = backoffMultiplier;
        this.retryOnAllErrors = retryOnAllErrors;
    }

    @Override
    public String toString() {
        return "RetryPolicy{timeoutMs=" + timeoutMs + ", maxRetries=" + maxRetries
                + ", backoffMultiplier=" + backoffMultiplier + ", retryOnAllErrors=" + retryOnAllErrors + "}";
    }
}
