/*
 * Shows a message tip bottom-right, 47dp above the bottom edge. Before creation it asks
 * GiftCoreService whether the gift icon is shown. If the icon is shown, the tip starts visible and
 * hides after 5000 ms. If not, it starts hidden and is marked suppressed, so a later showIfPending
 * call shows it once for 3000 ms. setRootClickListener wires clicks onto the inflated root.
 */
package com.yy.mobile.ui.gift.guid;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.gift.core.GiftCoreService;
import com.yy.mobile.ui.utils.AbstractViewController;
import com.yy.mobile.util.DensityUtil;
import com.yy.mobile.util.log.Logger;
import com.garvato.core.CoreManager;

public class HomepageRedpackeTips extends AbstractViewController {


    TextView messageView;
    String message;
    /**
     * True while the tip is held back because the gift icon was hidden. It is cleared when
     * showIfPending shows the tip, or set false at prepare time when the icon is visible.
     */
    boolean suppressed;

    public HomepageRedpackeTips(String msg) {
        this.message = msg;
    }

    @Nullable
    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.homepage_redpaket_tips, null);
        messageView = (TextView) mRootView.findViewById(R.id.notice_msg);
        messageView.setText(message);
        return mRootView;
    }

    @Override
    protected void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        onOrientationChanged(isLandScape());
        messageView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreatePrepare(Bundle savedInstanceState) {
        super.onCreatePrepare(savedInstanceState);
        // The decision is made once per creation, from the icon state at that moment.
        if (!CoreManager.getCore(GiftCoreService.class).isGiftIconShown()) {
            Logger.info("HomepageRedpackeTips","->onGetStatusOfHitIcon gift icon is hide!");
            isInitHidden = true;
            suppressed = true;
        }else {
            suppressed = false;
            isInitHidden = false;
            // In the visible case the 5000 ms timer starts at prepare time, before the view is
            // created.
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    hide();
                }
            }, 5000);
        }

    }

    @Override
    protected void onOrientationChanged(final boolean landScape) {
        if (mRootView != null && mRootView.getParent() != null) {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    // Placement is the same in both orientations: pinned bottom-right with a 47dp
                    // bottom margin, on a new params object each time.
                    if (mRootView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        params.bottomMargin = DensityUtil.dip2px(getActivity(),47);
                        mRootView.setLayoutParams(params);
                    }
                }
            });
        }
    }

    /**
     * Does nothing unless suppressed. The flag is cleared before showing, so a second call is a
     * no-op.
     */
    public void showIfPending() {
        if (suppressed) {
            suppressed = false;
            super.show();
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    hide();
                }
            }, 3000);
        }
    }

    /**
     * Only takes effect once onCreateView has set mRootView. Earlier calls are dropped, not
     * stored.
     */
    public void setRootClickListener(View.OnClickListener listener){
        if(mRootView != null){
            mRootView.setOnClickListener(listener);
        }
    }
}
