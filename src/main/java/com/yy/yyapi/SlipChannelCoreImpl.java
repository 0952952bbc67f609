package com.yy.yyapi;

import com.garvato.core.slipchannel.ISlipChannelCore;

/**
 * The channel-slide core of the primary and chat flavours (picked by {@code ISlipChannelCore$$SpdtFactory}). The
 * plug-in's code calls none of its members.
 */
public class SlipChannelCoreImpl implements ISlipChannelCore {
}
