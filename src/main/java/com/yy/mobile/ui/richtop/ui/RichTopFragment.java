/*
 * Shows a popup with a tab strip over a ViewPager of contribution-ranking pages. onCreate picks a
 * dialog style from the orientation, and onCreateView inflates and caches the views. onViewCreated
 * records whether a mobile live is running, then initPager chooses the tab titles, wraps them in
 * the inner PagerAdapter and optionally selects the tab named by the "focusTitle" argument. The
 * adapter's getItem repeats initPager's branch order, so each title lines up with its page only
 * while both evaluations reach the same branch. The popup is hidden from the back button or from a
 * bus event, bound through the generated binder in onEventBind and released in onEventUnBind.
 */
package com.yy.mobile.ui.richtop.ui;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.duowan.mobile.entlive.events.HideRichTopFragmentEvent;
import com.gyf.immersionbar.NotchUtils;
import com.teldafen.mobile.spdt.ResourceUtils;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.BaseLinkFragment;
import com.yy.mobile.ui.basicchanneltemplate.component.BasePopupComponent;
import com.yy.mobile.ui.richtop.core.RichTopCore;
import com.yy.mobile.ui.richtop.endorsement.EndorsementComponent;
import com.yy.mobile.ui.richtop.ui.mulitfightpk.FightAllGuestContRankFragment;
import com.yy.mobile.ui.widget.PagerSlidingTabStrip;
import com.yy.mobile.ui.widget.pager.PagerSelectedAdapter;
import com.yy.mobile.ui.widget.pager.SelectedViewPager;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.ScreenUtil;
import com.garvato.core.mobilelive.MobileLiveCore;
import com.yy.mobile.liveapi.multifightpk.MultiFightPKApi;
import com.garvato.core.mobilelive.MobileLiveUtil;
import com.garvato.core.CoreManager;
import com.garvato.core.statistic.StatisticCore;

import java.util.ArrayList;
import java.util.List;

/**
 * 贡献排行榜界面
 */

public class RichTopFragment extends BasePopupComponent implements EventCompat {

    private ImageView mBackNav = null;
    private PagerSlidingTabStrip mTab = null;
    private SelectedViewPager mPageFragment = null;
    /**
     * Cleared and refilled on every initPager call, then copied into a new adapter, so the adapter
     * keeps its own list.
     */
    private List<String> mTabTitleList = new ArrayList<>();
    private PagerAdapter mAdapter = null;
    /**
     * Indicator height read from the tab strip at inflation and reapplied each time initPager
     * runs.
     */
    private int mTabIndicatorHeight = 0;
    /**
     * Set in onViewCreated before initPager runs; both initPager and PagerAdapter.getItem read it
     * to choose the tab set.
     */
    private boolean isLiving = false;

    public static RichTopFragment newInstance() {
        return new RichTopFragment();
    }

    /**
     * The title is stored under "focusTitle"; initPager selects the tab whose title equals it
     * exactly, e.g. "送礼明细" selects index 1 in the mobile-live tab set.
     */
    public static RichTopFragment newInstance(String focusTitle) {
        RichTopFragment fragment = new RichTopFragment();
        Bundle bundle = new Bundle();
        bundle.putString("focusTitle", focusTitle);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The orientation is read once, at creation: landscape gets the fullscreen style, and any
        // other orientation gets the translucent one. getActivity() must be non-null here.
        final int orientation = getActivity().getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setStyle(DialogFragment.STYLE_NORMAL, R.style.fullscreen_micgragment);
        } else {
            setStyle(DialogFragment.STYLE_NORMAL, R.style.translucent_micgragment);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_richtop, container, false);
        mBackNav = view.findViewById(R.id.rich_back_nav);
        mTab = view.findViewById(R.id.rich_tab);
        mTab.setUnderlineColor(ResourceUtils.getColor(R.color.main_btn_bg));
        // Saved so initPager can restore the same indicator height after it reconfigures the
        // strip.
        mTabIndicatorHeight = mTab.getIndicatorHeight();
        mPageFragment = view.findViewById(R.id.rich_pager);
        mBackNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hide();
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must be set before initPager, because the set of tabs and the page types depend on it.
        isLiving = CoreManager.getCore(MobileLiveCore.class).isMobileLive();
        initPager();

        // On a landscape screen with a notch, for any brand except "HUAWEI", both side margins of
        // the pager grow by the notch inset. The params object is edited in place, and the cast
        // requires the pager's parent to be a RelativeLayout.
        if (MobileLiveUtil.isLandscape() && NotchUtils.hasNotchScreen(view)
                && !Build.BRAND.equals("HUAWEI")) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mPageFragment.getLayoutParams();
            layoutParams.leftMargin+= ScreenUtil.getNotchInset();
            layoutParams.rightMargin += ScreenUtil.getNotchInset();
        }
    }

    private void initPager() {
        // Returns early if onCreateView has not yet assigned the tab strip.
        if (mTab == null) {
            return;
        }
        mTab.setTypeface(null, 0);
        mTab.setShouldExpand(true);
        mTab.setUseFadeEffect(true);
        mTab.setFadeEnabled(true);
        mTab.setZoomMax(0.15f);
        // Clearing first keeps repeated calls from appending duplicate titles.
        mTabTitleList.clear();
        mTab.setIndicatorHeight(mTabIndicatorHeight);
        // The first matching branch wins. In a mobile live with no multi-fight PK: "贡献榜", "送礼明细".
        // Otherwise, with live contribution enabled: the session and seven-day boards. Otherwise,
        // with PK started: "贡献榜", "嘉宾榜". Otherwise there is a single "7天贡献榜" tab.
        if (isLiving && !isMultiLive() && !isMulitLiveTemplate()) {
            mTabTitleList.add("贡献榜");
            mTabTitleList.add("送礼明细");
        } else if (CoreManager.getCore(RichTopCore.class).isLiveContributionEnabled()) {
            mTabTitleList.add("本场贡献榜");
            mTabTitleList.add("七天贡献榜");
        } else if(isMulitLiveTemplate() || isMultiLive()) {
            mTabTitleList.add("贡献榜");
            mTabTitleList.add("嘉宾榜");
        } else {
            mTabTitleList.add("7天贡献榜");
        }
        FragmentManager childFragmentManager = getChildFragmentManager();
        mAdapter = new PagerAdapter(childFragmentManager, mTabTitleList);
        mPageFragment.setAdapter(mAdapter);
        mTab.setOnTabClickListener(new PagerSlidingTabStrip.OnTabClickListener() {
            @Override
            public void onTabClick(int newpage, int oldpage) {
                // The index is checked before the title is read, because getPageTitle throws when
                // out of range. Clicking the "嘉宾榜" tab reports a statistic event with the user's
                // uid.
                if (newpage < mAdapter.getCount()) {
                    if (TextUtils.equals(mAdapter.getPageTitle(newpage), "嘉宾榜")) {
                        CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(), "51331", "0002");
                    }
                }
            }
        });
        mTab.setViewPager(mPageFragment);
        // Missing arguments or a missing key give "", which skips the jump.
        String focusTitle = getArguments() == null ? "" : getArguments().getString("focusTitle", "");
        int count = mAdapter.getCount();
        if (!TextUtils.isEmpty(focusTitle)) {
            // Only the first tab whose title matches is used. Index 0 is found but not acted on,
            // because jumpToIndex ignores it.
            for (int i = 0; i < count ; i++) {
                if (TextUtils.equals(mAdapter.getPageTitle(i), focusTitle)) {
                    jumpToIndex(i);
                    return;
                }
            }
        }
    }

    //多人互动
    private boolean isMultiLive() {
        // A multi-person PK is the room's multi-person interaction.
        return CoreManager.getCore(MultiFightPKApi.class).isStarted();
    }

    //pk
    private boolean isMulitLiveTemplate() {
        // Returns the same isStarted() result as isMultiLive, so the two checks always agree in
        // initPager and getItem.
        return CoreManager.getCore(MultiFightPKApi.class).isStarted();
    }

    /**
     * 跳转到指定下标
     */
    private void jumpToIndex(int i) {
        // Index 0 (the pager's starting page) and out-of-range indexes are skipped. If
        // setCurrentItem throws, an empty error is logged and the current page stays.
        if (i > 0 && i < mAdapter.getCount()) {
            try {
                mPageFragment.setCurrentItem(i);
            }catch (Throwable e) {
                Logger.error("", "");
            }
        }
    }

    /**
     * The title count sets the page count, and getItem picks each page's fragment type from the
     * same conditions as initPager, re-evaluated when it is called. registeredFragments tracks the
     * page fragments that currently exist, keyed by position.
     */
    public class PagerAdapter extends PagerSelectedAdapter {
        private static final int NAV_TAG_FIRST = 0;
        private static final int NAV_TAG_SECOND = 1;

        /**
         * Filled in instantiateItem and emptied in destroyItem, so getRegisteredFragment returns
         * null for positions that are not currently instantiated.
         */
        private SparseArray<Fragment> registeredFragments = new SparseArray<>();
        private ArrayList<String> mTitleList = new ArrayList<>();

        public PagerAdapter(FragmentManager fm, List<String> modeList) {
            super(fm);
            if (modeList != null) {
                mTitleList.addAll(modeList);
            }
        }


        @Override
        public BaseLinkFragment getItem(int position) {
            // The live, contribution and PK conditions are read at call time, not taken from the
            // values initPager saw.
            if (isLiving && !isMultiLive() && !isMulitLiveTemplate()) {
                if (position == NAV_TAG_FIRST) {
                    return RichTopComponent.newInstance();
                } else if (position == NAV_TAG_SECOND) {
                    // In the mobile-live set, position 0 is the ranking page and position 1 is the
                    // gift-record page that RichTopGiftRecordAdapter renders.
                    return RichTopGiftRecordComponent.instance();
                } else {
                    //应援团榜单tab
                    return EndorsementComponent.Companion.newInstance();
                }
            } else if (CoreManager.getCore(RichTopCore.class).isLiveContributionEnabled()) {
                if (position == NAV_TAG_FIRST) {
                    return RichTopLiveFragment.newInstance();
                } else if (position == NAV_TAG_SECOND) {
                    return RichTopComponent.newInstance();
                } else {
                    //应援团榜单tab
                    return EndorsementComponent.Companion.newInstance();
                }
            } else if (isMulitLiveTemplate() || isMultiLive()) {
                if (position == NAV_TAG_FIRST) {
                    return RichTopComponent.newInstance();
                } else {
                    return FightAllGuestContRankFragment.newInstatnce();
                }
            } else {
                if (position == NAV_TAG_FIRST) {
                    // Fallback set: position 0 gets RichTopComponent built with false.
                    return RichTopComponent.newInstance(false);
                } else {
                    return EndorsementComponent.Companion.newInstance();
                }
            }
        }

        @Override
        public int getCount() {
            return mTitleList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Throws for positions outside the title list, which is why onTabClick checks getCount
            // first.
            return mTitleList.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super may return a fragment the manager already holds; either way it is recorded
            // under its position.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            registeredFragments.put(position, fragment);
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            registeredFragments.remove(position);
            super.destroyItem(container, position, object);
        }

        public Fragment getRegisteredFragment(int position) {
            return registeredFragments.get(position);
        }
    }

    /**
     * Called from the binder's pluginEventConsume when the event arrives on the
     * "plugin_pluginunionlive" bus; it hides the popup the same way the back button does.
     */
    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onHideRichTopFragment(HideRichTopFragmentEvent args) {
        hide();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the click listener and the view reference so the popup's view is not held after
        // destruction.
        if (mBackNav != null) {
            mBackNav.setOnClickListener(null);
        }
        mBackNav = null;
    }

    @Override
    public void onEventBind() {
        super.onEventBind();
        // The binder is created once and reused; its compareAndSet flag makes a repeated bindEvent
        // on it a no-op while the flag is set.
        if (mRichTopFragmentSniperEventBinder == null) {
            mRichTopFragmentSniperEventBinder = new RichTopFragment$$EventBinder();
        }
        mRichTopFragmentSniperEventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        super.onEventUnBind();
        if (mRichTopFragmentSniperEventBinder != null) {
            mRichTopFragmentSniperEventBinder.unBindEvent();
        }
    }

    private EventBinder mRichTopFragmentSniperEventBinder;
}
