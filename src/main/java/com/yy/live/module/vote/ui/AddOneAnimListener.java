/*
 * Callback asking for an add-one animation at an x offset on a view.
 */
package com.yy.live.module.vote.ui;

import android.view.View;

interface AddOneAnimListener {
	public void startAddOneAnim(int xDelta, final View v);
}
