/*
 * String constants for the noble mall: one mall id and seven zero-padded codes, CODE_0001 to
 * CODE_0007, each holding the value in its name.
 */
package com.yy.live.module.noble.core;

/**
 * 贵族商城相关静态数据常量
 */
public class NobleConstants {
    public static final String MALL_ID = "51716";

    public static final String CODE_0001 = "0001";

    public static final String CODE_0002 = "0002";

    public static final String CODE_0003 = "0003";

    public static final String CODE_0004 = "0004";


    public static final String CODE_0005 = "0005";

    public static final String CODE_0006 = "0006";

    public static final String CODE_0007 = "0007";
}
