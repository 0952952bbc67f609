package com.duowan.mobile.basemedia.api.template;

import com.duowan.mobile.basemedia.watchlive.template.AbstractComponentContainer;
import com.duowan.mobile.basemedia.watchlive.template.ComponentPresenter;
import com.duowan.mobile.basemedia.watchlive.template.PresenterParent;

/**
 * Makes the presenter that a container config gives its containers (exit handling and the like).
 */
public interface PresenterFactory {

    /**
     * Makes a new presenter under the parent.
     */
    <V extends AbstractComponentContainer<?, ?>> ComponentPresenter<V> create(PresenterParent<V> parent);
}
