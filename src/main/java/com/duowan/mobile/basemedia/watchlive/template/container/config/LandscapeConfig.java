package com.duowan.mobile.basemedia.watchlive.template.container.config;

import com.duowan.mobile.entlive.domain.LiveComponentKind;

/**
 * A container laid out for the landscape screen.
 */
public interface LandscapeConfig extends LiveComponentKind {
}
