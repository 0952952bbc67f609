package com.yy.spdt;

/**
 * Stand-in for the host app's flavour resources: the resource ids that differ by app flavour,
 * such as the look of follow buttons. It hands back the ids given through its setters; by default
 * the platform's plain button background and text colour.
 */
public class ResourcesUtil {

    private static final ResourcesUtil INSTANCE = new ResourcesUtil();

    private int followBackgroundRes = android.R.drawable.btn_default;
    private int followTextColorRes = android.R.color.black;

    public static ResourcesUtil getInstance() {
        return INSTANCE;
    }

    public int getFollowBackgroundRes() {
        return followBackgroundRes;
    }

    public void setFollowBackgroundRes(int resId) {
        followBackgroundRes = resId;
    }

    public int getFollowTextColorRes() {
        return followTextColorRes;
    }

    public void setFollowTextColorRes(int resId) {
        followTextColorRes = resId;
    }
}
