/*
 * Decides for each user whether two turntable prompts should appear. A stored date string allows
 * the play web page once per day, and a stored timestamp allows the guide tip once every three
 * days. Each check records the current date or time whenever it returns true. The class also holds
 * the popup URLs and the popup pixel sizes.
 */
package com.yy.mobile.ui.turntable.guide;

import com.yy.mobile.config.AppConfig;
import com.yy.mobile.ui.utils.DateFormatUtil;
import com.yy.mobile.util.DensityUtil;
import com.yy.mobile.util.pref.PrefsManager;

import java.util.Date;

public class TurnTableGuideUtil {
    private static final String playWebViewKey = "NeedShowPlayWebViewKey";
    private static final String guideTipsKey = "NeedGuideTipsShowKey";
    public static final String VENDOR_POPUP_URL = "https://web.live.example/big_wheel/vendor_popup.html?type=2";
    public static final String POPUP_URL = "https://web.live.example/big_wheel/popup.html";
    /**
     * These sizes are computed once, when the class loads, from AppConfig's context, so that
     * context must be set before this class is first used.
     */
    public static final int popupWidthPx =
            DensityUtil.dip2px(280, AppConfig.getInstance().getAppContext());
    public static final int popupHeightPx =
            DensityUtil.dip2px(290, AppConfig.getInstance().getAppContext());

    /**
     * 判断今天是否还需要显示玩法网页，每个用户每天一次
     *
     * @param uid 用户id
     * @return 今天尚未显示过时返回 true，并记录今天的日期
     */
    public static boolean shouldShowPlayWebView(long uid) {
        PrefsManager sharedPreferences =
                PrefsManager.instance(uid);
        String getTodayKey = DateFormatUtil.format(new Date(), "yyyy-MM-dd");
        String saveTodayKey = sharedPreferences.getString(uid + playWebViewKey, "");
        // Returns true on the first call of a calendar day for this uid, because the stored date
        // is then empty or different. Later calls on the same day find today's date and return
        // false.
        if (saveTodayKey.equals("") || !saveTodayKey.equals(getTodayKey)) {
            sharedPreferences.putString(uid + playWebViewKey, getTodayKey);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 距上次显示满3天时返回 true，并记录本次时间
     */
    public static boolean shouldShowGuideTips(long uid) {
        PrefsManager sharedPreferences =
                PrefsManager.instance(uid);
        String saveKey = uid + guideTipsKey;
        long currentTime = System.currentTimeMillis();
        long lastShowTime = sharedPreferences.getLong(saveKey, 0);
        long dayTime = 24 * 60 * 60 * 1000;
        long needDays = 3;
        // The integer division truncates first, and the cast then drops the 0.5. For example, 2.9
        // days elapsed gives 2 + 0.5 = 2.5, cast to 2, so the result is false; 3.0 days gives 3,
        // so it is true. With no stored time the default of 0 makes the gap huge, so the first
        // call returns true.
        double countDay = (currentTime - lastShowTime) / dayTime + 0.5;
        if ((long) countDay >= needDays) {
            sharedPreferences.putLong(saveKey, currentTime);
            return true;
        } else {
            return false;
        }
    }


}
