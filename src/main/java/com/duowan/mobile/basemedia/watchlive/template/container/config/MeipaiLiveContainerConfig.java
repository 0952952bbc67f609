package com.duowan.mobile.basemedia.watchlive.template.container.config;

import com.duowan.mobile.entlive.domain.LiveComponentKind;

/**
 * The container of the Meipai live room, where the test parameter switch goes.
 */
public interface MeipaiLiveContainerConfig extends LiveComponentKind {
}
