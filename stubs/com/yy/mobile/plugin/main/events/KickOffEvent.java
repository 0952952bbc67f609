package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's KickOffEvent. */
public class KickOffEvent {
    private final int reason;
    private final String reasonText;
    private final int code;
    private final long reportTuoId;

    public KickOffEvent(int reason, String reasonText, int code, long reportTuoId) {
        this.reason = reason;
        this.reasonText = reasonText;
        this.code = code;
        this.reportTuoId = reportTuoId;
    }

    public int getReason() {
        return reason;
    }

    public String getReasonText() {
        return reasonText;
    }

    public int getCode() {
        return code;
    }

    public long getReportTuoId() {
        return reportTuoId;
    }

    /** Host-side bookkeeping call; the stand-in keeps no state for it. */
    public void markHandled() {
    }

    /** Host-side bookkeeping call; the stand-in keeps no state for it. */
    public void markFinished() {
    }

    /** Host-side bookkeeping call; the stand-in keeps no state for it. */
    public void prepareKickOff() {
    }

    /** Host-side bookkeeping call; the stand-in keeps no state for it. */
    public void finishKickOff() {
    }

    /** Host-side bookkeeping call; the stand-in keeps no state for it. */
    public void clearSession() {
    }

    /** Host-side bookkeeping call; the stand-in keeps no state for it. */
    public void releaseCache() {
    }

    /** Host-side bookkeeping call; the stand-in keeps no state for it. */
    public void markConsumed() {
    }

    /** Host-side bookkeeping call; the stand-in keeps no state for it. */
    public void markNotified() {
    }

    /** Host-side bookkeeping call; the stand-in keeps no state for it. */
    public void clearUserData() {
    }
}
