/*
 * Places an overlay FrameLayout over the live room's first container and keeps a portrait or a
 * landscape variant of it showing to match the orientation. init adds the empty overlay at once
 * and inflates both variants one second later. Until then the child-count checks turn orientation
 * and more-icon updates into no-ops. Chat input, the plugin toggle sent through ExtendLayoutCore
 * and the emotion panel check each set the overlay's visibility, and whichever runs last decides.
 * A pulse animation briefly shows the more icon, then asks IBasicFunctionCore to show the
 * gift-effect component.
 */
package com.yy.live.module.extend;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.duowan.mobile.entlive.events.BooleanStateEvent;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.live.basic.ELBasicModule;
import com.yy.live.basic.module.management.ELModuleContext;
import com.yy.mobile.liveapi.chatemotion.uicore.ChatEmotionCore;
import com.yy.mobile.plugin.main.events.SlideFunctionStateEvent;
import com.yy.mobile.plugin.main.events.ChatInputSwitchEvent;
import com.yy.mobile.plugin.main.events.MoreIconToggleEvent;
import com.yy.mobile.plugin.main.events.MoreIconAnimEvent;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.basicfunction.uicore.IBasicFunctionCore;
import com.yy.mobile.util.log.Logger;
import com.garvato.core.CoreManager;

public class ExtendLayoutModule extends ELBasicModule implements EventCompat {


    private final static String TAG2 = "ExtendLayoutModule";

    /**
     * Overlay root. It stays null when init runs without a context, and every method that uses it
     * checks for null first.
     */
    FrameLayout extendLayout;
    ViewGroup containerView;

    private EventBinder eventBinder;

    @Override
    public void init(ELModuleContext hostContext, String tag) {
        super.init(hostContext, tag);

        containerView = hostContext.getContainer(0);

        if (context != null) {
            // Inflated with a null parent, so the root's own layout attributes are not applied;
            // the MATCH_PARENT params given to addView make it fill the container.
            extendLayout = (FrameLayout) LayoutInflater.from(activity).inflate(R.layout.layout_extend_module, null);
            containerView.addView(extendLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT ) );

            inflateLayouts();
        }
    }

    private void inflateLayouts() {
        // The two variant layouts are inflated 1000 ms after init on the module's handler, not
        // during init itself.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (extendLayout != null) {
                    LayoutInflater.from(activity).inflate(R.layout.layout_extend_portrait, extendLayout, true);
                    LayoutInflater.from(activity).inflate(R.layout.layout_extend_landscape, extendLayout, true);
                    // Both variants are attached first, then updateOrientation hides the one that
                    // does not match the current configuration.
                    updateOrientation(getContext().getResources().getConfiguration().orientation
                            == Configuration.ORIENTATION_LANDSCAPE);
                }
            }
        }, 1000);
    }

    private void updateOrientation(boolean isLandscpe) {
        // Before the delayed inflation the overlay has no children, so calls made in the first
        // second change nothing.
        if (extendLayout != null && extendLayout.getChildCount() > 0) {
            // The overlay stays hidden while the chat emotion panel is open; otherwise an
            // orientation update makes it visible again.
            if (CoreManager.getCore(ChatEmotionCore.class).isEmotionPanelShowing()) {
                extendLayout.setVisibility(View.GONE);
            } else {
                extendLayout.setVisibility(View.VISIBLE);
            }
            if (isLandscpe) {
                extendLayout.findViewById(R.id.extend_layout_portrait).setVisibility(View.GONE);
                extendLayout.findViewById(R.id.extend_layout_landscape).setVisibility(View.VISIBLE);
            } else {
                extendLayout.findViewById(R.id.extend_layout_portrait).setVisibility(View.VISIBLE);
                extendLayout.findViewById(R.id.extend_layout_landscape).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onOrientationChanged(boolean isLandscape) {
        updateOrientation(isLandscape);
    }

    @BusEvent
    public void onChatInputSwitch(ChatInputSwitchEvent event) {
        // Hides the overlay while the chat input is shown and shows it again when the input
        // closes, whatever the last plugin toggle was.
        if (event.isInputShown()) {
            if (extendLayout != null) {
                extendLayout.setVisibility(View.GONE);
            }
        } else {
            if (extendLayout != null) {
                extendLayout.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Handles the BooleanStateEvent posted by ExtendLayoutCoreImpl on the plugin bus: true shows
     * the overlay and false hides it.
     */
    @BusEvent (busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onToggleExtendLayout(BooleanStateEvent event) {
        if (event.enabled) {
            if (extendLayout != null) {
                extendLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (extendLayout != null) {
                extendLayout.setVisibility(View.GONE);
            }
        }
    }

    @BusEvent(sync = true)
    public void showMoreIconAnim(MoreIconAnimEvent event) {
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG2, "showMoreIconAnim", new Object[0]);
        }
        // The icon is made visible when the pulse starts. On end the gift-effect component is
        // shown through IBasicFunctionCore and the icon is hidden again.
        playMoreIconAnim(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                setMoreIconVisible(true);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ((IBasicFunctionCore) CoreManager.getCore(IBasicFunctionCore.class)).showComponent
                        ("getGiftEffect");
                setMoreIconVisible(false);
            }
        });
    }

    @BusEvent(sync = true)
    public void onToggleMoreIcon(MoreIconToggleEvent event) {
        setMoreIconVisible(event.isVisible());
    }

    public void setMoreIconVisible(boolean visible) {
        // The icon is taken from the variant that matches component.isLandScapeMode(). Hiding uses
        // INVISIBLE, so the icon keeps its space in the layout.
        if (extendLayout != null && extendLayout.getChildCount() > 0) {
            if (!component.isLandScapeMode()) {
                extendLayout.findViewById(R.id.extend_module_icon_more_portrait).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            } else {
                extendLayout.findViewById(R.id.extend_module_icon_more_landscape).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    @BusEvent(sync = true)
    public void onSlideFunctionComponentStateChanged(SlideFunctionStateEvent event) {
        // Only the expanded state acts, by hiding the gift-effect component; a collapsed state
        // leaves it unchanged.
        if (event.isExpanded()) {
            IBasicFunctionCore basicFunctionCore = (IBasicFunctionCore) CoreManager.getCore(IBasicFunctionCore.class);
            basicFunctionCore.hideComponent("getGiftEffect");
        }
    }


    public void playMoreIconAnim(Animator.AnimatorListener animatorListener) {
        if (extendLayout == null) {
            return;
        }
        int iconMoreId = component.isLandScapeMode() ? R.id.extend_module_icon_more_landscape : R.id.extend_module_icon_more_portrait;
        View view = extendLayout.findViewById(iconMoreId);
        // If the icon is not found, for example before the delayed inflation, the method returns
        // before adding the listener, so neither the start nor the end callback runs.
        if (view == null) {
            return;
        }
        AnimatorSet as = new AnimatorSet();

        // Both axes scale 1 to 1.2 and back to 1 together, peaking halfway through the 300 ms set
        // below.
        as.playTogether(
                ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.2f, 1f),
                ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.2f, 1f)
        );
        if (animatorListener != null) {
            as.addListener(animatorListener);
        }

        as.setDuration(300).start();
    }

    @Override
    public void onEventBind() {
        super.onEventBind();
        // The binder is created once and reused on later binds.
        if(eventBinder == null){
            eventBinder = new ExtendLayoutModule$$EventBinder();
        }
        eventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        super.onEventUnBind();
        // The binder is null when onEventBind never ran, and then unbinding is skipped.
        if(eventBinder != null){
            eventBinder.unBindEvent();
        }

    }
}
