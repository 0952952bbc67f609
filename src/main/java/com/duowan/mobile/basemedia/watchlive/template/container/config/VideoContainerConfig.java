package com.duowan.mobile.basemedia.watchlive.template.container.config;

import com.duowan.mobile.entlive.domain.LiveComponentKind;

/**
 * A container that holds the video only.
 */
public interface VideoContainerConfig extends LiveComponentKind {
}
