/*
 * Delivers CloseTaskWebDialogEvent posts from EventCenter to
 * WeekTaskDialogFragment.onCloseTaskWebDialog. bindEvent subscribes once, guarded by the invoke
 * flag, and projectEventConsume ignores anything while that flag is false or the object is another
 * type.
 */
package com.yy.mobile.ui.startask;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.CloseTaskWebDialogEvent;

/*
* auto generate do not modify!!!
*/
public class WeekTaskDialogFragment$$EventBinder extends EventProxy<WeekTaskDialogFragment> {
	@Override
	public void bindEvent(WeekTaskDialogFragment target) {
		// The compare-and-set makes repeated bindEvent calls add no second subscription.
		if (invoke.compareAndSet(false, true)) {
			this.target = target;
			mSniperDisposableList.add(EventCenter.getDefault()
				.register(CloseTaskWebDialogEvent.class, true, false)
				.subscribe(mProjectConsumer));
		}
	}

	public void projectEventConsume(Object object) {
		if (!invoke.get()) {
			return;
		} else if ((object instanceof CloseTaskWebDialogEvent)) {
			((WeekTaskDialogFragment) target).onCloseTaskWebDialog(( CloseTaskWebDialogEvent ) object);
		}
	};
}
