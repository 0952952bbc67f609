/*
 * Shows a web-page answer card inside a live-room container. Bus commands inflate the card from a
 * ViewStub, attach a web-view fragment that loads the entity URL or a default URL, and fade the
 * card in or out. State from IAnswerCardCore drives the first display: init and
 * onGetAnswerCardState attach the card invisibly, and onPageFinished pushes the entity JSON into
 * the page. In portrait, chat-input and emotion events lift the card or drop it back. Orientation
 * changes resize it to a 750:730 ratio. listenJsInterface sets animated and animationDuration, and
 * animateCard reads them, so they must be set before each animation.
 */
package com.yy.live.module.pullperson;

import com.yy.mobile.util.DensityUtil;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.darts.DartsApi;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.android.sniper.api.utils.CompatOptional;
import com.yy.live.basic.ELBasicModule;
import com.yy.live.basic.module.management.ELModuleContext;
import com.yy.mobile.plugin.main.events.LeaveChannelEvent;
import com.yy.mobile.plugin.main.events.ChatEmotionDismissEvent;
import com.yy.mobile.plugin.main.events.ShowChatInputEvent;
import com.yy.mobile.plugin.main.events.DismissWebDialogEvent;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.BaseLinkFragment;
import com.yy.mobile.ui.utils.FragmentLauncher;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.ScreenUtil;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.IWebViewEventListener;
import com.yy.mobile.ylink.bridge.coreapi.IWebViewFragmentInterface;
import com.yy.mobile.ylink.bridge.coreapi.WebViewFragmentApi;
import com.garvato.core.CoreManager;
import com.yy.mobile.EventCenter;
import com.garvato.core.pullperson.AnswerCardEntity;
import com.garvato.core.pullperson.AnswerCardStateEventArgs;
import com.garvato.core.pullperson.RefreshJsDataEvent;
import com.garvato.core.pullperson.IAnswerCardCore;

import org.json.JSONObject;

/**
 * Desc: 拉人答题模块
 */
public class AnswerCardModule extends ELBasicModule {

    public static final String ANSWER_CARD_TAG = "answercardWebtag";

    /**
     * Parent for both the view stub and the inflated card; closeCard compares the card's parent
     * against it.
     */
    ViewGroup container;
    ViewStub viewStub;
    /**
     * Stays null until the first showAnswerCard inflates it; most handlers check for null before
     * touching it.
     */
    RelativeLayout answerCardView;
    /**
     * Captured once after inflation and changed in place by onOrientationChanged; the same object
     * is reused when the card is re-added.
     */
    RelativeLayout.LayoutParams layoutParams;
    BaseLinkFragment webFragment;

    /**
     * Copied from the latest command in listenJsInterface and read by animateCard; false makes
     * visibility changes instant.
     */
    boolean animated = false;
    long animationDuration = 250;

    /**
     * Mirrors the flag of the last showAnswerCard call; true means the card was restored from core
     * state, and only then does onPageFinished push entity data.
     */
    boolean visibleState = true;
    /**
     * Upward translationY applied when the chat input opens; -100dp until onOrientationChanged
     * recomputes it in portrait.
     */
    int bottomOffset = DensityUtil.dip2px(-100);

    @Override
    public void init(ELModuleContext moduleContext, String landOrPort) {
        super.init(moduleContext, landOrPort);

        container = moduleContext.getContainer(3);

        // The stub is added empty; its layout resource is set only on the first showAnswerCard.
        viewStub = new ViewStub(activity);
        container.addView(viewStub);
        //请求状态同步最新动画状态
        DartsApi.getDarts(IAnswerCardCore.class).notNull(new CompatOptional.Function<IAnswerCardCore>() {
            @Override
            public final void apply(final IAnswerCardCore answerCardApi) {
                if (answerCardApi.getAnswerCardEntity() != null) {
                    onGetAnswerCardState(answerCardApi.getAnswerCardEntity());
                }
            }
        });
    }

    @BusEvent(busName = "Live", busType = 1)
    public void listenJsInterface(final AnswerCardEventArgs args) {
        if (args == null) {
            return;
        }
        // Both settings are copied before the branch, so close and hide also use them.
        animated = args.animated;
        animationDuration = args.duration;
        if (args.type == AnswerCardEventArgs.TYPE_SHOW) {
            // When the card is already visible, re-showing snaps it to full alpha instead of
            // dropping back to 0.20 and fading in again.
            if (answerCardView != null && answerCardView.getVisibility() == View.VISIBLE) {
                animated = false;
            }
            // false means an explicit show: the card animates in now rather than staying
            // invisible.
            showAnswerCard(false);
        } else if (args.type == AnswerCardEventArgs.TYPE_CLOSE) {
            closeCard();
        } else if (args.type == AnswerCardEventArgs.TYPE_HIDE) {
            hideCard();
        }
    }

    @BusEvent
    public void onDismissWebDialog(DismissWebDialogEvent event) {
        try {
            String params = event.getParams();
            Logger.info("AnswerCardModule", "->onDismissWebDialog params=%s", params);
            // Invalid JSON throws here and is only logged by the catch below.
            JSONObject json = new JSONObject(params);
            boolean animatedValue = json.optBoolean("animated", false);
            long durationValue = json.optLong("duration", 250);
            int flagValue = json.optInt("flag", 0); // 1:close
            // For example, {"flag":1,"animated":true,"duration":400} closes the card with a 400 ms
            // fade and clears core state; any other flag is ignored.
            if (flagValue == 1) {
                AnswerCardEventArgs args = new AnswerCardEventArgs(AnswerCardEventArgs.TYPE_CLOSE);
                args.animated = animatedValue;
                args.duration = durationValue;
                listenJsInterface(args);
                //将拉人答题状态清除
                DartsApi.getDarts(IAnswerCardCore.class).notNull(new CompatOptional.Function<IAnswerCardCore>() {
                    @Override
                    public final void apply(final IAnswerCardCore answerCardApi) {
                        answerCardApi.clearAnswerCardState();
                    }
                });
            }
        } catch (Exception e) {
            Logger.error("ly", "[onDismissWebDialog]. error=" + (e == null ? "null" : e.getMessage()));
        }
    }

    @BusEvent(busName = "Live", busType = 1)
    public void onGetAnswerCardState(AnswerCardEntity entity) {
        // A result of 0 marks a successful state; showAnswerCard(true) attaches the card but
        // leaves it invisible.
        if (entity.result == 0) {
            //获取答题卡状态成功
            if (entity.isShow) {
                showAnswerCard(true);
            }
        }

        if (entity.result == 0 && entity.activityType == 1001L) {
            //拉人答题开始,发送拉人答题开始通知
            EventCenter.getDefault().post(new AnswerCardStateEventArgs(0, true, entity.extendInfo));
        }
    }

    @BusEvent
    public void onShowChatInputBroadcast(ShowChatInputEvent event) {
        boolean shown = event.isShow();
        // Only a visible card in portrait moves.
        if (!component.isLandScapeMode() && answerCardView != null && answerCardView.getVisibility() == View.VISIBLE) {
            //当答题卡显示的时候
            if (shown && answerCardView.getTranslationY() == 0) {
                answerCardView.animate().translationY(bottomOffset);
            }
        }
    }

    @BusEvent
    public void onChatEmotionComponentDismiss(ChatEmotionDismissEvent event) {
        // Returning translationY to 0 undoes the lift made when the chat input opened.
        if (!component.isLandScapeMode() && answerCardView != null && answerCardView.getVisibility() == View.VISIBLE) {
            //当答题卡显示的时候
            answerCardView.animate().translationY(0);
        }
    }

    IWebViewEventListener webViewListener = new IWebViewEventListener() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (view != null) {
                // Color 0 is fully transparent, so the card layout shows behind the page while it
                // loads.
                view.setBackgroundColor(0);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Logger.debug("AnswerCardModule", "->onPageFinished url=%s", url);
            // Data is pushed only for cards restored from state; cards shown by command skip this.
            if (visibleState) {
                DartsApi.getDarts(IAnswerCardCore.class).notNull(new CompatOptional.Function<IAnswerCardCore>() {
                    @Override
                    public final void apply(final IAnswerCardCore answerCardApi) {
                        if (answerCardApi.getAnswerCardEntity() != null
                                && !StringUtils.isEmpty(answerCardApi.getAnswerCardEntity().json)) {
                            // 将答题数据刷新到网页
                            String json = answerCardApi.getAnswerCardEntity().json;
                            Logger.info("AnswerCardModule", "->onPageFinished apply json=%s", json);
                            // Goes through the same path as a Live-bus refresh event, so the
                            // escaping in callJavaScript applies.
                            refreshJSWithData(new RefreshJsDataEvent(json));
                        }
                    }
                });
            }
        }

        @Override
        public void onActWebData(String data) {
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Logger.error("AnswerCardModule", "->onReceivedError errorCode=%d,reson=%s", errorCode, description);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
        }

        @Override
        public void onViewCreated(View rootView) {
        }

        @Override
        public Animation createAnim(int type, boolean enter, int duration) {
            return null;
        }

        @Override
        public void handleBackAction() {
        }

        @Override
        public void changeHeight(int height) {
        }

        @Override
        public void shouldOverrideUrlLoading(WebView view, String url) {
        }
    };

    /**
     * flag true restores from state and keeps the card invisible; flag false shows it with
     * animateCard. Every call re-attaches the web fragment with the current URL.
     */
    private void showAnswerCard(boolean flag) {
        visibleState = flag;
        if (answerCardView == null) {
            viewStub.setLayoutResource(R.layout.layout_answercard);
            answerCardView = (RelativeLayout) viewStub.inflate();
            // The id set here becomes the container id passed to attachWebFragment.
            answerCardView.setId(R.id.webviewcontainer);

            layoutParams = (RelativeLayout.LayoutParams) answerCardView.getLayoutParams();

            // Sizes the card for the current orientation right after layoutParams is captured.
            onOrientationChanged(component.isLandScapeMode());
        }

        // Re-adds the card if it has been detached from any parent, keeping the saved layout
        // params.
        if (answerCardView.getParent() == null) {
            container.addView(answerCardView, layoutParams);
        }

        if (!flag) {
            animateCard(false);
        } else {
            //如果直接进入直播间的时候,获取到的答题卡是要展示的话，需要先隐藏，然后在onPageFinished()中刷新页面
            answerCardView.setVisibility(View.INVISIBLE);
        }

        // This URL is used unless the core and its entity both exist, in which case the entity's
        // url replaces it.
        String defaultUrl = "https://web.yy.com/laren/";
        if (CoreManager.getCore(IAnswerCardCore.class) != null
                && ((IAnswerCardCore) CoreManager.getCore(IAnswerCardCore.class)).getAnswerCardEntity() != null) {
            defaultUrl = ((IAnswerCardCore) CoreManager.getCore(IAnswerCardCore.class)).getAnswerCardEntity().url;
        }
        // attachWebFragment returns null for a finishing or destroyed activity, leaving
        // webFragment null so callJavaScript does nothing.
        webFragment = (BaseLinkFragment) attachWebFragment(defaultUrl, activity,
                answerCardView.getId(), component.getChildFragmentManager(), ANSWER_CARD_TAG);
    }

    /**
     * hide true fades out to 0.20 alpha then becomes invisible; false becomes visible then fades
     * from 0.20 to 1.0.
     */
    private void animateCard(final boolean hide) {
        // Without a view or with animation off, the else branch switches visibility at once.
        if (answerCardView != null && animated) {
            // For example, hide true fades alpha 1.0 to 0.20 over animationDuration ms, for 250 ms
            // by default.
            float from = hide ? 1.0f : 0.20f;
            float to = hide ? 0.20f : 1.0f;
            ValueAnimator alphaAnimator = ObjectAnimator.ofFloat(answerCardView, "alpha", from, to);
            alphaAnimator.setDuration(animationDuration);
            alphaAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Visibility is set at the start so the fade-in can be seen.
                    if (!hide) {
                        // 显示
                        answerCardView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public final void onAnimationEnd(Animator animator) {
                    // Visibility is cleared only at the end so the fade-out can be seen; the last
                    // visible alpha is 0.20.
                    if (hide) {
                        // 隐藏
                        answerCardView.setVisibility(View.INVISIBLE);
                    }
                }
            });
            alphaAnimator.start();
        } else {
            if (answerCardView != null) {
                if (hide) {
                    answerCardView.setVisibility(View.INVISIBLE);
                } else {
                    answerCardView.setVisibility(View.VISIBLE);
                    // A previous fade-out leaves alpha at 0.20, so it is reset before the card
                    // appears again.
                    answerCardView.setAlpha(1.0F);
                }
            }
        }
    }


    @BusEvent(busName = "Live", busType = 1)
    public void refreshJSWithData(RefreshJsDataEvent refreshjsData) {
        Logger.info("AnswerCardModule", "->refreshJSWithData!");
        callJavaScript("refreshJSWithData", refreshjsData.jsData, "AssistNewer");
    }

    /**
     * Builds a javascript: URL that calls methodName with one single-quoted string argument on the
     * web fragment.
     */
    private void callJavaScript(String methodName, String params, String fromType) {
        if (webFragment != null) {
            // A null or empty payload becomes an empty string, giving methodName('').
            if (StringUtils.isEmpty(params)) {
                params = "";
            }
            // One pair of surrounding double quotes is stripped. For example, "a'b" with quotes
            // becomes a'b, then escapes to javascript:refreshJSWithData('a\'b'). A lone quote
            // character has length 1 and is kept.
            if (params.length() > 1 && params.startsWith("\"") && params.endsWith("\"")) {
                params = params.substring(1, params.length() - 1);
            }
            // 转义后放入单引号字符串，避免数据破坏脚本
            String safeParams = params.trim().replace("\\", "\\\\").replace("'", "\\'")
                    .replace("\n", "\\n").replace("\r", "\\r");
            ((IWebViewFragmentInterface) webFragment).loadJavaScript("javascript:" + methodName + "('" + safeParams + "')");
        }
    }

    /**
     * Hide only fades the card out; the view and web fragment stay attached, unlike closeCard.
     */
    private void hideCard() {
        animateCard(true);
    }

    private void closeCard() {
        // Runs only while the card sits in the container, so close before the first show does
        // nothing.
        if (answerCardView != null && answerCardView.getParent() == container) {
            animateCard(true);
            try {
                FragmentLauncher.removeComponent(activity,
                        component.getChildFragmentManager(), ANSWER_CARD_TAG, true);
            } catch (Exception e) {
                Logger.error("AnswerCardModule", "->close error " + e);
            }
        }
    }

    @Override
    public void onOrientationChanged(boolean landscape) {
        // Does nothing until the card is inflated; showAnswerCard calls this right after inflating
        // it.
        if (answerCardView != null) {
            int topMargin = 0;
            int answerCardViewHeight = 0;
            int answerCardViewWidth = 0;
            // Landscape example: screen height 1080px at density 3 gives 1080 - 258 = 822px height
            // and 822 * 750 / 730 = 844px width, centred with a 123px top margin.
            if (landscape) {
                //横屏
                topMargin = DensityUtil.dip2px(41);
                answerCardViewHeight = ScreenUtil.getInstance().getScreenHeight() - DensityUtil.dip2px(86);
                answerCardViewWidth = answerCardViewHeight * 750 / 730;
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                layoutParams.topMargin = topMargin;
            } else {
                //竖屏
                answerCardViewWidth = ScreenUtil.getInstance().getScreenWidth();
                // Portrait example: screen 1080 x 1920 at density 3 gives height 1080 * 730 / 750
                // = 1051px and top margin 240px.
                answerCardViewHeight = answerCardViewWidth * 730 / 750;

                topMargin = DensityUtil.dip2px(80);

                layoutParams.topMargin = topMargin;
                // A rule value of 0 removes the horizontal centring added in landscape.
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);

                int bottomMargin = ScreenUtil.getInstance().getScreenHeight() - topMargin - answerCardViewHeight;
                // Continuing the example, bottomMargin = 1920 - 240 - 1051 = 629, so bottomOffset
                // = -|960 - 629| = -331. The abs keeps the offset zero or upward.
                bottomOffset = -Math.abs((ScreenUtil.getInstance().getScreenHeight() / 2 - bottomMargin));
            }
            layoutParams.width = answerCardViewWidth;
            layoutParams.height = answerCardViewHeight;
        }
    }

    /*创建答题卡webView*/
    private BaseLinkFragment createWebFragment(String url) {
        // Registers webViewListener, so page start, finish and error callbacks reach this module.
        return ((WebViewFragmentApi) CoreApiManager.getInstance().getApi(WebViewFragmentApi.class)).
                createWebViewFragment(url, true, webViewListener, false, false);
    }

    /*将答题卡webFragment添加到Activity*/
    private Fragment attachWebFragment(String url, Activity activity, int containerId,
                                       FragmentManager childFragmentManager, String tag) {
        // Any null return here happens before a transaction begins, so nothing is committed.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        // The API-level check is needed because isDestroyed exists only from API 17.
        if (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed()) {
            return null;
        }
        if (childFragmentManager == null) {
            return null;
        }


        Fragment webViewFragment = null;
        // Looking the fragment up by tag reuses an existing one with a new URL instead of stacking
        // fragments.
        if (!StringUtils.isEmpty(tag)) {
            webViewFragment = childFragmentManager.findFragmentByTag(tag);
        }
        FragmentTransaction transaction = childFragmentManager.beginTransaction();
        if (webViewFragment == null) {
            webViewFragment = createWebFragment(url);
        } else {
            ((IWebViewFragmentInterface) webViewFragment).setUrl(url);
        }
        // A detached fragment is re-attached, one never added replaces the container content, and
        // a hidden one is shown. An added, visible fragment gets an empty commit.
        if (webViewFragment.isDetached()) {
            transaction.attach(webViewFragment);
        } else if (!webViewFragment.isAdded()) {
            transaction.replace(containerId, webViewFragment, tag);
        } else if (webViewFragment.isHidden()) {
            transaction.show(webViewFragment);
        }
        // commitAllowingStateLoss avoids the exception a plain commit throws after the activity
        // has saved its state.
        transaction.commitAllowingStateLoss();
        return webViewFragment;
    }

    @BusEvent
    public void leaveCurrentChannel(final LeaveChannelEvent event) {
        Logger.debug("AnswerCardModule", "->leaveCurrentChannel ");
        try {
            FragmentLauncher.hideFragment(activity,
                    component.getChildFragmentManager(), ANSWER_CARD_TAG, true);
        } catch (Exception e) {
            Logger.error("AnswerCardModule", "->hideComponent error " + e);
        }
    }

    @Override
    public void onDispose() {
        super.onDispose();
        // Clearing the listener stops page callbacks from reaching this module after disposal.
        if (webFragment != null) {
            ((IWebViewFragmentInterface) webFragment).setWebViewEventLister(null);
        }
    }

    /**
     * Created lazily once and reused across bind and unbind cycles.
     */
    private EventBinder eventBinder;

    @Override
    public void onEventBind() {
        super.onEventBind();
        if (eventBinder == null)
            eventBinder = new AnswerCardModule$$EventBinder();
        eventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        super.onEventUnBind();
        if (eventBinder != null)
            eventBinder.unBindEvent();
    }

}
