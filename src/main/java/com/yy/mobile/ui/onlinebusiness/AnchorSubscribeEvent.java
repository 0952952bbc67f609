package com.yy.mobile.ui.onlinebusiness;

/**
 * The goods service's answer to a recommend request of the anchor's shop.
 */
public class AnchorSubscribeEvent {
    /** 1: the request was carried out; anything else: refused as too frequent. */
    public final int operaType;
    /** 1: the item is recommended now; 0: the recommendation was withdrawn. */
    public final int status;
    /** The mall type of the item (the key of the item together with its id). */
    public final int errorCode;
    /**
     * The item id the shelf keys its goods by in BusinessGoodsCore.
     */
    public final String itemId;
    /** When the recommendation began (server time). */
    public final long createTime;

    /**
     * Arguments are stored in the order of the fields, unchecked.
     */
    public AnchorSubscribeEvent(int operaType, int status, int errorCode, String itemId, long createTime) {
        this.operaType = operaType;
        this.status = status;
        this.errorCode = errorCode;
        this.itemId = itemId;
        this.createTime = createTime;
    }

    @Override
    public String toString() {
        return "AnchorSubscribeEvent{operaType=" + operaType + ", status=" + status + ", errorCode="
                + errorCode + ", itemId=" + itemId + ", createTime=" + createTime + "}";
    }
}
