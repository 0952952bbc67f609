/*
 * Shows the gift package panel. onCreateView inflates the layout, and initView builds a
 * PackageAdapter on a paged ScrollLayout. initFreeGiftData then fills it from GiftCore's free-gift
 * config and switches between the pager and an empty view, while updateIndicatorViews rebuilds the
 * page dots below. Once the view exists, a PackageFragment$$EventBinder routes bus events into the
 * @BusEvent handlers, which refresh the list, the dots, item status or selection. Orientation
 * changes resize the panel and reload data in the new mode, and the binder is released in
 * onDestroyView.
 */
package com.yy.mobile.ui.gift.packages;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.mobile.entlive.events.FreeGiftCountChangeEvent;
import com.duowan.mobile.entlive.events.FreeGiftGetEvent;
import com.duowan.mobile.entlive.events.FreeGiftStatusUpdateEvent;
import com.duowan.mobile.entlive.events.PageSelectedEvent;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.gift.widget.ScrollLayout;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.DensityUtil;
import com.garvato.core.gift.GiftConfigParser;
import com.garvato.core.gift.GiftCore;
import com.garvato.core.CoreManager;
import java.util.ArrayList;
import java.util.List;

/**
 * 礼物背包fragment
 */

public class PackageFragment extends Component {

    public static final String TAG = "PackageFragment";

    private PackageAdapter mPackageAdapter;

    private LinearLayout mIndicatorLayout;
    /**
     * Dots currently shown in mIndicatorLayout, one per adapter page; cleared and refilled on
     * every updateIndicatorViews call.
     */
    private final List<ImageView> mIndicatorViews = new ArrayList<>();
    private ScrollLayout mScrollView;
    private boolean mIsLandscape = false;   // 是否全屏
    private RelativeLayout packageParentLayout;
    private RelativeLayout packageEmptyView;
    private View mRootView;
    private TextView emptyTv, emptyTvLand;
    /**
     * Created on the first onViewCreated and kept across later view recreations; bindEvent's own
     * guard stops it from subscribing twice.
     */
    private EventBinder mPackageFragmentSniperEventBinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View root, @Nullable Bundle savedInstanceState) {
        if (mPackageFragmentSniperEventBinder == null) {
            mPackageFragmentSniperEventBinder = new PackageFragment$$EventBinder();
        }
        // Binding happens after onCreateView, so the first data load in initView runs before any
        // bus event can arrive.
        mPackageFragmentSniperEventBinder.bindEvent(this);
        super.onViewCreated(root, savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_gift_package_layout, container, false);
        // initView needs the inflated root and also performs the first data load, so the adapter
        // and the visibility states are set before the view is returned.
        initView(mRootView);
        return mRootView;
    }

    private void initView(View contentView) {
        // The adapter is created with the orientation known at this moment; later changes reach it
        // through setFullScreenMode in initFreeGiftData.
        mPackageAdapter = new PackageAdapter(getActivity(), mIsLandscape);
        packageParentLayout = (RelativeLayout) contentView.findViewById(R.id.package_parent_layout);
        packageEmptyView = (RelativeLayout) contentView.findViewById(R.id.package_empty_view);
        emptyTv = (TextView) contentView.findViewById(R.id.empty_gift_bag_tv);
        emptyTvLand = (TextView) contentView.findViewById(R.id.empty_gift_bag_tv_land);
        //滑动控件
        mScrollView = (ScrollLayout) contentView.findViewById(R.id.package_scroll_layout);
        mScrollView.setAdapter(mPackageAdapter);
        //空间下指示器
        mIndicatorLayout = (LinearLayout) contentView.findViewById(R.id.ll_indicators);
        initFreeGiftData();
    }

    /**
     * Rebuilds the dots from scratch for the given current page. With fewer than two pages the
     * layout is left empty, so a single page shows no indicator. Example: 3 pages with current 1
     * gives normal, current, normal.
     */
    public void updateIndicatorViews(int current) {
        if (mPackageAdapter == null) {
            return;
        }
        mIndicatorLayout.removeAllViews();
        mIndicatorViews.clear();
        if (mPackageAdapter.getCount() < 2) {
            return;
        }
        // 4dp converted to pixels is used as left and right padding, so neighbouring dots sit
        // about 8dp apart.
        int margin = DensityUtil.dip2px(4, getActivity());
        for (int i = 0; i < mPackageAdapter.getCount(); i++) {
            // Without a context no ImageView can be built, so every iteration is skipped and no
            // dots appear.
            if (getContext() == null) {
                continue;
            }
            ImageView view = new ImageView(getContext());
            ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setPadding(margin, 0, margin, 0);
            view.setLayoutParams(lp);
            view.setScaleType(ImageView.ScaleType.CENTER);
            if (i == current) {//默认是第一个
                view.setImageResource(R.drawable.ic_gift_page_indicator_current);
            } else {
                view.setImageResource(R.drawable.ic_gift_page_indicator);
            }
            mIndicatorViews.add(view);
            mIndicatorLayout.addView(view);
        }
    }

    /**
     * Reads the free-gift list from GiftCore, drops items whose business is first_send, and hands
     * the rest to the adapter. A null list from the parser is treated as empty, which shows the
     * empty view instead of the pager.
     */
    private void initFreeGiftData() {
        if (mPackageAdapter == null) {
            Logger.info(TAG, "packageAdapter is null", new Object[0]);
            return;
        }
        GiftCore giftCore = CoreManager.getCore(GiftCore.class);
        GiftConfigParser giftConfigParser = giftCore.getGiftConfigParser();
        List<GiftConfigParser.FreeGiftConfigItem> freeGiftItem = giftConfigParser.getFreeGiftConfigItems();

        Logger.info(TAG, "initFreeGiftData freeGiftItem size=" + (freeGiftItem == null ? 0 : freeGiftItem.size()),
                new Object[0]);
        // Pushes the current orientation to the adapter before the items; this is how an
        // orientation change reaches existing pages.
        mPackageAdapter.setFullScreenMode(mIsLandscape);
        List<GiftConfigParser.FreeGiftConfigItem> freeGiftConfigItemList = new ArrayList<>();
        if (freeGiftItem != null) {
            for (GiftConfigParser.FreeGiftConfigItem item : freeGiftItem) {
                if (item.business != GiftConfigParser.FreeGiftConfigItem.Business.first_send) {
                    freeGiftConfigItemList.add(item);
                }

            }
        }
        mPackageAdapter.setFreePropsItemList(freeGiftConfigItemList);
        //刷新后切换到第一页
        if (freeGiftConfigItemList.size() > 0) {
            packageEmptyView.setVisibility(View.GONE);
            mScrollView.setVisibility(View.VISIBLE);
            // A non-empty refresh returns the pager to its first screen.
            mScrollView.setToScreen(0);
        } else {
            packageEmptyView.setVisibility(View.VISIBLE);
            mScrollView.setVisibility(View.GONE);
        }
        // The current screen is read back from the pager rather than assumed, so the dots match
        // whatever page the pager reports, including when the empty branch left it unchanged.
        int current = mScrollView.getCurScreen();
        updateIndicatorViews(current);
    }

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive")
    public void onPageSelected(PageSelectedEvent event) {
        int current = event.position;
        updateIndicatorViews(current);
    }

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive")
    public void onFreeGiftGet(FreeGiftGetEvent event) {
        onFreeGiftGet();
    }

    public void onFreeGiftGet() {
        Logger.info(TAG, "anlan, onFreeGiftGet()", new Object[0]);
        updateFreeGiftItems();
    }

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive")
    public void onFreeGiftStatusUpdate(FreeGiftStatusUpdateEvent event) {
        int status = event.status;
        // Status updates are applied while the fragment is visible. Status 0 is applied even when
        // the fragment is hidden.
        if (!isHidden() || status == 0) {
            updateFreeGiftStatus(status);
        }
    }

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive")
    public void onFreeGiftCountChange(FreeGiftCountChangeEvent event) {
        int validCount = event.count;
        Logger.info(TAG, "anlan, onFreeGiftCountChange count = " + validCount, new Object[0]);
        // The event count is only logged; the follow-up work is delegated to the adapter's
        // performOnGiftSelect.
        if (mPackageAdapter != null) {
            mPackageAdapter.performOnGiftSelect();
        }
    }

    /**
     * Refresh path used by the bus event. It copies the parser's list and skips the refresh if the
     * list is null. Otherwise it reloads through initFreeGiftData, which reads the config again
     * and reapplies the first_send filter.
     */
    public void updateFreeGiftItems() {
        GiftCore giftCore = CoreManager.getCore(GiftCore.class);
        GiftConfigParser giftConfigParser = giftCore.getGiftConfigParser();

        List<GiftConfigParser.FreeGiftConfigItem> freeGiftItem = giftConfigParser.getFreeGiftConfigItems();
        if (freeGiftItem == null) {
            return;
        }
        List<GiftConfigParser.FreeGiftConfigItem> freeGifts = new ArrayList<>();
        freeGifts.addAll(freeGiftItem);
        updateFreeGiftItems(freeGifts);
    }

    private void updateFreeGiftItems(final List<GiftConfigParser.FreeGiftConfigItem> itemList) {
        Logger.info(TAG, "anlan, updateFreeGiftItems: " + itemList.toString(), new Object[0]);
        if (mPackageAdapter == null) {
            return;
        }

        initFreeGiftData();
    }

    public void updateFreeGiftStatus(int status) {
        if (mPackageAdapter == null) {
            return;
        }
        mPackageAdapter.updateFreePropsItemStatus(status);
    }

    @Override
    public void onOrientationChanged(boolean isLandscape) {
        super.onOrientationChanged(isLandscape);
        // Before onCreateView these views are null, so the method returns here without recording
        // the new orientation in mIsLandscape.
        if (packageParentLayout == null || emptyTvLand == null || emptyTv == null) {
            return;
        }
        // The cast requires the panel's parent to be a FrameLayout, and the params object is
        // changed in place. Landscape caps the height at 90dp and shows the landscape empty text;
        // portrait fills the parent and shows the regular text.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) packageParentLayout.getLayoutParams();
        if (isLandscape) {
            params.height = DensityUtil.dip2px(90, getContext());
            emptyTvLand.setVisibility(View.VISIBLE);
            emptyTv.setVisibility(View.GONE);
        } else {
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            emptyTv.setVisibility(View.VISIBLE);
            emptyTvLand.setVisibility(View.GONE);
        }
        // Stored before the reload so that initFreeGiftData passes the new mode to the adapter
        // through setFullScreenMode.
        mIsLandscape = isLandscape;
        if (mPackageAdapter != null) {
            initFreeGiftData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding together with the view stops bus events from reaching handlers that touch the
        // destroyed views.
        if (mPackageFragmentSniperEventBinder != null) {
            mPackageFragmentSniperEventBinder.unBindEvent();
        }
    }

}
