package com.yy.mobile.ui.ylink;

import com.duowan.mobile.basemedia.watchlive.template.FindSceneStrategy;

/**
 * The scene-finding strategy of the chat flavour.
 */
public class AlternateFindSceneStrategy implements FindSceneStrategy {
}
