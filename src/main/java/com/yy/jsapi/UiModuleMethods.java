/*
 * Exposes UI actions to JavaScript as named IApiMethod objects, which getApiMethods gathers into a
 * map keyed by each method's name. Most methods parse the params string as a JSON object and turn
 * selected fields into an event. They post that event on PullPersonEventBus or EventCenter for
 * other UI code to act on, then report a ResultData both through the optional callback and as the
 * return value. The callback copy is wrapped in single quotes, while the returned copy is bare
 * JSON. Any exception while parsing or posting is caught and reported as code -1 in the same two
 * ways.
 */
package com.yy.jsapi;

import android.content.Context;

import com.duowan.mobile.entlive.events.ParamsEvent;
import com.duowan.mobile.entlive.events.WebOpenGiftComponentEventArgs;
import com.yy.live.module.pullperson.AnswerCardEventArgs;
import com.yy.mobile.EventCenter;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.ui.widget.toast.Toast;
import com.yy.mobile.util.javascript.ResultData;
import com.yy.mobile.util.javascript.apiModule.IApiModule;
import com.yy.mobile.util.json.JsonUtil;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.taskexecutor.YYTaskExecutor;
import com.garvato.core.CoreManager;
import com.garvato.core.PullPersonEventBus;
import com.garvato.core.comfunctionnotice.CommonFuncNoticeEvent;
import com.garvato.core.mobilelive.MobileLiveCore;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UiModuleMethods {
    public UiModuleMethods() {
    }

    /**
     * Field initialisers run before the constructor body, so the method fields declared below are
     * already set when getApiMethods is called on a constructed object. Each call returns a new
     * map holding the same seven method instances.
     */
    public Map<String, IApiModule.IApiMethod> getApiMethods() {
        Map<String, IApiModule.IApiMethod> map = new HashMap<>();
        map.put(setWebViewHiddenMethod.methodName(), setWebViewHiddenMethod);
        map.put(showAssistNewerShareViewMethod.methodName(), showAssistNewerShareViewMethod);
        map.put(playCommonAnimationMethod.methodName(), playCommonAnimationMethod);
        map.put(sendToPublicMarqueMethod.methodName(), sendToPublicMarqueMethod);
        map.put(sendToPublicChatMethod.methodName(), sendToPublicChatMethod);
        map.put(webOpenGiftComponentMethod.methodName(), webOpenGiftComponentMethod);
        map.put(enableSendChannelDanmakuMethod.methodName(), enableSendChannelDanmakuMethod);
        return map;
    }

    private IApiModule.IApiMethod setWebViewHiddenMethod = new IApiModule.IApiMethod() {
        @Override
        public String methodName() {
            return "setWebViewHidden";
        }

        @Override
        public String invoke(String params, IApiModule.IJSCallback callback, final Context context) {
            final ResultData resultData = new ResultData();
            try {
                Logger.info("UIModuleMethods", "->invoke setWebViewHidden params=%s", params);

                JSONObject jsonObject = new JSONObject(params);
                // Every field is optional: {} yields a shown, non-animated request with duration
                // 250, and {"hidden":true} gives a hidden request with the same other defaults.
                boolean hidden = jsonObject.optBoolean("hidden", false);
                boolean animated = jsonObject.optBoolean("animated", false);
                long duration = jsonObject.optLong("duration", 250);

                // hidden picks the value given to AnswerCardEventArgs, 2 when hidden and 0 when
                // shown, and is also copied into flagUnused.
                AnswerCardEventArgs args = new AnswerCardEventArgs(hidden ? 2 : 0);
                args.flagUnused = hidden;
                args.animated = animated;
                args.duration = duration;

                // Posting is the only effect here; the ok result is produced as soon as the event
                // is posted, not after any listener has acted on it.
                PullPersonEventBus.getInstance().post(args);

                resultData.code = 0;
                resultData.msg = "ok";

                if (callback != null) {
                    // The single quotes turn the callback argument into the JSON text wrapped as
                    // '...', unlike the bare JSON returned a few lines below.
                    callback.invokeCallback("'" + JsonUtil.toJson(resultData) + "'");
                }

                return JsonUtil.toJson(resultData);
            } catch (Exception ex) {
                Logger.error("ly", "[WebInterface].[UiModule].[setWebViewHidden] error=" + (ex == null ? "null" : ex.getMessage()), new Object[0]);
                resultData.code = -1;
                resultData.msg = "error = " + (ex == null ? "null" : ex.getMessage());
                // Failures also reach the callback, so the page gets a code -1 reply whether or
                // not it reads the return value.
                if (callback != null) {
                    callback.invokeCallback("'" + JsonUtil.toJson(resultData) + "'");
                }
                return JsonUtil.toJson(resultData);
            }
        }

    };

    private IApiModule.IApiMethod showAssistNewerShareViewMethod = new IApiModule.IApiMethod() {
        @Override
        public String methodName() {
            return "showAssistNewerShareView";
        }

        @Override
        public String invoke(String params, IApiModule.IJSCallback callback, Context context) {
            return "";
        }
    };

    private IApiModule.IApiMethod playCommonAnimationMethod = new IApiModule.IApiMethod() {
        @Override
        public String methodName() {
            return "playCommonAnimation";
        }

        @Override
        public String invoke(String params, IApiModule.IJSCallback callback, final Context context) {
            final ResultData resultData = new ResultData();
            try {
                Logger.info("UIModuleMethods", "->invoke playCommonAnimation params=%s", params);
                JSONObject jsonObject = new JSONObject(params);
                // The whole parsed params object is passed on together with a label and type
                // number 6, so checking individual fields is left to whoever handles
                // CommonFuncNoticeEvent.
                EventCenter.getDefault().post(new CommonFuncNoticeEvent("通用动画", 6, jsonObject));

                resultData.code = 0;
                resultData.msg = "ok";

                if (callback != null) {
                    callback.invokeCallback("'" + JsonUtil.toJson(resultData) + "'");
                }

                return JsonUtil.toJson(resultData);
            } catch (Exception ex) {
                Logger.error("ly", "[WebInterface].[UiModule].[playCommonAnimation] error=" + (ex == null ? "null" : ex.getMessage()), new Object[0]);
                resultData.code = -1;
                resultData.msg = "error = " + (ex == null ? "null" : ex.getMessage());
                if (callback != null) {
                    callback.invokeCallback("'" + JsonUtil.toJson(resultData) + "'");
                }
                return JsonUtil.toJson(resultData);
            }
        }
    };

    private IApiModule.IApiMethod sendToPublicMarqueMethod = new IApiModule.IApiMethod() {
        @Override
        public String methodName() {
            return "sendToPublicMarque";
        }

        @Override
        public String invoke(String params, IApiModule.IJSCallback callback, final Context context) {
            final ResultData resultData = new ResultData();
            try {
                Logger.info("UIModuleMethods", "->invoke sendToPublicMarque params=%s", params);
                JSONObject jsonObject = new JSONObject(params);
                // Same shape as playCommonAnimation, differing only in the label and type number
                // given to CommonFuncNoticeEvent.
                EventCenter.getDefault().post(new CommonFuncNoticeEvent("通用跑马灯", 1, jsonObject));

                resultData.code = 0;
                resultData.msg = "ok";

                if (callback != null) {
                    callback.invokeCallback("'" + JsonUtil.toJson(resultData) + "'");
                }

                return JsonUtil.toJson(resultData);
            } catch (Exception ex) {
                Logger.error("ly", "[WebInterface].[UiModule].[sendToPublicMarque] error=" + (ex == null ? "null" : ex.getMessage()), new Object[0]);
                resultData.code = -1;
                resultData.msg = "error = " + (ex == null ? "null" : ex.getMessage());
                if (callback != null) {
                    callback.invokeCallback("'" + JsonUtil.toJson(resultData) + "'");
                }
                return JsonUtil.toJson(resultData);
            }
        }
    };

    private IApiModule.IApiMethod sendToPublicChatMethod = new IApiModule.IApiMethod() {
        @Override
        public String methodName() {
            return "sendToPublicChat";
        }

        @Override
        public String invoke(String params, IApiModule.IJSCallback callback, final Context context) {
            final ResultData resultData = new ResultData();
            try {
                Logger.info("UIModuleMethods", "->invoke sendToPublicChat params=%s", params);
                JSONObject jsonObject = new JSONObject(params);
                // Same flow with type number 2; the three CommonFuncNoticeEvent senders differ
                // only in label and number (6, 1 and 2).
                EventCenter.getDefault().post(new CommonFuncNoticeEvent("通用公屏", 2, jsonObject));

                resultData.code = 0;
                resultData.msg = "ok";

                if (callback != null) {
                    callback.invokeCallback("'" + JsonUtil.toJson(resultData) + "'");
                }

                return JsonUtil.toJson(resultData);
            } catch (Exception ex) {
                Logger.error("ly", "[WebInterface].[UiModule].[sendToPublicChat] error=" + (ex == null ? "null" : ex.getMessage()), new Object[0]);
                resultData.code = -1;
                resultData.msg = "error = " + (ex == null ? "null" : ex.getMessage());
                if (callback != null) {
                    callback.invokeCallback("'" + JsonUtil.toJson(resultData) + "'");
                }
                return JsonUtil.toJson(resultData);
            }
        }
    };

    private IApiModule.IApiMethod webOpenGiftComponentMethod = new IApiModule.IApiMethod() {
        @Override
        public String methodName() {
            return "webOpenGiftComponent";
        }

        @Override
        public String invoke(String params, IApiModule.IJSCallback callback, final Context context) {
            final ResultData resultData = new ResultData();
            try {
                Logger.info("UIModuleMethods", "->invoke webOpenGiftComponent params=%s", params);

                JSONObject jsonObject = new JSONObject(params);
                // A missing giftType means 0.
                int giftType = jsonObject.optInt("giftType", 0);
                WebOpenGiftComponentEventArgs args = new WebOpenGiftComponentEventArgs(giftType);

                // The key is read in lowercase as sourcetype. A value of 0, or a missing field,
                // selects Genaral, and a value equal to Turntabel.toValue() selects Turntabel. Any
                // other number leaves the source type as the constructor set it.
                int sourceTtpe = jsonObject.optInt("sourcetype", 0);
                if (sourceTtpe ==0) {
                    args.setSourceType(WebOpenGiftComponentEventArgs.SourceType.Genaral);
                } else if (sourceTtpe == WebOpenGiftComponentEventArgs.SourceType.Turntabel.toValue()) {
                    args.setSourceType(WebOpenGiftComponentEventArgs.SourceType.Turntabel);
                }

                EventCenter.getDefault().post(args);

                resultData.code = 0;
                resultData.msg = "ok";

                if (callback != null) {
                    callback.invokeCallback("'" + JsonUtil.toJson(resultData) + "'");
                }

                return JsonUtil.toJson(resultData);
            } catch (Exception ex) {
                Logger.error("ly", "[WebInterface].[UiModule].[webOpenGiftComponent] error=" + (ex == null ? "null" : ex.getMessage()), new Object[0]);
                resultData.code = -1;
                resultData.msg = "error = " + (ex == null ? "null" : ex.getMessage());
                if (callback != null) {
                    callback.invokeCallback("'" + JsonUtil.toJson(resultData) + "'");
                }
                return JsonUtil.toJson(resultData);
            }
        }
    };

    private IApiModule.IApiMethod enableSendChannelDanmakuMethod = new IApiModule.IApiMethod() {
        @Override
        public String methodName() {
            return "enableSendChannelDanmaku";
        }

        @Override
        public String invoke(String params, IApiModule.IJSCallback callback, final Context context) {
            // When MobileLiveCore exists and reports an anchor, params are never read. Instead, a
            // toast is queued through YYTaskExecutor and code 0 is returned without calling the
            // callback. The null check keeps isAnchor from being called on a missing core.
            final ResultData resultData = new ResultData();
            //主播无权发布无敌弹幕
            if (CoreManager.getCore(MobileLiveCore.class) != null && CoreManager.getCore(MobileLiveCore.class).isAnchor()) {
                //弹吐司
                YYTaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Uses the application context from AppConfig instead of the context
                        // argument, and passes 0 as the toast duration.
                        Toast.makeText(AppConfig.getInstance().getAppContext(), "不支持主播发布无敌弹幕", 0).show();
                    }
                });
                resultData.code = 0;
                return JsonUtil.toJson(resultData);
            }

            try {
                Logger.info("UIModuleMethods", "->invoke enableSendChannelDanmaku params=%s", params);
                JSONObject jsonObject = new JSONObject(params);
                // Missing fields default to 0 or an empty placeholder, so
                // {"enable":1,"countdown":5} posts ParamsEvent(1, "", 5, 0).
                int enable = jsonObject.optInt("enable", 0);
                String placeHolder = jsonObject.optString("placeholder", "");
                //倒计时
                int countDown = jsonObject.optInt("countdown", 0);
                //冷却时限
                int cooltime = jsonObject.optInt("cooltime", 0);
                ParamsEvent paramsEvent = new ParamsEvent(enable, placeHolder, countDown, cooltime);
                EventCenter.getDefault().post(paramsEvent);
                // msg is never assigned anywhere in this method, so on both success and failure
                // only code is set explicitly before the result is serialised.
                resultData.code = 0;
                if (callback != null) {
                    callback.invokeCallback("'" + JsonUtil.toJson(resultData) + "'");
                }
                return JsonUtil.toJson(resultData);
            } catch (Exception ex) {
                Logger.error("ly", "[WebInterface].[UiModule].[enableSendChannelDanmaku] error=" + (ex == null ? "null" : ex.getMessage()), new Object[0]);
                resultData.code = -1;
                if (callback != null) {
                    callback.invokeCallback("'" + JsonUtil.toJson(resultData) + "'");
                }
                return JsonUtil.toJson(resultData);
            }
        }
    };
}
