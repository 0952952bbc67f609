package com.yy.mobile.mvp;

/**
 * Stand-in for the host app's MvpView.
 */
public interface MvpView {

}
