package com.yy.mobile.ui.privatechat;

/**
 * The live room's private chat window: the one concrete form of {@link AbstractPrivateChatComponent},
 * shown from a user card or the function panel (one window at a time, see
 * {@link AbstractPrivateChatComponent#AbstractPrivateIsShowTag}).
 */
public class PrivateChatComponent extends AbstractPrivateChatComponent {

    public static PrivateChatComponent newInstance() {
        // Each call gives a new window. Only one is meant to show at a time.
        return new PrivateChatComponent();
    }
}
