package com.duowan.mobile.basemedia.watchlive.template.container.config;

import com.duowan.mobile.entlive.domain.LiveComponentKind;

/**
 * A container that holds the chat (danmu) and its emotion input.
 */
public interface ChatContainerConfig extends LiveComponentKind {
}
