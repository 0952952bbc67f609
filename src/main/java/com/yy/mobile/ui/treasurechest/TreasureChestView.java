package com.yy.mobile.ui.treasurechest;

import android.content.Context;

import com.yy.mobile.mvp.MvpView;

/**
 * What the treasure chest presenter asks of its widget: the chest and its countdown, the
 * animation of a chest that can be opened, and the dialogs (prize, unfinished, rules, ticket).
 */
public interface TreasureChestView extends MvpView {

    /** Shows the countdown text, e.g. "02:05". */
    void updateTimerView(String timerText);

    /** Shows or hides the countdown. */
    void setTimerVisibility(boolean visible);

    /** Shows or hides the whole widget. */
    void setComponentVisibility(boolean visible);

    /** Opens the prize page of the H5 dialog at {@code url}. */
    void showRollResultDialog(String url);

    /** Opens the "not yet" page of the H5 dialog; it offers to follow the anchor when not followed. */
    void showUnfinishedDialog(String url, boolean isFollowingAnchor);

    /** Opens the rules page of the H5 dialog. */
    void showIntroduceDialog(String url);

    /** Opens the H5 dialog at {@code url}. */
    void showH5Dialog(String url);

    /** Shows a short message. */
    void showToast(String msg);

    /** Plays the animation of a chest that can be opened. */
    void startTreasureAnimation();

    /** Stops the animation and shows the still chest. */
    void stopTreasureAnimation();

    /** Whether the screen is in landscape. */
    boolean isLandScape();

    /** Offers the user the page where roll tickets are obtained. */
    void showObtainTicketDialog();

    /** The widget's context, or null once detached. */
    Context getMContext();

    /** Opens a web address or an in-app route. */
    void navigation(String url);

    /** While intercepted, the H5 dialog showing cannot be closed by the user. */
    void setIntercept(boolean intercept);
}
