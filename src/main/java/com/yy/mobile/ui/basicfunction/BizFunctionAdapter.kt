/*
 * Trims the function option list to two entries before passing it to BasicFunctionAdapter.
 */
package com.yy.mobile.ui.basicfunction

import android.content.Context

open class BizFunctionAdapter(
    context: Context,
    mDataList: List<BasicFunctionInfo>,
    actionPos: Int
) : BasicFunctionAdapter(context, mDataList, actionPos) {
    override fun updateFunctionOptionList(mDataList: List<BasicFunctionInfo>?) {
        if (!mDataList.isNullOrEmpty()) {
            // Entries are removed in place, so the passed list must be mutable, and the caller's
            // own list is changed.
            filterListForMI(mDataList as MutableList<BasicFunctionInfo>)
        }
        // A null list becomes an empty one.
        super.updateFunctionOptionList(mDataList?: arrayListOf())
    }

    private fun filterListForMI(functionOptionList: MutableList<BasicFunctionInfo>) {
        functionOptionList.let {
            val iterator = it.iterator() as MutableIterator<BasicFunctionInfo>
            while (iterator.hasNext()) {
                val item = iterator.next()
                // Keeps only these two tags. For example, [a, turn_table_entry, b] becomes
                // [turn_table_entry].
                if (item.actionTag != "chuanyunjian_entry"
                    && item.actionTag != "turn_table_entry") {
                    iterator.remove()
                }
            }
        }
    }
}
