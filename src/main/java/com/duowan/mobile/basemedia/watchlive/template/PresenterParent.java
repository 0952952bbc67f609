package com.duowan.mobile.basemedia.watchlive.template;

/**
 * What a {@link ComponentPresenter} hangs from: it gives the presenter the template container it
 * works for. A presenter is itself a parent, so presenters form a tree under one container.
 *
 * @param <V> the container type
 */
public interface PresenterParent<V extends AbstractComponentContainer<?, ?>> {

    /**
     * Returns the container the presenters under this parent work for, or null when none is set.
     */
    V getView();
}
