/*
 * Draws a rounded rectangle with a horizontal two-colour gradient border and a solid fill inside
 * it. The constructor reads the styled attributes, may swap the gradient colours for the fill
 * colour, and sets up one Paint. onDraw reuses that Paint for two passes: a gradient stroke, then
 * a plain fill. The shader must be cleared between the passes, or the fill would also be painted
 * with the gradient.
 */
package com.yy.mobile.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.os.Build
import android.support.annotation.RequiresApi
import android.util.AttributeSet
import android.view.View
import com.teldafen.mobile.spdt.ResourceUtils
import com.teldafen.mobile.spdt.annotation.ChatSpdtAnnotation
import com.yy.mobile.plugin.pluginunionlive.R

class GradientBorderView : View {

    private var mPaint: Paint? = null

    private var mBorderWidth: Float = 0.toFloat()
    private var mFillColor: Int = 0
    private var mStartColor: Int = 0
    private var mEndColor: Int = 0
    private var mRadius: Float = 0.toFloat()

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.GradientBorderView)
        mStartColor = array.getColor(R.styleable.GradientBorderView_gb_startColor, -0x624eae)
        mEndColor = array.getColor(R.styleable.GradientBorderView_gb_endColor, -0xac4a58)
        // Read with getFloat, so the width is taken as a raw number with no dimension conversion,
        // unlike the radius below, which uses getDimension.
        mBorderWidth = array.getFloat(R.styleable.GradientBorderView_gb_borderWidth, 4f)
        mFillColor = array.getColor(R.styleable.GradientBorderView_gb_fillColor, 0x40000000)
        mRadius = array.getDimension(R.styleable.GradientBorderView_gb_radius, 0f)
        array.recycle()

        // In this variant the border takes the fill color instead of a gradient
        when (ResourceUtils.getFlavor()) {
            is ChatSpdtAnnotation -> {
                // Both gradient ends become the fill colour, so the border is drawn in one solid
                // colour for this flavor.
                mStartColor = mFillColor
                mEndColor = mFillColor
            }
        }

        mPaint = Paint()
        mPaint!!.isAntiAlias = true
        mPaint!!.isDither = true
        mPaint!!.strokeWidth = mBorderWidth
    }


    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The gradient runs from x = 0 to the measured width and clamps at the ends, so its
        // colours follow the view's width and not its height.
        mPaint?.shader = LinearGradient(0f, 0f, measuredWidth.toFloat(), 0f, mStartColor, mEndColor, Shader.TileMode.CLAMP)
        mPaint?.style = Paint.Style.STROKE
        // A stroke is centred on its path, so insetting by half the width keeps it inside the
        // bounds: with width 4 the rectangle starts at 2 and ends 2 short of each far edge.
        canvas.drawRoundRect(
                RectF(mBorderWidth / 2, mBorderWidth / 2, measuredWidth - mBorderWidth / 2, measuredHeight - mBorderWidth / 2),
        mRadius, mRadius, mPaint!!)

        // While a shader is set it overrides the paint colour, so it is removed here so that
        // mFillColor takes effect.
        mPaint?.shader = null
        mPaint?.color = mFillColor
        mPaint?.style = Paint.Style.FILL

        // Inset by the full border width so the fill starts at the inner edge of the stroke.
        canvas.drawRoundRect(
                RectF(mBorderWidth, mBorderWidth, measuredWidth - mBorderWidth, measuredHeight - mBorderWidth),
                mRadius, mRadius, mPaint!!)
    }

}
