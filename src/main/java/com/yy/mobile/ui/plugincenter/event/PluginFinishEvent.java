/*
 * Immutable event carrying the boolean finish flag that PluginCenterManager posts to EventCenter.
 */
package com.yy.mobile.ui.plugincenter.event;

public final class PluginFinishEvent {
   private final boolean finished;


   public PluginFinishEvent(boolean finished) {
      this.finished = finished;
   }

   public final boolean getFinished() {
      return this.finished;
   }
}
