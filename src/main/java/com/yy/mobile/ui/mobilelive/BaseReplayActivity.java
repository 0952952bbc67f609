/*
 * Sets up the base activity for replay playback: it logs creation, runs the parent onCreate, then
 * sets the replay component layout as its content.
 */
package com.yy.mobile.ui.mobilelive;

import android.os.Bundle;

import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.BasePluginEntLiveActivity;
import com.yy.mobile.util.log.Logger;

/**
 * 功能：录像播放基础Activity
 */
public class BaseReplayActivity extends BasePluginEntLiveActivity {

    private static final String TAG = "BaseReplayActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.info(TAG, "tm BaseReplayActivity onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_replay_component_structure);
    }


}
