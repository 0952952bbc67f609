package com.yy.mobile.ui.swivelChair;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.garvato.core.CoreManager;
import com.garvato.core.statistic.StatisticCore;

/**
 * 转盘相关统计上报
 */
public class SwivelChairStatistics {

    /**
     * All swivel-chair reports share this page id and differ only by action code.
     */
    public static final String PAGE_ID = "51709";
    public static final String ACTION_CODE_0001 = "0001";
    public static final String ACTION_CODE_0002 = "0002";
    public static final String ACTION_CODE_0004 = "0004";
    public static final String ACTION_CODE_0003 = "0003";
    public static final String ACTION_CODE_0005 = "0005";
    public static final String ACTION_CODE_0006 = "0006";

    /**
     * Each report sends the current login uid with the page id and action code. The core is looked
     * up from ServiceLocator on every call. report() is the opening of the game screen (0001),
     * reportAction0002 the help button.
     */
    public static void report() {
        CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(),
                PAGE_ID, ACTION_CODE_0001);
    }

    public static void reportAction0002() {
        CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(),
                PAGE_ID, ACTION_CODE_0002);
    }

    public static void reportAction0003() {
        CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(),
                PAGE_ID, ACTION_CODE_0003);
    }

    public static void reportAction0004() {
        CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(),
                PAGE_ID, ACTION_CODE_0004);
    }

    public static void reportAction0005() {
        CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(),
                PAGE_ID, ACTION_CODE_0005);
    }

    public static void reportAction0006() {
        CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(),
                PAGE_ID, ACTION_CODE_0006);
    }
}
