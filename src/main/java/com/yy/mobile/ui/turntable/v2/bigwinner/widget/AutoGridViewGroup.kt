/*
 * Arranges its children in a grid whose column count is set through setMaxColmun. onMeasure
 * divides the measured width evenly among the columns and writes that width into every child's
 * LayoutParams. It then takes the tallest child as the common cell height and sizes the group to
 * the number of rows times that height. onLayout places the children row by row using those cached
 * cell sizes. setMaxColmun must give a positive value before the first measure, because both
 * measuring passes divide by it.
 */
package com.yy.mobile.ui.turntable.v2.bigwinner.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.yy.mobile.util.log.Logger

class AutoGridViewGroup : ViewGroup {
    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * 每行的最大个数
     */
    private var mMaxColmun = 0
    /**
     * item的宽度
     */
    private var mItemWidth = 0
    /**
     * item的高度
     */
    private var mItemHeight = 0

    fun setMaxColmun(maxColmun: Int) {
        mMaxColmun = maxColmun
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // 计算item的宽度
        mItemWidth = measuredWidth / mMaxColmun
        // 将每个item的LayoutParams宽度设置为mItemWidth
        val params: MutableList<ViewGroup.LayoutParams> = ArrayList()
        for (i in 0 until childCount) {
            params.add(getChildAt(i).layoutParams)
        }
        // measureChildren turns a non-negative LayoutParams width into an exact spec of that size,
        // so every child is measured at exactly one cell's width.
        params.forEach { it.width = mItemWidth }
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        // Measured after the width is fixed, so wrapping content reports its real height; every
        // cell then uses the tallest child's height.
        mItemHeight = ensureChildHeight()
        val newHeightSize = measureNewHeight(heightMeasureSpec)
        measureChildren(widthMeasureSpec, newHeightSize)
        setMeasuredDimension(widthMeasureSpec, newHeightSize)
    }

    private fun measureNewHeight(heightMeasureSpec: Int): Int {
        val mode = MeasureSpec.getMode(heightMeasureSpec)
        val size = MeasureSpec.getSize(heightMeasureSpec)
        // 行数
        val newSize = childCount / mMaxColmun + if (childCount % mMaxColmun == 0) 0 else 1
        val msg = "newSize :" + newSize * mItemHeight
        Logger.info(TAG, msg)
        return when (mode) {
            // Every standard mode ignores the parent's size and returns rows times cell height, so
            // the group always grows to fit all rows.
            MeasureSpec.AT_MOST, MeasureSpec.UNSPECIFIED, MeasureSpec.EXACTLY -> newSize * mItemHeight
            else -> size
        }
    }

    private fun ensureChildHeight(): Int {
        var height = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // Compares children of any visibility, including GONE ones, since the loop checks no
            // visibility.
            if (child.measuredHeight > height) {
                height = child.measuredHeight
            }
        }
        return height
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var top = 0
        var left = 0
        val childCount = childCount
        for (i in 0 until childCount) {
            val childrenView = getChildAt(i)
            if (View.GONE == childrenView.visibility) {
                continue
            }
            childrenView.layout(left, top, left + mItemWidth, top + mItemHeight)
            // The child index, not a count of placed children, decides the row break: with 3
            // columns, indices 2, 5, 8 end a row.
            if (i % mMaxColmun == mMaxColmun - 1) {
                top += mItemHeight
                left = 0
            } else {
                left += mItemWidth
            }
        }
    }

    interface Adapter<T> {
        fun getCount(): Int
        fun getItem(position: Int): T
        /**
         * typedef ([parent]: ViewGroup, [position]: Int) -> View
         */
        fun getView(parent: ViewGroup, position: Int): View
    }

    /**
     * Drops all current children, asks the adapter for one view per position from 0 to getCount()
     * - 1, then adds them in that order.
     */
    fun <T> setAdapter(adapter: Adapter<out T>) {
        removeAllViews()
        val items = ArrayList<View>()
        for (i in 0 until adapter.getCount()) {
            items.add(adapter.getView(this, i))
        }
        items.forEach(this::addView)
    }

    companion object {
        private const val TAG = "GridViewGroup"
    }
}
