package com.garvato.core.business;

/**
 * Stand-in for the host app's goods record of the live shop, as the goods service answers it: the
 * shop (mall type, shop id and link), the item (id, title, picture, price, token) and its state on
 * the shelf.
 */
public class BusinessGoodsInfo {
    /** The shop system the item belongs to. */
    public int mallType;
    public String itemId;
    public String title;
    public String picUrl;
    public String price;
    /** Shop id and link of the item's page. */
    public String pid;
    public String pidLink;
    /** Share token of the item. */
    public String taoToken;
    /** 1 while the item is on sale. */
    public int status;
    /** Items left. */
    public int num;
    /** Whether the anchor recommends the item now. */
    public boolean isRecommending;
    /** When the running recommendation began (server time). */
    public long recommendTime;

    public boolean isRecommending() {
        return isRecommending;
    }

    @Override
    public String toString() {
        return "BusinessGoodsInfo{mallType=" + mallType + ", itemId=" + itemId + ", title=" + title
                + ", price=" + price + ", status=" + status + ", num=" + num + ", isRecommending="
                + isRecommending + "}";
    }
}
