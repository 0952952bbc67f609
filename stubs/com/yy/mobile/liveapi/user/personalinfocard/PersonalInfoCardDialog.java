package com.yy.mobile.liveapi.user.personalinfocard;

/**
 * Stand-in for the host app's PersonalInfoCardDialog.
 */
public class PersonalInfoCardDialog {

    public final long uid;

    public PersonalInfoCardDialog(long uid) {
        this.uid = uid;
    }

    private boolean showFollowValue;

    public void setShowFollow(boolean a0) {
        showFollowValue = a0;
    }
}
