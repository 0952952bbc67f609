package com.garvato.core.ent.v2;

/**
 * Stand-in for the host app's context of an entertainment (v2) protocol request: the data the
 * request was sent with, whose info carries the key the sender gave it, so an answer can be matched
 * to its request.
 */
public class EntV2Info {

    private final Data data;

    public EntV2Info(String contextKey) {
        this.data = new Data(new Info(contextKey));
    }

    public Data getData() {
        return data;
    }

    /** The data a request was sent with. */
    public static class Data {
        public final Info info;

        public Data(Info info) {
            this.info = info;
        }
    }

    /** The info of a request: its context key. */
    public static class Info {
        private final String contextKey;

        public Info(String contextKey) {
            this.contextKey = contextKey;
        }

        public String getContextKey() {
            return contextKey;
        }
    }
}
