package com.garvato.core.signin.info;

/**
 * Stand-in for the host app's answer to signing in: the sign row's texts, the server's date
 * (yyyyMMdd) and the text to toast (HTML).
 */
public class SignInRespInfo extends SignDetailsTodayRespInfo {

    /** The server's date, yyyyMMdd. */
    public String serverTime;

    public String prompt;
}
