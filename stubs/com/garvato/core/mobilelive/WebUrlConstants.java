package com.garvato.core.mobilelive;

/**
 * Stand-in for the host app's WebUrlConstants.
 */
public class WebUrlConstants {
    public static final String MORAL_QUALITY_URL = "MORAL_QUALITY_URL";
    public static final String NOBLE_BUY_URL = "NOBLE_BUY_URL";
    public static final String NOBLE_CENTER_URL = "NOBLE_CENTER_URL";
    public static final String NOBLE_GROW_URL = "NOBLE_GROW_URL";
    public static final String NOBLE_OPEN_URL = "NOBLE_OPEN_URL";
    public static final String NOBLE_PRIVILEGE_URL = "NOBLE_PRIVILEGE_URL";
    public static final String NOBLE_REBATE_URL = "NOBLE_REBATE_URL";
    public static final String NOBLE_UPGRADE_URL = "NOBLE_UPGRADE_URL";
    public static final String PUBLIC_CHAT_TIPS_URL = "PUBLIC_CHAT_TIPS_URL";
    /** Id of the host's special free gift that shows in the stream light one by one (none in the stand-in). */
    public static final int SPECIAL_GIFT_ID = -1;

    private static com.garvato.core.EnvUriSetting envUri = com.garvato.core.EnvUriSetting.Product;

    /** Sets the server environment the web addresses are for. */
    public static void setEnvUri(com.garvato.core.EnvUriSetting setting) {
        envUri = setting;
    }
}
