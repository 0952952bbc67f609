package com.yy.mobile.ui.ylink;

import com.duowan.mobile.basemedia.watchlive.template.FindSceneStrategy;

/**
 * The scene-finding strategy of every flavour but chat.
 */
public class DefaultFindSceneStrategy implements FindSceneStrategy {
}
