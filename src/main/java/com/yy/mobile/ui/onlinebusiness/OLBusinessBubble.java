/*
 * Shows one shop bubble inside a live-room bottom RelativeLayout, either as a product card (status
 * 1) or as a tip that buyers are choosing (status 2). Callers fill the view with showItem and
 * reveal it with showBubble, which starts an 8-second main-thread timer. When the timer fires the
 * bubble hides, and the next queued ShopItemInfo, if any, is shown the same way, so pushBubble and
 * the busy flag let items appear one after another. Placement uses two cached LayoutParams, left
 * and right, whose margins are recomputed from orientation, alignment, the LianMaiCore active
 * state and the gift icon state. Gift icon changes arrive through the generated binder after
 * onEventBind. A click reports a statistic and posts GoodsInfoOpenEvent, and a long click on a
 * product card copies the item text to the clipboard.
 */
package com.yy.mobile.ui.onlinebusiness;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.mobile.entlive.events.GoodsInfoOpenEvent;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.live.publicapi.LivePublicState;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.liveapi.gift.IGiftServiceApi;
import com.yy.mobile.plugin.main.events.GiftIconStateChangeEvent;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.widget.toast.Toast;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.DensityUtil;
import com.garvato.core.lianmai.LianMaiCore;
import com.garvato.core.CoreManager;
import com.garvato.core.statistic.StatisticCore;

import java.util.LinkedList;

public class OLBusinessBubble implements EventCompat {

    private static final String TAG = "OLBusinessBubble";

    /**
     * How long a shown bubble stays visible before dismissRunnable hides it: 8000 ms, or 8
     * seconds.
     */
    private final int DISPLAY_DURATION_MS = 8000;
    /**
     * These margins are in dp and are converted to pixels with DensityUtil.dip2px when applied: 48
     * bottom for the left params, 8 bottom for the right params, and 94 or 128 right depending on
     * whether the gift icon state is gift.
     */
    private final int BOTTOM_MARGIN_DP = 48;
    private final int RIGHT_MARGIN_DEFAULT_DP = 2;
    private final int BOTTOM_MARGIN_RIGHT_DP = 8;
    private final int GIFT_RIGHT_MARGIN_DP = 94;
    private final int NO_GIFT_RIGHT_MARGIN_DP = 128;

    private Context context;
    private View bubbleView;
    private RecycleImageView bubbleBackground;
    private RecycleImageView shopImageView;
    private TextView shopNameText;
    private TextView shopMoneyText;
    /**
     * True when the bubble should sit toward the gift icon. In landscape this selects the right
     * params and the landscape background. In portrait it selects the left params aligned to the
     * parent's right edge.
     */
    private boolean rightAligned = false;
    private RelativeLayout.LayoutParams leftLayoutParams;
    private RelativeLayout.LayoutParams rightLayoutParams;
    private boolean isLandscape;
    /**
     * Created on the main looper, so dismissRunnable and the showBubble call it makes run on the
     * UI thread.
     */
    private SafeDispatchHandler handler;
    /**
     * shopIcon, sortOrder and shopName are refreshed only by status 1 items, and the click handler
     * reads them, so a click while a status 2 tip is shown carries the last product's values.
     */
    private String shopIcon;
    private int sortOrder;
    /**
     * Status of the item last passed to showItem. It starts at -1, decides whether a long click
     * copies (only 1 does) and is sent with GoodsInfoOpenEvent.
     */
    private int bubbleType = -1;
    private String shopName;

    /**
     * 气泡宽度（像素），竖屏时用于选择左边距
     */
    private int bubbleWidth = 0;

    /**
     * Used as a stack: pushBubble adds at the head and dismissRunnable polls from the head, so the
     * most recently pushed item is shown next.
     */
    private LinkedList<ShopItemInfo> bubbleQueue = new LinkedList<ShopItemInfo>();
    /**
     * True from showBubble until the dismiss timer fires or hide is called; callers read it
     * through isBusy.
     */
    private boolean busy = false;

    private TextView buyersTipText;
    /**
     * Last dp margins chosen by getLeftLayoutParams or getRightLayoutParams, which set them as a
     * side effect.
     */
    private int rightMarginDp;
    private int bottomMarginDp;

    @Override
    public void onEventBind() {
        // Creates the generated binder lazily and reuses it, so later unbind and rebind calls go
        // through the same instance.
        if (eventBinder == null) {
            eventBinder = new OLBusinessBubble$$EventBinder();
        }
        eventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        if (eventBinder != null) {
            eventBinder.unBindEvent();
        }
    }

    /**
     * Builds the bubble view, wires the click handlers, adds the view to bottomLayout and leaves
     * it invisible and not busy. bubbleWidth starts as rightMarginDefaultDp plus 44 dp in pixels,
     * and getLeftLayoutParams compares this value with 168 dp in portrait.
     */
    public OLBusinessBubble(Context context, final RelativeLayout bottomLayout, int rightMarginDefaultDp, boolean rightLayout, boolean isLandscape) {
        this.context = context;
        this.isLandscape = isLandscape;
        bubbleWidth = rightMarginDefaultDp + DensityUtil.dip2px(46 - 2, AppConfig.getInstance().getAppContext());
        bubbleView = LayoutInflater.from(context).inflate(R.layout.layout_ol_business_bubble, null);
        bubbleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //向hiido统计点击次数
                Property property = new Property();
                StringBuffer buffer = new StringBuffer();
                // The statistic value joins sortOrder and shopIcon with a bar; for example,
                // sortOrder 3 and icon "abc" give "3|abc".
                buffer.append(sortOrder).append("|").append(shopIcon);
                property.putString("key1", buffer.toString());
                CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(), "51707", "0014", property);

                // Posts GoodsInfoOpenEvent on the plugin bus with the stored product fields and
                // bubbleType. The bubble hides itself afterwards only in landscape.
                PluginBus.INSTANCE.get().post(new GoodsInfoOpenEvent(shopIcon, shopName, bubbleType));

                if (isLandscape) {
                    hide();
                }
            }
        });

        bubbleView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (bubbleType == 1) {
                    copyAndToast();
                }
                // Returning true consumes the long press, so Android does not also deliver the
                // click. Bubbles that are not product cards swallow the long press without
                // copying.
                return true;
            }
        });

        bubbleBackground = (RecycleImageView) bubbleView.findViewById(R.id.ol_business_bubble_rl);
        shopImageView = (RecycleImageView) bubbleView.findViewById(R.id.shop_img);
        shopNameText = (TextView) bubbleView.findViewById(R.id.shop_name_tx);
        shopMoneyText = (TextView) bubbleView.findViewById(R.id.shop_money_tx);
        buyersTipText = (TextView) bubbleView.findViewById(R.id.txt_buyers_tip);
        buyersTipText.setVisibility(View.INVISIBLE);
        this.rightAligned = rightLayout;
        // Only a right-aligned landscape bubble uses the right params and the landscape
        // background. A right-aligned portrait bubble still goes through getLeftLayoutParams,
        // which aligns it to the parent's right edge.
        if (rightAligned) {
            if (isLandscape) {
                bubbleBackground.setBackgroundResource(R.drawable.liveroom_business_notice_landspace);
                bottomLayout.addView(bubbleView, getRightLayoutParams());
            } else {
                bubbleBackground.setBackgroundResource(R.drawable.liveroom_business_notice);
                bottomLayout.addView(bubbleView, getLeftLayoutParams());
            }
        } else {
            bubbleBackground.setBackgroundResource(R.drawable.liveroom_business_notice);
            bottomLayout.addView(bubbleView, getLeftLayoutParams());
        }
        handler = new SafeDispatchHandler(Looper.getMainLooper());
        // Starts hidden so that the INVISIBLE check in showBubble makes the view visible on the
        // first call.
        bubbleView.setVisibility(View.INVISIBLE);
        setBusy(false);
    }

    /**
     * Fills the view for one item without showing it. bubbleType is set for any status, but only
     * status 1 and 2 change the contents.
     */
    public void showItem(ShopItemInfo shopItemInfo) {
        if (shopItemInfo == null)
            return;
        bubbleType = shopItemInfo.status;
        if (shopItemInfo.status == 2) {//正在选购
            StringBuffer buffer = new StringBuffer();
            // A mallType above 1 is shown as a head count capped at 99+. For example, 5 gives
            // goodsPrice followed by "等5人..." and 150 gives "等99+人...". A mallType of 0 or 1 shows
            // goodsPrice with no count.
            if (shopItemInfo.mallType > 1) {
                buffer.append(shopItemInfo.goodsPrice).append("等");
                if (shopItemInfo.mallType > 99) {
                    buffer.append("99+人正在进行选购...");
                } else {
                    buffer.append(shopItemInfo.mallType).append("人正在进行选购...");
                }
            } else {
                buffer.append(shopItemInfo.goodsPrice).append("正在进行选购...");
            }
            showBuyingTip();
            buyersTipText.setText(buffer.toString());
        } else if (shopItemInfo.status == 1) {//展示商品信息
            showShopInfo();
            // This is the text the long-click handler copies: goods name, remark and item URL,
            // each wrapped in 【】.
            copyText = String.format("【%s】【%s】【%s】", shopItemInfo.goodsName, shopItemInfo.remark, shopItemInfo.itemUrl);
            if (null != shopImageView) {
                ImageLoader.loadImage(shopItemInfo.goodsId, shopImageView, ImageOptions.defaultOptions(), R.drawable.default_portrait);
            }
            if (null != shopNameText) {
                shopNameText.setText(shopItemInfo.goodsName);
            }

            if (null != shopMoneyText) {
                String moneyFront = "价格：";
                String moneyAfter = String.format("价格：￥%s", shopItemInfo.price);
                Spannable msp = new SpannableString(moneyAfter);
                // The first span greys the 3-character price label and the second span colours the
                // rest. For price "12.5", the text "价格：￥12.5" gets the first colour on characters
                // 0–3 and the second on 3–8.
                msp.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, moneyFront.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                msp.setSpan(new ForegroundColorSpan(Color.parseColor("#fac200")), moneyFront.length(), moneyAfter.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                shopMoneyText.setText(msp);
            }
            shopIcon = shopItemInfo.shopIcon;
            shopName = shopItemInfo.shopName;
            sortOrder = shopItemInfo.sortOrder;
        }
    }

    /**
     * 设置为可点击状态
     */
    public void setBubbleClickable(boolean clickable) {
        if (bubbleView != null) {
            bubbleView.setClickable(true);
        }
    }

    /**
     * Drops the pending dismiss timer and every queued item, leaving visibility and busy as they
     * are. Unlike hide, it does not make the bubble invisible.
     */
    public void clearPendingCallbacks() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (bubbleQueue.size() > 0) {
            bubbleQueue.clear();
        }
    }

    /**
     * 设置是否对齐gift下标
     */
    public void setRightAligned(boolean toRight) {
        // Landscape with right alignment switches to the right params. Every other combination,
        // including right-aligned portrait, reapplies the left params.
        rightAligned = toRight;
        if (bubbleBackground != null) {
            if (rightAligned && isLandscape) {
                bubbleBackground.setBackgroundResource(R.drawable.liveroom_business_notice_landspace);
                bubbleView.setLayoutParams(getRightLayoutParams());
            } else {
                bubbleBackground.setBackgroundResource(R.drawable.liveroom_business_notice);
                bubbleView.setLayoutParams(getLeftLayoutParams());
            }
        }
    }

    /**
     * When the bubble is not right-aligned, sets the left margin to 72 dp if the gift component is
     * shown and to 29 dp otherwise, then reapplies the params.
     */
    public void setLeftMarginByType(boolean isShowGiftCom) {
        if (bubbleBackground != null && rightAligned == false) {
            if (leftLayoutParams == null) {
                leftLayoutParams = getRightLayoutParams();
            }
            if (isShowGiftCom) {
                leftLayoutParams.leftMargin = DensityUtil.dip2px(72, AppConfig.getInstance().getAppContext());
            } else {
                leftLayoutParams.leftMargin = DensityUtil.dip2px(29, AppConfig.getInstance().getAppContext());
            }
            bubbleView.setLayoutParams(leftLayoutParams);
        }
    }

    /**
     * Reports an exposure statistic on every call, then shows the bubble if it is hidden and
     * restarts the 8-second timer. Removing the old callback first means a repeated call extends
     * the display instead of scheduling a second dismissal.
     */
    public void showBubble(String shopIcon, int sortOrder) {
        if (bubbleView == null)
            return;
        Property property = new Property();
        property.putString("key1", Long.toString(CoreManager.getChannelCore().getCurrentChannelInfo().topSid));
        property.putString("key2", Long.toString(CoreManager.getChannelCore().getCurrentTopMicId()));
        property.putString("key3", sortOrder + "|" + shopIcon);
        CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(), "51707", "0013", property);
        if (bubbleView.getVisibility() == View.INVISIBLE) {
            // In portrait, getLeftLayoutParams runs again so the left margin reflects the current
            // bubbleWidth before the bubble becomes visible.
            if (!isLandscape) {
                bubbleView.setLayoutParams(getLeftLayoutParams());
            }
            bubbleView.setVisibility(View.VISIBLE);
        }
        setBusy(true);
        if (handler != null) {
            handler.removeCallbacks(dismissRunnable);
            handler.postDelayed(dismissRunnable, DISPLAY_DURATION_MS);
        }
    }

    /**
     * Runs when the display time ends: hides the bubble, clears busy, then shows the next queued
     * item. That item's showBubble call posts this runnable again, so a queue of three items
     * drains at one item every 8 seconds.
     */
    private Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            if (bubbleView != null) {
                bubbleView.setVisibility(View.INVISIBLE);

                setBusy(false);
                // 当前消息已展示完毕，而队列中还存在消息
                if (bubbleQueue.size() > 0) {
                    // pushBubble never stores null and the size check passed, so the polled item
                    // is non-null here.
                    ShopItemInfo shopItemInfo = bubbleQueue.poll();
                    showItem(shopItemInfo);
                    showBubble(shopItemInfo.shopIcon, shopItemInfo.sortOrder);
                }
            }
        }
    };

    /**
     * Cancels every pending message, including the dismiss timer, but keeps the queue. Queued
     * items are not shown until showBubble is called again and its timer fires.
     */
    public void hide() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (bubbleView != null) {
            bubbleView.setVisibility(View.INVISIBLE);
        }
        setBusy(false);
    }

    /**
     * Returns the cached left params after resetting their horizontal rules. The 48 dp bottom
     * margin is applied only when the object is first created, while alignment and side margins
     * are recomputed on each call.
     */
    private RelativeLayout.LayoutParams getLeftLayoutParams() {
        bottomMarginDp = BOTTOM_MARGIN_DP;
        rightMarginDp = RIGHT_MARGIN_DEFAULT_DP;
        if (leftLayoutParams == null) {
            leftLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            leftLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            leftLayoutParams.bottomMargin = DensityUtil.dip2px(bottomMarginDp, AppConfig.getInstance().getAppContext());
        }
        // addRule with 0 clears the opposite alignment rule. This is needed because the same
        // params object switches between left and right alignment.
        if (rightAligned && isLandscape == false) {
            leftLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            leftLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            leftLayoutParams.rightMargin = DensityUtil.dip2px(50, AppConfig.getInstance().getAppContext());
        } else {
            leftLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            leftLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            // Landscape picks 72 dp while LianMaiCore reports active, and 29 dp otherwise.
            if (isLandscape) {
                if (((LianMaiCore) CoreManager.getCore(LianMaiCore.class)).isLianMaiActive()) {
                    leftLayoutParams.leftMargin = DensityUtil.dip2px(72, AppConfig.getInstance().getAppContext());
                } else {
                    leftLayoutParams.leftMargin = DensityUtil.dip2px(29, AppConfig.getInstance().getAppContext());
                }
            } else {
                if (Logger.isDebugEnabled()) {
                    Logger.info(TAG, "wwd olbusinessBubble playType show", new Object[0]);
                }
                // Portrait picks the margin from bubbleWidth: wider than 168 dp in pixels gives 72
                // dp, otherwise 29 dp. For example, with rightMarginDefaultDp 2 at density 1,
                // bubbleWidth is 46, which is below 168, so 29 dp applies until setBubbleWidth
                // raises it.
                int copyWidth = DensityUtil.dip2px(168, AppConfig.getInstance().getAppContext());
                if (bubbleWidth > copyWidth) {
                    bubbleBackground.setBackgroundResource(R.drawable.liveroom_business_notice);
                    leftLayoutParams.leftMargin = DensityUtil.dip2px(72, AppConfig.getInstance().getAppContext());
                } else {
                    leftLayoutParams.leftMargin = DensityUtil.dip2px(29, AppConfig.getInstance().getAppContext());
                }
            }
        }
        return leftLayoutParams;
    }

    /**
     * Caches one right-aligned params object with an 8 dp bottom margin set on creation. The right
     * margin is recomputed on each call: 94 dp when the gift icon state is gift, 128 dp otherwise.
     */
    private RelativeLayout.LayoutParams getRightLayoutParams() {
        bottomMarginDp = BOTTOM_MARGIN_RIGHT_DP;
        if (LivePublicState.giftIconState == IGiftServiceApi.GiftIconState.gift) {
            rightMarginDp = GIFT_RIGHT_MARGIN_DP;
        } else {
            rightMarginDp = NO_GIFT_RIGHT_MARGIN_DP;
        }
        if (rightLayoutParams == null) {
            rightLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rightLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rightLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rightLayoutParams.bottomMargin = DensityUtil.dip2px(bottomMarginDp, AppConfig.getInstance().getAppContext());
        }
        rightLayoutParams.rightMargin = DensityUtil.dip2px(rightMarginDp, AppConfig.getInstance().getAppContext());
        return rightLayoutParams;
    }

    /**
     * The event binder calls this when the gift icon state changes. Only right-aligned bubbles
     * move; they get the same 94 or 128 dp right margin and are laid out again through
     * setLayoutParams.
     */
    @BusEvent(sync = true)
    public void onGiftStateIconChangeNotify(GiftIconStateChangeEvent event) {
        if (bubbleView == null || rightAligned == false)
            return;
        rightLayoutParams = getRightLayoutParams();
        if (LivePublicState.giftIconState == IGiftServiceApi.GiftIconState.gift) {
            rightLayoutParams.rightMargin = DensityUtil.dip2px(GIFT_RIGHT_MARGIN_DP, AppConfig.getInstance().getAppContext());
        } else {
            rightLayoutParams.rightMargin = DensityUtil.dip2px(NO_GIFT_RIGHT_MARGIN_DP, AppConfig.getInstance().getAppContext());
        }
        bubbleView.setLayoutParams(rightLayoutParams);
    }


    /**
     * 复制成功toast
     */
    private void copyAndToast() {
        Toast.makeText(context, "复制成功，欢迎分享推荐", 1).show();
        copyToClipboard(copyText, context);
    }

    public boolean isBusy() {
        return busy;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    private EventBinder eventBinder;

    private String copyText = "";

    /**
     * Product card mode: hides the buyers tip and shows the image, name and price.
     */
    private void showShopInfo() {
        setBubbleClickable(true);
        buyersTipText.setVisibility(View.INVISIBLE);
        shopImageView.setVisibility(View.VISIBLE);
        shopNameText.setVisibility(View.VISIBLE);
        shopMoneyText.setVisibility(View.VISIBLE);
    }

    /**
     * Tip mode: shows only the buyers tip text and hides the product views.
     */
    private void showBuyingTip() {
        setBubbleClickable(false);
        buyersTipText.setVisibility(View.VISIBLE);
        shopImageView.setVisibility(View.INVISIBLE);
        shopNameText.setVisibility(View.INVISIBLE);
        shopMoneyText.setVisibility(View.INVISIBLE);
    }

    /**
     * Adds the item at the head of the queue and ignores null. It does not show anything or start
     * the timer itself.
     */
    public void pushBubble(ShopItemInfo shopItemInfo) {
        if (shopItemInfo == null)
            return;
        bubbleQueue.push(shopItemInfo);
    }

    /**
     * 复制到系统剪切板
     */
    private void copyToClipboard(String text, Context context) {
        ClipboardManager myClipboard;
        myClipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Trims surrounding whitespace before placing the text on the system clipboard.
        myClipboard.setText(text.trim());
    }

    public void clearQueue() {
        bubbleQueue.clear();
    }

    public int getQueueSize() {
        return bubbleQueue.size();
    }

    /**
     * Returns the head item, which is the one dismissRunnable would poll next, or null when the
     * queue is empty.
     */
    public ShopItemInfo peekBubble() {
        if (bubbleQueue.size() > 0) {
            return bubbleQueue.get(0);
        }
        return null;
    }

    /**
     * Replaces the width that the next portrait getLeftLayoutParams call compares against 168 dp.
     */
    public void setBubbleWidth(int biw) {
        bubbleWidth = biw;
    }
}
