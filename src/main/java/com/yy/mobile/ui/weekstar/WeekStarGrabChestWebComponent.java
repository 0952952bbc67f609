/*
 * A component that embeds a web page for the grab result and closes itself when the page asks.
 * onCreate reads the page address from the "uri" argument. onCreateView inflates the layout and
 * adds a web fragment, built through CoreApiManager, as a child under webview_layout, with a
 * height callback that resizes that layout. Showing the component again reloads the address. A
 * "weekstarclose" WeekStarWebEvent hides it and posts GrabChestFinishEvent. Event binding is set
 * up in onViewCreated and removed in onDestroyView.
 */
package com.yy.mobile.ui.weekstar;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.duowan.mobile.entlive.events.GrabChestFinishEvent;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.live.helper.WebHeightListener;
import com.yy.mobile.plugin.main.events.WeekStarWebEvent;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.BaseLinkFragment;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.IWebViewFragmentInterface;
import com.yy.mobile.ylink.bridge.coreapi.WebViewFragmentApi;

public class WeekStarGrabChestWebComponent extends Component{

    private static final String TAG = "WeekStarGrabChestWebComponent";
    private String uri = "";
    public static final String GRABCHEST_WVFRAGMENT = "WeekStarGrabChestWebComponent";
    private IWebViewFragmentInterface mWVFragment;
    /**
     * Set to true in showSelf and to false in hideSelf once the activity check passes.
     */
    public boolean isShown = false;
    private int onBackPressedToken;


    public WeekStarGrabChestWebComponent() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();
        // Arguments must be supplied, since getArguments() is dereferenced directly.
        this.uri = args.getString("uri");//获取当前webview层的网址，纯静态
    }

    private View rootView;
    private RelativeLayout nobleLayout;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.weekstar_grab_result, container, false);
        initView();
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void initView() {
        nobleLayout = (RelativeLayout) rootView.findViewById(R.id.webview_layout);
        if (Logger.isDebugEnabled()) {
            Logger.debug("marklee002", "[initView]::" + uri, new Object[0]);
        }
        // The result is null when no WebViewFragmentApi is registered. Nothing is embedded then,
        // and mWVFragment stays null.
        BaseLinkFragment fragment = null;
        fragment = getOrCreatWebViewFragment(uri);
        if (fragment != null) {
            // mWVFragment is assigned before the view check, so onHiddenChanged can still call
            // setUrl even when the fragment was not embedded.
            mWVFragment = (IWebViewFragmentInterface) fragment;
            if (isDetached() || nobleLayout == null) {
                Logger.error(TAG, "Can't not show mWVFragment", new Object[0]);
                return;
            }

            FragmentTransaction transaction1 = getChildFragmentManager().beginTransaction();
            // A detached fragment is reattached, a new one is added under GRABCHEST_WVFRAGMENT,
            // and an already added one is left as it is.
            if (fragment.isDetached()) {
                transaction1.attach(fragment);
            } else {
                if (!fragment.isAdded()) {
                    transaction1.add(R.id.webview_layout, fragment, GRABCHEST_WVFRAGMENT);
                }
            }
            transaction1.commitAllowingStateLoss();
        }
    }

    @Override
    public void onHiddenChanged(boolean hide) {
        if (hide) {
            return;
        }

        if (Logger.isDebugEnabled()) {
            Logger.debug("marklee002", "refresh webview uri=" + uri, new Object[0]);
        }
        // The reload is skipped when there is no address or no web fragment.
        if (StringUtils.isBlank(uri) || mWVFragment == null) {
            return;
        }
        mWVFragment.setUrl(uri, true);
    }

    private BaseLinkFragment getOrCreatWebViewFragment(String uri) {
        // The height callback copies the page's reported height onto the container. Example: a
        // report of 300 sets nobleLayout's height to 300 and relayouts it.
        return null == CoreApiManager.getInstance().getApi(WebViewFragmentApi.class) ? null : ((WebViewFragmentApi) CoreApiManager.getInstance().getApi(WebViewFragmentApi.class)).createWebViewFragment(uri, true, new WebHeightListener() {
            @Override
            public void changeHeight(int height) {
                Logger.info("WeekStarGrabChestWebComponent", "weekstar grabchest changeHeight=" + height, new Object[0]);
                if (nobleLayout == null) {
                    return;
                }
                nobleLayout.getLayoutParams().height = height;
                nobleLayout.requestLayout();
            }
        }, false);
    }

    @Override
    public void showSelf() {
        isShown = true;
        super.showSelf();
    }

    @Override
    public void hideSelf() {
        // When the activity is invalid nothing happens and isShown keeps its value.
        if (!checkActivityValid()) {
            return;
        }
        isShown = false;
        // Any error from the base hide is swallowed and only logged in debug, with isShown already
        // false.
        try {
            super.hideSelf();
        } catch (Throwable e) {
            if (Logger.isDebugEnabled()) {
                Logger.debug(TAG, "[hideSelf],stackTrace::" + e.getStackTrace(), new Object[0]);
            }
        }
    }

    @BusEvent
    public void weekstarwebclose(WeekStarWebEvent weekStarWebEvent) {
        String action = weekStarWebEvent.getAction();
        if (Logger.isDebugEnabled()) {
            Logger.debug("marklee002", "[weekstarwebclose],come on@@", new Object[0]);
        }

        // Only the "weekstarclose" action closes the component; other actions are ignored.
        if (action.equals("weekstarclose")) {
            hideSelf();
            PluginBus.INSTANCE.get().post(new GrabChestFinishEvent());
        }
    }


    /**
     * The back press is always consumed and always hides the component.
     */
    public boolean onBackPressed() {
        hideSelf();
        return true;
    }


    private com.yy.android.sniper.api.event.EventBinder mWeekStarGrabChestWebComponentSniperEventBinder;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The binder is created once and reused when the view is created again; it is unbound in
        // onDestroyView.
        if (mWeekStarGrabChestWebComponentSniperEventBinder == null) {
            mWeekStarGrabChestWebComponentSniperEventBinder = new WeekStarGrabChestWebComponent$$EventBinder();
        }
        mWeekStarGrabChestWebComponentSniperEventBinder.bindEvent(this);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (mWeekStarGrabChestWebComponentSniperEventBinder != null) {
            mWeekStarGrabChestWebComponentSniperEventBinder.unBindEvent();
        }
    }

}
