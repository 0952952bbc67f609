package com.garvato.core.slipchannel;

import com.teldafen.mobile.spdt.annotation.SpdtExpect;

/**
 * Stand-in for the host app's core that lets the viewer slide to the next or previous channel.
 * It is flavour-dependent: {@code ISlipChannelCore$$SpdtFactory} picks the implementation for the
 * current flavour. The plug-in only asks for the core to create it, so no member is called.
 */
@SpdtExpect
public interface ISlipChannelCore {
}
