package com.garvato.core.report;

import java.util.Map;

/**
 * Stand-in for the host app's report service: sends reports on users and anchors (with a
 * screenshot or recording) to the host's report server.
 */
public interface ReportCore {

    /**
     * Sends a report: {@code type} and {@code channel} say what is reported from where, {@code style}
     * the reason, {@code reportedUid} whom; {@code content}, {@code extParams} and
     * {@code extProductParam} are the JSON payloads; {@code extendInfo} is handed back with the answer.
     */
    void submitReport(int type, long channel, int style, long reportedUid, String content, String extParams,
            String extProductParam, Map<String, String> extendInfo);

    /**
     * Uploads a screenshot for a report of the given reason type; the answer comes back as an upload
     * success or failure event carrying {@code context}.
     */
    void reportScreenshot(String captureUrl, int type, String nickName, String context);
}
