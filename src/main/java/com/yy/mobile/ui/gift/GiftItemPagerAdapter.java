/*
 * Shows gift items as a paged grid: free items come first, and setFreePropsItemList may put a
 * flower or a default free gift at their head, then paid items follow, with countPerPage cells per
 * page (5x2 in portrait, 7x1 in landscape). instantiateItem only inflates an empty BagLayout page
 * and keeps a weak reference to it by position. The cells are built later, when onPageSelected,
 * forceUpdatePage or forceUpdateAllPage calls updatePage, which posts fillPage to the handler
 * given to setHandler. fillPage makes one tagged cell per item, and decorateView binds its text,
 * tags and icon and marks it if it matches the current selection. The selected item and view are
 * shared state, changed by onClick, setSelectedGiftItem and the list setters, and the select
 * listener is told of each change made through setSelectedGiftItem.
 */
package com.yy.mobile.ui.gift;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.teldafen.mobile.spdt.ResourceUtils;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.basicchanneltemplate.ChannelTemplateHelper;
import com.yy.mobile.ui.gift.utils.GiftCornerImageHelper;
import com.yy.mobile.ui.gift.widget.BagLayout;
import com.yy.mobile.ui.redpacket.RedPacketItem;
import com.yy.mobile.ui.weekstar.WeekStarController;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.StringUtils;
import com.garvato.core.flower.FlowerInfo;
import com.garvato.core.flower.FlowerCore;
import com.garvato.core.gift.GiftConfigItemBase;
import com.garvato.core.gift.GiftConfigParser;
import com.garvato.core.gift.GiftCore;
import com.garvato.core.CoreManager;
import com.garvato.core.redpacket.RedPacketCore;
import com.garvato.core.statistic.StatisticCore;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GiftItemPagerAdapter extends PagerAdapter implements View.OnClickListener {

    private static final String TAG = "GiftItemPagerAdapter";
    /**
     * Grid sizes for each orientation: a portrait page holds 5 x 2 = 10 cells and a landscape page
     * 7 x 1 = 7; initScreenMode copies one pair into rowCount and countPerRow.
     */
    public final int countPerRowPortrait = 5;
    public final int countPerRowLandscape = 7;
    public final int rowCountPortrait = 2;
    public final int rowCountLandscape = 1;
    /**
     * Runs the deferred fillPage calls; while it is null, updatePage does nothing, so pages stay
     * empty and are not marked in selectedPages.
     */
    Handler mHandler;
    /**
     * Page positions already queued for filling by updatePage; onPageSelected refills a marked
     * page only when it has no children, and removeNullViews clears every mark.
     */
    Map<Integer,Boolean> selectedPages = new HashMap();
    private LayoutInflater mInflater;
    /** 上下文 */
    private Context mContext;

    /** 道具列表 */
    private List<GiftConfigParser.PaidGiftConfigItem> mItemList = new ArrayList<>();
    /**
     * Free items fill the grid before paid items, so a free item's list index is also its absolute
     * grid position.
     */
    private List<GiftConfigParser.FreeGiftConfigItem> mFreeItemList = new ArrayList<>();
    /**
     * Counted by getCount together with the two gift lists; onCloseRedPacket adds RedPacketItem
     * entries or clears it.
     */
    private List mOthers = new ArrayList<>();
    /**
     * Weak references to the free-item cells made by fillPage, so that counts and flower progress
     * can be updated in place; destroyItem drops the references whose views have been collected.
     */
    private List<WeakReference<View>> mFreeItemViewList = new ArrayList<>();
    /** 被选中的道具 */
    private GiftConfigItemBase mSelectedGiftItem;
    /**
     * The cell that currently shows the selected tag; onClick uses it to ignore a second tap on
     * the same cell and to clear the old tag.
     */
    private View mSelectedGiftItemView;
    /** 上次选中的礼物 */
    private int mLastSendGiftType;
    /** 默认选中的礼物 */
    private int mDefaultSelectedGiftType;
    /** 默认选中的View */
    private View mDefaultSelectedView;

    /** 礼物选择事件监听器 */
    private GiftSelectListener mGiftSelectListener;

    /** 拖动单发监听器 */
    private GiftDragSendListener mGiftDragSendListener;
    private View.OnLongClickListener mGiftLongClickListener;
    private int mImageSize;
    private int mGifImageSize;
    /**
     * Portrait defaults, giving countPerPage = 10; the constructor overrides all three through
     * initScreenMode.
     */
    private int rowCount = rowCountPortrait;
    private int countPerRow = countPerRowPortrait;
    private int countPerPage = countPerRow * rowCount;
    private boolean mIsFullScreen = false;
    /**
     * Number of upcoming getItemPosition calls that must answer POSITION_NONE, set by
     * setForceUpdate.
     */
    private int mChildCount = 0;
    private ViewGroup mContainer;

    /**
     * Weak references to the pages inflated while in landscape mode; the shown code only adds to
     * this list.
     */
    private List<WeakReference<View>> mLandPage = new ArrayList<>();
    /**
     * Maps a page position to a weak reference to its page view; instantiateItem overwrites the
     * entry for a reused position, and the selection lookups scan these views.
     */
    private Map<Integer,WeakReference<View>> mPages = new HashMap<>();

    /**
     * 构造函数.
     *
     * @param context 上下文
     * @param isFullScreen 是否横屏
     */
    public GiftItemPagerAdapter(Context context, boolean isFullScreen, View view) {

        mInflater = LayoutInflater.from(context);
        mContext = context;
        mImageSize = mContext.getResources().getDimensionPixelSize(R.dimen.channel_gift_grid_image_scale);
        mGifImageSize = mContext.getResources().getDimensionPixelSize(R.dimen.channel_gift_grid_gif_image_scale);
        // Sets rowCount, countPerRow and countPerPage before the pager asks for any page, because
        // getCount divides by countPerPage.
        initScreenMode(isFullScreen);

    }

    /**
     * Must be set before pages can show cells, since updatePage posts every fill through this
     * handler.
     */
    public void setHandler(Handler handler){
        mHandler = handler;
    }

    /**
     * 礼物选择事件监听器.
     *
     * @param listener 监听器
     */
    public void setOnGiftSelectListener(GiftSelectListener listener) {
        mGiftSelectListener = listener;
    }

    /**
     * Sends the current selection to the listener again, but only when it is a free item; a paid
     * selection or no selection does nothing.
     */
    public void performOnGiftSelectListener() {
        if (mGiftSelectListener != null && mSelectedGiftItem instanceof GiftConfigParser.FreeGiftConfigItem) {
            mGiftSelectListener.onGiftSelect(mSelectedGiftItem);
        }
    }

    /**
     * 拖动单发监听器.
     *
     * @param listener 监听器
     */
    public void setOnGiftDragSendListener(GiftDragSendListener listener) {
        mGiftDragSendListener = listener;
    }

    public void setOnGiftLongClickListener(View.OnLongClickListener listener) {
        mGiftLongClickListener = listener;
    }

    /**
     * 初始化屏幕模式（横屏或竖屏模式）.
     *
     * @param isFullScreen 是否横屏
     */
    private void initScreenMode(boolean isFullScreen) {

        if (isFullScreen) {
            rowCount = rowCountLandscape;
            countPerRow = countPerRowLandscape;
        } else {
            rowCount = rowCountPortrait;
            countPerRow = countPerRowPortrait;
        }

        // For example portrait gives 5 * 2 = 10 cells per page and landscape 7 * 1 = 7, so 12
        // items need 2 pages either way, while 15 items need 2 pages in portrait and 3 in
        // landscape.
        countPerPage = countPerRow * rowCount;
        mIsFullScreen = isFullScreen;
    }

    /**
     * 设置全屏模式.
     *
     * @param isFullScreenMode 是否全屏
     */
    public void setFullScreenMode(boolean isFullScreenMode) {
        // Clears the filled-page marks so that each page is filled again with the new cell count
        // on its next selection; setRow and setColumns are applied only in instantiateItem, so
        // pages already inflated keep their old grid until the pager recreates them.
        removeNullViews();
        initScreenMode(isFullScreenMode);

    }

    /**
     * 强制刷新.
     *
     * @param force 是否强制刷新
     */
    public void setForceUpdate(boolean force) {

        // Makes the next getCount() calls to getItemPosition return POSITION_NONE, so a following
        // notifyDataSetChanged rebuilds the pages; for example 23 portrait items give 3 pages, so
        // the next 3 calls return POSITION_NONE.
        if (force) {
            mChildCount = getCount();
        } else {
            // With zero, getItemPosition falls through to the PagerAdapter default and pages are
            // kept.
            mChildCount = 0;
        }
    }

    /**
     * 设置上次赠送的礼物类型和默认选中的礼物类型.
     *
     * @param lastSendGiftType 礼物类型
     */
    public void setLastSendGiftType(int lastSendGiftType, int defaultSelctedGiftType) {
        mLastSendGiftType = lastSendGiftType;
        mDefaultSelectedGiftType = defaultSelctedGiftType;
    }

    /**
     * 选中默认礼物对应的View.
     */
    public void setSelectedGiftToDefault() {
        // mDefaultSelectedView is set by decorateView on the last decorated cell whose type equals
        // the default type; going through onClick also reports the click statistic and notifies
        // the listener, and it does nothing if that cell is already the selected one.
        if(mDefaultSelectedView != null){
            onClick(mDefaultSelectedView);
        }

    }

    /**
     * Runs after a new free list is set: if a free item is selected and no entry of the new list
     * has the same type, the default cell is selected instead; a paid selection is left as it is.
     */
    private void checkLastSendGiftSelected() {
        if (mSelectedGiftItem instanceof GiftConfigParser.FreeGiftConfigItem) {
            for (GiftConfigParser.FreeGiftConfigItem freeItem : mFreeItemList) {
                if (mSelectedGiftItem.type .equals( freeItem.type)) {
                    return;
                }
            }
            setSelectedGiftToDefault();
        }
    }

    /**
     * 获取收费礼物（身上）.
     *
     * @return 礼物列表
     */
    public List<GiftConfigParser.PaidGiftConfigItem> getItemList() {
        return mItemList;
    }

    /**
     * 设置收费礼物（身上）.
     *
     * @param itemList 礼物列表
     */
    public void setItemList(List<GiftConfigParser.PaidGiftConfigItem> itemList) {
        // A null list keeps the previous list and selection.
        if (itemList == null) {
            return;
        }

        // The caller's list object is stored, so later changes to it show in getCount and
        // fillPage.
        mItemList = itemList;

        boolean isMatch = false;

        // 如有之前选中的道具，选中之
        for (GiftConfigParser.PaidGiftConfigItem item : mItemList) {
            // type is an Integer, and comparing it with the int field unboxes it, so this is a
            // value comparison; the first match wins.
            if (item.type != null && item.type == mLastSendGiftType) {
                setSelectedGiftItem(item);
                isMatch = true;
                break;
            }
        }
        // 如果没有之前选中的道具且列表不为空，优先选中默认免费礼物，否则选中第一个
        if (!isMatch && mItemList.size() > 0) {
            GiftConfigParser.FreeGiftConfigItem defalutFreeItem = CoreManager.getCore(GiftCore.class).getGiftData().getDefaultFreeGift();
            if(defalutFreeItem != null){
                mLastSendGiftType = defalutFreeItem.type;
                mDefaultSelectedGiftType = mLastSendGiftType;
                setSelectedGiftItem(defalutFreeItem);
                return;
            }
            // For example with paid types [5, 7], a last sent type of 9 and no default free gift,
            // the item of type 5 is selected and both stored types become 5.
            GiftConfigParser.PaidGiftConfigItem item = mItemList.get(0);
            mLastSendGiftType = item.type;
            mDefaultSelectedGiftType = mLastSendGiftType;
            setSelectedGiftItem(item);
        }
    }

    /**
     * 设置指定礼物为选中状态
     * @param giftType 要选中的礼物type
     */
    public void setSelectedGiftItemView(int giftType) {
        // Scans the page views still held and clicks the first cell whose item type equals
        // giftType; pages that are not yet filled or already collected are skipped, so nothing
        // happens when no filled page shows that gift.
        View view;
        for (WeakReference pagerView : mPages.values()) {
            if (pagerView != null) {
                view = (View)pagerView.get();
                if (view instanceof BagLayout) {
                    BagLayout bagLayout = (BagLayout)view;
                    int itemChildCount = bagLayout.getChildCount();
                    for (int i = 0; i < itemChildCount ; i++) {
                        View itemView = bagLayout.getChildAt(i);
                        if(itemView == null || !(itemView.getTag() instanceof GiftViewHolder)) continue;
                        GiftViewHolder temp = (GiftViewHolder)itemView.getTag();
                        // Integer.valueOf(giftType).equals compares by value and is false for a
                        // null type, which the check before it already skips.
                        if(temp.item == null || !Integer.valueOf(giftType).equals(temp.item.type)) continue;
                        onClick(itemView);
                        return;
                    }
                }
            }
        }

    }

    /**
     * 获取免费礼物（身上）.
     *
     * @return 礼物列表
     */
    public List<GiftConfigParser.FreeGiftConfigItem> getFreeItemList() {
        return mFreeItemList;
    }

    /**
     * 设置免费礼物（身上）.
     *
     * @param itemList 礼物列表
     */
    public void setFreePropsItemList(List<GiftConfigParser.FreeGiftConfigItem> itemList, boolean redPacket) {
        // A null list empties the current free list in place instead of replacing it.
        if (itemList == null) {
            mFreeItemList.clear();
            return;
        }
        //鲜花
        GiftConfigParser.FreeGiftConfigItem defalutFreeItem = CoreManager.getCore(GiftCore.class).getGiftData().getDefaultFreeGift();
        if(defalutFreeItem == null){
            if(ChannelTemplateHelper.getTemplateId() != null
                    && ("entertainment".equals(ChannelTemplateHelper.getTemplateId()))
                    && CoreManager.getCore(FlowerCore.class).getFlowerInfo()!=null){
                // The flower is added only when the list is empty or its head is not already a
                // flower item, so passing the same list again does not add a second flower at the
                // head.
                if (itemList.size() == 0 || !(itemList.get(0) instanceof GiftConfigParser.FolwerFreeGiftConfigItem)) {
                    GiftConfigParser.FolwerFreeGiftConfigItem flowerItem = new GiftConfigParser.FolwerFreeGiftConfigItem();
                    flowerItem.name = "鲜花";
                    flowerItem.num = CoreManager.getCore(FlowerCore.class).getFlowerInfo().getFlowerOwnedNums();
                    // iconPath holds a drawable resource id written as a decimal string;
                    // decorateView turns it back with Integer.valueOf for flower items.
                    flowerItem.iconPath = String.valueOf(R.drawable.icon_hua);
                    if (redPacket) {
                        flowerItem.iconPath = String.valueOf(R.drawable.icon_hua_rose);
                    }
                    // The insert changes the caller's list, which then becomes mFreeItemList.
                    itemList.add(0, flowerItem);
                }
            }
        }else{
            // The default free gift goes to index 0 of the caller's list.
            itemList.add(0,defalutFreeItem);
        }

        mFreeItemList = itemList;
        // Cells already on screen get their counts refreshed first, then the selection is checked
        // against the new list.
        updateFreePropsItemNum();
        checkLastSendGiftSelected();
    }

    /**
     * Returns true when the list is empty, or in red-packet mode when index 1 is null or not a
     * flower item, or otherwise when index 0 is a flower item; in red-packet mode the list must
     * have at least two entries for get(1).
     */
    private boolean checkNeedAddFlowerGiftConfigItem(boolean redPacket, List<GiftConfigParser.FreeGiftConfigItem> itemList){
        boolean needAdd = false;
        if(itemList.size() == 0){
            needAdd = true;
        }else if(redPacket){ //鲜花玫瑰
            int redPosition = 1;
            if(itemList.get(redPosition) == null || !(itemList.get(redPosition) instanceof GiftConfigParser.FolwerFreeGiftConfigItem)) {
                needAdd = true;
            }
        } else if (itemList.get(0) instanceof GiftConfigParser.FolwerFreeGiftConfigItem) { //鲜花
            needAdd = true;
        }

        return needAdd;
    }

    /**
     * 鲜花礼物添加进礼物列表
     */
    public void addFolwerFreeGiftItemList (GiftConfigParser.FolwerFreeGiftConfigItem folwerFreeGiftConfigItem){
        // Any flower item at the head is replaced, so the list keeps at most one flower at index
        // 0.
        if(mFreeItemList.size() > 0 && mFreeItemList.get(0) instanceof GiftConfigParser.FolwerFreeGiftConfigItem){
            mFreeItemList.remove(0);
        }

        mFreeItemList.add(0, folwerFreeGiftConfigItem);
        // Selects the new flower only when its type equals the last sent type; this also notifies
        // the select listener.
        if(folwerFreeGiftConfigItem.type== mLastSendGiftType)
            setSelectedGiftItem(folwerFreeGiftConfigItem);
        if (Logger.isDebugEnabled()) Logger.debug(TAG, "jdoe, addFolwerFreeGiftItemList ");
        // Cells are rebuilt only when the pager recreates pages (see setForceUpdate) or when a
        // page is filled again.
        notifyDataSetChanged();
    }

    /**
     * true clears every extra entry; false adds one RedPacketItem only when RedPacketCore reports
     * red packets disabled, and each such call adds another.
     */
    public void onCloseRedPacket(boolean isOpen) {

        if (isOpen) {
            mOthers.clear();
        } else {
            if(!CoreManager.getCore(RedPacketCore.class).isRedPacketEnabled()) {
                mOthers.add(new RedPacketItem());
            }
        }
    }

    /**
     * 更新免费道具数量.
     */
    public void updateFreePropsItemNum() {
        // Skips when StringUtils.isEmpty reports either list empty.
        if (StringUtils.isEmpty(mFreeItemViewList) || StringUtils.isEmpty(mFreeItemList)) {
            return;
        }

        View freeGiftItemView;
        for (int i = 0; i < mFreeItemViewList.size(); i++) {
            freeGiftItemView = mFreeItemViewList.get(i).get();
            if (freeGiftItemView == null) {
                continue;
            }
            // 更新数量
            GiftViewHolder freeGiftVIewHolder = (GiftViewHolder) freeGiftItemView.getTag();
            if (freeGiftVIewHolder == null) {
                continue;
            }
            // The count comes from GiftConfigParser's record for the cell's type, not from
            // mFreeItemList; when the parser has no record, the cell keeps its current text.
            GiftConfigParser.FreeGiftConfigItem freeItem =
                    GiftConfigParser.getInstance().getFreeGiftItem(freeGiftVIewHolder.item.type);
            if (freeItem != null) {
                freeGiftVIewHolder.countView.setText(String.valueOf(freeItem.num));
            }
        }
    }

    /**
     * Applies the flower state to every free cell still alive; setFolwerFreeGiftAvailable changes
     * only the cells that show a flower item.
     */
    public void updateFolwerFreePropsItemStatus(int flowerRemainedSecs, int flowerOwnedNums, int flowerIncInterval, boolean hasMaxOwnerNums) {
        View freeGiftItemView;
        for (int i = 0; i < mFreeItemViewList.size(); i++) {
            freeGiftItemView = mFreeItemViewList.get(i).get();
            if (freeGiftItemView == null) {
                continue;
            }
            setFolwerFreeGiftAvailable(freeGiftItemView, flowerRemainedSecs, flowerOwnedNums,
                    flowerIncInterval, hasMaxOwnerNums);
        }
    }

    /**
     * The cell's tag must be a GiftViewHolder; freeGiftUnavailableView is not set when a cell is
     * made, so the first call for a cell also looks up its view, count and progress fields.
     */
    private void setFolwerFreeGiftAvailable(View freeGiftItemView, int flowerRemainedSecs, int flowerOwnedNums, int flowerIncInterval, boolean hasMaxOwnerNums) {
        GiftViewHolder freeGiftVIewHolder = (GiftViewHolder) freeGiftItemView.getTag();
        if (freeGiftVIewHolder.item instanceof GiftConfigParser.FolwerFreeGiftConfigItem) {
            if (freeGiftVIewHolder.freeGiftUnavailableView == null) {
                freeGiftVIewHolder.freeGiftUnavailableView = freeGiftItemView.findViewById(R.id.rl_free_gift_unavailable);
                freeGiftVIewHolder.countView = (TextView) freeGiftItemView.findViewById(R.id.tv_free_gift_count);
                freeGiftVIewHolder.timeLeftProgress = (ProgressBar) freeGiftItemView.findViewById(R.id.pb_flower_time_left);

            }
            // 设置免费礼物可用
            freeGiftVIewHolder.freeGiftUnavailableView.setVisibility(View.GONE);

            // 更新时间和数量
            freeGiftVIewHolder.countView.setText(String.valueOf(flowerOwnedNums));

            // The multiplication comes first so integer division keeps precision; for example
            // interval 300 and 100 seconds left give 100 - 10000 / 300 = 100 - 33 = 67, and 0
            // seconds left gives 100.
            int progress = 100 - 100 * flowerRemainedSecs / flowerIncInterval;

            if (Logger.isDebugEnabled()) Logger.debug("jdoe", "flower progress " + progress);
            freeGiftVIewHolder.timeLeftProgress.setVisibility(View.VISIBLE);
            freeGiftVIewHolder.timeLeftProgress.setProgress(progress);

            // At the cap the bar is hidden again right after being shown, so no countdown is
            // visible.
            if (hasMaxOwnerNums) {
                freeGiftVIewHolder.timeLeftProgress.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Only the text of flower cells changes; the count view is looked up when the holder lacks
     * one.
     */
    public void updateFolwerFreePropsItemNum (int flowerOwnedNums){
        View freeGiftItemView;
        for (int i = 0; i < mFreeItemViewList.size(); i++) {
            freeGiftItemView = mFreeItemViewList.get(i).get();
            if (freeGiftItemView == null){
                continue;
            }
            GiftViewHolder freeGiftVIewHolder = (GiftViewHolder) freeGiftItemView.getTag();
            if(freeGiftVIewHolder.item instanceof GiftConfigParser.FolwerFreeGiftConfigItem) {
                if(freeGiftVIewHolder.countView == null){
                    freeGiftVIewHolder.countView = (TextView) freeGiftItemView.findViewById(R.id.tv_free_gift_count);
                }
                freeGiftVIewHolder.countView.setText(String.valueOf(flowerOwnedNums));
                if (Logger.isDebugEnabled()) Logger.debug("jdoe", "updateFolwerFreePropsItemNum  num = " + flowerOwnedNums);
            }
        }
    }

    /**
     * 获取页数.
     *
     * @return 页数
     */
    @Override
    public int getCount() {
        int count = mFreeItemList.size() + mItemList.size() + mOthers.size();
        // Ceiling division over all entries: 23 entries at 10 per page give (23 - 1) / 10 + 1 = 3
        // pages, 20 give 2, and 0 gives 0 pages.
        return count > 0 ? (count - 1) / countPerPage + 1 : 0;
    }

    /**
     * 判断视图是否与对象对应.
     *
     * @param view         视图
     * @param childAtIndex instantiateItem返回的对象
     * @return BOOL值
     */
    @Override
    public boolean isViewFromObject(View view, Object childAtIndex) {
        return view == childAtIndex;
    }

    /**
     * 获取视图位置.
     *
     * @param object 自身对象
     * @return 缓存位置
     * @see android.support.v4.view.PagerAdapter#getItemPosition(Object)
     */
    @Override
    public int getItemPosition(Object object) {

        // Each call uses up one of the counts set by setForceUpdate(true), so only that many pages
        // are reported as changed.
        if (mChildCount > 0) {
            mChildCount--;
            return POSITION_NONE;
        }

        return super.getItemPosition(object);
    }

    /**
     * 实例化子视图.
     *
     * @param container 父容器
     * @param position  位置
     * @return 子视图
     * @see android.support.v4.view.PagerAdapter#instantiateItem(android.view.ViewGroup,
     * int)
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Logger.info(TAG, "jdoe, onEntertaimentTemplateInit page: %d", position);
        mContainer = container;
        // The page is inflated without a parent and then added to the container below; no cells
        // are created here.
        View itemView = mInflater.inflate(R.layout.gift_link_item_page, null);
        // 初始化道具页
        BagLayout page = (BagLayout) itemView;
        // Row and column counts are fixed when the page is inflated, from the mode current at that
        // time.
        page.setRow(rowCount);
        page.setColumns(countPerRow);
        page.setDivider(0);

        // Replaces any earlier page recorded for this position.
        mPages.put(position, new WeakReference(itemView));

        container.addView(itemView);

        if(mIsFullScreen){
            mLandPage.add(new WeakReference(itemView));
        }

        return itemView;
    }

    /**
     * Meant to run when the pager shows a page: the first visit to a position with a live page
     * queues a fill, and a later visit fills again only if the page has no cells, for example when
     * it was recreated after the first fill.
     */
    public void onPageSelected(int position) {

        Logger.info(TAG, "onPageSelected pos="+position);

        if( selectedPages.get(position) == null && mPages.get(position) != null){
            View view = mPages.get(position).get();
            if(view != null){
                Logger.info(TAG, "onPageSelected selectedPages==null");
                updatePage(position, view);
            }
        } else {
            if(mPages.get(position) != null){
                View view = mPages.get(position).get();
                if(view != null && ((ViewGroup)view).getChildCount() == 0){
                    Logger.info(TAG, "onPageSelected selectedPages childCount==0");
                    updatePage(position, view);
                }
            }
        }
    }

    /**
     * Fills the page at index again whether or not it was filled before; nothing happens when no
     * live page is recorded there.
     */
    public void forceUpdatePage(int index) {
        if( mPages.get(index) != null){
            View view = mPages.get(index).get();
            if(view != null){
                Logger.info(TAG, "forceUpdateCurrentPage");
                updatePage(index,view);
            }
        }
    }

    /**
     * Refills every recorded page that is still alive, using the current lists and selection.
     */
    public void forceUpdateAllPage(){
        for(Integer key : mPages.keySet()){
            forceUpdatePage(key);
        }
    }


    /**
     * 延迟填充指定页的礼物，并标记该页已选中过。
     *
     * @param page 页码
     * @param view 页视图
     */
    private void updatePage(final int page, final View view) {
        if (mHandler != null) {
            // The page is marked before the fill runs, so a second onPageSelected before then does
            // not queue another fill unless the page is still empty.
            selectedPages.put(page,true);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The start index is the page's first absolute grid position, for example 2 *
                    // 10 = 20 for the third portrait page; the view is cast to BagLayout, as
                    // inflated in instantiateItem.
                    fillPage(page, (BagLayout) view, countPerPage * page, 1);
                }
            }, 1);
        }
    }

    /**
     * 填充页面
     *
     * @param page       页码
     * @param container  道具页容器
     * @param startIndex 开始位置
     * @param range      数量
     */
    private void fillPage(int page, BagLayout container, int startIndex, int range) {
        // Positions run over free items and then paid items; for example with 4 free and 15 paid
        // items, portrait page 1 covers 10 to 20, the free loop adds nothing and the paid loop
        // adds cells for paid indices 6 through 14.
        int endIndex = startIndex + countPerPage;
        Logger.info(TAG, "fillPage startIndex=%d,endIndex=%d", startIndex, endIndex);
        // Cells are rebuilt from scratch on every fill, so earlier cells of this page lose their
        // parent.
        container.removeAllViews();
        int i = startIndex;
        // 免费道具
        int freeItemCount = mFreeItemList.size();
        for (; i < freeItemCount && i < endIndex; i++) {
            View item = createGiftItemView(true, page);
            container.addView(item);
            decorateView(item, mFreeItemList.get(i));
            // Only free cells are tracked, for the count and flower updates.
            mFreeItemViewList.add(new WeakReference(item));
        }

        // 收费道具，接着免费道具的位置继续填充
        int itemCount = mItemList.size();
        for (; i < freeItemCount + itemCount && i < endIndex; i++) {
            View item = createGiftItemView(false, page);
            container.addView(item);
            // Turns the absolute position into a paid-list index by subtracting the number of free
            // items.
            int j = i - freeItemCount;
            if (j >= itemCount)
                continue;
            if (j < mItemList.size()) {
                decorateView(item, mItemList.get(j));
            }
        }


    }

    /**
     * 创建道具ItemView。
     * 1. 从XML中加载 2. 设置Tag
     *
     * @param free 是否免费道具
     * @param page 所在页码
     * @return 道具Item View
     */
    private View createGiftItemView(boolean free, int page) {
        // Inflates one grid cell and stores its child views in a GiftViewHolder kept as the view's
        // tag, which every other method reads back.
        View view = mInflater.inflate(R.layout.gift_link_grid_item, null);

        GiftViewHolder giftViewHolder = new GiftViewHolder();
        giftViewHolder.nameView = (TextView) view.findViewById(R.id.tv_gift_name);
        giftViewHolder.priceView = (TextView) view.findViewById(R.id.tv_gift_price);
        giftViewHolder.iconView = (RecycleImageView) view.findViewById(R.id.iv_gift_icon);
        giftViewHolder.selectedTagView = (ImageView) view.findViewById(R.id.iv_selected_tag);
        giftViewHolder.freeTagView = (TextView) view.findViewById(R.id.iv_free_tag);
        giftViewHolder.timeLeftProgress = (ProgressBar) view.findViewById(R.id.pb_flower_time_left);
        giftViewHolder.unavailableOverlay = view.findViewById(R.id.rl_free_gift_unavailable);
        giftViewHolder.activityTagView = (ImageView) view.findViewById(R.id.jiaobiao_huodong);
        giftViewHolder.bigGifTagView = (ImageView) view.findViewById(R.id.jiaobiao_bigGif);
        giftViewHolder.weekStarTagView = (ImageView) view.findViewById(R.id.week_star_new_jiaobiao);
        giftViewHolder.argiftTagView = (ImageView) view.findViewById(R.id.jiaobiao_argift);
        giftViewHolder.nobleTagView = (ImageView) view.findViewById(R.id.jiaobiao_noblegift);
        // The page index is read back by getSelectedItemPageIndex.
        giftViewHolder.pageIndex = page;

        view.setTag(giftViewHolder);

        // 绑定点击事件
        view.setOnClickListener(this);

        return view;
    }

    /**
     * 负载每个道具ItemView。
     * 1. 设置文字（名字、价格、图标、数量、选中）
     */
    @SuppressLint({"NewApi", "SetTextI18n"})
    private void decorateView(View view, GiftConfigItemBase item) {

        if (item == null) {
            return;
        }
        GiftViewHolder giftViewHolder = (GiftViewHolder) view.getTag();
        // A new cell always has a null item, so it is always bound; a cell that already shows this
        // item skips binding, but the selection and default checks below still run.
        if (giftViewHolder.item != item) { // may set selected type later.

            if (item instanceof GiftConfigParser.PaidGiftConfigItem) { // 收费礼物
                if(((GiftConfigParser.PaidGiftConfigItem) item).isBig){
                    giftViewHolder.bigGifTagView.setVisibility(View.VISIBLE);
                }else{
                    giftViewHolder.bigGifTagView.setVisibility(View.GONE);
                }
                giftViewHolder.nameView.setText(item.name);

                // Prices are stored in hundredths and shown as a float, for example 1990 becomes
                // "19.9" followed by the unit string.
                giftViewHolder.priceView.setText(((GiftConfigParser.PaidGiftConfigItem) item).price / 100.0f
                        + ResourceUtils.getString(R.string.red_packet_price_unit_user));
                giftViewHolder.freeTagView.setVisibility(View.GONE);
                giftViewHolder.timeLeftProgress.setVisibility(View.GONE);
                giftViewHolder.activityTagView.setVisibility(View.GONE);
                // The AR and noble tags keep their layout visibility when the type is null.
                if(item.type != null){
                    if(GiftConfigParser.getInstance().isArGift(item.type)){
                        giftViewHolder.argiftTagView.setVisibility(View.VISIBLE);
                    }else{
                        giftViewHolder.argiftTagView.setVisibility(View.GONE);
                    }

                    if(GiftConfigParser.getInstance().isNobleGift(item.type)){
                        giftViewHolder.nobleTagView.setVisibility(View.VISIBLE);
                    }else{
                        giftViewHolder.nobleTagView.setVisibility(View.GONE);
                    }
                }
            } else if (item instanceof GiftConfigParser.FreeGiftConfigItem) { // 道具和免费礼物

                GiftConfigParser.FreeGiftConfigItem freeItem = (GiftConfigParser.FreeGiftConfigItem) item;

                if (item instanceof GiftConfigParser.FolwerFreeGiftConfigItem) {
                    giftViewHolder.unavailableOverlay.setVisibility(View.GONE);
                    giftViewHolder.activityTagView.setVisibility(View.GONE);
                    // 设置时间
                    FlowerInfo flowerInfo = CoreManager.getCore(FlowerCore.class).getFlowerInfo();
                    // calculate() runs before the flower values are read.
                    flowerInfo.calculate();
                    // The progress bar shows only while the flower count is below the cap and
                    // getHasIncreasedSecs() is not -1.
                    if (!flowerInfo.hasMaxOwnerNums() && flowerInfo.getHasIncreasedSecs()!=-1){
                        giftViewHolder.timeLeftProgress.setVisibility(View.VISIBLE);
                        setFolwerFreeGiftAvailable(view, flowerInfo.getFlowerRemainedSecs(), flowerInfo.getFlowerOwnedNums(),
                                flowerInfo.getFlowerIncInterval(), flowerInfo.hasMaxOwnerNums());
                    }else{
                        giftViewHolder.timeLeftProgress.setVisibility(View.GONE);
                    }
                } else {
                    // 还原进度条
                    giftViewHolder.timeLeftProgress.setVisibility(View.GONE);
                    giftViewHolder.activityTagView.setVisibility(View.GONE);
                }


                // 如果名字不存在，则去道具库中查找。
                if (freeItem.name == null) {
                    GiftConfigItemBase giftConfigItem = GiftConfigParser.getInstance().getGiftConfigItem(freeItem.type);
                    if (giftConfigItem != null) {
                        item.name = giftConfigItem.name;
                        item.iconPath = giftConfigItem.iconPath;
                        if (giftConfigItem instanceof GiftConfigParser.FreeGiftConfigItem){
                            freeItem.price = ((GiftConfigParser.FreeGiftConfigItem) giftConfigItem).price;
                        }
                    }
                }

                giftViewHolder.countView = (TextView) view.findViewById(R.id.tv_free_gift_count);
                giftViewHolder.countView.setVisibility(View.VISIBLE);
                giftViewHolder.nameView.setText(item.name);
                giftViewHolder.countView.setText(String.valueOf(freeItem.num));
                if (Logger.isDebugEnabled()) Logger.debug(TAG, "freeGiftCountView num = " + freeItem.num);
                // Counts below 10 use one badge background and counts of 10 or more use the other.
                if (freeItem.num < 10) {
                    giftViewHolder.countView.setBackgroundResource(R.drawable.dian_normal);
                } else {
                    giftViewHolder.countView.setBackgroundResource(R.drawable.dian1);
                }
                // The price tag text is set only for a nonzero price; otherwise the free tag keeps
                // its layout text.
                if(freeItem.price != 0){
                    giftViewHolder.freeTagView.setText(mContext.getString(R.string.str_gift_price_format_lt,((GiftConfigParser.FreeGiftConfigItem) item).price / 100.0f));
                }
                giftViewHolder.freeTagView.setVisibility(View.VISIBLE);
                giftViewHolder.priceView.setVisibility(View.INVISIBLE);
            }
            // Flower and bowknot icons are resource ids stored as decimal strings, so a
            // non-numeric iconPath makes Integer.valueOf throw NumberFormatException.
            if (item instanceof GiftConfigParser.FolwerFreeGiftConfigItem) { // 鲜花
                if( WeekStarController.getWeekStarGift(item.type)){
                    giftViewHolder.weekStarTagView.setVisibility(View.VISIBLE);
                }else{
                    giftViewHolder.weekStarTagView.setVisibility(View.GONE);
                }
                ImageOptions imageOption = ImageOptions.defaultOptions();
                ImageLoader.loadImage(Integer.valueOf(item.iconPath), giftViewHolder.iconView, imageOption);
            } else if (item instanceof GiftConfigParser.BowknotFreeGiftConfigItem) {
                if(WeekStarController.getWeekStarGift(item.type)){
                    giftViewHolder.weekStarTagView.setVisibility(View.VISIBLE);
                }else{
                    giftViewHolder.weekStarTagView.setVisibility(View.GONE);
                }
                ImageOptions imageOption = ImageOptions.defaultOptions();
                ImageLoader.loadImage(Integer.valueOf(item.iconPath), giftViewHolder.iconView, imageOption);
            } else {
                if(item.type != null && WeekStarController.getWeekStarGift(item.type)){
                    giftViewHolder.weekStarTagView.setVisibility(View.VISIBLE);
                }else{
                    giftViewHolder.weekStarTagView.setVisibility(View.GONE);
                }
                // Other items load their icon by URL with Glide and a default placeholder; the
                // ImageLoader cache check below is a separate step.
                ImageOptions imageOption = ImageOptions.defaultOptions();
                String imageUrl = item.iconPath;
                Glide.with(mContext).load(imageUrl).apply(new RequestOptions()
                        .placeholder(R.drawable.lr_ic_default_gift)).into(giftViewHolder.iconView);
                // 未缓存时另行加载位图并写入缓存
                if (ImageLoader.getCachedDrawable(imageUrl, imageOption) == null) {
                    // The bitmap is decoded with the application context and put into
                    // ImageLoader's cache under the same URL and options; a failed load is
                    // ignored.
                    ImageLoader.loadBitmap(AppConfig.getInstance().getAppContext(), imageUrl, new ImageLoader.ImageLoadCallback() {
                        @Override
                        public void onSuccess(Bitmap bitmap) {
                            if (bitmap != null) {
                                BitmapDrawable original = new BitmapDrawable(
                                        AppConfig.getInstance().getAppContext().getResources(), bitmap);
                                ImageLoader.putCachedDrawable(imageUrl, original, imageOption);
                            }
                        }

                        @Override
                        public void onLoadFailed(Exception e) {
                        }
                    });
                }
            }

            FrameLayout fl_corners = (FrameLayout) view.findViewById(R.id.fl_corners);
            GiftCornerImageHelper.INSTANCE.showCornerImages(fl_corners, item);

            // Recording the item last lets the next call with the same item skip the binding
            // above.
            giftViewHolder.item = item;
        }

        // 当前选中的礼物与此条一致，则显示选中状态
        if (mSelectedGiftItem != null && giftViewHolder.item.getType() == mSelectedGiftItem.getType()
                && giftViewHolder.item.type != null && giftViewHolder.item.type.equals(mSelectedGiftItem.type)) {
            if (Logger.isDebugEnabled()) Logger.debug(TAG,"setViewSelected gift: %s", giftViewHolder.item.name);
            setViewSelected(view);

            mSelectedGiftItemView = view;
        }


        // The last decorated cell whose type matches the default type becomes the target of
        // setSelectedGiftToDefault.
        if(item.type != null && mDefaultSelectedGiftType == item.type){
            mDefaultSelectedView = view;
        }
    }

    /**
     * 选中礼物.
     *
     * @param item 礼物道具
     */
    public void setSelectedGiftItem(GiftConfigItemBase item) {
        // Stores the item and notifies the listener on every call, even for the same item; no cell
        // view changes here, so the tag moves only when a cell is decorated again or clicked.
        if (Logger.isDebugEnabled()) Logger.debug(TAG, "select gift: %s", item.name);
        mSelectedGiftItem = item;
        if (mGiftSelectListener != null) {
            mGiftSelectListener.onGiftSelect(item);
        }
    }

    /**
     * 删除缓存视图.
     *
     * @param container 容器
     * @param position  位置
     * @param object    页视图
     * @see android.support.v4.view.PagerAdapter#destroyItem(android.view
     * .ViewGroup, int, Object)
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Logger.info(TAG, "jdoe, destroyItem position = " + position);
        // Only references already cleared are dropped from the free-cell list; the removed page's
        // own cells stay listed until they are collected.
        container.removeView((View) object);
        removeNullFreeItemViews();
    }

    /**
     * 删除已被回收的免费道具View引用
     */
    private void removeNullFreeItemViews() {
        if (mFreeItemViewList != null && mFreeItemViewList.size() > 0) {
            for (Iterator<WeakReference<View>> it = mFreeItemViewList.iterator(); it.hasNext(); ) {
                if (((WeakReference<View>) it.next()).get()==null) {
                    it.remove();
                }
            }
        }
    }

    /**
     * Clears only the filled-page marks, so every page is filled again on its next selection.
     */
    public void removeNullViews() {
        selectedPages.clear();
    }

    public GiftConfigItemBase getSelectedItem() {
        return mSelectedGiftItem;
    }

    /**
     * 单击事件
     */
    @Override
    public void onClick(View view) {
        // Also called directly by setSelectedGiftToDefault and setSelectedGiftItemView; cells
        // without a holder or an item are ignored.
        GiftViewHolder giftViewHolder = (GiftViewHolder) view.getTag();
        if (giftViewHolder == null || giftViewHolder.item == null) {
            return;
        }

        // A second tap on the selected cell reports no event and does not notify the listener.
        if(mSelectedGiftItemView == view){
            return;
        }

        // Each change of selection through this method reports this statistic event.
        CoreManager.getCore(StatisticCore.class).reportEvent("50020","0013");
        // 选中了此个礼物，直接显示
        setSelectedGiftItem(giftViewHolder.item);
        // The new cell is marked before the old one is cleared, and the old cell is cleared even
        // if it has since been removed from its page.
        setViewSelected(view);

        //设置之前选择的为不选中
        if (mSelectedGiftItemView != null) {
            setViewUnSelected(mSelectedGiftItemView);
        }

        //选中了此个礼物，则覆盖mSelectedGiftItemView
        mSelectedGiftItemView = view;
    }

    /**
     * 设置视图选中状态
     *
     * @param view 道具Item View
     */
    private void setViewSelected(View view) {
        // The selected flag mirrors the tag's visibility, so repeated calls change nothing.
        GiftViewHolder viewHolder = (GiftViewHolder) view.getTag();
        if (viewHolder == null) {
            return;
        }
        if (viewHolder.selected) {
            return;
        }
        viewHolder.selectedTagView.setVisibility(View.VISIBLE);
        viewHolder.selected = true;
    }

    /**
     * 设置视图未选中状态
     *
     * @param view 道具Item View
     */
    private void setViewUnSelected(View view) {
        // Leaves a cell unchanged when it is already marked as not selected.
        GiftViewHolder viewHolder = (GiftViewHolder) view.getTag();
        if (viewHolder == null) {
            return;
        }
        if (!viewHolder.selected) {
            return;
        }
        viewHolder.selectedTagView.setVisibility(View.GONE);
        viewHolder.selected = false;
    }

    /**
     * For example position 13 in portrait is on page 13 / 10 = 1.
     */
    public int getPageIndex(int giftPosition) {
        return giftPosition / countPerPage;
    }

    /**
     * Rows are counted across pages, for example position 13 in portrait is row 13 / 5 = 2, the
     * first row of page 1.
     */
    public int getPageRowIndex(int giftPosition) {
        return giftPosition / countPerRow;
    }

    /**
     * Looks up the type of the selection, or the default type if nothing is selected, in the
     * filled pages still alive; on a match it replaces mSelectedGiftItem with the cell's item
     * object without notifying the listener and returns the page index stored in the cell's
     * holder, else null.
     */
    public Integer getSelectedItemPageIndex() {
        Integer selectedGiftType = null;
        if(mSelectedGiftItem != null){
            selectedGiftType = mSelectedGiftItem.type;
        } else{
            selectedGiftType = mDefaultSelectedGiftType;
        }
        View view;
        for (WeakReference pagerView : mPages.values()) {
            if (pagerView != null) {
                view = (View)pagerView.get();
                if (view instanceof BagLayout) {
                    BagLayout bagLayout = (BagLayout)view;
                    int itemChildCount = bagLayout.getChildCount();
                    for (int i = 0; i < itemChildCount ; i++) {
                        View itemView = bagLayout.getChildAt(i);
                        if(itemView != null && itemView.getTag() instanceof GiftViewHolder){
                            GiftViewHolder giftViewHolderTemp = (GiftViewHolder)itemView.getTag();
                            if(giftViewHolderTemp.item != null && giftViewHolderTemp.item.type != null && giftViewHolderTemp.item.type.equals(selectedGiftType)){
                                mSelectedGiftItem = giftViewHolderTemp.item;
                                return giftViewHolderTemp.pageIndex;
                            }
                        }

                    }
                }
            }
        }

        return null;

    }

    /**
     * 礼物选择事件监听器.
     */
    public interface GiftSelectListener {

        /**
         * 礼物选择事件回调
         *
         * @param item 礼物道具
         */
        void onGiftSelect(GiftConfigItemBase item);
    }

    /**
     * 拖动单发监听器
     */
    public interface GiftDragSendListener {
        /**
         * Declares a callback that takes the dragged item; nothing in this adapter calls it.
         */
        void onGiftDragSend(GiftConfigItemBase item);
    }

    /**
     * Tag of each grid cell, holding its child views, the item it shows, its page index and
     * whether its selected tag is visible.
     */
    private static final class GiftViewHolder {
        RecycleImageView iconView;
        TextView nameView;//名字
        TextView priceView;//价格
        TextView freeTagView;//免费礼物标签
        boolean selected = false;
        ImageView selectedTagView;//选中标记
        int pageIndex;//所在页码

        GiftConfigItemBase item;//显示的礼物
        TextView countView;//数量
        ProgressBar timeLeftProgress;//剩余时间
        /**
         * Looked up from the same id as unavailableOverlay, but only when
         * setFolwerFreeGiftAvailable first handles the cell.
         */
        View freeGiftUnavailableView;

        View unavailableOverlay;
        ImageView activityTagView; // 活动标签
        ImageView bigGifTagView; // 大礼物角标
        ImageView weekStarTagView; // 周星角标
        ImageView argiftTagView;//ar礼物标签
        ImageView nobleTagView;//贵族礼物标签
    }


}
