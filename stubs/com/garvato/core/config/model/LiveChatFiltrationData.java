package com.garvato.core.config.model;

/**
 * Stand-in for the host app's config-centre data of live chat filtering and the one-piece
 * play plug-in. It is one of the host's own configs: {@code Publess.of(LiveChatFiltrationData.class)}
 * gives it (empty until the host delivers JSON for config "LiveChatFiltrationData").
 */
public class LiveChatFiltrationData {
    /** Whether the one-piece stock feature is on. */
    public boolean isOnePieceStockSwitch;
    /** Where the web view of the feature is placed. */
    public String webPosition;
    /** The one-piece configuration, as sent. */
    public String onepieceConfig;
}
