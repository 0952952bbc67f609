package com.yy.config;

import com.example.configcenter.DataParser;

import org.json.JSONObject;

/**
 * Parser of the config "isShowDiamond" (mobyy-business): reads the JSON object the config server sends into a new
 * {@link IsShowDiamondTypeData}.
 */
public class isShowDiamond$Parser implements DataParser<IsShowDiamondTypeData> {

    @Override
    public IsShowDiamondTypeData parse(String json) throws Exception {
        JSONObject object = new JSONObject(json);
        IsShowDiamondTypeData data = new IsShowDiamondTypeData();
        // An absent "isOpen" leaves the defaults in place; a value getInt cannot read throws,
        // failing the whole parse.
        if (object.has("isOpen")) {
            data.parser(object.getInt("isOpen"));
        }
        return data;
    }
}
