/*
 * Creates a new MultiMicSongChooseModule on each createModule call for the module factory.
 */
package com.yy.live.module.songchoose;

import com.duowan.mobile.entlive.domain.ELModule;
import com.duowan.mobile.entlive.domain.ModuleFactory;

public final class MultiMicSongChooseModuleProvider implements ModuleFactory {
    @Override
    public final ELModule createModule() {
        return new MultiMicSongChooseModule();
    }
}
