/*
 * Exposes a JS-callable method that reads an optional loadBagFirst flag from a JSON string and
 * posts a GiftLoadEvent carrying that flag on the default EventCenter.
 */
package com.yy.mobile.ui.gift.js

import com.duowan.mobile.jsannotation.JsMethod
import com.duowan.mobile.jsannotation.Param
import com.duowan.mobile.jsannotation.ParamType
import com.yy.mobile.EventCenter
import com.yy.mobile.util.log.Logger
import com.garvato.core.gift.GiftLoadEvent
import org.json.JSONException
import org.json.JSONObject

class GiftJsApi {
    @JsMethod(module = "ui", name = "loadGift", desc = "拉起直播间中的礼物栏，仅当在直播间中有效")
    fun loadGift(@Param(type = ParamType.JSON_PARAM) json: String) {
        // Malformed JSON falls back to false instead of throwing. A missing key also gives false,
        // through optBoolean.
        val loadBagFirst = try {
            JSONObject(json).optBoolean("loadBagFirst")
        } catch (e: JSONException) {
            false
        }
        Logger.info("LoadGiftComponent", "the params = $loadBagFirst")
        EventCenter.getDefault().post(GiftLoadEvent(loadBagFirst))
    }
}
