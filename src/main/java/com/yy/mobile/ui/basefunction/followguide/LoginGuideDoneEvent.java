package com.yy.mobile.ui.basefunction.followguide;

/**
 * Posted on the plug-in bus once a user who started login from the login guide is logged in.
 */
public class LoginGuideDoneEvent {
}
