/*
 * Sends analytics events for the follow/login guide and the flower popup through StatisticCore,
 * each tagged with the current uid from LoginUtil, a page id and an action code. The guide methods
 * turn a state number into an action: states 3 and 4 get their own codes under the follow-guide
 * page, and any other state falls through to the main-page shown or hidden event. Every method is
 * static and keeps no state, so calls may come in any order.
 */
package com.yy.mobile.ui.basefunction.followguide;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.garvato.core.CoreManager;
import com.garvato.core.statistic.StatisticCore;

public class KeyBehaviorGuideStatistic {

	private static final String TAG = "KeyBehaviorGuideStatistic";

	public static final String FOLLOW_GUIDE_PAGE_ID = "55026";
	public static final String ACTION_GUIDE_SHOWN_STEP3 = "0001";
	public static final String ACTION_GUIDE_SHOWN_STEP4 = "0002";
	public static final String ACTION_GUIDE_CLOSED_STEP3 = "0003";
	public static final String ACTION_GUIDE_CLOSED_STEP4 = "0004";
	public static final String MAIN_PAGE_ID = "51001";
	public static final String ACTION_MAIN_GUIDE_SHOWN = "0074";
	public static final String ACTION_MAIN_GUIDE_HIDDEN = "0073";


	/**
	 * The flower actions reuse the same code values as the guide actions, such as "0001", and only
	 * the page id tells them apart in reports. They are declared out of order: START is 0001, MID
	 * is 0002 and END is 0003.
	 */
	public static final String FLOWER_PAGE_ID = "55025";
	public static final String ACTION_FLOWER_START = "0001";
	public static final String ACTION_FLOWER_END = "0003";
	public static final String ACTION_FLOWER_MID = "0002";


	/**
	 * Only states 3 and 4 report under FOLLOW_GUIDE_PAGE_ID. For example, state 1 or 0 takes the
	 * else branch and sends MAIN_PAGE_ID with ACTION_MAIN_GUIDE_SHOWN.
	 */
	public static void reportGuideShown(int state) {
		if (state == 3) {
			CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(), FOLLOW_GUIDE_PAGE_ID, ACTION_GUIDE_SHOWN_STEP3);
		} else if (state == 4) {
			CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(), FOLLOW_GUIDE_PAGE_ID, ACTION_GUIDE_SHOWN_STEP4);
		} else {
			reportMainGuideShown();
		}
	}

	/**
	 * Mirrors reportGuideShown: state 3 sends ACTION_GUIDE_CLOSED_STEP3, state 4 sends STEP4, and
	 * any other value sends the main-page hidden code.
	 */
	public static void reportGuideClosed(int state) {
		if (state == 3) {
			CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(), FOLLOW_GUIDE_PAGE_ID, ACTION_GUIDE_CLOSED_STEP3);
		} else if (state == 4) {
			CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(), FOLLOW_GUIDE_PAGE_ID, ACTION_GUIDE_CLOSED_STEP4);
		} else {
			reportMainGuideHidden();
		}
	}

	public static void reportMainGuideShown() {
		CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(), MAIN_PAGE_ID, ACTION_MAIN_GUIDE_SHOWN);
	}

	public static void reportMainGuideHidden() {
		CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(), MAIN_PAGE_ID, ACTION_MAIN_GUIDE_HIDDEN);
	}

	public static void reportFlowerStart() {
		CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(), FLOWER_PAGE_ID, ACTION_FLOWER_START);
	}

	public static void reportFlowerEnd() {
		CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(), FLOWER_PAGE_ID, ACTION_FLOWER_END);
	}

	/**
	 * Sent from LoginGuideFlowerPopupComponent.onCreate, between the start and end flower events.
	 */
	public static void reportFlowerMid() {
		CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(), FLOWER_PAGE_ID, ACTION_FLOWER_MID);
	}
}
