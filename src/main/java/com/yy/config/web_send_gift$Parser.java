package com.yy.config;

import com.example.configcenter.DataParser;

import org.json.JSONObject;

/**
 * Parser of the config "web_send_gift" (mobyy-business): reads the JSON object the config server sends into a new
 * {@link CloseLoopTypeData}.
 */
public class web_send_gift$Parser implements DataParser<CloseLoopTypeData> {

    @Override
    public CloseLoopTypeData parse(String json) throws Exception {
        JSONObject object = new JSONObject(json);
        CloseLoopTypeData data = new CloseLoopTypeData();
        // A missing key means pase() is not called; a value getInt cannot read throws, failing the
        // whole parse.
        if (object.has("sendGiftClosedLoop")) {
            data.pase(object.getInt("sendGiftClosedLoop"));
        }
        return data;
    }
}
