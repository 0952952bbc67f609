/*
 * Shows a full-window dialog that hosts a web page inside a rounded panel, with a close button and
 * a back button. onCreateView inflates the layout, obtains a web fragment from the
 * WebViewFragmentApi registered in CoreApiManager, and places it into the panel's content
 * container. The back button asks the same API for that fragment's WebView so it can step back
 * through the page history. onCreateDialog configures the dialog window. onOrientationChanged
 * resizes the panel, so onCreateView must have run first to set vaultWebLayout.
 */
package com.yy.mobile.ui.redpacket.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.DensityUtil;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.IWebViewEventListener;
import com.yy.mobile.ylink.bridge.coreapi.WebViewFragmentApi;

public class RedPacketVaultPopupComponet extends BasePopupComponent{

    /**
     * Rounded panel holding the web content; its height is rewritten on every orientation change.
     */
    private RoundedRelativeLayout vaultWebLayout;
    private RecycleImageView closeBtn;

    private TextView backBtn;

    private Bundle bundle;

    private static final String TAG = "RedPacketVaultPopupComponet";

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setStyle(1, 16973837);
    }

    @Override
    public @Nullable View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view;
        // Any Throwable from inflation is logged and turns into a null view, so in that case none
        // of the fields, listeners or the web fragment below are set up.
        try {

            view = inflater.inflate(R.layout.redpacket_vault_layout, container, false);
        } catch (Throwable e) {

            Logger.error(TAG, e.getMessage(), new Object[0]);
            return null;
        }

        vaultWebLayout = view.findViewById(R.id.vault_web);
        closeBtn = view.findViewById(R.id.redpacket_vault_close);

        // Close dismisses the dialog at once, unlike the back button, which only dismisses once
        // the web history is used up.
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // The current time in milliseconds goes into the v parameter, so each opening builds a
        // different URL string.
        StringBuilder url = new StringBuilder();
        url.append("https://web.vendor.example/group_act/redPacket/ku_mobile.html")
                .append("?v=").append(System.currentTimeMillis());
        final BaseLinkFragment webFragment = getOrCreatWebViewFragment(url.toString());

        // The fragment is attached if it was detached, added into redpacket_vault_web_content if
        // it was never added, and otherwise the transaction commits empty. commitAllowingStateLoss
        // lets the commit go through even after the host has saved its state, at the risk that
        // this change is not restored.
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        if(webFragment.isDetached()) {
            fragmentTransaction.attach(webFragment);
        } else if(!webFragment.isAdded()) {
            fragmentTransaction.add(R.id.redpacket_vault_web_content, webFragment);
        }
        fragmentTransaction.commitAllowingStateLoss();

        backBtn = view.findViewById(R.id.redpacket_vault_back);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // With no registered WebViewFragmentApi, or no WebView for this fragment, the tap
                // does nothing.
                if(CoreApiManager.getInstance().getApi(WebViewFragmentApi.class) == null) {
                    return;
                }
                WebView webView = ((WebViewFragmentApi) CoreApiManager.getInstance().getApi(WebViewFragmentApi.class)).getWebView(webFragment);

                if(webView != null) {
                    // Steps back through the page history first; only when there is nothing left
                    // to go back to is the dialog closed.
                    if(webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        dismissAllowingStateLoss();
                    }
                }
            }
        });

        return view;
    }

    /**
     * Despite the name, each call asks WebViewFragmentApi to create a fresh fragment for the URL,
     * with a listener that ignores every callback; the boolean flags are passed through as given.
     */
    private BaseLinkFragment getOrCreatWebViewFragment(String url) {

        IWebViewEventListener mDefaultViewEventListener = new NoOpWebViewListener();
        return ((WebViewFragmentApi) CoreApiManager.getInstance().getApi(WebViewFragmentApi.class))
                .createWebViewFragment(url, true, mDefaultViewEventListener, false, false);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Tapping outside cancels the dialog. The window is not dimmed, animates with
        // right_popup_menu_animation over a transparent background, and is sized to fill the
        // screen.
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(1);
        // All window settings are skipped when the dialog has no window.
        if (dialog.getWindow() != null) {
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            dialog.getWindow().setWindowAnimations(R.style.right_popup_menu_animation);
            dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
            // Only landscape sets the fullscreen flag, which hides the status bar; portrait keeps
            // it.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            dialog.getWindow().setGravity(Gravity.CENTER);
            // The keyboard starts hidden, and when it is shown the window resizes instead of being
            // covered.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
        }
        return dialog;
    }

    @Override
    public void onOrientationChanged(boolean isLandscape) {

        super.onOrientationChanged(isLandscape);
        // Uses the full display height in pixels, not the dialog's own size.
        WindowManager wm = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
        int height = wm.getDefaultDisplay().getHeight();
        // In landscape the panel takes the larger of the display height and 374dp; in portrait it
        // is always 374dp. Example at density 2: 374dp is 748px, so a 1080px-tall landscape
        // display gives 1080 and a 720px one gives 748.
        if (isLandscape) {

            if (height > DensityUtil.dip2px(374, getActivity())) {

                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) vaultWebLayout.getLayoutParams();
                lp.height = height; //填充父容器
                vaultWebLayout.setLayoutParams(lp);
            } else {

                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) vaultWebLayout.getLayoutParams();
                lp.height = DensityUtil.dip2px(374, getActivity());
                vaultWebLayout.setLayoutParams(lp);
            }
        } else {

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) vaultWebLayout.getLayoutParams();
            lp.height = DensityUtil.dip2px(374, getActivity());
            vaultWebLayout.setLayoutParams(lp);
        }
        vaultWebLayout.requestLayout();
    }


    /**
     * Listener handed to each created web fragment: every callback is empty and createAnim returns
     * null, so none of the web view's events reach this dialog.
     */
    private static final class NoOpWebViewListener implements IWebViewEventListener {

        @Override
        public void changeHeight(int newHeight) {

        }

        @Override
        public Animation createAnim(int type, boolean enter, int duration) {

            return null;
        }

        @Override
        public void onReceivedTitle(WebView view , String title) {

        }

        @Override
        public void onReceivedError(WebView view , int errorCode, String description, String failingUrl) {

        }
        @Override
        public void handleBackAction() {

        }

        @Override
        public void onActWebData(String webData){

        }

        @Override
        public void shouldOverrideUrlLoading(WebView view, String url) {

        }

        @Override
        public void onViewCreated(View view) {

        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {

        }

        @Override
        public void onPageFinished(WebView view, String url) {

        }
    }
}
