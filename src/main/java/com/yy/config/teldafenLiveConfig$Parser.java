package com.yy.config;

import com.example.configcenter.DataParser;

import org.json.JSONObject;

/**
 * Parser of the config "teldafenLiveConfig" (mobyy-business): reads the JSON object the config server sends into a new
 * {@link TeldaFenTypeData}.
 */
public class teldafenLiveConfig$Parser implements DataParser<TeldaFenTypeData> {

    @Override
    public TeldaFenTypeData parse(String json) throws Exception {
        // Input that is not a JSON object throws here, so no partial data is returned.
        JSONObject object = new JSONObject(json);
        TeldaFenTypeData data = new TeldaFenTypeData();
        // Without the key, parser() is never called and the data keeps its defaults.
        if (object.has("actconfig")) {
            // The value is a JSON object, sent either as such or as a string; both reach parser() as text.
            data.parser(String.valueOf(object.get("actconfig")));
        }
        return data;
    }
}
