/*
 * Plays a big-gift animation as a sequence of PNG frames read from the app's files directory,
 * painted on a transparent TextureView by a BigGiftDrawThread. The caller sets the gift type, the
 * last frame number and the frame duration, and play() then starts the thread or wakes it. On each
 * tick logic() decodes frame frameIndex, scales it, and places it centred horizontally above a
 * bottom margin, and doDraw paints it. The static STATE_CURRENT is shared with the thread; pause,
 * resume, stop and leaving a channel change it and wake the thread with notifyAll on the thread
 * object. Animation end, errors and play-state messages go to a BigGiftAnimationListener, whose
 * queue size decides whether the thread waits.
 */
package com.yy.mobile.ui.gift.BigGift;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.SurfaceTexture;
import android.view.TextureView;

import com.yy.mobile.ui.gift.BigGiftEffectController;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.DensityUtil;
import com.garvato.core.CoreManager;

import java.io.File;

/**
 * TextureView 使用时需要开启硬件加速 hardwareAccelerated="true"
 */

public class BigGiftEffectTextureView  extends TextureView implements TextureView.SurfaceTextureListener {
	private static final String TAG = "BigGiftEffectTextureView";
	/**
	 * animationEnd and isEnd are set together when the frames run out or loading fails, and both
	 * are cleared when logic() next runs with frames left.
	 */
	private boolean animationEnd = false;
	private String giftType;
	private boolean isEnd = false;
	private BigGiftDrawThread mBigGiftDrawThread;
	/**
	 * frameIndex is the number of the next frame to load; reset() sets it to 1. frame is the
	 * number of the last frame to show.
	 */
	private int frameIndex;
	private int frame;
	public static final int framesPerSec = 30;// 设置一秒钟的帧数
	/**
	 * Static, so all instances share it; it starts at 1000/30 = 33 ms by integer division, and
	 * starDrawThread overwrites it with getDuration().
	 */
	public static long mspf = 1000l / framesPerSec;// 设置每一帧需要的时间
	public static final int STATE_INITIALIZE = -1;// 控件初始化
	public static final int STATE_DRAWEND = 0;// 绘制一个效果
	public static final int STATE_RUNNING = 1;// 正在渲染
	public static final int STATE_PAUSE = 2;// 暂停停止渲染
	public static final int STATE_ERROR = 3;// 渲染错误
	/**
	 * Static, so every instance and every draw thread reads and writes the same state.
	 */
	public static int STATE_CURRENT;// 当前状态
	private boolean leaveCurrentChannel = false;// 是否离开当前频道
	private long duration;// 每一帧的时长
	private BigGiftEffectController.BigGiftAnimationListener animationListener;

	private boolean isDebugLog = true;
	private boolean isInfoLog = true;

	public BigGiftEffectTextureView(Context mContext) {
		super(mContext);
		this.mContext = mContext;
		// For example, a 1080 px wide screen gives 1.6875; 1440 gives 2.25, which is capped to
		// 1.8; 480 gives 0.75, which is raised to 1.
		this.scaleValue = DensityUtil.getScreenWidth(mContext) / 640f;// 以640为基准宽度缩放
		if (scaleValue > MAXSCALEVALUE) {
			scaleValue = MAXSCALEVALUE;
		}
		if (scaleValue < 1f) {
			scaleValue = 1f;
		}
		options = new BitmapFactory.Options();

		setOpaque(false);
		setSurfaceTextureListener(this);

		screenWidht = DensityUtil.getScreenWidth(mContext);
		screenHeight = DensityUtil.getScreenHeight(mContext);
		bottom = DensityUtil.dip2px(50, mContext);

		// Each new view starts paused, which also resets the state for any other instance.
		STATE_CURRENT = STATE_PAUSE;
	}

	public void setAnimationListener(BigGiftEffectController.BigGiftAnimationListener animationListener) {
		this.animationListener = animationListener;
	}

	public void play() {
		starDrawThread();
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public int getFrameIndex() {
		return frameIndex;
	}

	public void setFrameIndex(int frameIndex) {
		this.frameIndex = frameIndex;
	}

	public int getFrame() {
		return frame;
	}

	public void setFrame(int frame) {
		this.frame = frame;
	}

	public void setGiftType(String giftType) {
		this.giftType = giftType;
	}

	public void setLandscape(boolean landscape) {
		screenWidht = DensityUtil.getScreenWidth(mContext);
		screenHeight = DensityUtil.getScreenHeight(mContext);
	}

	private String getResPath() {
		// Numbers below 10 are zero-padded. For example, giftType "rose" with frameIndex 7 gives
		// "<filesDir>/rose07.png", and frameIndex 12 gives "rose12.png".
		String index = frameIndex < 10 ? String.format("0%d.png", frameIndex) : String.format("%d.png", frameIndex);
		return String.format("%s%s%s", mResHeadPath, giftType, index);
	}

	public void doDraw(Canvas canvas) {
		if (bigEffectBitmap != null) {
			canvas.drawBitmap(bigEffectBitmap, drawImagePosX, drawImagePosY, null);
		}
	}

	/**
	 * 逻辑处理和加载图片资源等
	 */
	public void logic() {
		// The frame range is inclusive: with frameIndex 1 and frame 30, frames 1 to 30 are loaded
		// before the else branch ends the animation.
		if (getFrameIndex() <= getFrame()) {
			// 重新开始动画后，标记动画未结束
			if (isEnd) {
				isEnd = false;
				animationEnd = false;
			}
			try {
				// The previous frame is recycled before the next one is decoded, so at most one
				// effect bitmap is held.
				if (bigEffectBitmap != null && !bigEffectBitmap.isRecycled()) {
					bigEffectBitmap.recycle();
					bigEffectBitmap = null;
				}
				options.inBitmap = bigEffectBitmap;
				// The first decode reads only the size into outWidth and outHeight; the second
				// decode reads the pixels.
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(getResPath(), options);
				options.inJustDecodeBounds = false;
				int imgWidth = (int) (scaleValue * options.outWidth);
				int imgHeight = (int) (scaleValue * options.outHeight);
				// Only the size of the first frame decoded is kept here.
				if (imageWidth == 0) {
					imageWidth = imgWidth;
				}
				if (imageHeight == 0) {
					imageHeight = imgHeight;
				}
				// For example, on a 1080x1920 screen a 400x600 frame scaled by 1.6875 becomes
				// 675x1012, so x is (1080-675)/2 = 202 and y is 1920-1012-bottom.
				drawImagePosX = (screenWidht - imgWidth) / 2;
				drawImagePosY = screenHeight - imgHeight - bottom;
				bigEffectBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(getResPath(), options), imgWidth,
						imgHeight, true);
				// The index advances only after a successful load; a failure sets ERROR instead,
				// and the thread then reports the end.
				setFrameIndex(getFrameIndex() + 1);
			} catch (OutOfMemoryError error) { // oom抛错
				printILog(this, "wwd BigGfitEffect is oom!");
				if (!animationEnd && isEnd == false) {
					isEnd = true;
					setAnimationEnd(true);
				}
				STATE_CURRENT = STATE_ERROR;
			} catch (Exception e) { // 资源加载失败时抛错
				printILog(this, "wwd 资源获取失败!");
				if (!animationEnd && isEnd == false) {
					isEnd = true;
					setAnimationEnd(true);
				}
				STATE_CURRENT = STATE_ERROR;
			}
		} else {
			// Past the last frame, and unless paused, the state moves to DRAWEND and the end is
			// marked only once.
			if (STATE_CURRENT != STATE_PAUSE) {
				STATE_CURRENT = STATE_DRAWEND;
				if (!animationEnd && isEnd == false) {
					isEnd = true;
					setAnimationEnd(true);
				}
			}
		}
	}

	public void endDraw() {
		if (animationListener != null) {
			animationListener.onAnimationEnd();
		}
	}

	public void callBackMessage(int playState) {
		if (animationListener != null) {
			animationListener.sendMessage(playState);
		}
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
		// Wakes a paused thread on a size change so it checks the queue again.
		if (STATE_CURRENT == STATE_PAUSE && mBigGiftDrawThread != null) {
			synchronized (mBigGiftDrawThread) {
				mBigGiftDrawThread.notifyAll();
			}
		}
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		printDLog(this, "wwd onSurfaceTextureDestroyed(SurfaceTexture surface)");
		stopDrawThread();
		// Returning true tells TextureView to release the SurfaceTexture; the thread is stopped
		// first so that it no longer draws to it.
		return true;
	}

	/**
	 * 离开频道后首次刷新时，切换到暂停状态。
	 */
	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
		// Set by setLeaveCurrentChannel; it forces PAUSE on the first frame update that follows.
		if (leaveCurrentChannel) {
			printDLog(this, "wwd 离开频道! onSurfaceTextureUpdated()");
			leaveCurrentChannel = false;
			if (STATE_CURRENT != STATE_PAUSE) {
				STATE_CURRENT = STATE_PAUSE;
			}
		}
	}

	public boolean initDrawThread() {
		// Starts a new thread only if there is none or the previous one has finished, and sets
		// RUNNING before start so the loop begins rendering at once. Returns true only when it
		// started a thread.
		if (mBigGiftDrawThread == null || !mBigGiftDrawThread.isAlive()) {
			STATE_CURRENT = STATE_RUNNING;
			mBigGiftDrawThread = new BigGiftDrawThread(this);
			mBigGiftDrawThread.setRunning(true);
			mBigGiftDrawThread.start();
			return true;
		}
		return false;
	}

	/**
	 * 启动或唤醒渲染线程
	 */
	public void starDrawThread() {
		mspf = getDuration();
		// An existing thread is woken only from PAUSE or DRAWEND; RUNNING and ERROR are left
		// unchanged.
		if (!initDrawThread() && (STATE_CURRENT == STATE_PAUSE || STATE_CURRENT == STATE_DRAWEND)) {
			STATE_CURRENT = STATE_RUNNING;
			if (Logger.isDebugEnabled())
				Logger.debug(TAG, "wwd synchronized (mBigGiftDrawThread.mWaitLock) thread state="
						+ mBigGiftDrawThread.isRunning(), new Object[0]);
			synchronized (mBigGiftDrawThread) {
				mBigGiftDrawThread.notifyAll();
			}
		}
	}

	public void pauseDraw() {// 暂停后，渲染线程清屏后进入等待
		printILog(this, "wwd textureView pauseDraw()");
		// The thread sees PAUSE on its next pass, clears the screen, and waits if the queue is
		// empty.
		STATE_CURRENT = STATE_PAUSE;
	}

	/**
	 * 暂停状态下恢复渲染：线程已停止则新建线程，否则有待播放效果时唤醒线程。
	 */
	public void resumeDraw() {
		printILog(this, "wwd textureView resumeDraw()");
		// Acts only while paused; callBackMessage(1) reports that playing has resumed.
		if (mBigGiftDrawThread != null && STATE_CURRENT == STATE_PAUSE) {
			if (!mBigGiftDrawThread.isRunning()) {
				printDLog(this, "wwd textureView create a new drawThread!");
				STATE_CURRENT = STATE_RUNNING;
				callBackMessage(1);
				mBigGiftDrawThread = new BigGiftDrawThread(this);
				mBigGiftDrawThread.setRunning(true);
				mBigGiftDrawThread.start();
			} else {
				if (getEffectSize() > 0) {
					printDLog(this, "wwd textureView effectSize > 0 ！notify waitLock is Run");
					STATE_CURRENT = STATE_RUNNING;
					callBackMessage(1);
					synchronized (mBigGiftDrawThread) {
						mBigGiftDrawThread.notifyAll();
					}
				}
			}
		}
	}

	public void stopDrawThread() {
		if (mBigGiftDrawThread != null) {
			// Order matters: running is cleared, a waiting thread is woken, PAUSE stops further
			// drawing, and join blocks the caller until run() returns, all before reset() changes
			// the frame fields.
			mBigGiftDrawThread.setRunning(false);
			synchronized (mBigGiftDrawThread) {
				mBigGiftDrawThread.notifyAll();
			}
			STATE_CURRENT = STATE_PAUSE;
			try {
				mBigGiftDrawThread.join();
			} catch (InterruptedException e) {
				Logger.info(TAG, e.getMessage(), new Object[0]);
			}
			// Clears frameIndex to 1, frame to 0, giftType and duration, so the next play needs
			// these set again.
			reset();
		}
	}

	public void clearScreen() {
		Canvas canvas = null;
		try {
			// Clearing with PorterDuff CLEAR leaves the view fully transparent; a null canvas, as
			// when no surface is available, skips drawing.
			if ((canvas = lockCanvas()) != null) {
				canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			}
		} catch (Exception e) {
			Logger.info(TAG, e.getMessage(), new Object[0]);
		} finally {
			if (canvas != null) {
				try {
					unlockCanvasAndPost(canvas);
				} catch (Exception e) {
					Logger.info(TAG, e.getMessage(), new Object[0]);
				}
			}
		}
	}

	public void setLeaveCurrentChannel(boolean leaveCurrentChannel) {
		this.leaveCurrentChannel = leaveCurrentChannel;
		// Pauses only if a thread exists; the flag still makes onSurfaceTextureUpdated force PAUSE
		// later.
		if (mBigGiftDrawThread != null && STATE_CURRENT != STATE_PAUSE) {
			STATE_CURRENT = STATE_PAUSE;
		}
	}

	public boolean isAnimationEnd() {
		return animationEnd;
	}

	public void setAnimationEnd(boolean animationEnd) {
		this.animationEnd = animationEnd;
	}

	public void onDisponse() {
		// Stops the thread before recycling the bitmap so that doDraw cannot paint a recycled
		// bitmap; a later play() then starts a new thread through initDrawThread.
		if (mBigGiftDrawThread != null) {
			stopDrawThread();
			mBigGiftDrawThread = null;
		}
		if (bigEffectBitmap != null && !bigEffectBitmap.isRecycled()) {
			bigEffectBitmap.recycle();
			bigEffectBitmap = null;
		}
	}

	public boolean isDrawAnimation() {
		if (mBigGiftDrawThread != null) {
			return mBigGiftDrawThread.isRunning();
		}
		return true;
	}

	public void reset() {
		setFrameIndex(1);
		setFrame(0);
		setGiftType("");
		setDuration(0);
		STATE_CURRENT = STATE_PAUSE;
	}

	public int getEffectSize() {
		// With no listener the size is 0, so a paused thread just waits.
		return animationListener != null ? animationListener.getQueueSize() : 0;
	}

	private void printDLog(Object obj, String msg, Object... args) {
		if (isDebugLog && Logger.isDebugEnabled()) {
			Logger.debug(obj, msg, args);
		}
	}

	private void printILog(Object obj, String msg, Object... args) {
		if (isInfoLog) {
			Logger.info(obj, msg, args);
		}
	}

	private Context mContext;
	private float scaleValue = 1f;
	/**
	 * Resolved when the field is initialised, from the files directory of the CoreManager context
	 * followed by a separator.
	 */
	private String mResHeadPath = CoreManager.getContext().getFilesDir() + File.separator;
	private BitmapFactory.Options options;
	private static final float MAXSCALEVALUE = 1.8f;
	private int screenHeight, screenWidht;
	private int imageWidth, imageHeight;// 图片的大小
	/**
	 * Holds the current scaled frame; it is recycled before the next decode and in onDisponse.
	 */
	public Bitmap bigEffectBitmap;
	private int drawImagePosX;// 图片在屏幕上的位置
	private int drawImagePosY;
	private int bottom;// 距离底部的距离
}
