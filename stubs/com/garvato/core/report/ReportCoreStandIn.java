package com.garvato.core.report;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the host app's report service: records the reports and screenshot uploads it is
 * asked to send (no server answers; the host example or a test posts the upload events).
 */
public class ReportCoreStandIn implements ReportCore {

    /** The reports sent, in order: type, channel, style, reported uid, content, ext params, product params, extend info. */
    public final List<Object[]> submitReportCalls = new ArrayList<>();
    /** The screenshot uploads asked for, in order: capture url, type, nick name, context. */
    public final List<Object[]> reportScreenshotCalls = new ArrayList<>();

    @Override
    public void submitReport(int type, long channel, int style, long reportedUid, String content, String extParams,
            String extProductParam, Map<String, String> extendInfo) {
        submitReportCalls.add(new Object[] {type, channel, style, reportedUid, content, extParams, extProductParam,
                extendInfo});
    }

    @Override
    public void reportScreenshot(String captureUrl, int type, String nickName, String context) {
        reportScreenshotCalls.add(new Object[] {captureUrl, type, nickName, context});
    }
}
