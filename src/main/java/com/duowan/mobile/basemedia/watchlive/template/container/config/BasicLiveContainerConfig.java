package com.duowan.mobile.basemedia.watchlive.template.container.config;

import com.duowan.mobile.entlive.domain.LiveComponentKind;

/**
 * The container of the basic live room: touch layer and treasure chest.
 */
public interface BasicLiveContainerConfig extends LiveComponentKind {
}
