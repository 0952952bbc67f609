package com.yy.config;

import com.example.configcenter.DataParser;

import org.json.JSONObject;

/**
 * Parser of the config "LivePhoneTypeConfig" (mobyy-base): reads the JSON object the config server sends into a new
 * {@link LivePhoneTypeData}.
 */
public class LivePhoneTypeConfig$Parser implements DataParser<LivePhoneTypeData> {

    @Override
    public LivePhoneTypeData parse(String json) throws Exception {
        JSONObject object = new JSONObject(json);
        LivePhoneTypeData data = new LivePhoneTypeData();
        // A missing key leaves the data at its defaults; a value getInt cannot read as an int
        // throws.
        if (object.has("phoneType")) {
            data.parse(object.getInt("phoneType"));
        }
        return data;
    }
}
