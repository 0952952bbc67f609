package com.duowan.mobile.basemedia.watchlive.template.container.config;

import com.duowan.mobile.entlive.domain.LiveComponentKind;

/**
 * The container of the mobile (phone-broadcast) live room.
 */
public interface MobileLiveContainerConfig extends LiveComponentKind {
}
