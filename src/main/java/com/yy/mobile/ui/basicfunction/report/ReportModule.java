/*
 * Drives in-channel reporting. reportAnchor captures the live view on the main thread, saves it as
 * a JPEG under the root directory's reported folder, and posts a message so the capture dialog
 * opens with that file path. The dialog's before-report hook passes the path to
 * ReportCore.reportScreenshot with TAG as context. An UploadSuccessEvent carrying that context
 * leads to submitScreenshotReport, whose ReportEvent with result 0 (like any UploadFailEvent with
 * that context) ends in reportUploadResult posting the outcome over HTTP. showUserReportDialog
 * reports other users, or switches to reportAnchor when the uid is either mic uid. The fields
 * topSid, anchorUid, nickName, selectedReason and captureFileName carry state between these steps.
 */
package com.yy.mobile.ui.basicfunction.report;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.HttpClient;
import com.yy.mobile.http.HttpParams;
import com.yy.mobile.http.ErrorListener;
import com.yy.mobile.http.HttpResponseListener;
import com.yy.mobile.plugin.main.events.ReportEvent;
import com.yy.mobile.plugin.main.events.UploadFailEvent;
import com.yy.mobile.plugin.main.events.UploadSuccessEvent;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.basicchanneltemplate.ChannelTemplateHelper;
import com.yy.mobile.ui.utils.ToastUtil;
import com.yy.mobile.ui.widget.dialog.ReportPopupDialog;
import com.yy.mobile.ui.widget.toast.Toast;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.DateUtil;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.BitmapUtil;
import com.yy.mobile.util.BitmapResizer;
import com.garvato.core.basechannel.SoundReportHelper;
import com.garvato.core.channel.ChannelState;
import com.garvato.core.mic.uicore.ChannelModeCore;
import com.garvato.core.CoreManager;
import com.garvato.core.CoreUrls;
import com.garvato.core.report.ReportCore;
import com.garvato.core.user.UserInfo;
import com.garvato.core.user.UserInfoCore;
import com.garvato.core.utils.HttpParamFactory;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportModule extends BaseFunctionModule implements EventCompat {
    /**
     * Also serves as the context string given to ReportCore. onUploadFail and onUploadSuccess
     * compare against it to ignore uploads started with another context.
     */
    private static final String TAG = "ReportModule";
    /**
     * Key that submitScreenshotReport puts into the extendInfo map. onReport ignores any
     * ReportEvent whose extendInfo lacks it.
     */
    private static final String REPORT_CONTEXT = "ReportContext";
    /**
     * The only message code mainHandler acts on; it is sent after the screenshot has been saved.
     */
    private static final int MSG_SHOW_REPORT_DIALOG = 1;

    private static final int MAX_FILE_SIZE = 1024 * 1024;
    private static final float TARGET_WIDTH = 720f;

    /**
     * Report title. It is overwritten by showCaptureReportDialog and by submitScreenshotReport
     * (with the event's anchor name), and it is read by the JSON builders.
     */
    private String nickName = "";
    /**
     * topSid and anchorUid are refreshed from the channel core by showUserReportDialog and
     * submitScreenshotReport. The JSON builders and reportUploadResult read these copies, so they
     * see whatever was last stored.
     */
    private long topSid;
    private long anchorUid;
    protected ReportPopupDialog reportDialog;
    private ReportPopupDialog userReportDialog;
    /**
     * Filled with the template id only if the module is constructed while in a channel. Otherwise
     * it stays empty, and the capture dialog looks up no anchor name.
     */
    private String channelType = "";
    /**
     * Set by saveCaptureBitmap and read by mainHandler when it opens the capture dialog.
     */
    private String captureFilePath = "";
    /**
     * Set by createCaptureFilePath. reportUploadResult sends nothing while it is blank, so no
     * outcome is posted before a screenshot has been named.
     */
    private String captureFileName = "";
    /**
     * Cleared to empty each time a dialog is shown and set from the clicked item text in the
     * capture dialog. submitScreenshotReport sends it as extraData.
     */
    protected String selectedReason;
    private EventBinder eventBinder;

    @Override
    public void onEventBind() {
        // The binder is created once and reused, so binding again after an unbind goes through the
        // same binder.
        if (eventBinder == null) {
            eventBinder = new ReportModule$$EventBinder();
        }
        eventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        if (eventBinder != null) {
            eventBinder.unBindEvent();
        }
    }

    public ReportModule(Activity activity) {
        super(activity);

        if (CoreManager.getChannelCore().getChannelState() == ChannelState.In_Channel) {
            channelType = ChannelTemplateHelper.getTemplateId();
        }
    }

    public void reportAnchor() {
        // Without a usable activity no capture is attempted; only the failure toast is shown.
        if (!isActivityValid()) {
            Logger.info(TAG, "Activity = " + getActivity());
            Toast.makeText(getActivity(), R.string.str_report_fail, 0).show();
            return;
        }
        // Subscribing runs the capture chain. On success it posts to mainHandler instead of
        // opening the dialog directly.
        captureScreenshotPath()
                .subscribe(
                        new Consumer<String>() {
                            @Override
                            public void accept(String filePath) throws Exception {
                                // 保留主线程操作，因为显示弹框必需运行在主线程
                                Message msg = Message.obtain();
                                // The filePath argument is not passed on. The handler reads
                                // captureFilePath, which saveCaptureBitmap set to the same value.
                                msg.what = MSG_SHOW_REPORT_DIALOG;
                                mainHandler.sendMessage(msg);
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Reached when capture yielded no bitmap, when the reported folder
                                // could not be created, or when anything else in the chain threw.
                                Toast.makeText(getActivity(), R.string.str_report_fail, 0).show();
                                Logger.info(TAG, "report anchor fail：" + throwable.getMessage());
                            }
                        }
                );
    }

    protected Flowable<String> captureScreenshotPath() {
        // Emits at most one bitmap and then completes, or fails with an IllegalStateException when
        // nothing was captured.
        return Flowable.create(new FlowableOnSubscribe<Bitmap>() {

            @Override
            public void subscribe(FlowableEmitter<Bitmap> emitter) throws Exception {
                Bitmap bitmap = null;
                // This local shadows the topSid field and holds the current top-mic id. Either a
                // positive id or an enabled capture switch allows the capture.
                long topSid = CoreManager.getChannelCore().getCurrentTopMicId();

                if (topSid > 0 || ReportScreenShotHelper.isCaptureEnabled()) {
                    bitmap = ReportScreenShotHelper.getLiveTemplateBitmap(getActivity());
                }

                // A skipped capture or a null result becomes an error, so the map step never
                // receives null.
                if (bitmap != null) {
                    emitter.onNext(bitmap);
                    emitter.onComplete();
                } else {
                    emitter.onError(new IllegalStateException("截图失败"));
                }
            }
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(AndroidSchedulers.mainThread())
                .map(new Function<Bitmap, String>() {
                    @Override
                    public String apply(Bitmap source) throws Exception {
                        // With subscribeOn on the main thread and no observeOn, this save also
                        // runs on the main thread, before the success consumer.
                        return saveCaptureBitmap(source);
                    }
                });
    }

    public void showCaptureReportDialog(String captureUrl) {
        // Only the general and entertainment templates take the title from the top-mic user's
        // profile. Other templates keep the previous nickName.
        if (channelType != null && !channelType.isEmpty() && (channelType.equals("general") ||
                channelType.equals("entertainment"))) {
            long uid = CoreManager.getChannelCore().getCurrentTopMicId();
            UserInfo userInfo = CoreManager.getCore(UserInfoCore.class).getUserInfo(uid);
            if (userInfo != null) {
                nickName = userInfo.nickName;
            }
        }

        // The dialog is built once and reused. Its listeners are replaced on every call, so they
        // capture the newest captureUrl.
        if (reportDialog == null) {
            reportDialog = new ReportPopupDialog(getActivity(), true);

        }
        selectedReason = "";
        reportDialog.setOnReportItemClickListener(new ReportPopupDialog.OnReportItemClickListener() {
            @Override
            public void onReportItemClick(int position, String text) {
                // The reason is recorded only while an activity exists. A click after the activity
                // is gone leaves selectedReason empty.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), R.string.str_report_success_new, 0).show();
                    selectedReason = text;
                }
            }
        });

        reportDialog.setBeforeReportListener(new ReportPopupDialog.BeforeReportListener() {
            @Override
            public boolean onBeforeReport(int type) {

                // Type 6 reports the sound recording instead of the screenshot. Every other type
                // hands the capture path to ReportCore with TAG as context, and the upload events
                // are later matched against that context.
                if (6 == type) {
                    reportSoundRecording();
                } else {
                    CoreManager.getCore(ReportCore.class).reportScreenshot(captureUrl, type, nickName, TAG);

                }
                // The hook returns false whichever branch ran.
                return false;
            }
        });

        reportDialog.setCancelable(true);
        reportDialog.setCanceledOnTouchOutside(true);
        reportDialog.show();

    }

    // 没截图版本
    public void showDefaultReportDialog() {
        // Without an activity, only the failure toast is shown and no dialog is built.
        if (getActivity() == null) {
            Toast.makeText(AppConfig.getInstance().getAppContext(), R.string.str_report_fail, 0).show();
            return;
        }

        // Shares reportDialog with the capture flow. If that dialog already exists, it is reused
        // with its earlier construction arguments.
        if (reportDialog == null) {
            reportDialog = new ReportPopupDialog(getActivity());
        }

        if (reportDialog != null) {
            reportDialog.setOnReportItemClickListener(new ReportPopupDialog.OnReportItemClickListener() {
                @Override
                public void onReportItemClick(int position, String text) {
                    Toast.makeText(getActivity(), R.string.str_report_success_new, 0).show();

                }
            });

            // This hook submits nothing and returns false for every type.
            reportDialog.setBeforeReportListener(new ReportPopupDialog.BeforeReportListener() {
                @Override
                public boolean onBeforeReport(int type) {
                    return false;
                }
            });

        }

        reportDialog.setCancelable(true);
        reportDialog.setCanceledOnTouchOutside(true);
        reportDialog.show();

    }

    public void showUserReportDialog(long suid) {
        if (!isActivityValid()) {
            Logger.info(TAG, "Activity = " + getActivity());
            Toast.makeText(AppConfig.getInstance().getAppContext(), R.string.str_report_fail, 0).show();
            return;
        }

        // A suid matching either mic uid is treated as an anchor report and takes the screenshot
        // path. A suid of 0 skips this check and always gets the user dialog.
        if (suid != 0 && (CoreManager.getLiveCore().getFirstMicUid() == suid || CoreManager.getLiveCore().getSecondMicUid() == suid)) {
            reportAnchor();
            return;
        }

        // The channel ids are stored before the dialog params are built, because
        // buildCaptureReportParams reads the topSid field.
        topSid = CoreManager.getChannelCore().getCurrentChannelInfo().topSid;
        anchorUid = CoreManager.getChannelCore().getCurrentTopMicId();

        // nickName starts as an empty string, so this lookup runs only after a null was stored,
        // for example a null anchor name from an upload event.
        if (nickName == null) {
            long uid = LoginUtil.getUid();
            UserInfo userInfo = CoreManager.getCore(UserInfoCore.class).getUserInfo(uid);
            if (userInfo != null) {
                nickName = userInfo.nickName;
            }
        }

        selectedReason = "";

        if (userReportDialog == null) {
            // Built once, with the content and capture params as they are at this moment. On reuse
            // only the suid and the ext params are replaced; the content and capture data stay as
            // first built.
            userReportDialog = new ReportPopupDialog(getActivity(),
                    1,
                    31L,
                    suid,
                    buildDefaultReportContent(null),
                    buildUserExtParams(suid),
                    buildCaptureReportParams(null), null, null, true);


            userReportDialog.setOnReportItemClickListener(new ReportPopupDialog.OnReportItemClickListener() {
                @Override
                public void onReportItemClick(int position, String text) {
                    ToastUtil.showToast(R.string.str_report_success_tip);
                }
            });

        } else {
            userReportDialog.setSuid(suid);
            userReportDialog.setExtParUrlEncoder(buildUserExtParams(suid));
        }

        // For type 6 with no recording URL, the hook shows the tip toast and returns false. Every
        // other case returns true.
        userReportDialog.setBeforeReportListener(new ReportPopupDialog.BeforeReportListener() {
            @Override
            public boolean onBeforeReport(int type) {
                String filePath = SoundReportHelper.Companion.getInstance().getRecordUrl();
                if (6 == type && TextUtils.isEmpty(filePath)) {
                    Toast.makeText(getActivity(), R.string.str_report_success_tip, 0).show();
                    return false;
                }
                return true;
            }
        });

        // Installed on every show, so type-6 params are rewritten with the recording URL current
        // at report time.
        applyRewriteStrategy(userReportDialog);

        userReportDialog.setCancelable(true);
        userReportDialog.setCanceledOnTouchOutside(true);
        userReportDialog.show();
    }

    /**
     * For param id 6, the long becomes 18, the int becomes 2, and the string becomes the capture
     * params built around the current recording URL; other ids pass their values through. Example:
     * rewriteLongParam(6, 31) gives 18, while rewriteLongParam(3, 31) gives 31. The int 2 and long
     * 18 are the values submitScreenshotReport sends.
     */
    private void applyRewriteStrategy(ReportPopupDialog dialog) {
        if (dialog != null) {
            dialog.setRewriteParamStrategy(new ReportPopupDialog.RewriteParamStrategy() {
                @Override
                public long rewriteLongParam(int id, long vl) {
                    if (id == 6) {
                        return 18L;
                    } else {
                        return vl;
                    }
                }

                @Override
                public int rewriteIntParam(int id, int vl) {
                    if (id == 6) {
                        return 2;
                    } else {
                        return vl;
                    }
                }

                @Override
                public String rewriteStringParam(int id, String extExtraData) {
                    if (id == 6) {
                        String capturePathUrl = SoundReportHelper.Companion.getInstance().getRecordUrl();
                        return buildCaptureReportParams(capturePathUrl);
                    }
                    return extExtraData;
                }
            });
        }
    }


    /**
     * Builds <date>_<millis>_<uid>_android_mobileyy.jpg; for example, uid 42 at millis 1000 gives
     * <date>_1000_42_android_mobileyy.jpg. Without an activity the date is empty, so the name
     * starts with an underscore.
     */
    private String buildScreenshotFileName() {
        String date = "";

        if (getActivity() != null) {
            date = DateUtil.getCurrentDate(getActivity());
        }

        String timestamp = String.valueOf(System.currentTimeMillis());

        long uid = LoginUtil.getUid();
        String stringUid = String.valueOf(uid);

        StringBuilder builder = new StringBuilder();
        builder.append(date);
        builder.append("_").append(timestamp).append("_").append(stringUid);
        builder.append("_android_mobileyy.jpg");

        return builder.toString();
    }

    /**
     * Adds the mode core's viewer count to the channel's online count for the current sub channel;
     * for example, 30 + 120 gives 150. A core that is null contributes 0.
     */
    public long getOnlineViewerCount() {
        long cvhcount = 0;
        long hdcount = 0;
        if (CoreManager.getCore(ChannelModeCore.class) != null) {
            cvhcount = ((ChannelModeCore) CoreManager.getCore(ChannelModeCore.class)).getViewerCount();
        }
        if (CoreManager.getChannelCore() != null) {
            long sid = CoreManager.getChannelCore().getCurrentChannelInfo().subSid;
            hdcount = CoreManager.getChannelCore().getOnlineCount(sid);
        }
        return hdcount + cvhcount;
    }


    @BusEvent(sync = true)
    public void onReport(ReportEvent event) {
        int result = event.getResult();
        Map<String, String> extendInfo = event.getExtendInfo();
        // Only results tagged by submitScreenshotReport carry the REPORT_CONTEXT key. The key's
        // value is not checked.
        if (extendInfo == null || !(extendInfo.size() > 0) || !extendInfo.containsKey(REPORT_CONTEXT)) {
            Logger.info(TAG, "onReport extendInfo =" + extendInfo);
            return;
        }

        // A nonzero result is ignored here, so a failed submit posts no outcome.
        if (result == 0) {
            reportUploadResult(0);
        }
    }

    @BusEvent(sync = true)
    public void onUploadFail(UploadFailEvent event) {
        String context = event.getContext();
        // Uploads started with another context are ignored. TAG is the context
        // showCaptureReportDialog passes to ReportCore.
        if (StringUtils.isEmpty(context) || !context.equals(TAG)) {
            Logger.info(TAG, "onUploadFail context = " + context);
            return;
        }

        reportUploadResult(1);
    }

    @BusEvent(sync = true)
    public void onUploadSuccess(UploadSuccessEvent event) {
        String screenShotUrl = event.getScreenShotUrl();
        int randomUser = event.getRandomUser();
        String anchorName = event.getAnchorName();
        String context = event.getContext();

        Logger.info(TAG, "screenShot url = " + screenShotUrl);

        if (StringUtils.isEmpty(context) || !context.equals(TAG)) {
            Logger.info(TAG, "onUploadSuccess context = " + context);
            return;
        }

        // Inside submitScreenshotReport, the event's anchor name becomes the report title.
        submitScreenshotReport(screenShotUrl, randomUser, anchorName);
    }

    /**
     * Refreshes topSid and anchorUid, replaces nickName with anchorName, and then builds the
     * content, anchor ext and product JSON from those fields. The ids must therefore be set before
     * the builders run. Nothing is submitted unless the top-mic id is above 0.
     */
    protected void submitScreenshotReport(final String screenShotUrl, final int randomUser, final String anchorName) {
        topSid = CoreManager.getChannelCore().getCurrentChannelInfo().topSid;
        anchorUid = CoreManager.getChannelCore().getCurrentTopMicId();
        nickName = anchorName;
        String content = buildDefaultReportContent(screenShotUrl);
        String extParUrlEncode = buildAnchorExtParams();
        String extProductParam = buildCaptureExtProductParams(screenShotUrl, selectedReason);

        Logger.info(TAG, "type=2child=18style=" + randomUser +
                "anchoruid=" + anchorUid +
                "content=" + content +
                "extParUrlEncoder=" + extParUrlEncode +
                "extProductParam" + extProductParam +
                "title=" + nickName);

        if (anchorUid > 0) {
            // The tag lets onReport recognise the result event of this submit.
            Map<String, String> extendInfo = new HashMap<String, String>();
            extendInfo.put(REPORT_CONTEXT, TAG);
            ReportCore reportCore = CoreManager.getCore(ReportCore.class);
            // The log above names 2 and 18 as type and child. randomUser fills the style slot,
            // which reportSoundRecording sets to 6.
            reportCore.submitReport(2, 18L,
                    randomUser, anchorUid, content,
                    extParUrlEncode, extProductParam, extendInfo);
        }
    }

    private void reportSoundRecording() {
        // The recording URL is submitted in place of a screenshot URL, with 6 as the style value
        // and the current nickName. Without a URL only the tip toast is shown.
        String soundRecordingPath = SoundReportHelper.Companion.getInstance().getRecordUrl();
        if (!TextUtils.isEmpty(soundRecordingPath)) {
            submitScreenshotReport(soundRecordingPath, 6, nickName);
        } else {
            Toast.makeText(getActivity(), R.string.str_report_success_tip, 0).show();
        }
    }

    /**
     * Bound to the main looper when the module is created, so showCaptureReportDialog always runs
     * on the main thread. Other message codes are ignored.
     */
    SafeDispatchHandler mainHandler = new SafeDispatchHandler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_SHOW_REPORT_DIALOG) {
                showCaptureReportDialog(captureFilePath);
            }
        }
    };

    /**
     * Creates the reported folder under the app root when it is missing. A failure throws, and
     * inside the capture chain that becomes the error toast. Also stores the new name in
     * captureFileName, for example yy_report_<date>_1000_42_android_mobileyy.jpg, even if the
     * later save fails.
     */
    private String createCaptureFilePath() {
        File cacheDir = new File(AppConfig.getInstance()
                .getRootDir().getAbsolutePath() + "/reported");

        boolean reusable = cacheDir.exists() || cacheDir.mkdirs();
        if (!reusable) {
            throw new IllegalStateException("创建截图文件路径失败");
        }

        captureFileName = "yy_report_" + buildScreenshotFileName();
        return cacheDir.getAbsolutePath() + "/" + captureFileName;
    }

    private String saveCaptureBitmap(Bitmap bitmap) {
        // The path is fixed before scaling by 0.5 and saving as JPEG at quality 80. It is returned
        // even when scaling yields null or saving throws, so the dialog can receive a path whose
        // file was not written.
        captureFilePath = createCaptureFilePath();
        try {
            Bitmap result = BitmapResizer.scale(bitmap, 0.5f);
            if (result != null) {
                BitmapUtil.saveBitmap(result, captureFilePath, Bitmap.CompressFormat.JPEG, 80);
            } else {
                Logger.info(TAG, "compress faild resizeBitmap");
            }
        } catch (Exception e) {
            Logger.info(TAG, "compress faild " + e.toString());
        }

        return captureFilePath;
    }

    /**
     * Builds the report content: id default_report_<anchorUid>_<topSid>, title nickName, type 4, a
     * createTime to the minute, and a contents array holding the title (type 1) and the screenshot
     * URL (type 2). For example, anchorUid 7 and topSid 9 give the id default_report_7_9. A null
     * URL leaves the type-2 entry with no value, because org.json drops null values.
     */
    private String buildDefaultReportContent(String screenShotUrl) {
        JSONObject jsonObject = new JSONObject();

        try {
            Date currentTime = new Date();
            SimpleDateFormat formatter = DateUtil.getDateFormat("yyyy-MM-dd HH:mm");
            String createTime = formatter.format(currentTime);

            jsonObject.put("id", "default_report_" + anchorUid + "_" + topSid);
            jsonObject.put("title", nickName);
            jsonObject.put("type", 4);
            jsonObject.put("createTime", createTime);

            JSONArray jsonContentsArr = new JSONArray();

            JSONObject jsonTitle = new JSONObject();
            jsonTitle.put("type", 1);
            jsonTitle.put("value", nickName);
            jsonContentsArr.put(jsonTitle);

            JSONObject jsonCaptureUrl = new JSONObject();
            jsonCaptureUrl.put("type", 2);
            jsonCaptureUrl.put("value", screenShotUrl);
            jsonContentsArr.put(jsonCaptureUrl);

            jsonObject.put("contents", jsonContentsArr);
        } catch (JSONException e) {
            // A JSON failure is only logged; whatever was added before it is still returned.
            Logger.error(TAG, e);
        }
        return jsonObject.toString();
    }

    /**
     * Uses the anchorUid and topSid fields as last stored, plus the fixed app id.
     */
    private String buildAnchorExtParams() {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("uid", anchorUid);
            jSONObject.put("sid", topSid);
            jSONObject.put("appId", 15013);
        } catch (JSONException e) {
            Log.e(TAG, "Empty Catch on buildAnchorExtParUrlEncoder", e);
        }
        return jSONObject.toString();
    }

    /**
     * Unlike the anchor version, this reads the top-mic id and top sid live from the channel core.
     * It also adds the logged-in uid as ruid and the reported uid as suid.
     */
    private String buildUserExtParams(long suid) {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("chid", 31);
            jSONObject.put("uid", CoreManager.getChannelCore().getCurrentTopMicId());
            jSONObject.put("ruid", LoginUtil.getUid());
            jSONObject.put("suid", suid);
            jSONObject.put("sid", CoreManager.getChannelCore().getCurrentChannelInfo().topSid);
        } catch (JSONException e) {
            Log.e(TAG, "Empty Catch on buildUserExtParUrlEncoder", e);
        }
        return jSONObject.toString();
    }

    /**
     * Same payload as buildCaptureReportParams plus extraData, which submitScreenshotReport fills
     * with selectedReason.
     */
    private String buildCaptureExtProductParams(final String screenShotUrl, String extExtraData) {
        JSONObject jsonObject = new JSONObject();

        long vid = 0;
        long suid = 0;
        long ouid = 0;
        int appid = 15013;

        try {
            jsonObject.put("submitPhoneNum", "");
            jsonObject.put("reportedLocation", "");
            jsonObject.put("reportedPhoneNum", "");

            jsonObject.put("extraData", extExtraData);

            JSONArray jsonUsersArr = new JSONArray();

            // Without a live core, vid and both uids stay 0 and lianmaiUid stays an empty array.
            // With a live core, the array always holds two entries, even for zero uids, and an app
            // id of 0 falls back to 15013.
            if (CoreManager.getLiveCore() != null) {
                vid = CoreManager.getLiveCore().getVideoId();
                suid = CoreManager.getLiveCore().getFirstMicUid();
                ouid = CoreManager.getLiveCore().getSecondMicUid();
                appid = CoreManager.getLiveCore().getVideoAppId();

                JSONObject jsonUser1 = new JSONObject();
                jsonUser1.put("uid", suid);
                jsonUsersArr.put(jsonUser1);

                JSONObject jsonUser2 = new JSONObject();
                jsonUser2.put("uid", ouid);
                jsonUsersArr.put(jsonUser2);

                if (appid == 0) {
                    appid = 15013;
                }
            }
            jsonObject.put("lianmaiUid", jsonUsersArr);

            long subSid = 0;
            if (CoreManager.getChannelCore() != null && CoreManager.getChannelCore().getCurrentChannelInfo() != null) {
                subSid = CoreManager.getChannelCore().getCurrentChannelInfo().subSid;
            }

            // reportedSid comes from the topSid field as last set by a caller, while the sub sid
            // is read live.
            jsonObject.put("reportedSid", topSid);
            jsonObject.put("reportedSsid", subSid);
            jsonObject.put("reportedVideoId", vid);
            jsonObject.put("reportedVideoAppid", appid);
            jsonObject.put("reportedVideoTitle", nickName);
            jsonObject.put("reportedVideoOnlineNum", getOnlineViewerCount());

            JSONArray jsonCaptureUrlArr = new JSONArray();

            JSONObject jsonCaptureUrl = new JSONObject();
            jsonCaptureUrl.put("url", screenShotUrl);
            jsonCaptureUrlArr.put(jsonCaptureUrl);

            jsonObject.put("reportedCaptureUrl", jsonCaptureUrlArr);
        } catch (JSONException e) {
            Logger.error(TAG, e);
        }

        return jsonObject.toString();
    }

    /**
     * Builds the capture product params without extraData. The user dialog uses it with a null
     * URL, and the type-6 rewrite uses it with the recording URL.
     */
    private String buildCaptureReportParams(String screenShotUrl) {
        JSONObject jsonObject = new JSONObject();

        long vid = 0;
        long suid = 0;
        long ouid = 0;
        int appid = 15013;

        try {
            jsonObject.put("submitPhoneNum", "");
            jsonObject.put("reportedLocation", "");
            jsonObject.put("reportedPhoneNum", "");

            JSONArray jsonUsersArr = new JSONArray();

            if (CoreManager.getLiveCore() != null) {
                vid = CoreManager.getLiveCore().getVideoId();
                suid = CoreManager.getLiveCore().getFirstMicUid();
                ouid = CoreManager.getLiveCore().getSecondMicUid();
                appid = CoreManager.getLiveCore().getVideoAppId();

                JSONObject jsonUser1 = new JSONObject();
                jsonUser1.put("uid", suid);
                jsonUsersArr.put(jsonUser1);

                JSONObject jsonUser2 = new JSONObject();
                jsonUser2.put("uid", ouid);
                jsonUsersArr.put(jsonUser2);

                if (appid == 0) {
                    appid = 15013;
                }
            }
            jsonObject.put("lianmaiUid", jsonUsersArr);

            long subSid = 0;
            if (CoreManager.getChannelCore() != null && CoreManager.getChannelCore().getCurrentChannelInfo() != null) {
                subSid = CoreManager.getChannelCore().getCurrentChannelInfo().subSid;
            }

            jsonObject.put("reportedSid", topSid);
            jsonObject.put("reportedSsid", subSid);
            jsonObject.put("reportedVideoId", vid);
            jsonObject.put("reportedVideoAppid", appid);
            jsonObject.put("reportedVideoTitle", nickName);
            jsonObject.put("reportedVideoOnlineNum", getOnlineViewerCount());

            JSONArray jsonCaptureUrlArr = new JSONArray();

            JSONObject jsonCaptureUrl = new JSONObject();
            jsonCaptureUrl.put("url", screenShotUrl);
            jsonCaptureUrlArr.put(jsonCaptureUrl);

            jsonObject.put("reportedCaptureUrl", jsonCaptureUrlArr);
        } catch (JSONException e) {
            Logger.error(TAG, e);
        }

        return jsonObject.toString();
    }

    /**
     * @param result 0标识成功，1标识失败
     */
    public void reportUploadResult(int result) {
        long uid = LoginUtil.getUid();
        // Nothing is posted unless both the anchor uid and the login uid are positive and a
        // capture file name exists.
        if (anchorUid <= 0 || uid <= 0 || StringUtils.isBlank(captureFileName)) {
            return;
        }

        HttpParams params = HttpParamFactory.createParams();
        params.put("uri", "UploadScreenshot");
        // Any result other than 0 is sent as code 1.
        if (result == 0) {
            params.put("code", "0");
        } else {
            params.put("code", "1");
        }
        params.put("uid", String.valueOf(uid));
        params.put("pUid", String.valueOf(anchorUid));
        // pUid comes from the anchorUid field, but both sids are read live from the channel core.
        params.put("topSid", String.valueOf(CoreManager.getChannelCore().getCurrentChannelInfo().topSid));
        params.put("subSid", String.valueOf(CoreManager.getChannelCore().getCurrentChannelInfo().subSid));
        params.put("fileName", String.valueOf(captureFileName));
        if (Logger.isVerboseEnabled()) {
            Logger.verbose(TAG, "requestParam = " + params);
        }

        // Both callbacks only log the outcome.
        HttpClient.getInstance().post(CoreUrls.screenshotReportUrl,
                params,
                new HttpResponseListener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Logger.info(TAG, "report success");
                    }
                },
                new ErrorListener() {
                    @Override
                    public void onErrorResponse(RequestError error) {
                        Logger.info(TAG, "report failed");
                    }
                },
                false);
    }

    @Override
    public void release() {
        Logger.debug(TAG, "destroy!!!");
        super.release();
        // Only the reportDialog reference is dropped after the base release, so a later capture or
        // default report builds a new dialog.
        if (reportDialog != null) {
            reportDialog = null;
        }
    }

}
