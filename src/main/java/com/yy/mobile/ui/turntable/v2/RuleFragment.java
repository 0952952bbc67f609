/*
 * Shows turntable rules in a child web page fragment beneath a back button. newInstance stores the
 * rule URL in the arguments and onCreate reads it back. onCreateView inflates the frame, and
 * onViewCreated attaches or adds the web fragment found or created for that URL.
 * TurnTableCommonEvent is posted with flag false once the view is set up and true when it is
 * destroyed; on visibility changes, the flag is the inverse of visibility.
 */
package com.yy.mobile.ui.turntable.v2;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.yy.mobile.EventCenter;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.liveapi.help.WebViewEventListener;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.BaseLinkFragment;
import com.yy.mobile.ui.turntable.v2.event.TurnTableCommonEvent;
import com.yy.mobile.ui.widget.BaseFragment;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.WebViewFragmentApi;

public class RuleFragment extends BaseFragment implements View.OnTouchListener {

    public static final String TAG = "RuleFragment";
    public static final String WebUrlKey = "WebUrlKey";
    /**
     * Tag for the child web fragment, letting onViewCreated reuse one already held by the child
     * manager instead of creating a second.
     */
    private static final String webFragmentTag = "webFragmentTag";
    private String webUrl = "";
    private View mRootView;
    private RecycleImageView ruleBackBtn;

    public static RuleFragment newInstance(String url) {

        RuleFragment ruleFragment = new RuleFragment();
        Bundle mBundle = new Bundle();
        mBundle.putString(WebUrlKey, url);
        ruleFragment.setArguments(mBundle);
        return ruleFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            // Missing arguments or a missing key leave webUrl empty, which later skips creating
            // the web fragment.
            webUrl = mBundle.getString(WebUrlKey, "");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // Any failure here is only logged; if inflation itself failed, null is returned and the
        // fragment has no view.
        try {
            mRootView = inflater.inflate(R.layout.turntable_rule_layout, null);
            ruleBackBtn = (RecycleImageView) mRootView.findViewById(R.id.turntabl_rule_back_btn);
            ruleBackBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    closeRuleFragment();
                }
            });
        } catch (Exception e) {
            Logger.info(TAG, "Load RuleFragment layout is failure!");
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Looks up first so that a recreated fragment reuses the web fragment the child manager
        // restored under webFragmentTag.
        BaseLinkFragment fragment = (BaseLinkFragment) getChildFragmentManager().findFragmentByTag(webFragmentTag);
        if (fragment == null) {
            fragment = createFragemByUrl();
        }
        if (fragment != null) {
            if ((!isDetached()) && (mRootView != null)) {
                FragmentManager fm = getChildFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                // A detached child is reattached, and one not yet added goes into
                // rule_web_container; an attached one needs no change, and the empty transaction
                // is still committed. Allowing state loss keeps the commit from throwing after
                // state is saved.
                if (fragment.isDetached()) {
                    transaction.attach(fragment);
                } else if (!fragment.isAdded()) {
                    transaction.add(R.id.rule_web_container, fragment, webFragmentTag);
                }
                transaction.commitAllowingStateLoss();
            } else {
                Logger.info(TAG, "[initView],Can't not show mWVFragment");
            }
        }
        // Posted even when no web fragment could be created.
        TurnTableCommonEvent event = new TurnTableCommonEvent(0, false);
        EventCenter.getDefault().post(event);
    }

    /**
     * Returns null when webUrl is empty or no WebViewFragmentApi is available. Otherwise it asks
     * that API for a web fragment with a listener that logs load errors and lets the page resize
     * this fragment's root.
     */
    private BaseLinkFragment createFragemByUrl() {
        BaseLinkFragment webFragment = null;
        WebViewEventListener statEvevtListener = new WebViewEventListener() {

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                String desc = "RuleFragment rewardDialogFragment erroCode=" + errorCode + " description=" + description;
                Logger.info(TAG, desc);

            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
            }

            // Sets the root view's height to the requested value; ignored before the view exists.
            public void changeHeight(final int height) {
                if (mRootView == null) {
                    return;
                }
                ViewGroup.LayoutParams params = mRootView.getLayoutParams();
                params.height = height;
                mRootView.setLayoutParams(params);
            }
        };
        if (!StringUtils.isEmpty(webUrl) && CoreApiManager.getInstance().getApi(WebViewFragmentApi
                .class) != null) {
            webFragment = CoreApiManager.getInstance().getApi(WebViewFragmentApi
                    .class).createWebViewFragment(webUrl, true, statEvevtListener, false);
        }
        return webFragment;
    }

    /**
     * Pops the parent back stack only if a RuleFragment tagged TAG is found there, so the fragment
     * must have been added with TAG for the back button to work.
     */
    private void closeRuleFragment() {

        if (getFragmentManager() != null) {
            RuleFragment ruleFragment = (RuleFragment) getFragmentManager().findFragmentByTag(TAG);
            if (ruleFragment != null) {
                getFragmentManager().popBackStack();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        TurnTableCommonEvent event = new TurnTableCommonEvent(0, !isVisibleToUser);
        EventCenter.getDefault().post(event);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        TurnTableCommonEvent event = new TurnTableCommonEvent(0, true);
        EventCenter.getDefault().post(event);
    }

    /**
     * Consumes every touch event delivered to it.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }

}
