/*
 * Stores, per logged-in user, a list of anchor uids in preferences as one underscore-joined
 * string. Every call reads or rewrites that whole string.
 */
package com.yy.mobile.privatechat

import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.pref.PrefsManager

object PrivateChatAnchorUids {
    const val TAG = "PrivateChatAnchorUidPref"

    private const val keyPrefix = "PRIVATE_CHAT_ANCHOR_UIDS_"

    fun getUidList(): MutableList<Long> {
        val result = mutableListOf<Long>()
        // The key includes the current login uid, so each account keeps a separate list.
        val key = keyPrefix + LoginUtil.getUid()
        val valueStr = PrefsManager.instance().getString(key, "")
        if (valueStr.isNullOrEmpty()) {
            return result
        }
        // Values start with "_": adding 5 then 7 to an empty entry gives "_5_7", which splits into
        // "", "5" and "7", and the empty piece is filtered out.
        valueStr.split("_").filter { it.isNotEmpty() }.forEach {
            try {
                result.add(it.toLong())
            } catch (e: Exception) {
                Logger.info(TAG, "getUidList: error = ${e.message}")
            }
        }
        return result
    }

    fun addUid(uid: Long) {
        val key = keyPrefix + LoginUtil.getUid()
        val valueStr = PrefsManager.instance().getString(key, "")
        // Nothing checks for duplicates, so adding the same uid twice stores it twice.
        val newValue = "${valueStr}_" + uid
        PrefsManager.instance().putString(key, newValue)
    }

    fun containsUid(uid: Long): Boolean {
        val uidList = getUidList()
        return uidList.firstOrNull { it == uid } != null
    }
}
