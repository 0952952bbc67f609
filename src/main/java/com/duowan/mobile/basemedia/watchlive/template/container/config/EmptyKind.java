package com.duowan.mobile.basemedia.watchlive.template.container.config;

import com.duowan.mobile.entlive.domain.LiveComponentKind;

/**
 * The kind of a container that lists no components.
 */
public class EmptyKind implements LiveComponentKind {
}
