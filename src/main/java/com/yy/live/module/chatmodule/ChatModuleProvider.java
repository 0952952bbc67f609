package com.yy.live.module.chatmodule;

import com.duowan.mobile.entlive.domain.ELModule;
import com.duowan.mobile.entlive.domain.ModuleFactory;

/**
 * Makes the chat module for the module catalogue; each call builds a new one.
 */
public final class ChatModuleProvider implements ModuleFactory {
    @Override
    public ELModule createModule() {
        // Returns a new module on every call.
        return new ChatModule();
    }
}
