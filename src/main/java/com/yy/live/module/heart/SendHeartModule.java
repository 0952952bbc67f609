/*
 * Adds a heart-sending entry to the basic-function panel and opens SendHeartFragment in a popup
 * when it is used. init builds and registers the menu item and listens for DianXinGotoEvent on the
 * default bus. Both the item's click and that event go through onSendHeartClick, which shows the
 * popup for a logged-in user or a login dialog otherwise. The generated binder re-adds the item on
 * each JoinChannelSuccessEvent, and onDispose removes it by MODULE_NAME and clears the
 * subscription.
 */
package com.yy.live.module.heart;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.live.basic.ELBasicModule;
import com.yy.live.basic.module.management.ELModuleContext;
import com.yy.mobile.base.ui.WrapperPopupComponent;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent;
import com.yy.mobile.plugin.main.events.OpenPersonalPageEvent;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.basicfunction.data.FunctionViewProvider;
import com.yy.mobile.ui.basicfunction.BasicFunctionInfo;
import com.yy.mobile.ui.basicfunction.uicore.IBasicFunctionCore;
import com.yy.mobile.util.RxErrorHandler;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.BaseFragmentApi;
import com.yy.mobile.ylink.bridge.coreapi.LoginApi;
import com.garvato.core.CoreManager;
import com.garvato.core.statistic.StatisticCore;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

@SuppressWarnings("ALL")
public class SendHeartModule extends ELBasicModule implements EventCompat {

    /**
     * Also the item's id in the panel, so removeFunction in onDispose finds the item that
     * setupMenuItem added; it also serves as the error tag for the Rx subscription.
     */
    private static final String MODULE_NAME = "sendModule";
    private static final String FRAGMENT_TAG = "sendHeartFragment";

    private BasicFunctionInfo basicFunctionItem;
    private View menuItemView;

    private ViewGroup container;
    /**
     * Holds the DianXinGotoEvent subscription; clear() in onDispose disposes it but leaves the
     * composite usable for a later init.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    private boolean sendEnabled = false;

    @Override
    public void onVisibilityChanged(boolean init) {
    }

    @Override
    public void init(ELModuleContext context, String id) {
        super.init(context, id);
        container = context.getContainer(0);
        setupMenuItem();

        // Observed on the main thread because onSendHeartClick touches the fragment manager and
        // the panel; errors go to RxErrorHandler with MODULE_NAME as the tag.
        disposables.add(
                EventCenter.getDefault().register(DianXinGotoEvent.class, false, true)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<DianXinGotoEvent>() {
                            @Override
                            public final void accept(@NonNull DianXinGotoEvent t) throws Exception {
                                onSendHeartClick();
                            }
                        }, RxErrorHandler.errorConsumer(MODULE_NAME)));
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDispose() {
        super.onDispose();
        // Nulled so that a later setupMenuItem builds a fresh item and view instead of re-adding
        // the old ones.
        basicFunctionItem = null;
        CoreManager.getCore(IBasicFunctionCore.class).removeFunction(MODULE_NAME);
        disposables.clear();
    }

    @BusEvent(sync = true)
    public void openPersonalFragment(OpenPersonalPageEvent event) {
    }

    private void showSendHeartFragment() {
        // Returns quietly when the host component is gone or has no child fragment manager, since
        // the popup needs one to show.
        if (component == null || !isComponentAlive() || component.getChildFragmentManager() == null) {
            return;
        }

        WrapperPopupComponent popupComponent = WrapperPopupComponent.newInstance(SendHeartFragment.class);
        popupComponent.show(component.getChildFragmentManager(), FRAGMENT_TAG);
    }

    /**
     * The item and its view are built only once. addFunction still runs on every call,
     * including each JoinChannelSuccessEvent.
     */
    private void setupMenuItem() {
        if (basicFunctionItem == null) {
            basicFunctionItem = new BasicFunctionInfo();
            basicFunctionItem.type = 1;
            basicFunctionItem.functionId = 6;
            basicFunctionItem.id = MODULE_NAME;
            // Inflated with no parent, so layout_ attributes on the layout root are not applied;
            // createView returns this same instance on every call.
            menuItemView = LayoutInflater.from(activity).inflate(R.layout.view_heart_slide_menu_biz_item, null);
            menuItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    onSendHeartClick();
                }
            });
            basicFunctionItem.viewProvider = new FunctionViewProvider() {
                @Override
                public final View createView() {
                    return menuItemView;
                }
            };

        }

        CoreManager.getCore(IBasicFunctionCore.class).addFunction(basicFunctionItem);
    }

    /**
     * A missing LoginApi counts as logged out, and if BaseFragmentApi is also missing nothing is
     * shown. The statistic and hidePanel run in every case, whether the popup, the login dialog or
     * nothing appeared.
     */
    protected void onSendHeartClick() {
        if (CoreApiManager.getInstance().getApi(LoginApi.class) != null && CoreApiManager.getInstance().getApi(LoginApi.class).isLogined()) {
            showSendHeartFragment();
        } else {
            if (CoreApiManager.getInstance().getApi(BaseFragmentApi.class) != null) {
                CoreApiManager.getInstance().getApi(BaseFragmentApi.class).showLoginDialog(activity);
            }
        }
        ((StatisticCore) CoreManager.getCore(StatisticCore.class)).reportEvent(LoginUtil.getUid(), "51005", "0001");

        CoreManager.getCore(IBasicFunctionCore.class).hidePanel();
    }

    @BusEvent(sync = true)
    public void onJoinChannelSuccess(JoinChannelSuccessEvent event) {
        event.getChannelInfo();
        // When the item already exists, nothing is rebuilt; it is only added to the panel again.
        setupMenuItem();
    }

    // -------辅助方法-----

    private EventBinder eventBinder;

    @Override
    public void onEventBind() {
        super.onEventBind();
        if (eventBinder == null)
            eventBinder = new SendHeartModule$$EventBinder();
        eventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        super.onEventUnBind();
        if (eventBinder != null)
            eventBinder.unBindEvent();
    }
}
