package com.yy.config;

import com.example.configcenter.DataParser;

import org.json.JSONObject;

/**
 * Parser of the config "weekcardConfig" (mobyy-business): reads the JSON object the config server sends into a new
 * {@link WeekCardTypeData}.
 */
public class weekcardConfig$Parser implements DataParser<WeekCardTypeData> {

    @Override
    public WeekCardTypeData parse(String json) throws Exception {
        JSONObject object = new JSONObject(json);
        WeekCardTypeData data = new WeekCardTypeData();
        if (object.has("isOpen")) {
            // Example: 2 and 1.5 turn on, while 0 and 0.4 turn off, since intValue truncates
            // first; a JSON null or any other string makes getBoolean throw.
            Object isOpen = object.get("isOpen");
            // A number means on when it is not 0; otherwise true/false (or their strings).
            data.parser(isOpen instanceof Number ? ((Number) isOpen).intValue() != 0 : object.getBoolean("isOpen"));
        }
        return data;
    }
}
