package com.duowan.mobile.basemedia.watchlive.template.container.config;

import com.duowan.mobile.entlive.domain.LiveComponentKind;

/**
 * The social room (multi-seat room, program info in its landscape layout).
 */
public class SocialRoomKind implements LiveComponentKind {
}
