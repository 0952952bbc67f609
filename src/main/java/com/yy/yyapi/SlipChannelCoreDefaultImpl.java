package com.yy.yyapi;

import com.garvato.core.slipchannel.ISlipChannelCore;

/**
 * The channel-slide core of the other flavours (picked by {@code ISlipChannelCore$$SpdtFactory}). The
 * plug-in's code calls none of its members.
 */
public class SlipChannelCoreDefaultImpl implements ISlipChannelCore {
}
