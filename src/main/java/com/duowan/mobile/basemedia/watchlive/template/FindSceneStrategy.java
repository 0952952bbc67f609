package com.duowan.mobile.basemedia.watchlive.template;

import com.teldafen.mobile.spdt.annotation.SpdtExpect;

/**
 * How the watch-live template finds the scene to show; flavour-dependent
 * ({@code FindSceneStrategy$$SpdtFactory} picks the one of the current flavour). The plug-in's
 * code calls none of its members.
 */
@SpdtExpect
public interface FindSceneStrategy {
}
