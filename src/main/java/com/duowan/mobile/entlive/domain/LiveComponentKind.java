package com.duowan.mobile.entlive.domain;

import com.duowan.mobile.basemedia.api.template.PresenterFactory;
import com.yy.mobile.ui.basicchanneltemplate.presenter.ChannelExitPresenter;

/**
 * A kind of container of the live room (a room kind, an orientation, a container config). The
 * templates look up, by its class, where and with which arguments to lay a component into it.
 */
public interface LiveComponentKind {

    /**
     * The presenter of a container built from this config: unless a config says otherwise, a back
     * press leaves the channel and closes the room.
     */
    default PresenterFactory getPresenterFactory() {
        // Every config that keeps this default gets its presenters from the same shared factory.
        return ChannelExitPresenter.FACTORY;
    }
}
