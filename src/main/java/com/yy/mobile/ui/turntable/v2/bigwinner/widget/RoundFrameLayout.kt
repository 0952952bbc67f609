/*
 * Clips everything its children draw to a rectangle with 8dp rounded corners. onSizeChanged
 * rebuilds the clip path from the new bounds, and dispatchDraw applies it around the children's
 * drawing. The radius is fixed and the same for all four corners.
 */
package com.yy.mobile.ui.turntable.v2.bigwinner.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout
import com.yy.mobile.util.DensityUtil

/**
 * 当前只支持固定圆角且四角大小一致的矩形。
 */
class RoundFrameLayout : FrameLayout {

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    private val mRect = RectF()
    private val mPath = Path()

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Rebuilds the path only when the size really changes, because the path depends only on
        // width and height.
        if (w != oldw || h != oldh) {
            val radius = DensityUtil.dip2px(context, 8f).toFloat()
            // Path.addRoundRect takes an x and a y radius for each corner, so four corners need
            // eight values.
            val radiusArray = floatArrayOf(
                radius, radius,  //左上
                radius, radius,  //右上
                radius, radius,  //右下
                radius, radius   //左下
            )
            // Without the reset, each resize would add another rectangle to the old path.
            mPath.reset()
            mRect.set(0f, 0f, w.toFloat(), h.toFloat())
            mPath.addRoundRect(mRect, radiusArray, Path.Direction.CW)
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        // save and restore keep the clip limited to the children's drawing, so later drawing on
        // this canvas is not clipped.
        canvas.save()
        canvas.clipPath(mPath)
        super.dispatchDraw(canvas)
        canvas.restore()
    }

}
