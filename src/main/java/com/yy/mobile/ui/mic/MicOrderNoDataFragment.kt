/*
 * Empty-state fragment that sizes its icon to the height it is given. The fragment and icon
 * heights sit in the companion, so every instance shares them. onCreateView resizes at once when a
 * height is already known; otherwise a global layout listener, added in onViewCreated and removed
 * in onDestroyView, records the root height on a layout pass and then resizes. updateImageViewSize
 * uses isNeedScale to choose between a fixed 400 px icon and a centered wrap-content one.
 */
package com.yy.mobile.ui.mic

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.RelativeLayout

import com.yy.mobile.util.DensityUtil
import com.yy.mobile.plugin.pluginunionlive.R
import com.yy.mobile.ui.common.NoDataFragment
import com.yy.mobile.util.log.Logger

class MicOrderNoDataFragment : NoDataFragment() {

    private var rootView: View? = null
    /**
     * Set after the first resize and never cleared, so the listener does nothing more for this
     * instance, even for a recreated view.
     */
    private var flag: Boolean = false
    private var listener: ViewTreeObserver.OnGlobalLayoutListener? = object :
            ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {

            if (flag) {
                return
            }
            // A positive stored height equal to the measured one means the icon is already sized
            // for this space. In that case flag stays false, and later layout passes check again.
            if (noDataFragmentHeight > 0 && noDataFragmentHeight == rootView?.measuredHeight) {

            } else {
                noDataFragmentHeight = rootView?.measuredHeight ?: 0

                val image = rootView?.let { it.findViewById<View>(R.id.no_data_icon) as ImageView }

                updateImageViewSize(image)
                flag = true

            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Logger.info(TAG, "onCreateView")
        val v = super.onCreateView(inflater, container, savedInstanceState)
        rootView = v

        if (noDataFragmentHeight > 0 && v != null) {
            val image = v.findViewById<View>(R.id.no_data_icon) as ImageView
            updateImageViewSize(image)
        }
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.info(TAG, "onViewCreated")
        rootView?.viewTreeObserver?.addOnGlobalLayoutListener(listener)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Logger.info(TAG, "onDestroyView")
        rootView?.viewTreeObserver?.removeGlobalOnLayoutListener(listener)
    }

    override fun onDestroy() {
        super.onDestroy()
        listener = null
    }

    private fun updateImageViewSize(image: ImageView?) {
        if (image != null) {
            // Caches the icon's measured height in the shared companion field. After a 400 px
            // resize, later instances may read 400 here.
            if (image.measuredHeight > 0 && image.measuredHeight != imageHeight) {
                imageHeight = image.measuredHeight


            }
            if (isNeedScale()) {
                val layoutParams = image.layoutParams
                layoutParams.width = 400
                layoutParams.height = 400
                image.layoutParams = layoutParams
            } else {
                // Builds fresh params, so any earlier size, margins and rules are dropped and only
                // centering in the parent is kept.
                val layoutParams =
                        RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT)
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
                image.layoutParams = layoutParams
            }
            Logger.info(TAG, "%d, %d, %d, %d, %s", noDataFragmentHeight, imageHeight,
                    fontHeight, dp5, toString())

        }
    }

    private fun isNeedScale(): Boolean {
        // Scales when the icon, one text line and the 5 dp gap come within 50 px of the fragment
        // height. If dip2px(200f) gives 600, sp2px(17f) gives 51 and dip2px(5f) gives 15, the sum
        // is 666. A 700 px fragment leaves 650, so the icon scales; a 1000 px fragment leaves 950,
        // so it does not.
        return if (imageHeight + fontHeight + dp5 >= noDataFragmentHeight - 50) {
            true
        } else false
    }

    companion object {
        const val TAG = "MicOrderNoDataFragment"
        var noDataFragmentHeight = 0
        val fontHeight: Int = DensityUtil.sp2px(17f)
        val dp5: Int = DensityUtil.dip2px(5f)
        var imageHeight: Int = DensityUtil.dip2px(200f)

        fun newInstance(drawable: Int, tip: CharSequence): MicOrderNoDataFragment {
            val arg = Bundle()
            arg.putCharSequence("TIP_PARAM", tip)
            arg.putInt("DRAWABLE_PARAM", drawable)

            val micOrderNoDataFragment = MicOrderNoDataFragment()
            micOrderNoDataFragment.arguments = arg
            return micOrderNoDataFragment
        }
    }
}
