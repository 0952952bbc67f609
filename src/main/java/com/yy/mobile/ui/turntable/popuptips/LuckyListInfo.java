package com.yy.mobile.ui.turntable.popuptips;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The lucky list of a grabbed treasure: who sent it, how many grabbed it, the gift, and the rows
 * shown (maps with "uid", "nick_name" and "grab_val").
 */
public class LuckyListInfo implements Serializable {
    /**
     * Kept fixed so that a serialized list still reads back after the class changes in a
     * compatible way.
     */
    private static final long serialVersionUID = 1L;

    public String sender;
    public String personNum;
    public String giftId;
    /** "1": red diamonds; otherwise a gift. */
    public String giftType;
    /**
     * Starts empty. Rows are read by key, so a key a row lacks gives null.
     */
    public List<Map<String, String>> luckylistItemInfo = new ArrayList<>();
}
