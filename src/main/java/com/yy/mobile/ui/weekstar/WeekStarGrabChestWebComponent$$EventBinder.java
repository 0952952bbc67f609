/*
 * Connects WeekStarGrabChestWebComponent to EventCenter. bindEvent registers for WeekStarWebEvent
 * once, guarded by compareAndSet. projectEventConsume forwards each event to weekstarwebclose only
 * while the binding is active.
 */
package com.yy.mobile.ui.weekstar;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.WeekStarWebEvent;

public class WeekStarGrabChestWebComponent$$EventBinder extends EventProxy<WeekStarGrabChestWebComponent> {

  public void projectEventConsume(Object event) {
    if (!invoke.get()) return;
    if (event instanceof WeekStarWebEvent) {
      ((WeekStarGrabChestWebComponent) target).weekstarwebclose((WeekStarWebEvent) event);
    }
  }

  @Override
  public void bindEvent(WeekStarGrabChestWebComponent host) {
    if (invoke.compareAndSet(false, true)) {
      this.target = host;
      mSniperDisposableList.add(EventCenter.getDefault().register(WeekStarWebEvent.class, true, false).subscribe(mProjectConsumer));
    }
  }

}
