package com.duowan.mobile.basemedia.watchlive.template.container.config;

import com.duowan.mobile.entlive.domain.LiveComponentKind;

/**
 * A container laid out for the portrait screen (video on top, the room's panels below).
 */
public interface PortraitConfig extends LiveComponentKind {
}
