/*
 * Binds LivePhoneTypeData to the LivePhoneTypeConfig entry. The code and name returned here
 * identify the entry, dataParser supplies its parser, and defaultValue gives a new
 * LivePhoneTypeData whose phoneType is still -1.
 */
package com.yy.config;

import com.example.configcenter.BaseConfig;
import com.example.configcenter.DataParser;

public class LivePhoneTypeBaseConfig extends BaseConfig<LivePhoneTypeData> {
    protected LivePhoneTypeData createLivePhoneTypeData() {
        return new LivePhoneTypeData();
    }

    @Override
    public String getBssCode() {
        return "mobyy-base";
    }

    @Override
    public String getName() {
        return "LivePhoneTypeConfig";
    }

    @Override
    public DataParser<LivePhoneTypeData> dataParser() {
        return new LivePhoneTypeConfig$Parser();
    }

    protected Object defaultValue() {
        return createLivePhoneTypeData();
    }
}
