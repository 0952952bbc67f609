package com.yy.mobile.privatechat;

/**
 * One stored private-chat entry, read as a list through {@code PrivateChatItemListType}.
 */
public class PrivateChatItem {
}
