/*
 * Shows the song choice view by creating one SongChooseAccess with argument 1 in the module's
 * first container. Orientation changes and destroy are forwarded to it, and these forwards are
 * skipped until init has created the access object.
 */
package com.yy.live.module.songchoose;

import android.view.ViewGroup;

import com.yy.live.basic.ELBasicModule;
import com.yy.live.basic.module.management.ELModuleContext;
import com.yy.mobile.ui.songchoose.SongChooseAccess;

public class SongChooseModule extends ELBasicModule {

    private SongChooseAccess songChooseAccess;

    @Override
    public void init(ELModuleContext context, String source) {
        super.init(context, source);
        ViewGroup container = context.getContainer(0);
        // Creation happens once per instance, so repeated init calls reuse the first
        // view.
        if (songChooseAccess == null) {
            // The argument 1 is the only difference from MultiMicSongChooseModule, which passes 2.
            songChooseAccess = new SongChooseAccess(1);
            songChooseAccess.attach(activity);
            songChooseAccess.create(context.getSavedInstanceState(), container);
        }
    }

    @Override
    public void onOrientationChanged(boolean portrait) {
        if (songChooseAccess != null) {
            songChooseAccess.orientationChanged(portrait);
        }
    }

    @Override
    public void onDestroy() {
        // The base class is destroyed first, then the access object if init created one.
        super.onDestroy();
        if (songChooseAccess != null) {
            songChooseAccess.destroy();
        }
    }
}
