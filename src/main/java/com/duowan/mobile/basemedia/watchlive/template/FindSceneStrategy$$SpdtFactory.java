/*
 * Picks the FindSceneStrategy for the running flavor: create() reads the flavor object from
 * ResourceUtils and returns AlternateFindSceneStrategy only when that object is of exactly
 * ChatSpdtAnnotation's class, otherwise DefaultFindSceneStrategy.
 */
package com.duowan.mobile.basemedia.watchlive.template;

import com.teldafen.mobile.spdt.annotation.SpdtKeep;
import com.teldafen.mobile.spdt.annotation.ChatSpdtAnnotation;
import com.teldafen.mobile.spdt.ResourceUtils;
import com.teldafen.mobile.spdt.SpdtFactory;
import com.yy.mobile.ui.ylink.DefaultFindSceneStrategy;
import com.yy.mobile.ui.ylink.AlternateFindSceneStrategy;

import org.jetbrains.annotations.Nullable;

@SpdtKeep
public final class FindSceneStrategy$$SpdtFactory
    implements SpdtFactory<FindSceneStrategy> {

    @Nullable
    @Override
    public final FindSceneStrategy create() {
        // the strategy depends on the current spdt flavor
        Object anno = ResourceUtils.getFlavor();
        // This compares exact runtime classes rather than using instanceof, so a subclass of
        // ChatSpdtAnnotation falls to the default strategy; getFlavor must return non-null or
        // getClass throws.
        if (anno.getClass() == ChatSpdtAnnotation.class) {
            return new AlternateFindSceneStrategy();
        } else {
            return new DefaultFindSceneStrategy();
        }
    }
}
