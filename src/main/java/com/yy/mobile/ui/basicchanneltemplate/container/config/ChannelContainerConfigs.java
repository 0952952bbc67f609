package com.yy.mobile.ui.basicchanneltemplate.container.config;

import android.os.Bundle;

/**
 * Arguments that the components of a channel's chat container get.
 */
public final class ChannelContainerConfigs {

    private ChannelContainerConfigs() {
    }

    /**
     * The arguments of the chat emotion input in a chat container: no default input text, so the
     * input starts empty.
     */
    public static Bundle getEmotionArguments() {
        // A new Bundle on each call, so a component that changes its arguments does not change
        // another's.
        return new Bundle();
    }
}
