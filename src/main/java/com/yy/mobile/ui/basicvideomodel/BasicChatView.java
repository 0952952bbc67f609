/*
 * Declares the view contract for the basic chat module, an MvpView that exposes the hosting
 * activity and its fragment manager, screen and layout measurements, chat list scrolling and
 * layout adjustments, visibility and top margin of a revenue layout, a guide-view container that
 * can be filled, cleared and queried by view id, and a login guide.
 */
package com.yy.mobile.ui.basicvideomodel;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.yy.mobile.mvp.MvpView;

public interface BasicChatView extends MvpView {
    Activity getChatActivity();

    boolean isReadyForChangData();

    int getScreenWidth();

    int getLayoutWidth(boolean switchToMax);

    void setLayoutWidthAndHeight(int layoutWidth, int layoutHeight);

    void scrollToBottom(boolean isForceScroll);

    void setRevenueLayoutVisible(boolean b);

    void updateRevenueMarginTop(int marginTop);

    void measureUILocation(boolean isLRUIMode);

    void setChatListLayoutParams(boolean isLRUIMode);

    void setSmallChatListLayoutParams(boolean locFixedMode, int basicChatOffsetY);

    FragmentManager getViewFragmentManager();

    void addGuideViewToContainer(ViewGroup childView, ViewGroup.LayoutParams rptParams);

    void clearGuideViewContainer();

    boolean isGuideContainerHasView(int viewId);

    void showLoginGuideFlower();
}
