package com.duowan.mobile.basemedia.watchlive.template.container.config;

import com.duowan.mobile.entlive.domain.LiveComponentKind;

/**
 * The live room of an anchor, with its business modules (LiveComponent).
 */
public class LiveRoomKind implements LiveComponentKind {
}
