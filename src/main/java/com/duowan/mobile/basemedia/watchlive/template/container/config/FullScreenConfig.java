package com.duowan.mobile.basemedia.watchlive.template.container.config;

import com.duowan.mobile.entlive.domain.LiveComponentKind;

/**
 * A container whose video fills the screen, the room's panels over it.
 */
public interface FullScreenConfig extends LiveComponentKind {
}
