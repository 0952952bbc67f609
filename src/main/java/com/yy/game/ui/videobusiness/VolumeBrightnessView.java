/*
 * Lets a vertical swipe over this layout change the volume on the right half and the screen
 * brightness on the left half, showing the resulting percentage in a tip view.
 * onInterceptTouchEvent records the down point and takes over the gesture once the motion is
 * mainly vertical. onTouchEvent then feeds each move into volumeAndBrightnessChange, which scales
 * the offset from the down point with convertPix2Value and applies it through TouchControl
 * setters. Lifting or cancelling clears the tracked points and hides the tip, and setEnable(false)
 * lets every touch pass through.
 */
package com.yy.game.ui.videobusiness;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.basicfunction.uicore.IBasicFunctionCore;
import com.yy.mobile.ui.touch.TouchControl;
import com.garvato.core.CoreManager;

public class VolumeBrightnessView extends RelativeLayout {

	public static final String TAG = "VolumeBrightnessView1";

	/**
	 * This is the swipe length that maps to a full-scale change, 1.5 times the view height.
	 * convertPix2Value fills it in on first use.
	 */
	private float mMaxDistance = 0; // 最长有效重合移动距离像素值

	private TouchControl.VolumeSetter mVolumeSetter; // 音量设置器
	private TouchControl.BrightnessSetter mBrightnessSetter; //亮度设置器

	private View mTipContainer;
	private TextView mTipTextView;
	/**
	 * mYdown and mXdown anchor the gesture, and mXdown also decides between volume and brightness.
	 * mYpre holds the Y of the last handled move.
	 */
	private float mYpre = 0; // 每次move的Y点
	private float mYdown = 0; // down的时候的Y点
	private float mXdown = 0;
	public VolumeBrightnessView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	public void setTipContainer(View container){
		mTipContainer = container;
		// The tip text is looked up inside the given container, so the container must hold the
		// swipe_text_control_tip view. No tip is shown until this method is called.
		mTipTextView = (TextView)mTipContainer.findViewById(R.id.swipe_text_control_tip);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if(!mEnable){
			return false;
		}
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mYdown = ev.getY(0);
			mYpre = ev.getY(0);
			mXdown = ev.getX(0);
			break;
		case MotionEvent.ACTION_MOVE:
			int minDistance = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			// The gesture is taken only when the vertical travel reaches the touch slop and
			// exceeds the horizontal travel. With a slop of 16, moving 20 px down and 5 px
			// sideways is taken, while 10 px down is left to the children.
			if (Math.abs(mYdown - ev.getY()) >= minDistance && Math.abs(mYdown - ev.getY()) > Math.abs(mXdown - ev.getX())) {
				return true;
			}
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if(!mEnable){
			return false;
		}
		// Multi-finger events are consumed but adjust nothing, so a second finger cannot drive the
		// change.
		if(ev.getPointerCount()>1){
			return true;
		}

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_MOVE:
			// Only the step since the last move is passed, and volumeAndBrightnessChange adds
			// mYpre back to get the offset from the down point. mYpre must therefore be updated
			// after the call, not before.
			volumeAndBrightnessChange(ev.getY() - mYpre);
			mYpre = ev.getY(0);
			break;
		default:
			// up cancel pointer1
			mYdown = 0;
			mYpre = 0;
			mXdown = 0;
			if (mTipContainer != null) {
				mTipContainer.setVisibility(View.GONE);
			}
			break;
		}
		return true;
	}

	/**
	 * When this is false, both touch handlers return false, so events reach the children and the
	 * parent untouched.
	 */
	private boolean mEnable = true;

	public boolean isEnable() {
		return mEnable;
	}

	public void setEnable(boolean enable) {
		mEnable = enable;
	}


	/**
	 * y上的差值 音量亮度调节
	 */
	private void volumeAndBrightnessChange(float dy) {
		// Turns the per-move step back into the offset from the down point. With mYdown 500, mYpre
		// 380 and a step of -30, dy becomes -150.
		dy = mYpre + dy - mYdown;
		float progress;
        int progressInt = 0 ;
		// The X of the down point, not the current X, picks the half: right of centre changes
		// volume, otherwise brightness. Each setter is created on first use and then reused.
		if (mXdown > getWidth() / 2) {
			if (mVolumeSetter == null) {
				mVolumeSetter = new TouchControl.VolumeSetter(getContext());
			}
			progress = mVolumeSetter.changeVolume(mYdown, convertPix2Value(dy));
            progressInt = Math.round(progress * 100.0f);
		} else {
			if (mBrightnessSetter == null) {
				mBrightnessSetter = new TouchControl.BrightnessSetter((Activity) getContext());
			}
			progress = mBrightnessSetter.changeBrightness(mYdown, convertPix2Value(dy));
            // progress times 100 is rounded to a percent. The brightness core then gets the
            // percent times 2.55, so 40 gives 102 and 100 gives 255.
            progressInt = Math.round(progress * 100.0f);
            ((IBasicFunctionCore) CoreManager.getCore(IBasicFunctionCore.class)).setScreenBrightness((int) (progressInt * 2.55f));
        }

		if (mTipContainer != null) {
			mTipContainer.setVisibility(View.VISIBLE);
			mTipTextView.setCompoundDrawablesWithIntrinsicBounds( mXdown > getWidth() / 2 ?
					R.drawable.icon_voice : R.drawable.icon_brigh,0,0,0);
			// %% prints a literal percent sign, so 40 shows as "40%".
			String result = String.format("%s%%", progressInt);
			mTipTextView.setText(result);
		}
	}

	/**
	 * 将像素值转成-1到1的数值 像素值相对于getHeight()*1.5得到
	 */
	private float convertPix2Value(float pix) {
		// A zero value triggers the computation, so it is retried until the view has a height and
		// then kept.
		if (mMaxDistance == 0) {
			mMaxDistance = getHeight() * 1.5f;
		}
		// The sign is flipped because screen Y grows downward. With height 1000 and a max distance
		// of 1500, an offset of -150 px up gives 0.1, and 3000 px down clamps to -1.
		float v = -pix / mMaxDistance;
		if (v > 1f) {
			v = 1f;
		} else if (v < -1f) {
			v = -1f;
		}
		return v;
	}

}
