package com.yy.live.module.noble.core;

import com.garvato.core.CoreModule;

/**
 * 贵族商城核心服务接口
 */
public interface NobleCoreService extends CoreModule {

}
