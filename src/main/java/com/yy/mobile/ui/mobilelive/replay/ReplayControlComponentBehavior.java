/*
 * Declares how a replay control component receives the video player proxy and toggles its progress
 * layout.
 */
package com.yy.mobile.ui.mobilelive.replay;

import com.yy.mobile.ui.basicchanneltemplate.component.ComponentBehavior;

public interface ReplayControlComponentBehavior extends ComponentBehavior {

    void setVideoPlayComponentProxy(ReplayVideoPlayer videoPlayComponentProxy);

    void changProgressLayoutVisibility();
}
