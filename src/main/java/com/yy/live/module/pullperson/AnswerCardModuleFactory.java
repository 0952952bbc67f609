/*
 * Builds a new AnswerCardModule on every createModule call, so the framework gets a fresh card
 * module each time.
 */
package com.yy.live.module.pullperson;

import com.duowan.mobile.entlive.domain.ELModule;
import com.duowan.mobile.entlive.domain.ModuleFactory;

/**
 * Desc: module factory for {@link AnswerCardModule}
 */
public final class AnswerCardModuleFactory implements ModuleFactory {

    @Override
    public final ELModule createModule() {
        return new AnswerCardModule();
    }
}
