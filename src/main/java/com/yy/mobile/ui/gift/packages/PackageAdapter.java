/*
 * Builds a paged grid of free bag gifts inside a ScrollLayout and tracks which gift is selected.
 * setFreePropsItemList clears old state and computes the page count. It inflates one BagLayout
 * page per countPerPage items and binds each item view. It then refreshes counts and reselects the
 * gift whose type was last stored in per-user prefs. Each item view carries an ItemHolder tag that
 * click handling, availability updates and selection marking all read, and views are reached only
 * through weak references. Selection changes are saved under BAG_GIFT_ID_KEY and posted on
 * PluginBus, and a container must be set before a non-empty list arrives, since pages are added to
 * it directly.
 */
package com.yy.mobile.ui.gift.packages;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.duowan.mobile.entlive.events.GiftSelectEvent;
import com.duowan.mobile.entlive.events.GiftSelectedEvent;
import com.duowan.mobile.entlive.events.PageSelectedEvent;
import com.teldafen.mobile.spdt.ResourceUtils;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.gift.utils.GiftCornerImageHelper;
import com.yy.mobile.ui.gift.widget.BagLayout;
import com.yy.mobile.ui.gift.widget.CircleProgressBar;
import com.yy.mobile.ui.gift.widget.ScrollLayout;
import com.yy.mobile.ui.widget.toast.Toast;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.pref.PrefsManager;
import com.garvato.core.gift.GiftConfigItemBase;
import com.garvato.core.gift.GiftConfigParser;
import com.garvato.core.gift.GiftConfigParser.BowknotFreeGiftConfigItem;
import com.garvato.core.gift.GiftConfigParser.FolwerFreeGiftConfigItem;
import com.garvato.core.gift.GiftConfigParser.FreeGiftConfigItem;
import com.garvato.core.gift.GiftCore;
import com.garvato.core.CoreManager;
import com.garvato.core.statistic.StatisticCore;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PackageAdapter implements View.OnClickListener {
	
	private static final String TAG = "PackageAdapter";
	
	/**
	 * Per-user prefs key holding the type of the last selected bag gift; setSelectedGiftItem
	 * writes it and checkLastSendGiftSelected reads it.
	 */
	public static final String BAG_GIFT_ID_KEY = "BAG_GIFT_ID";
	
	/**
	 * 横屏每页布局参数
	 */
	public final int countPerRowPortrait = 5;
	/**
	 * Portrait pages hold 2 rows of 5 (10 items) and landscape pages 1 row of 7 (7 items).
	 */
	public final int countPerRowLandscape = 7;
	public final int rowCountPortrait = 2;
	public final int rowCountLandscape = 1;
	/**
	 * 选中的页
	 */
	Map<Integer,Boolean> selectedPages = new HashMap<>();

	/**
	 * 每可显示行数
	 */
	private int rowCount = rowCountPortrait;
	/**
	 * 每可显示列数
	 */
	private int countPerRow = countPerRowPortrait;
	/**
	 * 每页可显示数
	 */
	private int countPerPage = countPerRow * rowCount;
	
	private ScrollLayout mContainer;
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Page count for the current list, computed in setFreePropsItemList and returned by getCount.
	 */
	private int pageNum = 0;
	
	/**
	 * 是否全屏模式
	 */
	private boolean mIsFullScreen = false;
	
	/**
	 * 当前选中的礼物
	 */
	private GiftConfigItemBase mSelectedGiftItem;
	/**
	 * View showing the selected tag; onClick compares against it to skip a repeat selection and to
	 * clear the old mark.
	 */
	private View mSelectedGiftItemView;
	/**
	 * Pages by index, held weakly; onPageSelected only records pages that still have an entry
	 * here.
	 */
	private Map<Integer,WeakReference<View>> mPages = new HashMap<Integer,WeakReference<View>>();
	/**
	 * Every item view created by fillPage, in list order; each loop over it skips entries whose
	 * view has been collected.
	 */
	private List<WeakReference<View>> mFreeItemViewList = new ArrayList<WeakReference<View>>();
	/**
	 * Current gift list, replaced by setFreePropsItemList and by the filtering
	 * updateFreePropsItemNum overload.
	 */
	private List<FreeGiftConfigItem> mFreeItemList = new ArrayList<FreeGiftConfigItem>();
	
	public PackageAdapter(Context context, boolean isFullScreen) {
		mInflater = LayoutInflater.from(context);
		mContext = context;
		// Grid size must be fixed here, before any page is built.
		initScreenMode(isFullScreen);
	}
	
	public void setContainer(ScrollLayout container) {
		mContainer = container;
	}

	public int getCount() {
		return pageNum;
	}
	
	/**
	 * Full screen gives 1 row x 7 = 7 per page, otherwise 2 x 5 = 10; pages built earlier keep the
	 * rows and columns they were given.
	 */
	private void initScreenMode(boolean fullScreen) {
		if (fullScreen) {
			rowCount = rowCountLandscape;
			countPerRow = countPerRowLandscape;
		} else {
			rowCount = rowCountPortrait;
			countPerRow = countPerRowPortrait;			
		}
		countPerPage = countPerRow * rowCount;
		mIsFullScreen = fullScreen;
	}

	/**
	 * 全屏监听
	 * @param fullScreen 是否全屏
	 */
	public void  setFullScreenMode(boolean fullScreen){
		initScreenMode(fullScreen);
	}

	public List<FreeGiftConfigItem> getFreeItemList() {
		return mFreeItemList;
	}

	/**
	 * A null list is ignored and keeps the current pages. The page count is a ceiling division: 23
	 * items at 10 per page gives 23 / 10 = 2, and 2 * 10 < 23 bumps it to 3. An empty list gives 0
	 * pages.
	 */
	public void setFreePropsItemList(List<FreeGiftConfigItem> itemList) {
		if (itemList == null) {
			return;
		}
		// clearAll runs before the new list is assigned, because it resets mFreeItemList to a new
		// empty list and leaves the caller's list untouched.
		clearAll();
		mFreeItemList = itemList;
		pageNum = 0;
		if (mFreeItemList.size() >0) {
			pageNum = mFreeItemList.size() / countPerPage;
			if (pageNum * countPerPage < mFreeItemList.size()) {
				pageNum++;
			}
		}
		// Pages must exist first, because the count refresh and reselection only walk the views
		// that fillPage records.
		instantiatePages(pageNum);
		updateFreePropsItemNum();
		checkLastSendGiftSelected();
	}
	
	/**
	 * Returns a new list without first_send items, leaving the input untouched; null in gives null
	 * out.
	 */
	private List<FreeGiftConfigItem> rePackedGiftItem(List<FreeGiftConfigItem> itemList) {
		if (itemList == null) {
			return null;
		}
		List<FreeGiftConfigItem> repackedList = new ArrayList<FreeGiftConfigItem>();
		for (int i=0; i<itemList.size(); i++) {
			if (itemList.get(i).business != FreeGiftConfigItem.Business.first_send) {
				repackedList.add(itemList.get(i));
			}
		}
		return repackedList;
	}
	
	/**
	 * If no item in the list has the stored type, the first item's type is used instead. The first
	 * live view bound to that type is marked and selected without a toast, which also writes the
	 * type back to prefs.
	 */
	private void checkLastSendGiftSelected() {
		if (mFreeItemList == null || mFreeItemList.size() == 0 ) {
			return;
		}
		// 从上次赠送的礼物开始选择
		int lastGiftId = PrefsManager.instance(LoginUtil.getUid())
				.getInt(BAG_GIFT_ID_KEY);
		boolean found = false;
		for (FreeGiftConfigItem item:mFreeItemList) {
			if (item.type.intValue() == lastGiftId) {
				found = true;
				break;
			}
		}
		if (!found) {
			lastGiftId = mFreeItemList.get(0).type;
		}
		for (int i = 0; i < mFreeItemViewList.size(); i++) {
			WeakReference<View> ref = mFreeItemViewList.get(i);
			if (ref == null) {
				continue;
			}
			View itemView = ref.get();
			if (itemView == null) {
				continue;
			}
			ItemHolder holder = (ItemHolder) itemView.getTag();
			if (holder == null || holder.item == null) {
				continue;
			}
			if (holder.item.type == lastGiftId) {
				setViewSelected(itemView);
				setSelectedGiftItem(holder.item, false);
				mSelectedGiftItemView = itemView;
				break;
			}
		}		
	}

	/**
	 * Resets the list, view refs, page map, page marks and selected item, and empties the
	 * container when one is set.
	 */
	private void clearAll() {
		mFreeItemList = new ArrayList<FreeGiftConfigItem>();
		mFreeItemViewList.clear();
		mPages.clear();
		selectedPages.clear();
		if (mContainer != null) {
			mContainer.removeAllViews();
		}
		
		mSelectedGiftItem = null;
	}

	/**
	 * Swaps in the filtered list and refreshes the existing views; pages are not rebuilt, so each
	 * view keeps the item it was bound to.
	 */
	public void updateFreePropsItemNum(List<FreeGiftConfigItem> itemList) {
		mFreeItemList = rePackedGiftItem(itemList);
		updateFreePropsItemNum();
	}

	/**
	 * The lists only gate the work; values come from a fresh GiftConfigParser lookup by each
	 * view's item type. Unavailable items fade to 0.2 alpha and available ones to full. Counts
	 * below 10 use the dian_normal badge and 10 or more use dian1. A count of 0 or less keeps the
	 * old badge text and is only logged.
	 */
	public void updateFreePropsItemNum() {
		if (StringUtils.isEmpty(mFreeItemViewList)
				|| StringUtils.isEmpty(mFreeItemList)){
			return;
		}
		
		for (int i=0; i< mFreeItemViewList.size(); i++) {
			View view = mFreeItemViewList.get(i).get();
			if (view == null) { continue; }
			ItemHolder holder = (ItemHolder)view.getTag();
			if (holder == null) { continue; }
			FreeGiftConfigItem newItem = GiftConfigParser.getInstance().getFreeGiftItem(holder.item.type);
			if (newItem != null) {
				if (!newItem.isAvaliable) {	//道具礼物不可用状态
					holder.itemView.animate().alpha(0.2f);
				 } else {									//道具礼物可用
					holder.itemView.animate().alpha(1f);
				}
				if (newItem.num > 0) {
					holder.countView.setText(String.valueOf(newItem.num));
					if (newItem.num < 10) {
						holder.countView.setBackgroundResource(R.drawable.dian_normal);
					} else {
						holder.countView.setBackgroundResource(R.drawable.dian1);
					}
				} else {
					if (Logger.isDebugEnabled()) {
						Logger.debug(TAG, "[updateFreePropsItemNum] error freeGiftCountView num = " + newItem.num);
					}
				}
			}
		}
	}

	/**
	 * 更新礼物可用状态
	 * @param haveProfitOrProp 大于0为不可用，否则可用
	 */
	public void updateFreePropsItemStatus(int haveProfitOrProp) {
		// Applies the same value to every live view; flower and bowknot items are skipped inside
		// setFreeGiftAvailable.
		for (int i = 0; i < mFreeItemViewList.size(); i++) {
			View itemView = mFreeItemViewList.get(i).get();
			if (itemView == null) {
				continue;
			}
			setFreeGiftAvailable(itemView, haveProfitOrProp);
		}
	}
	
	public void onPageSelected(int position) {
		if (Logger.isDebugEnabled()) {
			Logger.debug(TAG, "onPageSelected pos=" + position);
		}
		// The event is posted for every position, even ones with no page in mPages.
		PluginBus.INSTANCE.get().post(new PageSelectedEvent(position));
		if (mPages !=null 
			&& mPages.get(position)!= null){
			selectedPages.put(position, true);
		}
	}
	
	/**
	 * 创建页面
	 */
	private void instantiatePages(int pageNum) {
		for (int i=0; i<pageNum; i++) {
			// Each page gets the current row and column counts and no divider, and is registered
			// and attached before it is filled. Page i starts at countPerPage * i, so with 10 per
			// page, page 2 starts at item 20.
			View pageView = mInflater.inflate(R.layout.gift_link_item_page, null);
			BagLayout container = (BagLayout)pageView;
			container.setRow(rowCount);
			container.setColumns(countPerRow);
			container.setDivider(0);
			mPages.put(i, new WeakReference<View>(pageView));
			mContainer.addView(pageView);
			fillPage(container, countPerPage * i, 1);
			
		}
		// Page 0 is marked because it is the page shown first.
		selectedPages.put(0, true);
	}
	
	/**
	 * 根据数据源填充页面信息
	 * @param container 页面layout, 即BagLayout
	 * @param startIndex 起始索引
	 */
	private void fillPage(BagLayout container, int startIndex, int screenType){	
		// endIndex is exclusive and the loop also stops at the list end, so the last page may be
		// partial: with 23 items, a page starting at 20 shows items 20 to 22.
		int endIndex = startIndex + countPerPage;
		if (Logger.isDebugEnabled()) {
			Logger.debug(TAG, "fillPage startIndex=%d,endIndex=%d",startIndex, endIndex);
		}
		container.removeAllViews();
		int dataSize = mFreeItemList.size();
		for( int i= startIndex; i< dataSize && i< endIndex; i++) {
			View v = createGiftItemView(true);
			if (i == 0) {

					decorateView(v, mFreeItemList.get(i), true);

			} else {

					decorateView(v, mFreeItemList.get(i), false);

			}
			mFreeItemViewList.add(new WeakReference<View>(v));
			container.addView(v);
		}	
	}
	
	/**
	 * Re-saves the current free gift to prefs and re-posts GiftSelectedEvent, without a toast.
	 */
	public void performOnGiftSelect() {
		if (mSelectedGiftItem instanceof FreeGiftConfigItem) {
			setSelectedGiftItem(mSelectedGiftItem, false);
		}
	}
	
	/**
	 * Persists the type, stores the item and posts GiftSelectedEvent before casting to
	 * FreeGiftConfigItem, so callers must pass free gift items. Toasts appear only when toastTip
	 * is set. A first_charge item shows the first-charge tip while it is available. Any other item
	 * shows its freezeMsg while it is unavailable and the message is non-empty.
	 */
	private void setSelectedGiftItem(GiftConfigItemBase selectedGiftItem, boolean toastTip) {
		if (Logger.isDebugEnabled()) {
			Logger.debug(TAG, "select gift: %s", selectedGiftItem.name);
		}
		PrefsManager.instance(LoginUtil.getUid())
				.putInt(BAG_GIFT_ID_KEY, selectedGiftItem.type);
		mSelectedGiftItem = selectedGiftItem;
		PluginBus.INSTANCE.get().post(new GiftSelectedEvent(selectedGiftItem));
		FreeGiftConfigItem giftItem = (FreeGiftConfigItem)selectedGiftItem;
		if (giftItem.business == FreeGiftConfigItem.Business.first_charge) {
			if (giftItem.isAvaliable && toastTip) {
				Toast.makeText(mContext, mContext.getString(R.string.free_gift_fc_tip), 1).show();
			}
		} else {
			if (toastTip && !giftItem.isAvaliable && !StringUtils.isEmpty(giftItem.freezeMsg)) {
				Toast.makeText(mContext, giftItem.freezeMsg, 1).show();
			}
		}
	}	
	
	/**
	 * Does nothing if the view has no holder or is already marked.
	 */
	private void setViewSelected(View view) {		
		ItemHolder holder = (ItemHolder) view.getTag();
		if(holder == null) {
			return;
		}
		if (holder.selected) {
			return;
		}
		holder.selectedTagView.setVisibility(View.VISIBLE);
		holder.selected = true;
	}
	
	private void setViewUnSelected(View view) {		
		ItemHolder holder = (ItemHolder) view.getTag();
		if(holder == null) {
			return;
		}
		if (!holder.selected) {
			return;
		}
		// INVISIBLE keeps the tag's layout space, so the cell does not shift.
		holder.selectedTagView.setVisibility(View.INVISIBLE);
		holder.selected = false;
	}
	
	public GiftConfigItemBase getSelectedItem() {
		return mSelectedGiftItem;
	}

	/**
	 * Cached child views plus the bound item and a selection flag, attached as the view's tag.
	 * countView is filled in decorateView; unavailableView and the time-left views are looked up
	 * lazily in setFreeGiftAvailable.
	 */
	private static final class ItemHolder {
		TextView nameView;
		TextView priceView;
		RecycleImageView iconView;
		TextView freeTagView;
		ImageView selectedTagView;
		TextView countView;
		View unavailableView;
		TextView timeLeftView;
		CircleProgressBar timeLeftProgress;
		GiftConfigItemBase item;
		boolean selected = false;
		ProgressBar flowerTimeLeftView;
		ImageView activityTagView;
		ImageView bigGifTagView;

		View itemView;
	}
	
	@Override
	public void onClick(View v) {
		ItemHolder holder = (ItemHolder)v.getTag();
		if(holder == null || holder.item == null) {
			return;
		}
		// GiftSelectEvent is posted on every tap, including a tap on the view that is already
		// selected.
		PluginBus.INSTANCE.get().post(new GiftSelectEvent(holder.item));
		if (mSelectedGiftItemView == v) {
			return;
		}
		CoreManager.getCore(StatisticCore.class).reportEvent(new StringBuilder().append(50020).toString(), "0013");
		// The new view is marked before the old one is unmarked, and it then becomes the tracked
		// selected view.
		setSelectedGiftItem(holder.item, true);
		setViewSelected(v);
		if(mSelectedGiftItemView != null) {
			setViewUnSelected(mSelectedGiftItemView);
		}
		mSelectedGiftItemView = v;
	}	
	
	
	@SuppressLint("NewApi")
	private void decorateView(final View view, final GiftConfigItemBase item, boolean first) {
		if (item == null) {
			return;
		}
		ItemHolder holder = (ItemHolder)view.getTag();
		if (holder.item != item) {
			if (item instanceof FreeGiftConfigItem) {
				FreeGiftConfigItem giftConfigItem = (FreeGiftConfigItem)item;

				if (!(item instanceof FolwerFreeGiftConfigItem)) {
					holder.flowerTimeLeftView.setVisibility(View.GONE);
					holder.activityTagView.setVisibility(View.GONE);
					// Non-flower free items hide the flower progress and activity tag, then show
					// availability from the current free-gift time left.
					setFreeGiftAvailable(view,CoreManager.getCore(GiftCore.class).getFreeGiftTimeInfo().getTimeLeft());
				}
				// Remote config overrides the name and icon on the shared item object; the price
				// is copied only when the remote entry is also a free gift.
				GiftConfigItemBase remoteItem = GiftConfigParser.getInstance().getGiftConfigItem(giftConfigItem.type);
				if (remoteItem != null) {
					item.name = remoteItem.name;
					item.iconPath = remoteItem.iconPath;
					if (remoteItem instanceof FreeGiftConfigItem) {
						FreeGiftConfigItem freeRemoteItem = (FreeGiftConfigItem)remoteItem;
						giftConfigItem.price = freeRemoteItem.price;
					}
				}

				holder.countView = (TextView)view.findViewById(R.id.tv_free_gift_count);
				holder.countView.setVisibility(View.VISIBLE);
				holder.nameView.setText(item.name);
				holder.countView.setText(String.valueOf(giftConfigItem.num));
				if (giftConfigItem.num > 0) {
					holder.countView.setText(String.valueOf(giftConfigItem.num));
					if (giftConfigItem.num < 10) {
						holder.countView.setBackgroundResource(R.drawable.dian_normal);
					} else {
						holder.countView.setBackgroundResource(R.drawable.dian1);
					}
				} else {
					if (Logger.isDebugEnabled()) {
						Logger.debug(TAG, "[decorateView]" + "error freeGiftCountView num = " + giftConfigItem.num);
					}
				}
				// first_charge items get an empty price tag. A zero price leaves the tag text as
				// it was. The price is divided by 100, so 150 shows as 1.5 in the format string.
				if (giftConfigItem.business == FreeGiftConfigItem.Business.first_charge) {
					holder.freeTagView.setText("");
				} else {
					if (giftConfigItem.price != 0) {
						float price = ((FreeGiftConfigItem)item).price / 100f;
						String priceString = ResourceUtils.getString(R.string.str_gift_price_format, price);
						holder.freeTagView.setText(priceString);
					}
				}
				holder.freeTagView.setVisibility(View.VISIBLE);
				holder.priceView.setVisibility(View.INVISIBLE);
			}

			// Bowknot icons load directly. Other icons come from the drawable cache when present;
			// otherwise the default icon is shown while the bitmap loads, and a successful load
			// replaces it and fills the cache. A failed load keeps the default icon.
			if ((Object) item instanceof BowknotFreeGiftConfigItem) {
				ImageLoader.loadImage(StringUtils.getStringUri(item.iconPath), holder.iconView, ImageOptions.defaultOptions());
			} else {
				final String url = item.iconPath;
				final ImageOptions options = ImageOptions.defaultOptions();
				final ItemHolder localHolder = holder;
				BitmapDrawable bmd = ImageLoader.getCachedDrawable(url,options);
				if (bmd != null) {
					holder.iconView.setImageDrawable(bmd);
				} else {
					ImageLoader.loadImage(R.drawable.lr_ic_default_gift, holder.iconView, ImageOptions.defaultOptions());
					ImageLoader.loadBitmap(AppConfig.getInstance().getAppContext(), url, new ImageLoader.ImageLoadCallback() {
								@Override
								public void onSuccess(Bitmap bitmap) {
									if (bitmap != null){
										BitmapDrawable d1 = new BitmapDrawable(AppConfig.getInstance().getAppContext().getResources(), bitmap);
										localHolder.iconView.setImageDrawable(d1);
										ImageLoader.putCachedDrawable(url, d1, options);
									}
								}

								@Override
								public void onLoadFailed(Exception e) {
								}
					});
				}
			}

			FrameLayout flCorners = (FrameLayout) view.findViewById(R.id.fl_corners);
			GiftCornerImageHelper.INSTANCE.showCornerImages(flCorners, item);

			// Set last so the identity check above skips rebinding the same item.
			holder.item = item;
		}
		// Restores the selection mark when both the kind and the type match the selected item.
		if (mSelectedGiftItem != null && holder.item.getType() == mSelectedGiftItem.getType()
			&& holder.item.type.equals(mSelectedGiftItem.type)) {
			if (Logger.isDebugEnabled()) {
				Logger.debug(TAG, "setViewSelected gift: %s", holder.item.name);
			}
			setViewSelected(view);
			mSelectedGiftItemView = view;
		}
	}

	/**
	 * Flower and bowknot items are left unchanged. The overlay and time-left views are looked up
	 * once and cached in the holder.
	 */
	private void setFreeGiftAvailable(View view, int haveProfitOrProp) {
		ItemHolder holder = (ItemHolder)view.getTag();
		if (holder.item instanceof FolwerFreeGiftConfigItem) {
			return;
		}
		if ((Object) holder.item instanceof BowknotFreeGiftConfigItem) {
			return;
		}
		if (holder.unavailableView == null) {
			holder.unavailableView = view.findViewById(R.id.rl_free_gift_unavailable);
			holder.timeLeftProgress = (CircleProgressBar)view.findViewById(R.id.pb_time_left);
			holder.timeLeftView = (TextView)view.findViewById(R.id.tv_time_left);
		}
		//haveProfitOrProp大于0为不可用，否则可用
		if (haveProfitOrProp > 0) {    //不可用
			if (holder.item instanceof FreeGiftConfigItem) {
				FreeGiftConfigItem item = (FreeGiftConfigItem) holder.item;
				// With total time T, the countdown is over once T - haveProfitOrProp >= countDown.
				// The item's countDown is then reset to 0, the overlay hidden and 0s shown.
				if (((GiftCore)CoreManager.getCore(com.garvato.core.gift.GiftCore.class)).getFreeGiftTimeInfo() != null && ((GiftCore)CoreManager.getCore(com.garvato.core.gift.GiftCore.class)).getFreeGiftTimeInfo().getTotalTime() - haveProfitOrProp >= item.countDown) {
					item.isCountDown = true;
					item.countDown = 0;
					holder.unavailableView.setVisibility(View.INVISIBLE);
					holder.timeLeftProgress.setProgress(0);
					holder.timeLeftView.setText((0) + "s");
				} else if (CoreManager.getCore(GiftCore.class).getFreeGiftTimeInfo() == null) {
					item.isCountDown = false;
					holder.unavailableView.setVisibility(View.VISIBLE);
				} else {
					item.isCountDown = false;
					// For example, T = 300, countDown = 120 and haveProfitOrProp = 250 give 250 -
					// (300 - 120) = 70s left. The progress is 100 - 100 * 50 / 120 = 100 - 41 = 59
					// with integer division, and it is skipped when countDown is 0 to avoid
					// dividing by zero.
					int timeLeft = haveProfitOrProp - (((GiftCore)CoreManager.getCore(com.garvato.core.gift.GiftCore.class)).getFreeGiftTimeInfo().getTotalTime() - item.countDown);
					holder.unavailableView.setVisibility(View.VISIBLE);
					if (item.countDown > 0) {
						holder.timeLeftProgress.setProgress(100 - 100 * (((GiftCore)CoreManager.getCore(com.garvato.core.gift.GiftCore.class)).getFreeGiftTimeInfo().getTotalTime() - haveProfitOrProp) / item.countDown);
					}
					holder.timeLeftView.setText((timeLeft) + "s");
				}
			}
		} else {    //可用
			// A value of 0 or less means the gift is available, so the overlay is hidden.
			holder.unavailableView.setVisibility(View.INVISIBLE);
		}
	}

	@SuppressLint("SetTextI18n")
	private View createGiftItemView(boolean full) {
		// Builds a fresh holder for each view, tags the view with it, and registers this adapter
		// as its click listener so onClick can read the holder back. The preset price text is
		// later hidden by decorateView for free gift items.
		View view = mInflater.inflate(R.layout.gift_link_grid_item, null);
		ItemHolder holder = new ItemHolder();
		holder.nameView = (TextView)view.findViewById(R.id.tv_gift_name);
		holder.priceView = (TextView)view.findViewById(R.id.tv_gift_price);
		holder.priceView.setText("0.1"+ ResourceUtils.getString(R.string.red_packet_price_unit_user, new Object[0]));
		holder.iconView = (RecycleImageView)view.findViewById(R.id.iv_gift_icon);
		holder.selectedTagView = (ImageView)view.findViewById(R.id.iv_selected_tag);
		holder.freeTagView = (TextView)view.findViewById(R.id.iv_free_tag);
		holder.flowerTimeLeftView = (ProgressBar)view.findViewById(R.id.pb_flower_time_left);
		holder.activityTagView = (ImageView)view.findViewById(R.id.jiaobiao_huodong);
		holder.bigGifTagView = (ImageView)view.findViewById(R.id.jiaobiao_bigGif);
		holder.itemView = view;
		view.setTag(holder);
		view.setOnClickListener(this);
		return view;
	}

	
}
