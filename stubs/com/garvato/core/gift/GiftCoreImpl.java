package com.garvato.core.gift;

/**
 * Stand-in for the host app's gift core implementation: only the info types it hands to the
 * plug-in when a paid send needs the user's confirmation.
 */
public class GiftCoreImpl {

    /**
     * A send that waits for the user's confirmation. The answer is kept; the host goes on with
     * (or drops) the send when it reads it.
     */
    public static class SendConfirmInfo {
        /** The text to show the user. */
        public String message;
        private Boolean confirmed;
        private boolean remember;

        /** Keeps the user's answer, and whether not to ask again. */
        public void handleConfirm(boolean confirm, boolean remember) {
            this.confirmed = confirm;
            this.remember = remember;
        }

        /** The user's answer, or null before one is given. */
        public Boolean getConfirmed() {
            return confirmed;
        }

        /** Whether the user asked not to be asked again. */
        public boolean isRemember() {
            return remember;
        }

        @Override
        public String toString() {
            return getClass().getSimpleName() + "{message=" + message + ", confirmed=" + confirmed + "}";
        }
    }

    /** A send whose cost passes the balance's confirm line: confirmType 1 asks in a dialog. */
    public static class BalanceConfirmInfo extends SendConfirmInfo {
        public boolean needConfirm;
        public int confirmType;
    }

    /**
     * The gift guide's settings (from the server) and the user's progress: whether it is on, how
     * many repeats of one gift call it up, the seconds between two guides, and how many guided
     * sends / stages are allowed.
     */
    public static class GuidInfo {
        /** 0: the guide is switched off. */
        public int enabled;
        /** Sends of the same gift by others (within 5 s of each other) that call up the guide. */
        public int comboThreshold;
        /** Seconds that must pass between two guides. */
        public int intervalSeconds;
        public int sentCount;
        public int maxSentCount;
        public int stage;
        public int stageLimit;
    }

    /** A send that is always confirmed in a dialog. */
    public static class AlwaysConfirmInfo extends SendConfirmInfo {
    }
}
