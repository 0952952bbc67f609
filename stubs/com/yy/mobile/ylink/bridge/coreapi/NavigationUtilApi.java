package com.yy.mobile.ylink.bridge.coreapi;

/**
 * Stand-in for the host app's NavigationUtilApi.
 */
public abstract class NavigationUtilApi {
    public final java.util.List<Object[]> toBindPhoneNumberActivityCalls = new java.util.ArrayList<>();

    /** Records the call; the host does the work. */
    public void toBindPhoneNumberActivity(android.app.Activity activity, boolean a1) {
        toBindPhoneNumberActivityCalls.add(new Object[]{activity, a1});
    }
    public final java.util.List<Object[]> toJSSupportedWebViewCalls = new java.util.ArrayList<>();

    /** Records the call; the host does the work. */
    public void toJSSupportedWebView(android.app.Activity activity, String url) {
        toJSSupportedWebViewCalls.add(new Object[]{activity, url});
    }

    /** Records the call; the host does the work. */
    public void toJSSupportedWebView(android.app.Activity activity, String url, String title) {
        toJSSupportedWebViewCalls.add(new Object[]{activity, url, title});
    }
    public final java.util.List<Object[]> toLianMaiFailedCalls = new java.util.ArrayList<>();

    /** Records the call; the host does the work. */
    public void toLianMaiFailed(Object activity) {
        toLianMaiFailedCalls.add(new Object[]{activity});
    }
    public final java.util.List<Object[]> toLoginCalls = new java.util.ArrayList<>();

    /** Records the call; the host does the work. */
    public void toLogin(android.app.Activity activity, boolean a1, boolean a2) {
        toLoginCalls.add(new Object[]{activity, a1, a2});
    }
    public final java.util.List<Object[]> toProfileCalls = new java.util.ArrayList<>();

    /** Records the call; the host does the work. */
    public void toProfile(android.content.Context context, long uid, int userType) {
        toProfileCalls.add(new Object[]{context, uid, userType});
    }
    public final java.util.List<Object[]> toSignDetailCalls = new java.util.ArrayList<>();

    /** Records the call; the host does the work. */
    public void toSignDetail(android.support.v4.app.FragmentActivity a0) {
        toSignDetailCalls.add(new Object[]{a0});
    }

    /** Navigations asked for through the members below, oldest first: the member name, then its arguments. */
    public final java.util.List<Object[]> navigations = new java.util.ArrayList<>();

    /** Opens the host's feedback page for a problem of the given source and type. */
    public void toFeedback(android.app.Activity activity, int source, int type) {
        navigations.add(new Object[]{"toFeedback", activity, source, type});
    }

    /** Opens the host page that {@code url} (a host scheme or web link) names. */
    public void navTo(android.app.Activity activity, String url) {
        navigations.add(new Object[]{"navTo", activity, url});
    }

    /** Opens the info page of anchor {@code uid}. */
    public void toAnchorInfo(android.app.Activity activity, long uid) {
        navigations.add(new Object[]{"toAnchorInfo", activity, uid});
    }

    /** Plays a programme's preview video. */
    public void toPlayPreviewVideo(android.app.Activity activity, Object video) {
        navigations.add(new Object[]{"toPlayPreviewVideo", activity, video});
    }

    /** Opens the host's camera preview (start a mobile live). */
    public void toCameraPerviewActivity(android.app.Activity activity) {
        navigations.add(new Object[]{"toCameraPerviewActivity", activity});
    }

    /** Plays the video at {@code url} full screen. */
    public void toPurePlayVideo(android.app.Activity activity, String url) {
        navigations.add(new Object[]{"toPurePlayVideo", activity, url});
    }
}
