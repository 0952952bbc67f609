/*
 * Binds TeldaFenTypeData to the teldafenLiveConfig entry. The code and name identify the entry,
 * dataParser supplies the parser that calls TeldaFenTypeData.parser, and defaultValue returns a
 * fresh instance.
 */
package com.yy.config;

import com.example.configcenter.BaseConfig;
import com.example.configcenter.DataParser;

public class TeldaFenTypeBaseConfig extends BaseConfig<TeldaFenTypeData> {

    protected TeldaFenTypeData createTeldaFenTypeData() {
        return new TeldaFenTypeData();
    }

    @Override
    public String getBssCode() {
        return "mobyy-business";
    }

    @Override
    public String getName() {
        return "teldafenLiveConfig";
    }

    @Override
    public DataParser<TeldaFenTypeData> dataParser() {
        return new teldafenLiveConfig$Parser();
    }

    protected Object defaultValue() {
        return createTeldaFenTypeData();
    }
}
