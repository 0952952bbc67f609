package com.duowan.mobile.basemedia.watchlive.template.container.config;

import com.duowan.mobile.entlive.domain.LiveComponentKind;

/**
 * The test room: the video and the switch of the live parameters.
 */
public class TestParamKind implements VideoContainerConfig, MeipaiLiveContainerConfig {
}
