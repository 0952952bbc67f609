/*
 * Presents the mic-order screen as a full-window dialog fragment holding a one-page ViewPager.
 * onCreate picks a dialog style by orientation and builds the pager adapter against the component
 * root. onCreateView inflates the layout and wires up the pager and back button, and onViewCreated
 * widens the side margins on notched screens. The dialog closes on the back button, or 500 ms
 * after a MicOrderClickEvent arrives through the event binder. On destroy it clears its references
 * and posts MicOnlineVisibleEvent(false) on PluginBus.
 */
package com.yy.mobile.ui.mic;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.duowan.mobile.entlive.events.MicOnlineVisibleEvent;
import com.gyf.immersionbar.NotchUtils;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.mobile.plugin.main.events.MicOrderClickEvent;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.basicchanneltemplate.component.BasePopupComponent;
import com.yy.mobile.ui.basicchanneltemplate.component.IComponentRoot;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.ScreenUtil;
import com.garvato.core.mic.uicore.IMicAndOnlineBehavior;
import com.garvato.core.mic.uicore.IMicBehavior;
import com.garvato.core.mobilelive.DeviceFeatureUtil;

public class MicOnlineViewPagerComponent extends BasePopupComponent implements View.OnClickListener,EventCompat, IMicAndOnlineBehavior {
    public static final String TAG = "MicOnlineViewPagerComponent";
    private ViewPager viewPager;
    private MainViewPagerAdapter viewPagerAdapter;
    private View rootView;
    private ImageView mBack;
    private boolean isLandscape;

    /**
     * Serves the single page: the fragment supplied by the root's IMicBehavior when one is
     * registered and returns non-null, otherwise a new MicOrderComponent.
     */
    private static class MainViewPagerAdapter extends FragmentStatePagerAdapter {
        private IComponentRoot componentRoot;

        private MainViewPagerAdapter(FragmentManager fm, IComponentRoot root) {
            super(fm);
            this.componentRoot = root;
        }

        @Override
        public Fragment getItem(int position) {
            if (componentRoot != null && componentRoot.getComponentBehavior(IMicBehavior.class) != null) {
                Fragment fragment = ((IMicBehavior) componentRoot.getComponentBehavior(IMicBehavior.class)).getComponent();
                if (fragment != null) {
                    return fragment;
                } else {
                    return MicOrderComponent.newInstance();
                }
            } else {
                return MicOrderComponent.newInstance();
            }
        }

        @Override
        public int getCount() {
            return 1;
        }

        /**
         * Skips the superclass restore, so saved page state is discarded and getItem supplies the
         * page again.
         */
        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }
    }


    public static MicOnlineViewPagerComponent newInstance() {
        return new MicOnlineViewPagerComponent();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.info(TAG, "onCreate");
        // Orientation is read once here to pick the style; onOrientationChanged later updates only
        // the field, not the dialog style.
        isLandscape = getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "isLandscape = " + isLandscape);
        }
        if (isLandscape) {
            setStyle(DialogFragment.STYLE_NO_TITLE, R.style.fullscreen_micgragment);
        } else {
            setStyle(DialogFragment.STYLE_NO_TITLE, R.style.translucent_micgragment);
        }
        // The adapter must exist before onCreateView, because initView attaches it to the pager.
        viewPagerAdapter = new MainViewPagerAdapter(getChildFragmentManager(), getRoot());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        // Clearing FLAG_DIM_BEHIND leaves the content behind the dialog undimmed.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // -1 is MATCH_PARENT, so the window fills the screen in both directions.
        dialog.getWindow().setLayout(-1, -1);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_mic_online_layout, container, false);
        initView();
        return rootView;

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //添加刘海屏的适配
        if (DeviceFeatureUtil.isFeatureSupported() && NotchUtils.hasNotchScreen(getActivity()) && !Build.BRAND.equals("HUAWEI")) {
            // Runs only when the feature is supported, a notch is present and the brand is not
            // HUAWEI; the cast assumes the pager sits in a LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewPager.getLayoutParams();
            // Adds the notch inset to both side margins, so the page keeps clear of the cutout
            // whichever side it is on.
            layoutParams.leftMargin += ScreenUtil.getNotchInset();
            layoutParams.rightMargin += ScreenUtil.getNotchInset();
        }
    }

    private void initView() {
        mBack = (ImageView) rootView.findViewById(R.id.back);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        // With one page, the offscreen limit of 1 keeps it loaded at all times.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(viewPagerAdapter);
        mBack.setOnClickListener(this);
    }


    @Override
    public void onOrientationChanged(boolean isLandscape) {
        this.isLandscape = isLandscape;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            // dismissAllowingStateLoss lets the dismissal go ahead even after the fragment state
            // has been saved.
            dismissAllowingStateLoss();
        }
    }

    @Override
    public DialogFragment getComponent() {
        return this;
    }


    @BusEvent(sync = true)
    public void notifyMicOrderComponentOnClickEvent(MicOrderClickEvent event) {
        // The dialog closes 500 ms after the click event through the component's handler, not at
        // once.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissAllowingStateLoss();
            }
        }, 500);
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        if (viewPager != null) {
            viewPager.removeAllViews();
        }
        // Dropping these references after the views are removed leaves nothing here pointing at
        // the destroyed page.
        viewPagerAdapter = null;
        mBack = null;

        // Tells PluginBus listeners that the mic panel is no longer visible.
        PluginBus.INSTANCE.get().post(new MicOnlineVisibleEvent(false));
    }


    private EventBinder mMicOnlineViewPagerComponentSniperEventBinder;

    @Override
    public void onEventBind() {
        // The superclass bind runs first, so its own subscriptions are added alongside this
        // binder's.
        super.onEventBind();
        if (mMicOnlineViewPagerComponentSniperEventBinder == null) {
            mMicOnlineViewPagerComponentSniperEventBinder = new MicOnlineViewPagerComponent$$EventBinder();
        }
        mMicOnlineViewPagerComponentSniperEventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        super.onEventUnBind();
       if (mMicOnlineViewPagerComponentSniperEventBinder != null) {
            mMicOnlineViewPagerComponentSniperEventBinder.unBindEvent();
        }
    }
}
