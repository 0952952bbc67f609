/*
 * Decides whether the device shows an on-screen navigation bar, and hides system bars for
 * immersive display. The check first reads the framework bool config_showNavigationBar. It then
 * lets the qemu.hw.mainkeys system property, read by reflection on android.os.SystemProperties,
 * override that answer.
 */
package com.yy.mobile.ui.utils;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.view.Window;

import com.yy.mobile.util.log.Logger;

import java.lang.reflect.Method;

public class NavigationBarUtils {

    public static final String TAG = "NavigationBarUtils";

    /**
     * 检查是否有虚拟按键
     * @param mContext
     * @return true: 有虚拟按键 false: 没有虚拟按键
     */
    public static boolean hasNavigationBar(Context mContext) {
        boolean hasNavigationBar = false;
        Resources rs = mContext.getResources();
        // getIdentifier returns 0 when the resource is absent, leaving the default of false.
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            //系统属性qemu.hw.mainkeys优先于资源配置
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method navigationBarMethod = systemPropertiesClass.getMethod("get", String.class);
            // get is static, so the receiver argument to invoke is ignored.
            String navBarValue = (String) navigationBarMethod.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            // "1" forces false and "0" forces true. Any other value, including an empty string,
            // keeps the resource answer.
            if ("1".equals(navBarValue)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarValue)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {
            // When reflection fails, the warning is logged and the resource-based answer is
            // returned.
            Logger.warn(TAG, "checkDeviceHasNavigationBar: e="+e);
        }
        return hasNavigationBar;
    }

    /**
     * 设置沉浸式布局, 隐藏系统NavigationBar
     * @param window
     */
    public static void setImmersiveMode(Window window) {
        Logger.info(TAG, "solveNavigationBar:");
        int flagSet = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
        // KITKAT and later use sticky immersive mode, so the bars stay hidden after the user
        // swipes them in. Earlier versions only add LOW_PROFILE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            flagSet |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            flagSet |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
        }
        window.getDecorView().setSystemUiVisibility(flagSet);
    }
}
