package com.duowan.mobile.basemedia.watchlive.template.container.config;

import com.duowan.mobile.entlive.domain.LiveComponentKind;

/**
 * A container that holds the room's function bar (and the video behind it).
 */
public interface FunctionContainerConfig extends LiveComponentKind {
}
