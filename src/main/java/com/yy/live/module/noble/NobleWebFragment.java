/*
 * Hosts a web page for opening noble status in the current channel. onCreateView creates a
 * web-view fragment through WebViewFragmentApi and places it in noble_layout, and the page resizes
 * that container through a height callback. The page URL comes from EntIdentity.buildWebUrl using
 * the current top mic id, the channel sids and the logged-in uid, and is kept in uri. The URL is
 * pushed again when playback starts, on a qualifying mic queue update, when the fragment becomes
 * visible, or when the user's own noble purchase is broadcast. Bus events arrive through
 * NobleWebFragment$$EventBinder, which is bound in onViewCreated and unbound in onDestroyView.
 */
package com.yy.live.module.noble;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.live.helper.WebHeightListener;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent;
import com.yy.mobile.plugin.main.events.MicQueueUpdateEvent;
import com.yy.mobile.plugin.main.events.BuyNobleBroadcastEvent;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.sdkwrapper.flowmanagement.event.audience.playstatus.AudiencePlayStatusEvent;
import com.yy.mobile.ui.BaseLinkFragment;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.widget.toast.Toast;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.IWebViewFragmentInterface;
import com.yy.mobile.ylink.bridge.coreapi.WebViewFragmentApi;
import com.garvato.core.basechannel.ChannelCore;
import com.garvato.core.noble.EntIdentity;
import com.garvato.core.noble.NobleBuyBroadcast;
import com.garvato.core.CoreManager;

import java.util.Map;

public class NobleWebFragment extends Component {

    /**
     * Tag under which the web fragment is added to the child fragment manager.
     */
    private static final String NOBLE_WVFRAGMENT = "NOBLE_WVFRAGMENT";

    private static final String TAG = "NobleWebFragment";
    private View rootView;
    private ChannelCore channelLinkCore;
    private View nobleLayout;
    private Toast toast;
    /**
     * Last URL that was built. Joining a channel only updates this value, and a purchase broadcast
     * reloads it unchanged.
     */
    private String uri = "";
    /**
     * Null until initView gets a web fragment; every setUrl call checks it first.
     */
    private IWebViewFragmentInterface mWVFragment;

        @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.noble_web_layout, container,false);
        // Must be fetched before initView, which reads it.
        channelLinkCore = CoreManager.getChannelCore();
        initView();
        return rootView;
    }

    @BusEvent
    public void onVideoPlayStatusChanged(AudiencePlayStatusEvent event) {
        Logger.info(TAG, "onVideoPlayStatusChanged called with: event = [" + event + "]");
        // Only PLAYING refreshes the page; all other statuses are ignored.
        switch (event.status) {
            case PLAYING:
                updateView();
                break;
            default:
                break;
        }
    }

    @BusEvent(sync = true)
    public void updateCurrentChannelMicQueue(MicQueueUpdateEvent event) {
        event.getMicList();
        long micPrice = event.getMicPrice();
        long uid = event.getUid();
        // Refreshes only for an update with a positive mic price and a uid of 0. For example,
        // price 100 with uid 0 refreshes, while uid 42 does not.
        if (event.isUpdated()) {
            if (micPrice > 0 && uid == 0) {
                updateView();
            }
        }
    }

    private void updateView(){
        // Only the top-mic check gates this branch; a toast, if one is showing, is cancelled first.
        if(channelLinkCore.getCurrentTopMicId() > 0)
        {
            if (toast != null) {
                toast.cancel();
            }
            toast = null;
            // Uses the non-zero top mic id. setUrl is called here without the second argument that
            // onHiddenChanged and onBuyNobleBc pass as true.
            uri = EntIdentity.buildWebUrl(EntIdentity.WebEntry.channelNobleOpen,
                    channelLinkCore.getCurrentTopMicId(), channelLinkCore.getCurrentChannelInfo().topSid, channelLinkCore.getCurrentChannelInfo().subSid, LoginUtil.getUid());
            if(mWVFragment != null){
                mWVFragment.setUrl(uri);
            }

        }
    }

    private void initView() {
        nobleLayout = rootView.findViewById(R.id.noble_layout);

        // When the top mic id is 0 or less, 0 is passed in its place.
        if(channelLinkCore.getCurrentTopMicId() > 0)
        {
            uri = EntIdentity.buildWebUrl(EntIdentity.WebEntry.channelNobleOpen,
                    channelLinkCore.getCurrentTopMicId(), channelLinkCore.getCurrentChannelInfo().topSid, channelLinkCore.getCurrentChannelInfo().subSid,LoginUtil.getUid());
        }else
        {
            uri = EntIdentity.buildWebUrl(EntIdentity.WebEntry.channelNobleOpen,
                     0, channelLinkCore.getCurrentChannelInfo().topSid, channelLinkCore.getCurrentChannelInfo().subSid,LoginUtil.getUid());
        }
        if (Logger.isDebugEnabled())
            Logger.debug("hsj", "KAITONG_NOBLE_LIVE: " + uri);
        // If no WebViewFragmentApi is available the method returns here and no page is shown.
        BaseLinkFragment wvFragment = getOrCreatWebViewFragment(uri);
        if (wvFragment != null) {
            mWVFragment = (IWebViewFragmentInterface) wvFragment;
        } else {
            return;
        }
        // A detached fragment or a missing container stops here, after mWVFragment has already
        // been set.
        if (isDetached() || nobleLayout == null) {
            Logger.error(TAG, "Can't not show mWVFragment");
            return;
        }
        FragmentTransaction tx = getChildFragmentManager().beginTransaction();
        // A detached fragment is reattached and one not yet added is added under the tag. One that
        // is already added needs no change, but the transaction is still committed.
        if (wvFragment.isDetached()) {
            tx.attach(wvFragment);
        } else {
            if (!wvFragment.isAdded()) {
                tx.add(R.id.noble_layout, wvFragment, NOBLE_WVFRAGMENT);
            }
        }
        // Lets the commit go through even after the fragment's state has been saved.
        tx.commitAllowingStateLoss();
    }

    /**
     * 不可见时，不需要关注
     *
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Only the change to visible matters. The URL is rebuilt from the current top mic id,
        // which can be 0 here, and reloaded with the true flag.
        if (hidden) return;
        if (Logger.isDebugEnabled())
            Logger.debug("hsj", "refresh webview");
        // Without channel info, neither the URL nor the page changes.
        if (channelLinkCore.getCurrentChannelInfo() != null) {
            uri = EntIdentity.buildWebUrl(EntIdentity.WebEntry.channelNobleOpen,
                    channelLinkCore.getCurrentTopMicId(), channelLinkCore.getCurrentChannelInfo().topSid, channelLinkCore.getCurrentChannelInfo().subSid,LoginUtil.getUid());
            if (Logger.isDebugEnabled())
                Logger.debug("hsj", "refresh webview uri=" + uri);
            if (!StringUtils.isEmpty(uri) && mWVFragment != null) {
                mWVFragment.setUrl(uri, true);
            }
        }
    }

    //在这里生成WebViewFragment
    private BaseLinkFragment getOrCreatWebViewFragment(String url) {
        BaseLinkFragment wvFragment = null;
        WebHeightListener heightListener = new WebHeightListener() {
            @Override
            public void changeHeight(int heightrpx) {
                Logger.info(TAG, "noblefragment changeHeight=" + heightrpx);
                // A call that comes while the container is null is ignored.
                if (nobleLayout == null) {
                    return;
                }
                // Sets the container height directly to the value the page reports.
                nobleLayout.getLayoutParams().height = heightrpx;
                nobleLayout.requestLayout();

            }
        };
        // Returns null when no WebViewFragmentApi is registered; otherwise a new fragment is made
        // on every call.
        if (null != CoreApiManager.getInstance().getApi(WebViewFragmentApi.class)) {
            wvFragment = ((WebViewFragmentApi)
                    CoreApiManager.getInstance().getApi(WebViewFragmentApi.class)).createWebViewFragment(url, true, heightListener, false);
        }
        return wvFragment;
    }

    /*购买贵族成功的回调*/
    @BusEvent
    public void onBuyNobleBc(BuyNobleBroadcastEvent event) {
        Map<String, String> map = event.getInfoMap();
        if (map != null) {
            // Reloads only for the logged-in user's own purchase. The uid is turned into a string
            // and matched against the map's uid entry, so uid 12345 needs the value "12345".
            if (String.valueOf(LoginUtil.getUid()).equals(map.get(NobleBuyBroadcast.NobleBuyBroadcastInfo.KEY_UID))) {
                if (Logger.isDebugEnabled())
                    Logger.debug("hsj", "onBuyNobleBc refresh webview");
                if (channelLinkCore.getCurrentChannelInfo() != null) {
                    // Reuses the stored uri rather than building it again.
                    if (!StringUtils.isEmpty(uri) && mWVFragment != null) {
                        mWVFragment.setUrl(uri, true);
                    }
                }
            }
        }
    }

    @BusEvent(sync = true)
    public void onJoinChannelSuccess(JoinChannelSuccessEvent event) {
        event.getChannelInfo();
        if (Logger.isDebugEnabled())
            Logger.debug("hsj", "noblefragment onRequestJoinChannel");
        // Only rebuilds uri; the page is not reloaded until a later refresh.
        if (channelLinkCore.getCurrentChannelInfo() != null) {
            uri =EntIdentity.buildWebUrl(EntIdentity.WebEntry.channelNobleOpen,
                    channelLinkCore.getCurrentTopMicId(), channelLinkCore.getCurrentChannelInfo().topSid, channelLinkCore.getCurrentChannelInfo().subSid, LoginUtil.getUid());
        }

    }
    private EventBinder mNobleWebFragmentSniperEventBinder;
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The binder is created once and reused. It is bound before super so handlers are live as
        // soon as the view exists.
        if(mNobleWebFragmentSniperEventBinder == null){
            mNobleWebFragmentSniperEventBinder = new NobleWebFragment$$EventBinder();
        }
        mNobleWebFragmentSniperEventBinder.bindEvent(this);
        super.onViewCreated(view, savedInstanceState) ;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the bind in onViewCreated, so events stop once the view is gone.
        if(mNobleWebFragmentSniperEventBinder != null){
            mNobleWebFragmentSniperEventBinder.unBindEvent();
        }
    }
}
