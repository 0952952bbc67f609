package com.yy.mobile.ui.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.garvato.core.CoreManager;
import com.garvato.core.report.ReportCore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The report dialog: a list of report reasons. Tapping one tells the item listener, then asks the
 * before-report listener whether the dialog may send the report itself; if so, and the dialog was
 * made with report parameters, it sends them through {@link ReportCore#submitReport} with the
 * reason's id as the style (each parameter first passed through the rewrite strategy, if set).
 * The dialog closes after a tap. Reason 6 (a sound recording) is offered only when asked for.
 */
public class ReportPopupDialog extends Dialog {

    /** A reason was tapped: its row and text. */
    public interface OnReportItemClickListener {
        void onReportItemClick(int position, String text);
    }

    /** Asked before sending, with the reason's id: true lets the dialog send the report itself. */
    public interface BeforeReportListener {
        boolean onBeforeReport(int type);
    }

    /** Changes the parameters sent for a reason id (the channel, the type, the extra data). */
    public interface RewriteParamStrategy {
        long rewriteLongParam(int id, long vl);

        int rewriteIntParam(int id, int vl);

        String rewriteStringParam(int id, String extExtraData);
    }

    /** The id of the sound-recording reason. */
    public static final int SOUND_RECORDING = 6;

    /**
     * Paired by index with REASON_TEXTS, so both arrays must keep the same length and order. The
     * order is the order of the rows, and the id is sent as the report style.
     */
    private static final int[] REASON_IDS = {1, 2, 3, 4, 5, SOUND_RECORDING};
    private static final String[] REASON_TEXTS = {"色情低俗", "政治敏感", "广告欺诈", "辱骂攻击", "其他", "录音举报"};

    private final int type;
    private final long channel;
    private long suid;
    private final String content;
    private String extParUrlEncoder;
    private final String extExtraData;
    private final Map<String, String> extendInfo;
    private final boolean hasReportParams;
    private final List<Integer> shownIds = new ArrayList<>();
    private final List<String> shownTexts = new ArrayList<>();
    private OnReportItemClickListener itemClickListener;
    private BeforeReportListener beforeReportListener;
    private RewriteParamStrategy rewriteParamStrategy;

    /** A dialog that only tells its listeners (the caller sends the report), without the sound reason. */
    public ReportPopupDialog(Activity activity) {
        this(activity, false);
    }

    /** A dialog that only tells its listeners (the caller sends the report). */
    public ReportPopupDialog(Activity activity, boolean showSoundRecording) {
        // The zero type, channel and suid and the null strings are never sent, since
        // hasReportParams is false.
        this(activity, 0, 0L, 0L, null, null, null, null, null, showSoundRecording, false);
    }

    /**
     * A dialog that sends the report itself: {@code type} and {@code channel} of the report, the
     * reported {@code suid}, the {@code content}, ext and extra data JSON, and the extend info handed
     * back with the answer.
     */
    public ReportPopupDialog(Activity activity, int type, long channel, long suid, String content,
            String extParUrlEncoder, String extExtraData, Map<String, String> extendInfo,
            OnReportItemClickListener listener, boolean showSoundRecording) {
        this(activity, type, channel, suid, content, extParUrlEncoder, extExtraData, extendInfo, listener,
                showSoundRecording, true);
    }

    private ReportPopupDialog(Activity activity, int type, long channel, long suid, String content,
            String extParUrlEncoder, String extExtraData, Map<String, String> extendInfo,
            OnReportItemClickListener listener, boolean showSoundRecording, boolean hasReportParams) {
        super(activity);
        this.type = type;
        this.channel = channel;
        this.suid = suid;
        this.content = content;
        this.extParUrlEncoder = extParUrlEncoder;
        this.extExtraData = extExtraData;
        this.extendInfo = extendInfo;
        this.itemClickListener = listener;
        this.hasReportParams = hasReportParams;
        // Ids and texts are added together, so a row index names the same reason in both lists.
        // The sound reason is skipped unless asked for.
        for (int i = 0; i < REASON_IDS.length; i++) {
            if (REASON_IDS[i] != SOUND_RECORDING || showSoundRecording) {
                shownIds.add(REASON_IDS[i]);
                shownTexts.add(REASON_TEXTS[i]);
            }
        }
        ListView list = new ListView(activity);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, shownTexts));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onReasonClick(position);
            }
        });
        setContentView(list);
    }

    /** The reasons shown, in order. */
    public List<String> getReasonTexts() {
        // A copy, so callers cannot change the list the rows are built from.
        return new ArrayList<>(shownTexts);
    }

    /** A tap on the reason in row {@code position}: tells the listeners, sends if allowed, closes. */
    public void onReasonClick(int position) {
        // Out-of-range rows are ignored: no listener is told and the dialog stays open.
        if (position < 0 || position >= shownIds.size()) {
            return;
        }
        int id = shownIds.get(position);
        if (itemClickListener != null) {
            // The item listener is told even when the report is then not sent.
            itemClickListener.onReportItemClick(position, shownTexts.get(position));
        }
        // Without a before-report listener, the dialog sends whenever it has report parameters.
        boolean send = beforeReportListener == null || beforeReportListener.onBeforeReport(id);
        if (send && hasReportParams) {
            int reportType = type;
            long reportChannel = channel;
            String extraData = extExtraData;
            // Only type, channel and extra data are rewritten, each by the reason id. Suid,
            // content, ext and extend info are sent as given.
            if (rewriteParamStrategy != null) {
                reportType = rewriteParamStrategy.rewriteIntParam(id, reportType);
                reportChannel = rewriteParamStrategy.rewriteLongParam(id, reportChannel);
                extraData = rewriteParamStrategy.rewriteStringParam(id, extraData);
            }
            ReportCore core = CoreManager.getCore(ReportCore.class);
            // With no ReportCore from CoreManager, nothing is sent, but the dialog still closes.
            if (core != null) {
                core.submitReport(reportType, reportChannel, id, suid, content, extParUrlEncoder, extraData,
                        extendInfo);
            }
        }
        // Closes whether or not a report was sent.
        dismiss();
    }

    public void setOnReportItemClickListener(OnReportItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setBeforeReportListener(BeforeReportListener listener) {
        this.beforeReportListener = listener;
    }

    public void setRewriteParamStrategy(RewriteParamStrategy strategy) {
        this.rewriteParamStrategy = strategy;
    }

    /** The reported user of the next report. */
    public void setSuid(long suid) {
        // Only used when the dialog was made with report parameters.
        this.suid = suid;
    }

    /** The ext JSON (url-encoded) of the next report. */
    public void setExtParUrlEncoder(String extParUrlEncoder) {
        this.extParUrlEncoder = extParUrlEncoder;
    }
}
