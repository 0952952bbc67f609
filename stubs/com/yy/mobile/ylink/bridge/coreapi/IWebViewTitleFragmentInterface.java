package com.yy.mobile.ylink.bridge.coreapi;

import android.view.View;

/**
 * Stand-in for the host app's web title bar fragment methods: the title text and the back button.
 */
public interface IWebViewTitleFragmentInterface {

    void setTitleText(String title);

    void setBackBtnEnableState(boolean enabled);

    void setBackListener(View.OnClickListener listener);
}
