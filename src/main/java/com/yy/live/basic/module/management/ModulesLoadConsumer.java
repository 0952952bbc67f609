package com.yy.live.basic.module.management;

import com.duowan.mobile.entlive.domain.ELModule;
import com.yy.live.basic.AbstractELModule;
import com.yy.mobile.util.StringUtils;

import io.reactivex.functions.Consumer;

import java.util.Map;

/**
 * Data loaded completed.
 * <br>
 * This consumer run in UI thread. Do not implement time consumption task in here.
 *
 * @see Consumer
 */
final class ModulesLoadConsumer implements Consumer<Map<String, ELModule>> {

    final ELModulesManager manager;

    ModulesLoadConsumer(ELModulesManager manager) {
        this.manager = manager;
    }

    @Override
    public final void accept(Map<String, ELModule> moduleList) throws Exception {
        // A null or empty map leaves the modules map untouched.
        if (StringUtils.isEmpty(moduleList)) {
            return;
        }

        //要保持加载到内存中的module顺序，放到linkedHashMap保证其顺序
        for (Map.Entry<String, ELModule> entry : moduleList.entrySet()) {
            // This cast assumes every ELModule loaded from the registry is an AbstractELModule;
            // any other type makes it fail.
            AbstractELModule module = (AbstractELModule) entry.getValue();

            module.init(manager.moduleContext, "");

            String moduleName = entry.getKey();
            // Entries are inserted in the order the loaded map gives them, so lifecycle calls
            // follow that order.
            manager.modules.put(moduleName, module);
            // The load ends after the delay, when the room is mostly resumed already: such a
            // module is resumed at once, as the others will be paused with the room.
            if (manager.isActive()) {
                module.onResume();
            }
        }
    }
}
