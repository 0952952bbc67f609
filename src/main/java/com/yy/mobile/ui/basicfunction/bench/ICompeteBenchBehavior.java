package com.yy.mobile.ui.basicfunction.bench;

import android.support.v4.app.FragmentManager;

/**
 * What the slide menu does with the competition bench (赛事) popup: show it, hide it, and hear
 * when it closes.
 */
public interface ICompeteBenchBehavior {

    /**
     * The tag is the fragment tag the popup is shown under in the given manager.
     */
    void showBenchPopupComponent(FragmentManager manager, String tag);

    void hideBenchPopupComponent();

    void setListener(OnBenchCloseListener listener);
}
