package com.yy.live.module.weekstar;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.duowan.mobile.entlive.events.WeekStarBroadcastNotifyEvent;
import com.garvato.core.CoreManager;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.live.basic.ELBasicModule;
import com.yy.live.basic.module.management.ELModuleContext;
import com.yy.mobile.plugin.main.events.LeaveChannelEvent;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.weekstar.WeekStarChestSvgaPlayer;
import com.yy.mobile.ui.weekstar.core.WeekStarCore;
import com.yy.mobile.util.StringUtils;

import java.util.Map;

/**
 * Adds one full-size RelativeLayout layer to the module context's first container, where the
 * week-star segment chest of the channel plays and then offers the grab; listens for
 * LeaveChannelEvent through the generated binder.
 */
public class WeekStarGrabChestModule extends ELBasicModule implements EventCompat {

	private static final String TAG = "WeekStarGrabChestModule";

	ViewGroup hostContainer;

	ViewGroup grabChestContainer;
	private WeekStarChestSvgaPlayer chestPlayer;
	private EventBinder eventBinder;


	@Override
	public void init(ELModuleContext moduleContext, String from) {
		super.init(moduleContext, from);
		CoreManager.getCore(WeekStarCore.class); // it carries the server's week-star broadcasts to the plug-in bus
		hostContainer = moduleContext.getContainer(0);
		if (hostContainer != null) {
			grabChestContainer = new RelativeLayout(hostContainer.getContext());
			// A fixed id lets other code find this layer in the view tree.
			grabChestContainer.setId(R.id.weekstar_grab_chest_container_layout__module);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			grabChestContainer.setLayoutParams(params);
			hostContainer.addView(grabChestContainer);
			chestPlayer = new WeekStarChestSvgaPlayer(activity, grabChestContainer);
		}
	}


	@Override
	public void onDispose() {
		super.onDispose();
		if (chestPlayer != null) {
			chestPlayer.release();
		}
	}

	/**
	 * A week-star broadcast of the channel being watched that brings a segment chest (extend info
	 * "treasure_id", and "dan_grade" 1 to 5): the chest of that grade plays, then the grab opens.
	 */
	@BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
	public void onWeekStarBroadcast(WeekStarBroadcastNotifyEvent event) {
		Map<String, String> extendInfo = event.extendInfo;
		if (chestPlayer == null || extendInfo == null || TextUtils.isEmpty(extendInfo.get("treasure_id"))
				|| event.topSid != CoreManager.getChannelCore().getCurrentChannelInfo().topSid) {
			return;
		}
		chestPlayer.setChestInfo(StringUtils.safeParseInt(extendInfo.get("dan_grade")), event.nick,
				CoreManager.getChannelCore().getCurrentTopMicId(), extendInfo.get("treasure_id"));
		chestPlayer.play();
	}


	public void onRelease(boolean needRemoveFromList) {

	}

	@BusEvent(sync = true)
	public void leaveCurrentChannel(LeaveChannelEvent leaveChannelEvent) {
		leaveChannelEvent.getChannelInfo();
	}

	@Override
	public void onEventBind() {
		super.onEventBind();
		// The binder is created only once and reused, so repeated bind and unbind cycles keep the
		// same instance.
		if (eventBinder == null) {
			eventBinder = new WeekStarGrabChestModule$$EventBinder();
		}
		eventBinder.bindEvent(this);
	}

	@Override
	public void onEventUnBind() {
		super.onEventUnBind();
		// Unbinding before any bind leaves eventBinder null, so the call does nothing.
		if (eventBinder != null) {
			eventBinder.unBindEvent();
		}
	}
}
