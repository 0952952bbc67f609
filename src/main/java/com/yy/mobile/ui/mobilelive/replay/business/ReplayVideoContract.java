/*
 * Lists the view operations the replay presenter calls, paired with an empty presenter interface
 * used for the MVP binding. The presenter reaches its view only through these methods.
 */
package com.yy.mobile.ui.mobilelive.replay.business;

import android.support.annotation.IdRes;
import android.widget.LinearLayout;

import com.yy.mobile.mvp.MvpPresenter;
import com.yy.mobile.mvp.MvpView;
import com.yy.mobile.ui.meidabasicvideoview.MediaVideoViewSize;

public interface ReplayVideoContract {

    public interface ReplayVideoView extends MvpView{

        public void finish();

        public boolean checkActivityValid();

        public void setVisibility(int visibility, @IdRes int... viewArrays);

        public void changeVideoSize(LinearLayout linearLayout, int with, int height, int chatListHeightDifference, int chatListHeight, int vsh2LayoutHeightDifference, int vsh2LayoutHeight, int sbsHeight);

        /**
         * The presenter passes true only in portrait with a video at least as wide as tall.
         */
        public void fixedVideoLayout(MediaVideoViewSize videoSize, boolean isFixedHeight);

        public void setRootViewBackgroundResource();

        /**
         * Called each time the current entry has isListAuth set, both on the first parse and on
         * every switch.
         */
        public void updateVideoAreaClickListener();

        public boolean isLandScape();
    }

    interface ReplayVideoPresenter extends MvpPresenter<ReplayVideoView>{

    }
}
