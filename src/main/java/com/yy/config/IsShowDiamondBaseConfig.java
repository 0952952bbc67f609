/*
 * Binds IsShowDiamondTypeData to a config-center entry. getBssCode and getName give the code and
 * name it is looked up by, dataParser returns the parser for its values, and defaultValue supplies
 * a new empty data object to use before any value is parsed.
 */
package com.yy.config;

import com.example.configcenter.BaseConfig;
import com.example.configcenter.DataParser;

public class IsShowDiamondBaseConfig extends BaseConfig<IsShowDiamondTypeData> {

    protected IsShowDiamondTypeData createIsShowDiamondTypeData() {
        return new IsShowDiamondTypeData();
    }

    @Override
    public String getBssCode() {
        return "mobyy-business";
    }

    @Override
    public String getName() {
        return "isShowDiamond";
    }

    @Override
    public DataParser<IsShowDiamondTypeData> dataParser() {
        return new isShowDiamond$Parser();
    }

    protected Object defaultValue() {
        return createIsShowDiamondTypeData();
    }
}
