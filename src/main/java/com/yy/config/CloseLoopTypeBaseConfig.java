/*
 * Describes the config-center entry for CloseLoopTypeData. getBssCode and getName identify the
 * entry, dataParser supplies the parser that fills the data object, and defaultValue hands back a
 * new empty instance.
 */
package com.yy.config;

import com.example.configcenter.BaseConfig;
import com.example.configcenter.DataParser;

public class CloseLoopTypeBaseConfig extends BaseConfig<CloseLoopTypeData> {

  protected CloseLoopTypeData createCloseLoopTypeData() {
    return new CloseLoopTypeData();
  }

  @Override public String getBssCode() {
    return "mobyy-business";
  }

  @Override public String getName() {
    return "web_send_gift";
  }

  @Override public DataParser<CloseLoopTypeData> dataParser() {
    return new web_send_gift$Parser();
  }

  protected Object defaultValue() {
    return createCloseLoopTypeData();
  }
}
