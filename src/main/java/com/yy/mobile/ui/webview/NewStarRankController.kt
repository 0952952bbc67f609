/*
 * Hosts a web fragment in a small overlay at the top-left of a channel container and keeps it
 * matched to the current channel. init must run first: it builds the overlay, records the top sid,
 * shows the fragment and registers with CoreManager. The event binder then routes bus events here.
 * Mic queue updates that report a top change reload the fragment, and leaving the channel removes
 * it. The overlay stays invisible until the page finishes loading, and webFragmentShown stops the
 * fragment from being added or removed twice.
 */
package com.yy.mobile.ui.webview

import android.content.Context
import android.support.v4.app.FragmentManager
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.RelativeLayout

import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.mobile.config.AppConfig
import com.yy.mobile.liveapi.help.WebViewEventListener
import com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent
import com.yy.mobile.plugin.main.events.LeaveChannelEvent
import com.yy.mobile.plugin.main.events.MicQueueUpdateEvent
import com.yy.mobile.plugin.pluginunionlive.R
import com.yy.mobile.ui.BaseLinkFragment
import com.yy.mobile.util.DensityUtil
import com.yy.mobile.util.log.Logger
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.yy.mobile.ylink.bridge.coreapi.IWebViewEventListener
import com.yy.mobile.ylink.bridge.coreapi.IWebViewFragmentInterface
import com.yy.mobile.ylink.bridge.coreapi.WebViewFragmentApi
import com.garvato.core.CoreManager
import com.garvato.core.channelofficialInfo.OfficialChannelCore

class NewStarRankController : EventCompat {
    /**
     * Created on the first bind and kept for later binds.
     */
    private var eventBinder: EventBinder<NewStarRankController>? = null

    private var layout: RelativeLayout? = null
    private var context: Context? = null
    private var fragmentManager: FragmentManager? = null
    private var webFragment: BaseLinkFragment? = null

    /**
     * The overlay is 64dp wide and 4dp taller than it is wide, converted to pixels with the app
     * context.
     */
    private var layoutWidth = DensityUtil.dip2px(AppConfig.getInstance().appContext, 64F)
    private var layoutHeight = layoutWidth + DensityUtil.dip2px(AppConfig.getInstance().appContext, 4F)

    //添加位置距离顶部的高度
    private var topMargin = DensityUtil.dip2px(AppConfig.getInstance().appContext, 76F)
    //添加位置距离左边的距离
    private var leftMargin = DensityUtil.dip2px(AppConfig.getInstance().appContext, 8F)

    /**
     * True from a committed show until the next remove; both methods check it before touching the
     * fragment.
     */
    private var webFragmentShown = false

    /**
     * Top sid of the channel the fragment was built for, compared on mic queue updates to detect a
     * channel switch.
     */
    private var currentTopSid: Long = 0

    override fun onEventBind() {
        if (eventBinder == null) {
            eventBinder = NewStarRankControllerEventBinder()
        }
        eventBinder!!.bindEvent(this)
    }

    override fun onEventUnBind() {
        if (eventBinder != null) eventBinder!!.unBindEvent()
    }

    /**
     * Must run before any event handler or setHidden, because those dereference layout and
     * fragmentManager with !!. The overlay starts invisible, and the page-finished callback
     * reveals it.
     */
    fun init(context: Context, container: ViewGroup, fm: FragmentManager) {
        Logger.info(TAG, "------------->init")
        this.context = context
        fragmentManager = fm
        layout = RelativeLayout(this.context)
        // The fragment transaction adds into this id, so it has to be set before showWebFragment
        // runs.
        layout!!.id = R.id.newstarrank_webview_id
        val params = RelativeLayout.LayoutParams(layoutWidth, layoutHeight)
        params.topMargin = topMargin
        params.leftMargin = leftMargin
        container.addView(layout, params)
        layout!!.visibility = View.INVISIBLE

        var linkCore = CoreManager.getChannelCore()
        currentTopSid = linkCore.currentChannelInfo.topSid

        showWebFragment()
        CoreManager.addClient(this)
    }

    @BusEvent(sync = true)
    fun onJoinChannelSuccess(event: JoinChannelSuccessEvent) {
        Logger.info(TAG, "------------->onJoinChannelSuccess")
    }

    /**
     * Acts only when the event reports a top change. A new top sid is recorded, the overlay is
     * hidden and the fragment is shown for the new channel. With the same top sid but a different
     * queue size, the fragment is removed and recreated with a fresh URL; for example, a size
     * change from 3 to 4 with a top change gives remove then show.
     */
    @BusEvent(sync = true)
    fun updateCurrentChannelMicQueue(event: MicQueueUpdateEvent) {
        var beforeSize = event.beforeSize
        var afterSize = event.afterSize
        var changeTop = event.isTopChanged

        val topSid = CoreManager.getChannelCore().currentChannelInfo.topSid
        if (currentTopSid != topSid && changeTop) {
            Logger.info(TAG, "joinchannelsuccess changetop = ${changeTop}")
            currentTopSid = topSid
            //first hide view
            layout!!.visibility = View.INVISIBLE
            //then show other
            showWebFragment()
        } else {
            if (beforeSize != afterSize && changeTop) {
                //first hide view
                layout!!.visibility = View.INVISIBLE
                removeWebFragment()
                showWebFragment()
            }
        }
    }

    @BusEvent(sync = true)
    fun onLeaveCurrentChannel(event: LeaveChannelEvent) {
        removeWebFragment()
    }

    fun unregisterCoreEvent() {
        CoreManager.removeClient(this)
    }

    fun onPause() {

    }

    fun onResume() {

    }

    /**
     * Hiding uses GONE, so the overlay takes no layout space. Showing makes it visible even if the
     * page has not finished loading.
     */
    fun setHidden(hidden: Boolean) {
        if (hidden) {
            layout!!.visibility = View.GONE
        } else {
            layout!!.visibility = View.VISIBLE
        }
    }

    /**
     * Returns early when there is no fragment or it is not shown. commitAllowingStateLoss lets the
     * removal commit even after the host has saved its state.
     */
    private fun removeWebFragment() {
        if (webFragment == null || !webFragmentShown) {
            return
        }
        webFragmentShown = false
        val trans = fragmentManager!!.beginTransaction()
        trans.remove(webFragment!!)
        trans.commitAllowingStateLoss()
    }

    /**
     * Skipped on official channels and when a fragment is already shown. Otherwise a new fragment
     * is created, then attached if detached or added into the overlay by id. The shown flag is set
     * only after the commit succeeds, and any exception is just logged.
     */
    private fun showWebFragment() {
        if (isOfficialChannel) {
            return
        }
        if (webFragmentShown) {
            return
        }

        createWebFragment()

        try {
            val trans = fragmentManager!!.beginTransaction()
            val fragment = webFragment!!
            if (fragment.isDetached) {
                trans.attach(fragment)
            } else if (!fragment.isAdded) {
                trans.add(R.id.newstarrank_webview_id, fragment, TAG)
            }
            trans.commitAllowingStateLoss()
            webFragmentShown = true
        } catch (ex: Exception) {
            Logger.info(TAG, ex.toString())
        }

    }

    /**
     * Builds the fragment through WebViewFragmentApi when that API is registered; otherwise
     * webFragment keeps its previous value. The listener makes the overlay visible once the page
     * finishes and only logs errors. Pull refresh is turned off when the fragment implements
     * IWebViewFragmentInterface.
     */
    private fun createWebFragment() {
        val listener: IWebViewEventListener = object : WebViewEventListener() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                Logger.info(NewStarRankController.tag, "onPageFinished " + url)
                layout!!.visibility = View.VISIBLE
            }

            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                Logger.info(NewStarRankController.tag, "onPageFinished " + failingUrl + ", errorCode = " + errorCode)
            }

            override fun onViewCreated(view: View?) {
                super.onViewCreated(view)
                Logger.info(NewStarRankController.tag, "onViewCreated")
            }

        }

        if (CoreApiManager.getInstance().getApi(WebViewFragmentApi::class.java) != null) {
            webFragment = (CoreApiManager.getInstance().getApi(WebViewFragmentApi::class.java) as WebViewFragmentApi).createWebViewFragment(
                buildWebUrl(),
                true,
                listener,
                false
            )
        }
        val basic = webFragment
        if (basic is IWebViewFragmentInterface) {
            val iWebViewFragmentInterface = basic as IWebViewFragmentInterface
            iWebViewFragmentInterface.setEnablePullRefresh(false)
        }

    }

    /**
     * Appends the login uid, sub sid and top sid to the base URL as query parameters, which ties
     * the page to the current user and channel.
     */
    private fun buildWebUrl(): String {
        val linkCore = CoreManager.getChannelCore()
        val uid = linkCore.loginUid
        val sid = linkCore.currentChannelInfo.subSid
        val topSid = linkCore.currentChannelInfo.topSid
        return WEB_URL + "&zuid=" + uid + "&lid=" + sid + "&sid=" + topSid
    }

    /**
     * Asks OfficialChannelCore whether the current top sid belongs to an official channel.
     */
    private val isOfficialChannel: Boolean
        private get() {
            val linkCore = CoreManager.getChannelCore()
            val isOfficial = CoreManager.getCore<OfficialChannelCore>(OfficialChannelCore::class.java)
            val topSid = linkCore.currentChannelInfo.topSid
            return isOfficial.isOfficialChannel(topSid)
        }

    companion object {
        private const val TAG = "NewStarRankController"
        val tag: String
            get() = TAG
        private val WEB_URL = "https://activity.live.example/egg/index?id=416&env=online&yy=1"
    }
}
