/*
 * Empty ChannelMessage subclass whose default and copy constructors both defer to the parent.
 */
package com.yy.mobile.ui.gift.message;

import com.garvato.core.channel.ChannelMessage;

public class GiftChannelMessage2 extends ChannelMessage {
	public GiftChannelMessage2() {
		super();
	}
	
	public GiftChannelMessage2(GiftChannelMessage2 gcm) {
		super(gcm);
	}
}
