package com.yy.mobile.ui.onlinebusiness;

/**
 * 点缀商品信息
 */
public class ShopItemInfo {
    /**
     * 直播
     */
    public static final int TYPE_LIVE = 1;
    /**
     * 回看
     */
    public static final int TYPE_VOD = 2;

    /**
     * 1为直播 2为回看
     */
    public int status;

    /**
     * 商品id
     */
    public String goodsId;

    /**
     * 商品名称
     */
    public String goodsName;

    /**
     * 最小售卖价
     */
    public String goodsPrice;

    /**
     * 折扣比例
     */
    public String goodsDiscount;

    /**
     * 0->非推荐，1—>正在推荐
     */
    public int recommending;

    /**
     * 商品封面图URL
     */
    public String goodsImage;

    /**
     * 店铺名称
     */
    public String shopName;

    /**
     * 店铺图标
     */
    public String shopIcon;

    /**
     * 货架的商品链接
     */
    public String itemUrl;

    /**
     * 顺序号
     */
    public int sortOrder;

    /**
     * 售价
     */
    public String price;

    /**
     * 备注（淘口令）
     */
    public String remark;

    /**
     * 商城类型；正在选购的气泡里为选购人数
     */
    public int mallType;
}
