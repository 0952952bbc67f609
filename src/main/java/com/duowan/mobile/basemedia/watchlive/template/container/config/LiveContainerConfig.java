package com.duowan.mobile.basemedia.watchlive.template.container.config;

import com.duowan.mobile.entlive.domain.LiveComponentKind;

/**
 * The live-room container: video, function bar, chat and emotion panels in one.
 */
public interface LiveContainerConfig extends LiveComponentKind {
}
