/*
 * Binds ShareMiniProgramConfigData to the ShareMiniProgramConfig entry. getBssCode and getName
 * identify the entry, dataParser supplies the parser that sets mSwitch, and defaultValue returns a
 * new instance whose switch is 0.
 */
package com.yy.config;

import com.example.configcenter.BaseConfig;
import com.example.configcenter.DataParser;

public class ShareMiniProgramConfigBaseConfig extends BaseConfig<ShareMiniProgramConfigData> {
    protected ShareMiniProgramConfigData createShareMiniProgramConfigData() {
        return new ShareMiniProgramConfigData();
    }

    @Override
    public String getBssCode() {
        return "mobyy-base";
    }

    @Override
    public String getName() {
        return "ShareMiniProgramConfig";
    }

    @Override
    public DataParser<ShareMiniProgramConfigData> dataParser() {
        return new ShareMiniProgramConfig$Parser();
    }

    protected Object defaultValue() {
        return createShareMiniProgramConfigData();
    }
}
