package com.yy.mobile.ui.basicchanneltemplate.container.config;

import android.os.Bundle;

import com.yy.mobile.ui.basicfunction.SlideFunctionsComponent;

/**
 * Arguments of the components laid into a landscape container.
 */
public final class ContainerArgs {

    private ContainerArgs() {
    }

    /**
     * The slide function bar in landscape: no rotation button (the screen is already landscape),
     * the sub-channel entry shown.
     */
    public static Bundle getSlideArgs() {
        // A new Bundle on each call. Bundle.getBoolean gives its own default for a key that was
        // never put, so these keys are set here explicitly.
        Bundle bundle = new Bundle();
        bundle.putBoolean(SlideFunctionsComponent.SHOW_ROTATION_BUTTON, false);
        bundle.putBoolean(SlideFunctionsComponent.SHOW_SUB_CHANNEL_BUTTON, true);
        return bundle;
    }

    /**
     * The program info of the social room: the anchor card without the contribution list, true
     * love and noble entries.
     */
    public static Bundle getSocialArgs() {
        Bundle bundle = new Bundle();
        // Plain string keys: they must match the names the program info component reads, or the
        // entry stays at that component's default.
        bundle.putBoolean("anchorCardContribution", false);
        bundle.putBoolean("anchorCardTrueLove", false);
        bundle.putBoolean("anchorCardNoble", false);
        return bundle;
    }
}
