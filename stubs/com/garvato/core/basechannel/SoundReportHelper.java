package com.garvato.core.basechannel;

/**
 * Stand-in for the host app's sound-report helper, which records the room's sound for a report
 * and keeps the address of the last recording. Reached as {@code SoundReportHelper.Companion.getInstance()}.
 */
public class SoundReportHelper {

    /** The holder of the one helper. */
    public static final Companion Companion = new Companion();

    private static final SoundReportHelper INSTANCE = new SoundReportHelper();

    private volatile String recordUrl = "";

    /** The holder of the one helper. */
    public static final class Companion {
        private Companion() {
        }

        public SoundReportHelper getInstance() {
            return INSTANCE;
        }
    }

    /** The address of the last recording, empty when there is none. */
    public String getRecordUrl() {
        return recordUrl;
    }

    /** Stores the address of the last recording, as the host does when a recording is uploaded. */
    public void setRecordUrl(String recordUrl) {
        this.recordUrl = recordUrl == null ? "" : recordUrl;
    }
}
