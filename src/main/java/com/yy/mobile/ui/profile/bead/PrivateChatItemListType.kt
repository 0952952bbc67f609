/*
 * Gson type token carrying List<PrivateChatItem>, for reading JSON arrays into chat item lists.
 */
package com.yy.mobile.ui.profile.bead

import com.google.gson.reflect.TypeToken
import com.yy.mobile.privatechat.PrivateChatItem

class PrivateChatItemListType internal constructor() : TypeToken<List<PrivateChatItem>>()
