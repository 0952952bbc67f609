package com.yy.mobile.ui.audience.uicore;

import android.view.View;

/**
 * Joins the online-audience strip of a room with the views that fill it: the strip component
 * tells when it is up, the audience list hands its view over, and the mic-queue popup tells when
 * it opens.
 */
public interface AudienceUiCore {

    /** The online-audience component is up ({@code true}) or gone. */
    void setSelected(boolean selected);

    /** True once the online-audience component is up, so a list view can be handed over. */
    boolean isAudienceViewReady();

    /** True while the online-audience component is showing. */
    boolean isOnlineComponentShowing();

    /** Hands the audience list's view to the online-audience component. */
    void addAudienceListView(View view);

    /** The mic-queue popup is being opened. */
    void onShowMicList();
}
