package com.yy.mobile.ui.publicchat.core;

/**
 * The plug-in's public-chat core, created with the other cores at start-up.
 */
public interface PublicChatCore {
}
