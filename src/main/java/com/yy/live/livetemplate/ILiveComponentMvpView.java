/*
 * View contract the live presenter calls back into, supplying the hosting component, a dialog
 * manager, and an activity id compared against module events.
 */
package com.yy.live.livetemplate;

import android.support.annotation.NonNull;

import com.yy.mobile.mvp.MvpView;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager;

public interface ILiveComponentMvpView extends MvpView {
    @NonNull
    Component getComponent();

    DialogLinkManager getLinkDialogManager();

    int getActivityContext();
}
