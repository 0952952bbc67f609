package com.yy.config;

import com.example.configcenter.DataParser;

import org.json.JSONObject;

/**
 * Parser of the config "ShareMiniProgramConfig" (mobyy-base): reads the JSON object the config server sends into a new
 * {@link ShareMiniProgramConfigData}.
 */
public class ShareMiniProgramConfig$Parser implements DataParser<ShareMiniProgramConfigData> {

    @Override
    public ShareMiniProgramConfigData parse(String json) throws Exception {
        JSONObject object = new JSONObject(json);
        ShareMiniProgramConfigData data = new ShareMiniProgramConfigData();
        // Without "switch" the field keeps its default; getInt throws for a value it cannot turn
        // into an int.
        if (object.has("switch")) {
            data.mSwitch = object.getInt("switch");
        }
        return data;
    }
}
