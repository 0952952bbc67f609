/*
 * Event payload with the selected turntable tab, plus a readable toString.
 */
package com.yy.mobile.ui.turntable.v2.event

class TurnTableTabChangedEventArgs(val tab: Int) {
    override fun toString(): String {
        return "TurnTable_TabChanged_EventArgs(tab=$tab)"
    }
}
