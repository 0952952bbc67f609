package com.yy.mobile.liveapi.chatemotion.uicore;

/**
 * Stand-in for the host app's interface of a chat input that the host can drive: open or close
 * it, and send a text through it.
 */
public interface IFairChatBehavior {
    void showChatFair(boolean isShow);

    void sendMessageFair(String charSequence);
}
