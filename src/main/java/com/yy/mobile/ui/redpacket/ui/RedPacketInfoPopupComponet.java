/*
 * Shows a full-screen popup that embeds a web page inside a rounded container, with back and close
 * buttons that both dismiss it. onCreateView inflates the layout, wires the buttons, builds a web
 * view fragment through WebViewFragmentApi and adds it as a child fragment in the layout's content
 * slot. show adds the popup only when no fragment with the same tag exists, and
 * onOrientationChanged resets the container height after rotation. Web view callbacks go to a
 * static adapter that ignores everything except height changes, which it only logs.
 */
package com.yy.mobile.ui.redpacket.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.BaseLinkFragment;
import com.yy.mobile.ui.basicchanneltemplate.component.BasePopupComponent;
import com.yy.mobile.ui.widget.RoundedRelativeLayout;
import com.yy.mobile.util.DensityUtil;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.IWebViewEventListener;
import com.yy.mobile.ylink.bridge.coreapi.WebViewFragmentApi;

public class RedPacketInfoPopupComponet extends BasePopupComponent {

    private RecycleImageView closeBtn;
    private TextView backBtn;
    /**
     * Rounded container whose height onOrientationChanged rewrites. It is set in onCreateView, so
     * it stays null until the view exists.
     */
    private RoundedRelativeLayout infoWebLayout;

    private static final String TAG = "RedPacketInfoPopupComponet";
    private boolean isPaused = false;
    private Bundle bundle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(0, 16973833);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = null;
        // If inflation throws, the error is logged and null is returned. The dialog is then left
        // without content, and all button and fragment setup is skipped.
        try {
            view = inflater.inflate(R.layout.redpacket_info_layout, null);
        } catch (Throwable e) {
            Logger.error(TAG, e.getMessage());
            return null;
        }

        infoWebLayout = (RoundedRelativeLayout) view.findViewById(R.id.red_packet_info_web);
        backBtn = (TextView) view.findViewById(R.id.redpacket_vault_back);
        // Neither button lookup is null-checked, so the layout must contain both ids.
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        closeBtn = (RecycleImageView) view.findViewById(R.id.redpacket_vault_close);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // The current time in milliseconds is appended as a query value, so each opening of the
        // popup requests a different URL.
        String url = "https://web.example/group_act/redPacket/userFaq_mobile.html?v=" + System.currentTimeMillis();

        BaseLinkFragment webviewFragment = getOrCreatWebViewFragment(url);
        FragmentTransaction tx = getChildFragmentManager().beginTransaction();
        // The helper always returns a new fragment, which is neither added nor detached, so the
        // add branch is the one that runs here.
        if (webviewFragment.isDetached()) {
            tx.attach(webviewFragment);
        } else if (!webviewFragment.isAdded()) {
            tx.add(R.id.redpacket_vault_web_content, webviewFragment);
        }
        // Committing with state loss allowed keeps view creation from throwing if the host has
        // already saved its state.
        tx.commitAllowingStateLoss();
        return view;
    }



    /**
     * Despite the name, each call creates a fresh fragment with its own adapter; nothing is looked
     * up or reused.
     */
    private BaseLinkFragment getOrCreatWebViewFragment(String url) {
        WebViewEventAdapter eventListener = new WebViewEventAdapter();
        WebViewFragmentApi api = CoreApiManager.getInstance().getApi(WebViewFragmentApi.class);
        return api.createWebViewFragment(url, true, eventListener, false);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setWindowAnimations(R.style.right_popup_menu_animation);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        dialog.getWindow().setGravity(Gravity.CENTER);
        // The window resizes when the soft keyboard opens and starts with the keyboard hidden.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return dialog;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // A fragment already registered under this tag makes show a no-op, so repeated calls never
        // stack two popups under one tag.
        if (manager.findFragmentByTag(tag) != null) {
            return;
        }
        // Failures while committing are logged and swallowed, so callers never see an exception
        // from show.
        try {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            Logger.error(TAG, "checkFragmentManager IllegalStateException " + e);
        } catch (Exception e) {
            Logger.error(TAG, "checkFragmentManager Exception " + e);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Static nested class, so it holds no reference to the popup. createAnim returns null, and
     * every other callback except changeHeight is empty.
     */
    private static final class WebViewEventAdapter implements IWebViewEventListener {

        @Override
        public void onReceivedError(WebView webView, int i, String s, String s1) {

        }

        @Override
        public void onReceivedTitle(WebView webView, String s) {

        }

        @Override
        public void handleBackAction() {

        }

        @Override
        public void shouldOverrideUrlLoading(WebView webView, String s) {

        }

        @Override
        public void changeHeight(int h) {
            Logger.info(TAG, "changeHeight :" + h);
        }

        @Override
        public void onActWebData(String s) {

        }

        @Override
        public void onViewCreated(View view) {

        }

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {

        }

        @Override
        public void onPageFinished(WebView webView, String s) {

        }

        @Override
        public Animation createAnim(int type, boolean enter, int duration) {
            return null;
        }
    }

    @Override
    public void onOrientationChanged(boolean isPortrait) {
        super.onOrientationChanged(isPortrait);
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // Height in pixels of the default display, compared below with 370dp converted to pixels
        // for the current density.
        int displayHeight = wm.getDefaultDisplay().getHeight();

        // Portrait uses the display height when it exceeds 370dp and 370dp otherwise, while
        // landscape always uses 370dp. For example, at a density where 370dp is 740px, a
        // 1920px-tall portrait display gives 1920 and a 600px one gives 740.
        if (isPortrait) {
            if (displayHeight > DensityUtil.dip2px(370f, getActivity())) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)infoWebLayout.getLayoutParams();
                layoutParams.height = displayHeight;
                infoWebLayout.setLayoutParams(layoutParams);
            } else {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)infoWebLayout.getLayoutParams();
                layoutParams.height = DensityUtil.dip2px(370f, getActivity());
                infoWebLayout.setLayoutParams(layoutParams);
            }
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)infoWebLayout.getLayoutParams();
            layoutParams.height = DensityUtil.dip2px(370f, getActivity());
            infoWebLayout.setLayoutParams(layoutParams);
        }

        infoWebLayout.requestLayout();
    }
}
