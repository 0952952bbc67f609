/*
 * Single-instance enum that creates a new UserInfoView on each build call and registers the given
 * head-click listener on it; the one-argument build passes null as that listener.
 */
package com.yy.mobile.ui.anchorInfoCard;

import android.content.Context;

import com.yy.mobile.ui.anchorInfoCard.userview.UserInfoView;
import com.yy.mobile.ui.anchorInfoCard.userview.IUserInfoView;

public enum UserInfoViewFactory {
    INSTANCE;

    public final IUserInfoView build(Context context){
        return build(context,null);
    }

    public final IUserInfoView build(Context context, IUserInfoView.OnHeadClickListener l){
        IUserInfoView userInfoViewCallback = new UserInfoView(context);
        userInfoViewCallback.addOnHeadClickListener(l);
        return userInfoViewCallback;
    }

}
