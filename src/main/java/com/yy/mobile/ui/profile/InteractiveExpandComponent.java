package com.yy.mobile.ui.profile;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.duowan.mobile.entlive.events.DanmuSwitchEvent;
import com.yy.live.module.giftdanmu.DanmuManager;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.basicchanneltemplate.container.config.LiveRoomContainerConfig;
import com.yy.mobile.util.log.Logger;

/**
 * The room's interaction bar: the danmu switch (danmu on or off for this viewer, told to the
 * danmu layers by a {@link DanmuSwitchEvent} on the plug-in bus) and, in the channel room, the
 * button that turns the screen. The live and social rooms name their kind in the arguments
 * ({@link LiveRoomContainerConfig#KEY_ROOM_KIND}); they are watched upright, so they get no turn
 * button.
 */
public class InteractiveExpandComponent extends Component {

    private static final String TAG = "InteractiveExpandComponent";

    private ImageView mDanmuSwitch;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout bar = new LinearLayout(inflater.getContext());
        bar.setOrientation(LinearLayout.HORIZONTAL);

        mDanmuSwitch = new ImageView(inflater.getContext());
        mDanmuSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchDanmu(!DanmuManager.getInstance().isDanmuEnabled());
            }
        });
        bar.addView(mDanmuSwitch);
        updateDanmuSwitch();

        String roomKind = getArguments() == null ? null
                : getArguments().getString(LiveRoomContainerConfig.KEY_ROOM_KIND);
        if (roomKind == null) {
            ImageView rotate = new ImageView(inflater.getContext());
            rotate.setImageResource(android.R.drawable.ic_menu_rotate);
            rotate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    turnScreen();
                }
            });
            bar.addView(rotate);
        }
        return bar;
    }

    /** Turns danmu on or off for this viewer; the choice is kept for the next rooms. */
    private void switchDanmu(boolean open) {
        Logger.info(TAG, "danmu switched %s", open ? "on" : "off");
        DanmuManager.getInstance().setDanmuEnabled(open);
        PluginBus.INSTANCE.get().post(new DanmuSwitchEvent(open));
        updateDanmuSwitch();
    }

    private void updateDanmuSwitch() {
        if (mDanmuSwitch != null) {
            mDanmuSwitch.setImageResource(DanmuManager.getInstance().isDanmuEnabled()
                    ? R.drawable.btn_basic_danmu_open_selector
                    : R.drawable.btn_basic_danmu_close_selector);
        }
    }

    /** Turns the screen from upright to landscape and back. */
    private void turnScreen() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        boolean landscape = getResources().getConfiguration().orientation
                == android.content.res.Configuration.ORIENTATION_LANDSCAPE;
        activity.setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }
}
