package com.garvato.core.signin.info;

/**
 * Stand-in for the host app's answer to today's sign-in details: whether the user has signed in,
 * and the texts of the sign row (HTML).
 */
public class SignDetailsTodayRespInfo {

    /** 1 when the user has signed in today. */
    public int isSign;

    public String desc;

    public String btn_content;

    public String getDesc() {
        return desc;
    }

    public String getBtn_content() {
        return btn_content;
    }
}
