/*
 * Shows a shop web page inside a panel that is added next to the broadcast layout, in the same
 * parent, with a full-screen clickable mask placed under it. show() attaches both views on first
 * use, sizes the panel as a half-height, bottom or 1x1 hidden panel, and either creates the web
 * view with a built URL or reuses it. In hidden mode, a page-finished listener or a direct call
 * runs loadGoods, which calls the page's openGoods JS and starts an 8 s timeout that hides the
 * panel. While goodsPending is set, refreshUrl and updateRecommend do nothing; only the next
 * show() clears it. release() detaches both views and drops the web view.
 */
package com.yy.mobile.ui.onlinebusiness;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.duowan.mobile.entlive.events.DanmuSwitchEvent;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.liveapi.help.WebViewEventListener;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.webview.purewebview.IPureWebview;
import com.yy.mobile.ui.onlinebusiness.WebViewFactory;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.DensityUtil;
import com.yy.mobile.util.StringUtils;
import com.garvato.core.noble.EntIdentity;
import com.garvato.core.CoreManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ShopWebViewController {

	/**
	 * Created by the first show() and set to null by removeViews(); while it is null, refreshUrl
	 * and updateRecommend return without doing anything.
	 */
	private IPureWebview webView;

	/**
	 * Full-screen, clickable layer under the web panel; a tap on it hides the panel.
	 */
	private RelativeLayout maskLayout;

	/**
	 * Each of these is built on first use by its getter and then reused, so a dip size is
	 * converted once per controller.
	 */
	private RelativeLayout.LayoutParams bottomLayoutParams;
	private RelativeLayout.LayoutParams halfLayoutParams;
	private RelativeLayout.LayoutParams hiddenLayoutParams;
	private RelativeLayout.LayoutParams fillLayoutParams;
	private RelativeLayout parentLayout;

	private RelativeLayout webLayout;

	/**
	 * Set by loadGoods and cleared only at the start of show(); while true, URL reloads and
	 * recommend updates are skipped so they cannot replace the opened goods page.
	 */
	private boolean goodsPending = false;
	/**
	 * Delay in milliseconds (8 * 1000 = 8000) between loadGoods and the timeout that hides the
	 * panel.
	 */
	private int timeoutMillis = 8 * 1000;
	private SafeDispatchHandler handler = new SafeDispatchHandler();

	/**
	 * Set through setRecommending; read when the mask is tapped, to decide whether to post the
	 * danmu-on event.
	 */
	private boolean liveRecommend = false;

	/**
	 * Holds the listener from the latest hidden-mode show(); older listeners compare themselves to
	 * it and do nothing.
	 */
	private WebViewEventListener goodsListener;

	private Context context;

	private static final String WEBVIEW_TAG = "tag_webview";

	/**
	 * For show() to attach its views, the given layout must already have a parent ViewGroup.
	 */
	public ShopWebViewController(Context context, RelativeLayout boradcastLayout) {
		this.parentLayout = boradcastLayout;
		this.context = context;
		initViews();
	}

	/**
	 * Views are only created here; show() adds them to the parent of parentLayout.
	 */
	private void initViews() {
		webLayout = new RelativeLayout(context);
		webLayout.setId(R.id.business_weblayout_tag);
		webLayout.setVisibility(View.GONE);
		maskLayout = new RelativeLayout(context);
		maskLayout.setClickable(true);
		maskLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Posts DanmuSwitchEvent(true) only when setRecommending(true) was the last call;
				// the panel is hidden either way.
				if (liveRecommend) {
					PluginBus.INSTANCE.get().post(new DanmuSwitchEvent(true));
				}
				hideViews();
			}
		});
	}

	/**
	 * Runs timeoutMillis after loadGoods unless show() or a later loadGoods removes it first; it
	 * hides the views but leaves goodsPending set.
	 */
	private Runnable timeoutRunnable = new Runnable() {
		@Override
		public void run() {
			hideViews();
		}
	};

	public void show(boolean isHiddenMode, final String itemId, final String pid, boolean isRecomendingPanel) {

		// Clears the state of any earlier goods load, so an old timeout cannot hide the panel
		// being shown now.
		goodsPending = false;
		goodsListener = null;
		if (handler != null) {
			handler.removeCallbacks(timeoutRunnable);
		}

		// The mask is added before the web layout, so the web layout ends up later in the child
		// order and is drawn above it. The getParent() checks keep each view from being added
		// twice.
		if (parentLayout != null && parentLayout.getParent() != null && maskLayout.getParent() == null) {
			ViewGroup broadcastParentLayout = (ViewGroup) parentLayout.getParent();
			broadcastParentLayout.addView(maskLayout, getFillLayoutParams());
		}

		if (parentLayout != null && parentLayout.getParent() != null && webLayout.getParent() == null) {
			ViewGroup broadcastParentLayout = (ViewGroup) parentLayout.getParent();
			broadcastParentLayout.addView(webLayout);
		}

		// When the web view is reused, hideViews() first sets both views to GONE. In hidden mode
		// the mask then stays GONE, because only the non-hidden branch below shows it again.
		if (webView != null) {
			hideViews();
		}

		// The recommending panel is 155dp high and the normal panel 324dp high, both at the
		// bottom. Hidden mode uses a 1x1 px layout at the top, so the page loads without being
		// seen.
		if (!isHiddenMode) {
			if (isRecomendingPanel) {
				PluginBus.INSTANCE.get().post(new DanmuSwitchEvent(false));
				webLayout.setLayoutParams(getHalfLayoutParams());
				webLayout.requestLayout();
			} else {
				webLayout.setLayoutParams(getBottomLayoutParams());
				webLayout.requestLayout();
			}
			maskLayout.setVisibility(View.VISIBLE);
		} else {
			webLayout.setLayoutParams(getHiddenLayoutParams());
			webLayout.requestLayout();
		}

		webLayout.setVisibility(View.VISIBLE);

		// On first show the URL has no itemId or pid, and the goods are opened later by the
		// listener once the page finishes. On reuse, loadGoods runs first when an itemId is given;
		// the refreshUrl call after it then returns early because goodsPending is now true.
		if (webView == null) {
			webView = new WebViewFactory.Builder(context).setJavaScriptEnabled(true).build();
			webView.setUrl(buildWebUrl("", "",isRecomendingPanel,isHiddenMode));
			webLayout.addView(webView.getRootView(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		} else {
			if (isHiddenMode && !StringUtils.isEmpty(itemId)) {
				loadGoods(itemId, pid);
			}
			refreshUrl();
		}

		if (isHiddenMode) {
			goodsListener = new WebViewEventListener() {
				@Override
				public void onPageFinished(WebView webView, String url) {
					super.onPageFinished(webView, url);
					// Only the most recent listener acts, so an earlier hidden-mode show cannot
					// open its stale item.
					if (this == goodsListener) {
						loadGoods(itemId, pid);
					}
				}
			};
			webView.setWebViewEventLister(goodsListener);
		}
	}

	/**
	 * Needs a non-null webView. Each call restarts the timeout from zero.
	 */
	private void loadGoods(final String itemId, final String pid) {
		goodsPending = true;
		handler.removeCallbacks(timeoutRunnable);
		handler.postDelayed(timeoutRunnable, timeoutMillis);
		// Example: itemId a"b and pid 7 produce javascript:openGoods("a\"b","7").
		webView.loadJavaScript("javascript:openGoods(\"" + escapeJsString(itemId) + "\",\"" + escapeJsString(pid) + "\")");
	}

	/**
	 * 转义放入 JS 双引号字符串中的参数
	 */
	private static String escapeJsString(String value) {
		// A null value becomes the text null when concatenated into the script.
		if (value == null) {
			return null;
		}
		// Backslashes are escaped first, so the backslashes added for quotes are not doubled
		// again; a\"b becomes a\\\"b.
		return value.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	public void setRecommending(boolean state) {
		liveRecommend = state;
		refreshUrl();
	}

	public void release() {
		removeViews();
	}

	private void removeViews() {
		// Removal happens only while parentLayout still has a parent; either way, the web view is
		// released and dropped, so the next show() builds a new one.
		if (parentLayout != null && maskLayout != null && !isDetached()) {
			ViewGroup parent = (ViewGroup) parentLayout.getParent();
			parent.removeView(maskLayout);
		}
		if (parentLayout != null && webLayout != null && !isDetached()) {
			ViewGroup parent = (ViewGroup) parentLayout.getParent();
			parent.removeView(webLayout);
		}
		if (webView != null) {
			webView.release();
		}
		webView = null;
	}

	/**
	 * Only changes visibility; the loaded page and any pending timeout remain.
	 */
	public void hideViews() {
		maskLayout.setVisibility(View.GONE);
		webLayout.setVisibility(View.GONE);
	}

	private RelativeLayout.LayoutParams getBottomLayoutParams() {
		if (bottomLayoutParams == null) {
			// Same 324dp height as the portrait shelves dialog in ShopsComponent.
			bottomLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(324.0F, AppConfig.getInstance().getAppContext()));
			bottomLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		}
		return bottomLayoutParams;
	}

	private RelativeLayout.LayoutParams getHalfLayoutParams() {
		if (halfLayoutParams == null) {
			halfLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(155.0F, AppConfig.getInstance().getAppContext()));
			halfLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		}
		return halfLayoutParams;
	}

	private RelativeLayout.LayoutParams getHiddenLayoutParams() {
		if (hiddenLayoutParams == null) {
			hiddenLayoutParams = new RelativeLayout.LayoutParams(1, 1);
			hiddenLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		}
		return hiddenLayoutParams;
	}

	private RelativeLayout.LayoutParams getFillLayoutParams() {
		if (fillLayoutParams == null) {
			fillLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			// Used for the mask, which covers the whole parent.
			fillLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		}
		return fillLayoutParams;
	}

	/**
	 * itemId and pid must be non-null, because equals is called on them. The recommend URL is used
	 * only for a non-hidden recommending panel. Example with empty ids:
	 * base?topchid=100&subchid=200&anchorUid=300&myUid=400&nick=, where the values come from the
	 * current channel and login.
	 */
	private String buildWebUrl(String itemId, String pid, boolean isRecomendingPanel, boolean isHiddenMode) {
		StringBuffer reqUrl;
		if (isRecomendingPanel && !isHiddenMode) {
			reqUrl = new StringBuffer(EntIdentity.shopRecommendUrl);
		} else {
			reqUrl = new StringBuffer(EntIdentity.shopUrl);
		}
		reqUrl.append("?");
		reqUrl.append("topchid=" + CoreManager.getChannelCore().getCurrentChannelInfo().topSid);
		reqUrl.append("&subchid=" + CoreManager.getChannelCore().getCurrentChannelInfo().subSid);
		reqUrl.append("&anchorUid=" + CoreManager.getChannelCore().getCurrentTopMicId());
		reqUrl.append("&myUid=" + LoginUtil.getUid());
		String nick = "";
		try {
			if (CoreManager.getUserCore().getCacheLoginUserInfo() != null) {
				// The nickname is URL-encoded as UTF-8; it stays empty when there is no cached
				// user info or when encoding throws.
				nick = URLEncoder.encode(CoreManager.getUserCore().getCacheLoginUserInfo().nickName, "UTF-8");
			} else {
				Logger.info(WEBVIEW_TAG, "wwd olbussiness ICoreManagerBase.getUserCore().getCacheLoginUserInfo() is null!", new Object[0]);
			}
		} catch (UnsupportedEncodingException e) {
			Log.e("OLBusinessWebViewCtrler", "Empty Catch on cretateWebUrl", e);
		}
		reqUrl.append("&nick=" + nick);
		if (!itemId.equals("")) {
			reqUrl.append("&itemId=" + itemId);
		}
		if (!pid.equals("")) {
			reqUrl.append("&pid=" + pid);
		}
		Logger.info(WEBVIEW_TAG, "wwd url=" + reqUrl.toString(), new Object[0]);
		return reqUrl.toString();
	}

	/**
	 * Counts as detached when there is no parentLayout or when it has no parent.
	 */
	private boolean isDetached() {
		if (parentLayout == null) {
			return true;
		} else if (parentLayout.getParent() == null) {
			return true;
		}
		return false;
	}

	/**
	 * True only when a web view exists and its panel is VISIBLE; the mask is not checked.
	 */
	public boolean isWebViewShowing() {
		if (webView != null) {
			if (webLayout.getVisibility() == View.VISIBLE) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}


	public void refreshUrl() {
		if (goodsPending || webView == null) {
			return;
		}
		// Reloads with empty ids, passing the current landscape state as the recommending-panel
		// flag.
		webView.setUrl(buildWebUrl("", "", isLandscape(), false), false);
	}

	public void updateRecommend(int status, String itemId, int subStatus) {
		if (goodsPending || webView == null) {
			return;
		}
		// Arguments are passed in the order subStatus, itemId, status. Example: status 2, itemId
		// "15", subStatus 1 give showOrHideRecommend(1,15,2).
		webView.loadJavaScript("javascript:showOrHideRecommend(" + subStatus + "," + toJsArgument(itemId) + "," + status + ")");
	}

	/**
	 * 数字原样传入，其他值作为 JS 字符串传入
	 */
	private static String toJsArgument(String value) {
		// Only a whole-string integer, such as -12, passes as a bare JS number; null becomes the
		// bare text null. Any other value is escaped and put in quotes, so ab becomes "ab".
		if (value == null || value.matches("-?\\d+")) {
			return String.valueOf(value);
		}
		return "\"" + escapeJsString(value) + "\"";
	}

	private boolean isLandscape() {
		boolean isLandscape = false;
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			isLandscape = true;
		} else {
			isLandscape = false;
		}
		return isLandscape;
	}
}
