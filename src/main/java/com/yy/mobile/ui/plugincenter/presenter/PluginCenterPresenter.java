/*
 * Fills the plug-in centre dialog's grid and reacts to the user's picks. init reads the owner flag
 * and template id, then uses the core's cached PluginInfo. If there is none and a top sid is
 * known, it requests the plug-ins for the current top and sub channel. Every path ends in
 * showPlugins, which also hides the loading view. The adapter is made lazily and routes item taps
 * to onPluginSelect, and onDestroy disposes a pending request so its callbacks are no longer
 * delivered.
 */
package com.yy.mobile.ui.plugincenter.presenter;

import android.os.Bundle;
import android.view.View;

import com.garvato.core.CoreManager;
import com.garvato.core.plugincenter.PluginCenterCore;
import com.garvato.core.plugincenter.PluginInfo;
import com.garvato.liveapi.plugincenter.PluginLoader;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.mvp.BasePresenter;
import com.yy.mobile.ui.plugincenter.PluginCenterController;
import com.yy.mobile.ui.plugincenter.component.PluginCenterComponent;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * Drives the plug-in centre dialog: fills its grid with the channel's plug-ins (from the plug-in
 * centre core; it asks the server when none are known), shows the authority entry to owners
 * with ow rights, and loads the plug-in the user picks.
 */
public class PluginCenterPresenter extends BasePresenter<PluginCenterComponent> {
    private static final String TAG = "PluginCenterPresenter";

    private PluginCenterAdapter adapter;
    private boolean isOwner;
    private long templateId;
    /**
     * Kept only so onDestroy can cancel a request that is still in flight.
     */
    private Disposable requestDisposable;

    /** The grid's adapter; made on first use, for the orientation the view has then. */
    public PluginCenterAdapter getAdapter() {
        // Landscape is fixed at the first call; a later orientation change does not remake the
        // adapter.
        if (adapter == null) {
            PluginCenterComponent view = getView();
            adapter = new PluginCenterAdapter(view != null && view.isLandscape());
            adapter.setItemSelectListener(new PluginCenterAdapter.PluginItemSelectListener() {
                @Override
                public void onItemSelect(PluginLoader info, View v, int position) {
                    onPluginSelect(info);
                }
            });
        }
        return adapter;
    }

    /** Sets the dialog's first state from its arguments (owner flag, template id) and shows the list. */
    public void init(Bundle arguments) {
        // Missing arguments or keys leave isOwner false and templateId 0.
        if (arguments != null) {
            isOwner = arguments.getBoolean(PluginCenterComponent.PluginCenterBuilder.IS_OWNER_KEY, false);
            templateId = arguments.getLong(PluginCenterComponent.PluginCenterBuilder.TEMPLATE_ID_KEY, 0);
        }
        PluginCenterCore core = CoreManager.getCore(PluginCenterCore.class);
        PluginInfo info = core == null ? null : core.getPluginInfo();
        if (info != null) {
            showPlugins(info);
        } else if (core != null && CoreManager.getChannelCore().getCurrentChannelInfo().topSid > 0) {
            // The loading view stays up until showPlugins runs from either the success or the
            // error callback.
            setLoading(true);
            requestDisposable = core.requestPlugins(LoginUtil.getUid(),
                    CoreManager.getChannelCore().getCurrentChannelInfo().topSid,
                    CoreManager.getChannelCore().getCurrentChannelInfo().subSid)
                    .subscribe(new io.reactivex.functions.Consumer<PluginInfo>() {
                        @Override
                        public void accept(PluginInfo result) {
                            showPlugins(result);
                        }
                    }, new io.reactivex.functions.Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            Logger.warn(TAG, "requestPlugins failed: %s", throwable);
                            // On failure, the empty state is shown instead of leaving the loading
                            // view up.
                            showPlugins(null);
                        }
                    });
        } else {
            showPlugins(null);
        }
    }

    /** Shows the plug-ins of info (none when null). */
    public void showPlugins(PluginInfo info) {
        // Copies plugs so that later changes to info do not reach the adapter. A null info or null
        // plugs give an empty list.
        List<PluginLoader> plugins = info == null || info.plugs == null
                ? new ArrayList<PluginLoader>() : new ArrayList<>(info.plugs);
        // The adapter is updated before the view check, so it holds the list even when no view is
        // attached.
        getAdapter().setPluginList(plugins);
        PluginCenterComponent view = getView();
        if (view == null) {
            return;
        }
        setLoading(false);
        view.setNodataTipVisibility(plugins.isEmpty() ? View.VISIBLE : View.GONE);
        // The authority entry needs all three: the owner flag, a non-null info and its owRights. A
        // failed request, which passes null, therefore hides it.
        view.setAuthorityVisibility(isOwner && info != null && info.owRights ? View.VISIBLE : View.GONE);
        view.setComponentSize(StringUtils.size(plugins));
    }

    private void setLoading(boolean loading) {
        PluginCenterComponent view = getView();
        if (view != null) {
            view.setLoadingVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }

    /** The user picked a plug-in: multi-instance plug-ins go to their picker, others are loaded. */
    void onPluginSelect(PluginLoader info) {
        if (info == null) {
            return;
        }
        Logger.info(TAG, "onPluginSelect %s, templateId = %d", info, templateId);
        PluginCenterComponent view = getView();
        // Multi-instance plug-ins go to the view with their id and Android id. Without a view they
        // fall through and are loaded directly.
        if (info.isMultiActive() && view != null) {
            view.onMultiPluginsSelect(info.id, info.getAndroidId());
            return;
        }
        // The pick is wrapped in a new PluginLoader before loading. dismissAllowingStateLoss lets
        // the dialog close even after its state has been saved.
        PluginCenterController.INSTANCE.loadPlugin(new PluginLoader(info, true), null, true);
        if (view != null) {
            view.dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDestroy() {
        // The request is disposed before super.onDestroy, so a late result cannot call showPlugins
        // during teardown.
        if (requestDisposable != null && !requestDisposable.isDisposed()) {
            requestDisposable.dispose();
        }
        super.onDestroy();
    }
}
