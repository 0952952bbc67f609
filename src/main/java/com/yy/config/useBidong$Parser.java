package com.yy.config;

import com.example.configcenter.DataParser;

import org.json.JSONObject;

/**
 * Parser of the config "useBidong" (mobyy-business): reads the JSON object the config server sends into a new
 * {@link WallThumpTypeData}.
 */
public class useBidong$Parser implements DataParser<WallThumpTypeData> {

    @Override
    public WallThumpTypeData parse(String json) throws Exception {
        JSONObject object = new JSONObject(json);
        WallThumpTypeData data = new WallThumpTypeData();
        // Only "useBidongV1" is read; without it parse() is skipped, and a value getInt cannot
        // read throws.
        if (object.has("useBidongV1")) {
            data.parse(object.getInt("useBidongV1"));
        }
        return data;
    }
}
