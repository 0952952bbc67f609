package com.yy.mobile.ui.programinfo.mvp;

/**
 * The logic behind a programme info header: the header forwards its lifecycle and its clicks.
 * The live room uses {@link ProgramInfoPresenterImpl}; a replay injects its own presenter.
 */
public interface ProgramInfoPresenter {

    /** The header's views exist. */
    void onViewCreated();

    /**
     * The header forwards its lifecycle as it happens. The click methods with defaults do nothing,
     * so a presenter overrides only the clicks it handles.
     */
    void onStart();

    void onResume();

    void onStop();

    void onDestroy();

    /** The anchor's avatar or name was clicked while the header is not the live room's. */
    void onAnchorClick(long uid);

    /** The follow button was clicked (also by a guest who was sent to log in). */
    default void onFollowClick(long uid) {
    }

    /** The online (viewer) count was clicked. */
    default void onViewerCountClick(long uid) {
    }
}
