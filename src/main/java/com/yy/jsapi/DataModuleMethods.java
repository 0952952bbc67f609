/*
 * Exposes red-packet operations and an anchor uid lookup to JavaScript as named IApiMethod
 * objects, which getApiMethods collects into a map keyed by each method's own name. The three
 * red-packet methods parse the params string as a JSON object and read rpId, plus paging fields
 * where needed, using defaults for missing fields. They then hand the caller's callback straight
 * to RedPacketCore, so any outcome for the page travels through that callback while invoke returns
 * at once. Parse or core errors are caught and turned into a ResultData with code -1 and the
 * exception message.
 */
package com.yy.jsapi;

import android.content.Context;

import com.yy.mobile.ui.programinfo.UidProvider;
import com.yy.mobile.util.javascript.ResultData;
import com.yy.mobile.util.javascript.apiModule.IApiModule;
import com.yy.mobile.util.json.JsonUtil;
import com.yy.mobile.util.log.Logger;
import com.garvato.core.CoreManager;
import com.garvato.core.redpacket.RedPacketCore;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DataModuleMethods {
    private IApiModule.IApiMethod grabRedBagMethod = new IApiModule.IApiMethod() {
        @Override
        public String methodName() {
            return "grabRedBag";
        }

        @Override
        public String invoke(String params, IApiModule.IJSCallback callback, final Context context) {
            final ResultData resultData = new ResultData();
            try {
                Logger.info("DataModuleMethods", "->invoke grabRedBag params=%s", params);

                JSONObject jsonObject = new JSONObject(params);
                // A missing rpId becomes an empty string rather than an error, so the core is
                // still called with "".
                String rpId = jsonObject.optString("rpId", "");

                ((RedPacketCore) CoreManager.getCore(RedPacketCore.class)).grabRedBag(rpId, callback);

                // This return carries no grab outcome, only a ResultData untouched since
                // construction; whatever the page learns about the grab must come through the
                // callback handed to grabRedBag.
                return JsonUtil.toJson(resultData);
            } catch (Exception ex) {
                // On failure, for example params that are not a JSON object, the caller gets code
                // -1 and a msg of "error = " plus the exception message; the callback is not
                // invoked on this path.
                Logger.error("ly", "[WebInterface].[DataModuleMethods].[grabRedBag] error=" + (ex == null ? "null" : ex.getMessage()), new Object[0]);
                resultData.code = -1;
                resultData.msg = "error = " + (ex == null ? "null" : ex.getMessage());
                return JsonUtil.toJson(resultData);
            }
        }
    };

    /**
     * Same flow as grabRedBag: rpId and the callback go to RedPacketCore.reqRedBagState, and the
     * immediate return holds no state.
     */
    private IApiModule.IApiMethod reqRedBagStateMethod = new IApiModule.IApiMethod() {
        @Override
        public String methodName() {
            return "reqRedBagState";
        }

        @Override
        public String invoke(String params, IApiModule.IJSCallback callback, final Context context) {
            final ResultData resultData = new ResultData();
            try {
                Logger.info("DataModuleMethods", "->invoke reqRedBagState params=%s", params);

                JSONObject jsonObject = new JSONObject(params);
                String rpId = jsonObject.optString("rpId", "");

                ((RedPacketCore) CoreManager.getCore(RedPacketCore.class)).reqRedBagState(rpId, callback);
                return JsonUtil.toJson(resultData);
            } catch (Exception ex) {
                Logger.error("ly", "[WebInterface].[DataModuleMethods].[reqRedBagState] error=" + (ex == null ? "null" : ex.getMessage()), new Object[0]);
                resultData.code = -1;
                resultData.msg = "error = " + (ex == null ? "null" : ex.getMessage());
                return JsonUtil.toJson(resultData);
            }
        }
    };

    private IApiModule.IApiMethod queryRedBagResultDetailsMethod = new IApiModule.IApiMethod() {
        @Override
        public String methodName() {
            return "queryRedBagResultDetails";
        }

        @Override
        public String invoke(String params, IApiModule.IJSCallback callback, Context context) {
            final ResultData resultData = new ResultData();
            try {
                Logger.info("DataModuleMethods", "->invoke queryRedBagResultDetails params=%s", params);

                JSONObject jsonObject = new JSONObject(params);
                String rpId = jsonObject.optString("rpId", "");
                // Omitted paging fields default to page index 0 and 20 entries, so {"rpId":"a"}
                // asks for page 0 of size 20; values are forwarded unchecked, so negative or zero
                // numbers reach the core as given.
                int pageIndex = jsonObject.optInt("pageIndex", 0);
                int pageSize = jsonObject.optInt("pageSize", 20);

                ((RedPacketCore) CoreManager.getCore(RedPacketCore.class)).queryRedBagResultDetails(rpId, pageIndex,
                        pageSize, callback);

                return JsonUtil.toJson(resultData);
            } catch (Exception ex) {
                Logger.error("ly", "[WebInterface].[DataModuleMethods].[queryRedBagResultDetails] error=" + (ex == null ? "null" : ex.getMessage()), new Object[0]);
                resultData.code = -1;
                resultData.msg = "error = " + (ex == null ? "null" : ex.getMessage());
                return JsonUtil.toJson(resultData);
            }
        }
    };

    // 获取game_template活动页anchor_uid api
    private IApiModule.IApiMethod getGameTemplateAnchorUidMethod = new IApiModule.IApiMethod() {
        @Override
        public String methodName() {
            return "getGameTemplateAnchorUid";
        }

        @Override
        public String invoke(String params, IApiModule.IJSCallback callback, Context context) {
            // Params are ignored entirely; the uid is sent as a plain decimal string, so 12345
            // becomes "12345", both to the callback (without the single quotes the UI methods add)
            // and as the return value.
            long uid = UidProvider.getUid();
            Logger.info(methodName(), "getGameTemplateAnchorUid method invoke, uid: %d", uid);
            String res = String.valueOf(uid);
            if (callback != null) {
                callback.invokeCallback(res);
            }
            return res;
        }
    };

    /**
     * Builds a new map on each call, keyed by methodName(), so each key always matches the name
     * JavaScript uses; two methods sharing a name would leave only the later one in the map.
     */
    public Map<String, IApiModule.IApiMethod> getApiMethods() {
        Map<String, IApiModule.IApiMethod> map = new HashMap<>();
        map.put(grabRedBagMethod.methodName(), grabRedBagMethod);
        map.put(reqRedBagStateMethod.methodName(), reqRedBagStateMethod);
        map.put(queryRedBagResultDetailsMethod.methodName(), queryRedBagResultDetailsMethod);

        // game_template活动页api
        map.put(getGameTemplateAnchorUidMethod.methodName(), getGameTemplateAnchorUidMethod);
        return map;
    }

}
