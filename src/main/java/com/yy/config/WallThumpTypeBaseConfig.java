/*
 * Binds WallThumpTypeData to the useBidong entry. getBssCode and getName identify the entry,
 * dataParser supplies the parser that calls parse, and defaultValue returns a new instance.
 */
package com.yy.config;

import com.example.configcenter.BaseConfig;
import com.example.configcenter.DataParser;

public class WallThumpTypeBaseConfig extends BaseConfig<WallThumpTypeData> {
    protected WallThumpTypeData createWallThumpTypeData() {
        return new WallThumpTypeData();
    }

    @Override
    public String getBssCode() {
        return "mobyy-business";
    }

    @Override
    public String getName() {
        return "useBidong";
    }

    @Override
    public DataParser<WallThumpTypeData> dataParser() {
        return new useBidong$Parser();
    }

    protected Object defaultValue() {
        return createWallThumpTypeData();
    }
}
