package com.yy.mobile.ui.widget;

import com.trello.rxlifecycle2.components.support.RxFragment;

/**
 * Base of the plug-in's page fragments (pages of a pager, child pages of a popup): an rx-lifecycle
 * fragment, so that {@code bindUntilEvent(FragmentEvent...)} ends subscriptions with the page.
 */
public class BaseFragment extends RxFragment {
}
