package com.duowan.mobile.basemedia.watchlive.template.container.config;

import com.duowan.mobile.entlive.domain.LiveComponentKind;

/**
 * The channel room (a channel's entertainment room, portrait).
 */
public class ChannelRoomKind implements LiveComponentKind {
}
