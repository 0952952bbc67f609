/*
 * Runs the render loop for the big-gift effect on its own thread, steered by
 * BigGiftEffectTextureView.STATE_CURRENT, a static value that both the view and this thread write.
 * In RUNNING it has the view load the next frame through logic(), draws that frame onto a locked
 * canvas, and sleeps out the rest of the frame time mspf. In DRAWEND and ERROR it reports the end
 * through endDraw while effects are still queued, and otherwise switches to PAUSE. In PAUSE it
 * clears the screen, sends message 2, and waits on this thread object for the view's notifyAll,
 * unless effects are still queued. The loop ends once setRunning(false) is seen.
 */
package com.yy.mobile.ui.gift.BigGift;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;

import com.yy.mobile.util.log.Logger;

/**
 * 礼物渲染线程
 */
public class BigGiftDrawThread extends Thread {
	private static final String TAG = "BigGiftDrawThread";
	/**
	 * Guards only the write in setRunning; waiting and waking use the monitor of the thread object
	 * itself.
	 */
	public final Object waitLock = new Object();
	private boolean running = false;
	private BigGiftEffectTextureView textureView;

	public BigGiftDrawThread(BigGiftEffectTextureView textureView) {
		this.textureView = textureView;
	}

	@Override
	public void run() {
		while (running) {// 渲染循环
			if (BigGiftEffectTextureView.STATE_CURRENT == BigGiftEffectTextureView.STATE_PAUSE) {
				Logger.info(TAG, "wwd BigGiftDrawThread BigGiftEffectTextureView.STATE_CURRENT==BigGiftEffectTextureView.STATE_PAUSE! 2 size = "
						+ textureView.getEffectSize(), new Object[0]);
				try {
					textureView.clearScreen();
					textureView.callBackMessage(2);
					// With an empty queue the thread sleeps until notified; otherwise it moves to
					// DRAWEND so that the next pass calls endDraw.
					if (textureView.getEffectSize() == 0) {
						Logger.info(TAG, "pngThread is wait()", new Object[0]);
						synchronized (this) {
							// The conditions are checked again under the monitor because the view
							// changes the state before it calls notifyAll on this same object.
							// Without the recheck, a change made between the first check and this
							// block could leave the thread waiting with nobody to wake it.
							if (running && textureView.getEffectSize() == 0
									&& BigGiftEffectTextureView.STATE_CURRENT == BigGiftEffectTextureView.STATE_PAUSE) {
								wait();
							}
						}
					} else {
						Logger.info(TAG, "pngThread state change", new Object[0]);
						BigGiftEffectTextureView.STATE_CURRENT = BigGiftEffectTextureView.STATE_DRAWEND;
					}
				} catch (InterruptedException e) {
					Logger.info(TAG, e.getMessage(), new Object[0]);
				}
			} else if (BigGiftEffectTextureView.STATE_CURRENT == BigGiftEffectTextureView.STATE_RUNNING) { // 进入渲染模式
				long startTime = System.currentTimeMillis();// 记录渲染开始时间
				// logic() runs under the same monitor the view uses for notifyAll.
				synchronized (this) {
					// 逻辑处理
					textureView.logic();
				}
				Canvas c = null;
				try {
					c = textureView.lockCanvas();
					c.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
					// Skips drawing when logic() has just switched to DRAWEND or ERROR, but the
					// cleared canvas is still posted in finally.
					if (c != null && BigGiftEffectTextureView.STATE_CURRENT == BigGiftEffectTextureView.STATE_RUNNING) {
						textureView.doDraw(c);
					}
				} catch (Exception e) {
					Logger.info(TAG, e.getMessage(), new Object[0]);
				} finally {
					if (c != null) {
						textureView.unlockCanvasAndPost(c);// 释放canvas
					}
				}
				// Despite its name, this holds the time the frame took. With mspf 33 and a 10 ms
				// frame, the thread sleeps 23 ms; a frame longer than mspf gets no sleep.
				long endTime = System.currentTimeMillis() - startTime;// 计算渲染耗时
				if (endTime <= BigGiftEffectTextureView.mspf
						&& BigGiftEffectTextureView.STATE_CURRENT == BigGiftEffectTextureView.STATE_RUNNING) {
					try {
						sleep(BigGiftEffectTextureView.mspf - endTime);
					} catch (InterruptedException e) {
						Logger.info(TAG, e.getMessage(), new Object[0]);
					}
				}
			} else if (BigGiftEffectTextureView.STATE_CURRENT == BigGiftEffectTextureView.STATE_DRAWEND) {
				// endDraw is called on each pass while queued effects remain; with an empty queue
				// the state drops to PAUSE, so the next pass clears the screen and waits.
				if (textureView.getEffectSize() > 0) {
					textureView.endDraw();
				} else {
					Logger.info(TAG, "wwd BigGiftDrawThread BigGiftEffectTextureView.STATE_CURRENT==BigGiftEffectTextureView.STATE_PAUSE! 0", new Object[0]);
					BigGiftEffectTextureView.STATE_CURRENT = BigGiftEffectTextureView.STATE_PAUSE;
				}
			} else if (BigGiftEffectTextureView.STATE_CURRENT==BigGiftEffectTextureView.STATE_ERROR) {
				if(textureView.getEffectSize() > 0){
					textureView.endDraw();
				}else{
					Logger.info(TAG, "wwd BigGiftDrawThread BigGiftEffectTextureView.STATE_CURRENT==BigGiftEffectTextureView.STATE_PAUSE! 1", new Object[0]);
					BigGiftEffectTextureView.STATE_CURRENT = BigGiftEffectTextureView.STATE_PAUSE;
				}
			}
		}
	}

	public boolean isRunning() {
		return running;
	}

	/**
	 * After false, the loop exits at its next check; a thread blocked in wait() also needs the
	 * notifyAll that stopDrawThread sends.
	 */
	public void setRunning(boolean running) {
		synchronized (waitLock) {
			this.running = running;
		}
	}
}
