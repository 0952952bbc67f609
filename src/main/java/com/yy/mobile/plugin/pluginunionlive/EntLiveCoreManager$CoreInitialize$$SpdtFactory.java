/*
 * Chooses the CoreInitialize implementation from the class of the flavor object that
 * ResourceUtils.getFlavor returns, mirroring the flavors listed on the @SpdtActual annotations of
 * the two initializers in EntLiveCoreManager.
 */
package com.yy.mobile.plugin.pluginunionlive;

import com.teldafen.mobile.spdt.annotation.SpdtKeep;
import com.teldafen.mobile.spdt.annotation.SecondarySpdtAnnotation;
import com.teldafen.mobile.spdt.annotation.ChatSpdtAnnotation;
import com.teldafen.mobile.spdt.annotation.PrimarySpdtAnnotation;
import com.teldafen.mobile.spdt.ResourceUtils;
import com.teldafen.mobile.spdt.SpdtFactory;

import org.jetbrains.annotations.Nullable;

@SpdtKeep()
public final class EntLiveCoreManager$CoreInitialize$$SpdtFactory implements SpdtFactory<EntLiveCoreManager.CoreInitialize> {

    @Nullable
    @Override
    public final EntLiveCoreManager.CoreInitialize create() {
        // The comparison is by exact class, so a flavor of any other class, including a subclass,
        // matches no branch and the method returns null.
        Class key = ResourceUtils.getFlavor().getClass();
        if (key == PrimarySpdtAnnotation.class) {
            return new EntLiveCoreManager.FullCoreInitializer();
        }
        if (key == SecondarySpdtAnnotation.class) {
            return new EntLiveCoreManager.FullCoreInitializer();
        }
        if (key == ChatSpdtAnnotation.class) {
            return new EntLiveCoreManager.LiteCoreInitializer();
        }
        return null;
    }
}
