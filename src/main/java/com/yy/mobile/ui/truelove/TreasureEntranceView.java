package com.yy.mobile.ui.truelove;

/**
 * The true-love entrance as the host's pages get it from the plug-in (a popup component of the
 * room, see {@link TreasureNewMainEntrance}).
 */
public interface TreasureEntranceView {
}
