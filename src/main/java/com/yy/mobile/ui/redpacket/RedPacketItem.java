package com.yy.mobile.ui.redpacket;

/**
 * The red packet's entry among the gift panel's items: it takes a cell's place in the panel's
 * count while the red packet is closed.
 */
public class RedPacketItem {
}
