/*
 * Chooses which slip-channel core implementation to build from the runtime class of the app's
 * flavor object. The primary and chat flavors both get the full implementation, and any other
 * flavor gets the default one.
 */
package com.garvato.core.slipchannel;

import com.teldafen.mobile.spdt.SpdtFactory;
import com.teldafen.mobile.spdt.ResourceUtils;
import com.teldafen.mobile.spdt.annotation.ChatSpdtAnnotation;
import com.teldafen.mobile.spdt.annotation.PrimarySpdtAnnotation;
import com.teldafen.mobile.spdt.annotation.SpdtKeep;
import com.yy.yyapi.SlipChannelCoreDefaultImpl;
import com.yy.yyapi.SlipChannelCoreImpl;

import org.jetbrains.annotations.Nullable;

@SpdtKeep
public final class ISlipChannelCore$$SpdtFactory implements SpdtFactory<com.garvato.core.slipchannel.ISlipChannelCore> {
  @Override
  @Nullable
  public final com.garvato.core.slipchannel.ISlipChannelCore create() {
    // The exact runtime class is compared with ==, so a subclass of either flavor type does not
    // match and falls through to the default.
    Class clazz = ((Object) ResourceUtils.getFlavor()).getClass();
    if (clazz == PrimarySpdtAnnotation.class) {
      return new SlipChannelCoreImpl();
    }
    if (clazz == ChatSpdtAnnotation.class) {
      return new SlipChannelCoreImpl();
    }
    return new com.yy.yyapi.SlipChannelCoreDefaultImpl();
  }
}
