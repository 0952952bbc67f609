/*
 * One-method callback interface; implementers receive the no-argument onMedalLoaded call.
 */
package com.yy.mobile.ui.publicchat.model.medal.listener;

public interface MedalLoadListener {

    public void onMedalLoaded();
}
