/*
 * Binds WeekCardTypeData to the weekcardConfig entry. getBssCode and getName identify the entry,
 * dataParser supplies its parser, and defaultValue returns a new empty WeekCardTypeData.
 */
package com.yy.config;

import com.example.configcenter.BaseConfig;
import com.example.configcenter.DataParser;

public class WeekCardTypeBaseConfig extends BaseConfig<WeekCardTypeData> {
    protected WeekCardTypeData createWeekCardTypeData() {
        return new WeekCardTypeData();
    }

    @Override
    public String getBssCode() {
        return "mobyy-business";
    }

    @Override
    public String getName() {
        return "weekcardConfig";
    }

    @Override
    public DataParser<WeekCardTypeData> dataParser() {
        return new weekcardConfig$Parser();
    }

    protected Object defaultValue() {
        return createWeekCardTypeData();
    }
}
