/*
 * Shows an operations banner, a web page fragment placed in a host container, while the gift UI is
 * created and visible, according to a scene type from ScenePacketApi. Gift UI and PK events arrive
 * through the bound event binder. postCachedSceneType either posts the cached type to
 * onQueryScenePacketInfo or asks ScenePacketApi to query it, and updateBanner then removes, hides
 * or shows the banner and attaches or reloads its fragment. bannerHidden records the wanted
 * visibility even before a page has loaded, and onPageFinished applies it once bannerView exists.
 * init must run before event handling, and destroy unbinds and clears all state.
 */
package com.yy.mobile.ui.gift;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.duowan.mobile.entlive.events.PkStartEvent;
import com.duowan.mobile.entlive.events.PkStopEvent;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.mobile.EventCenter;
import com.yy.mobile.liveapi.help.WebViewEventListener;
import com.yy.mobile.liveapi.pk.IPkCore;
import com.yy.mobile.plugin.main.events.GiftUICreatedEvent;
import com.yy.mobile.plugin.main.events.GiftUIHideEvent;
import com.yy.mobile.plugin.main.events.GiftUIShowEvent;
import com.yy.mobile.ui.BaseLinkFragment;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.IWebViewFragmentInterface;
import com.yy.mobile.ylink.bridge.coreapi.WebViewFragmentApi;
import com.garvato.core.CoreManager;
import com.garvato.core.scenepacket.ScenePacketApi;
import com.garvato.core.scenepacket.QueryScenePacketInfoEvent;

/**
 * 移动端节目单运营中心
 */
public class SceneBannerController implements EventCompat {
    private static final String LOG_TAG = "SceneBannerController";
    //节目单悬浮入口的类型及内容 缓存数据  sceneType为0 隐藏
    protected int sceneType;
    private Context context;
    private ViewGroup bannerContainer;
    private BaseLinkFragment webBannerFragment;
    private View bannerView;
    /**
     * True while the banner should be invisible. It is kept even when bannerView is still null, so
     * onPageFinished can apply it later.
     */
    private boolean bannerHidden;

    /**
     * Both gift UI flags must be true before updateBanner or onPKStop will change the banner.
     */
    protected boolean giftUiCreated;
    protected boolean giftUiVisible;
    /**
     * Set on the first exposure report, so ScenePacketApi is told only once until destroy clears
     * it.
     */
    private boolean bannerReported;

    /**
     * URL of the last finished page load. It stays empty until the first load ends, and
     * onPageStarted uses that to keep the first page invisible.
     */
    private String currentUrl;

    private FragmentManager fragmentManager;

    private EventBinder eventBinder;
    @Override
    public void onEventBind() {
        if (eventBinder == null) {
            // The binder is created lazily once and reused on later binds.
            eventBinder = new SceneBannerController$$EventBinder();
        }
        eventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        if (eventBinder != null) {
            eventBinder.unBindEvent();
        }
    }

    /**
     * Events are bound last, after context, container and fragment manager are set, because
     * handlers may attach the banner fragment with them. A null manager falls back to the
     * activity's support fragment manager.
     */
    public void init(FragmentActivity context, ViewGroup bannerContainer, FragmentManager manager) {
        this.context = context;
        this.bannerContainer = bannerContainer;
        fragmentManager = manager;
        if (fragmentManager == null) {
            fragmentManager = context.getSupportFragmentManager();
        }
        onEventBind();
        Logger.debug(LOG_TAG, "init");
    }

    protected void postCachedSceneType() {
        // -1 marks no cached type: a query is started and nothing is posted. Otherwise the cached
        // value is re-posted as a QueryScenePacketInfoEvent, which this controller's own
        // subscription delivers to onQueryScenePacketInfo.
        sceneType = ((ScenePacketApi) CoreManager.getCore(ScenePacketApi.class)).getCachedSceneType();
        if (sceneType == -1) {
            ((ScenePacketApi) CoreManager.getCore(ScenePacketApi.class)).queryScenePacketInfo();
        } else {
            Logger.debug(LOG_TAG, "post cache sceneType :" + sceneType);
            EventCenter.getDefault().post(new QueryScenePacketInfoEvent(sceneType));
        }
    }

    @BusEvent(sync = true)
    public void onGiftUICreated(GiftUICreatedEvent event) {
        // Creation also counts as visible, since updateBanner needs both flags. The cached type is
        // then applied straight away.
        giftUiCreated = true;
        giftUiVisible = true;
        postCachedSceneType();
    }

    @BusEvent(sync = true)
    public void onGiftUIShow(GiftUIShowEvent event) {
        giftUiVisible = true;
        postCachedSceneType();
    }

    @BusEvent(sync = true)
    public void onGiftUIHide(GiftUIHideEvent event) {
        // Only the flag is cleared, so an existing banner stays as it is. Later updates are
        // skipped until the gift UI shows again.
        giftUiVisible = false;
    }

    @BusEvent(sync = true)
    public void onPKStart(PkStartEvent event) {
        // hideBanner only makes the view invisible, so the fragment and its loaded page survive
        // the PK.
        hideBanner();
    }

    @BusEvent(sync = true)
    public void onPKStop(PkStopEvent event) {
        // Unlike updateBanner, this does not check isInPk. A sceneType of 0 or -1 hides the banner
        // here instead of removing it.
        if (giftUiCreated && giftUiVisible) {
            if (sceneType > 0) {
                showBanner();
                addWebBannerIfNotExist(((ScenePacketApi) CoreManager.getCore(ScenePacketApi.class)).getUrlBySceneType(sceneType));
            } else {
                hideBanner();
            }
        }
    }

    //将url添加进悬浮容器
    @BusEvent(sync = true)
    public void onQueryScenePacketInfo(QueryScenePacketInfoEvent event) {
        // The event's type replaces the stored one, even -1, which then makes updateBanner do
        // nothing.
        sceneType = event.getSceneType();
        updateBanner();
    }

    protected void updateBanner() {
        if (giftUiCreated && giftUiVisible) {
            // Example: type 0 removes the fragment. Type 2 outside a PK shows the banner and loads
            // getUrlBySceneType(2), while type 2 during a PK only hides it.
            if (sceneType == 0) {
                removeWebBanner();
            } else if (sceneType > 0) {
                if (!CoreManager.getCore(IPkCore.class).isInPk()) {
                    showBanner();
                    addWebBannerIfNotExist(((ScenePacketApi) CoreManager.getCore(ScenePacketApi.class)).getUrlBySceneType(sceneType));
                } else {
                    hideBanner();
                }
            }
        }
    }

    protected void addWebBannerIfNotExist(String url) {
        Logger.info(LOG_TAG, "addWebBannerIfNotExist url :" + url);
        // With no fragment yet, one is created only for a non-empty URL. It is attached only when
        // the activity is alive, the container sits in a layout with a positive id, and a fragment
        // manager exists.
        if (webBannerFragment == null) {
            if (!TextUtils.isEmpty(url)) {
                webBannerFragment = createWebFragment(url);
            }
            if (webBannerFragment != null && isActivityAlive() && bannerContainer != null && null != bannerContainer.getParent() && bannerContainer.getId() > 0 && !webBannerFragment.isAdded() && fragmentManager != null) {
                setWebViewListener((IWebViewFragmentInterface) webBannerFragment);
                Logger.debug(LOG_TAG, "added webview");
                // replace swaps out whatever fragment the container holds and tags the banner
                // WEB_BANNER. commitAllowingStateLoss does not throw when the activity state is
                // already saved.
                fragmentManager.beginTransaction().replace(bannerContainer.getId(), webBannerFragment, "WEB_BANNER").commitAllowingStateLoss();
            }
        } else {
            // An existing fragment reloads only when its WebView exists and the URL is non-empty
            // and differs from the loaded one, such as a switch from the type 1 URL to the type 2
            // URL. The listener is set again before setUrl.
            if (null != ((IWebViewFragmentInterface) webBannerFragment).getWebView() && !TextUtils.isEmpty(url) && !url.equals(((IWebViewFragmentInterface) webBannerFragment).getWebView().getUrl())) {
                Logger.debug(LOG_TAG, "load " + url + " again! oldurl :" + ((IWebViewFragmentInterface) webBannerFragment).getWebView().getUrl());
                setWebViewListener((IWebViewFragmentInterface) webBannerFragment);
                ((IWebViewFragmentInterface) webBannerFragment).setUrl(url, true);
            } else {
                Logger.debug(LOG_TAG, "the same url!");
            }
        }
    }

    protected void removeWebBanner() {
        // Reset so that a later fragment starts visible.
        bannerHidden = false;
        if (webBannerFragment != null) {
            // The fragment is kept in a local because the fields are cleared first. Clearing its
            // listener stops a late onPageFinished from capturing bannerView again.
            BaseLinkFragment fragment = webBannerFragment;
            ((IWebViewFragmentInterface)webBannerFragment).setWebViewEventLister(null);
            webBannerFragment = null;
            bannerView = null;

            // When the activity or container is gone, the fields are still cleared but no
            // transaction is committed.
            if (isActivityAlive() && bannerContainer != null && bannerContainer.getParent() != null && bannerContainer.getId() > 0) {
                Logger.info(LOG_TAG, "removeWebBanner");
                fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
            }
        }
    }

    protected void hideBanner() {
        // While bannerView is null only the flag changes, and onPageFinished reads it when the
        // page first loads. INVISIBLE keeps the banner's layout space.
        bannerHidden = true;
        if (bannerView != null) {
            bannerView.setVisibility(View.INVISIBLE);
        }
    }

    protected void showBanner() {
        bannerHidden = false;
        if (bannerView != null) {
            bannerView.setVisibility(View.VISIBLE);
        }
    }

    private BaseLinkFragment createWebFragment(String url) {
        // Pull-to-refresh is switched off only when the created fragment implements
        // IWebViewFragmentInterface; otherwise the fragment is returned as is.
        BaseLinkFragment linkFragment = CoreApiManager.getInstance().getApi(WebViewFragmentApi.class).createWebViewFragment(url, false, true);
        if (linkFragment instanceof IWebViewFragmentInterface) {
            ((IWebViewFragmentInterface) linkFragment).setEnablePullRefresh(false);
        }
        return linkFragment;
    }

    private void setWebViewListener(@NonNull IWebViewFragmentInterface fragmentInterface) {
        fragmentInterface.setWebViewEventLister(new WebViewEventListener() {
            public final void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (view != null) {
                    // Colour 0 is fully transparent. While currentUrl is still empty, the first
                    // page stays invisible until onPageFinished shows it, and later loads stay
                    // visible.
                    view.setBackgroundColor(0);
                    if (TextUtils.isEmpty(currentUrl)) {
                        view.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public final void onPageFinished(WebView view, String url) {
                if (view != null) {
                    view.setBackgroundColor(0);
                    view.setVisibility(View.VISIBLE);
                }
                if (null != webBannerFragment) {
                    // bannerView is assigned only here, from the fragment's root view, so
                    // showBanner and hideBanner act on it only after a page has finished loading.
                    bannerView = webBannerFragment.getView();
                    if (null != bannerView) {
                        bannerView.setVisibility(bannerHidden ? View.INVISIBLE : View.VISIBLE);
                        bannerView.setLayoutParams(createLayoutParams());
                    }
                }
                // Exposure is reported only for scene type 1 while the banner is not hidden, and
                // reportBannerShown limits it to once.
                if (sceneType == 1) {
                    if (!bannerHidden) {
                        reportBannerShown();
                    }
                }
                // Recorded after the checks, so onPageStarted treats every load after the first as
                // a reload.
                currentUrl = url;
            }
        });
    }

    private void reportBannerShown() {
        if (!bannerReported) {
            bannerReported = true;
            ((ScenePacketApi) CoreManager.getCore(ScenePacketApi.class)).reportBannerExposure();
        }
    }

    private ViewGroup.LayoutParams createLayoutParams() {
        return new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @TargetApi(17)
    /*banner的父容器是否可用（activity是否还活着）*/
    protected boolean isActivityAlive() {
        if (context == null) {
            return false;
        }
        // The context is used as an Activity here; init takes a FragmentActivity.
        Activity activity = (Activity)context;
        if (activity.isFinishing()) {
            return false;
        }
        // isDestroyed exists only from API 17, so below that only isFinishing is checked.
        if (Build.VERSION.SDK_INT >= 17) {
            if (activity.isDestroyed()) {
                return false;
            }
        }
        return true;
    }

    public void destroy() {
        Logger.debug(LOG_TAG, "destory");
        // Unbinding first stops handlers from running during teardown. removeWebBanner must run
        // before the context, container and fragment manager it uses are cleared.
        onEventUnBind();
        removeWebBanner();
        // -1 is the same no-value marker that postCachedSceneType checks.
        sceneType = -1;
        context = null;
        bannerContainer = null;
        currentUrl = null;
        webBannerFragment = null;
        bannerView = null;
        bannerHidden = false;
        giftUiCreated = false;
        giftUiVisible = false;
        bannerReported = false;
        fragmentManager = null;
    }

}
