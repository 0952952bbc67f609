/*
 * Shows a full-window dialog for sending a PK gift. onCreate reads the title, message, hot-gift
 * flag and gift config item from the arguments. onCreateView inflates the layout, binds the views
 * and fills them through updateDialogData, which starts from the maxCount and price fields and
 * then overrides them with argument and item values. Clicking the send button sends a gift of the
 * item's type to getCurrentTopMicId() through GiftCore, then dismisses the dialog.
 */
package com.yy.live.module.pk;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.teldafen.mobile.spdt.ResourceUtils;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.basicchanneltemplate.component.BasePopupComponent;
import com.yy.mobile.ui.widget.RoundedRelativeLayout;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.StringUtils;
import com.garvato.core.gift.GiftConfigItemBase;
import com.garvato.core.gift.GiftConfigParser;
import com.garvato.core.gift.GiftCore;
import com.garvato.core.CoreManager;

import java.util.HashMap;
import java.util.Map;

public class PKSendGiftPopupComponent extends BasePopupComponent implements View.OnClickListener {
    private static final String TAG = "PKSendGiftPopupComponent";
    public static final String ARGS_KEY_TITLE = "args_title";
    public static final String ARGS_KEY_IS_HOT_GIFT = "args_hot_gift";
    public static final String ARGS_KEY_MSG = "args_msg";
    public static final String ARGS_ITEM = "args_item";
    private RoundedRelativeLayout infoWebLayout;
    private RecycleImageView imgviewClose;
    private RecycleImageView imgviewGift;
    private TextView tvTips;
    private TextView tvTitle;
    private TextView tvPrice;
    private Button btnSendGift;
    /**
     * These defaults are shown until replaced: maxCount in the tip text and price in the price
     * label. The setters only take effect if they are called before onCreateView runs
     * updateDialogData.
     */
    private int maxCount = 66;
    private float price = 0.9f;
    private String url = "";
    private int loadingBitmapResourceId = -1;
    private boolean mIsHotGift;
    private String mTitle;
    private String mMsg;
    private GiftConfigItemBase mItem;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, 16973833);
        // Without arguments every field stays unset, so the title and tip keep their defaults and
        // the send button does nothing.
        if (getArguments() != null) {
            mIsHotGift = getArguments().getBoolean(ARGS_KEY_IS_HOT_GIFT);
            mTitle = getArguments().getString(ARGS_KEY_TITLE);
            mMsg = getArguments().getString(ARGS_KEY_MSG);
            mItem = (GiftConfigItemBase) getArguments().getSerializable(ARGS_ITEM);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view;
        // An inflation failure is logged, and the component returns a null view instead of
        // crashing.
        try {
            view = inflater.inflate(R.layout.popup_component_pk_sendgift, null);
        } catch (Throwable e) {
            Logger.error(TAG, e.getMessage());
            return null;
        }
        infoWebLayout = (RoundedRelativeLayout) view.findViewById(R.id.rv_send_gift_info);
        imgviewGift = (RecycleImageView) view.findViewById(R.id.img_pk_gift);
        imgviewClose = (RecycleImageView) view.findViewById(R.id.iv_close_pk_send_hotgift);
        tvTips = (TextView) view.findViewById(R.id.tv_send_gift_tip);
        tvTitle = (TextView) view.findViewById(R.id.text);
        tvPrice = (TextView) view.findViewById(R.id.tv_price_gift);
        btnSendGift = (Button) view.findViewById(R.id.btn_send_pk_gift);
        // Only the close icon and the send button act on a click. The gift image, tip and price
        // also reach onClick but hit its default branch.
        imgviewGift.setOnClickListener(this);
        imgviewClose.setOnClickListener(this);
        tvTips.setOnClickListener(this);
        tvPrice.setOnClickListener(this);
        btnSendGift.setOnClickListener(this);
        updateDialogData();
        return view;
    }

    @SuppressLint("SetTextI18n")
    private void updateDialogData() {
        // The tip text and price label are first filled from the defaults, then overwritten below
        // when there is a non-empty message or a priced config item.
        tvPrice.setText(price + ResourceUtils.getString(R.string.red_packet_price_unit_user));
        tvTips.setText("累计道具" + maxCount + "，给主播加冕");
        if (!StringUtils.isEmpty(mTitle)) {
            tvTitle.setText(mTitle);
        }
        if (!StringUtils.isEmpty(mMsg)) {
            tvTips.setText(mMsg);
        }
        // Only the two paid item types supply a price and icon. Any other item type keeps the
        // default price, and no icon is loaded.
        if (mItem instanceof GiftConfigParser.PaidGiftConfigItem) {
            GiftConfigParser.PaidGiftConfigItem configItem = (GiftConfigParser.PaidGiftConfigItem) mItem;
            setDataInfo(configItem.price, configItem.iconPath);
        } else if (mItem instanceof GiftConfigParser.PrePaidGiftConfigItem) {
            GiftConfigParser.PrePaidGiftConfigItem configItem = (GiftConfigParser.PrePaidGiftConfigItem) mItem;
            setDataInfo(configItem.price, configItem.iconPath);
        }
    }

    /**
     * price is taken as hundredths and printed with one decimal, followed by the unit string, so
     * 990 becomes 9.9 and 1250 becomes 12.5. A null price keeps the earlier label, but the icon is
     * still loaded, with lr_ic_default_gift passed as the default drawable.
     */
    private void setDataInfo(Integer price, String iconPath) {
        if (price != null) {
            double tmpPrice = StringUtils.safeParseInt(String.valueOf(price)) / 100.0;
            String value = String.format("%.01f", tmpPrice);
            tvPrice.setText(String.format("%s%s", value, ResourceUtils.getString(R.string.red_packet_price_unit_user)));
        }
        ImageLoader.loadImage(imgviewGift, iconPath, R.drawable.lr_ic_default_gift);
    }

    public PKSendGiftPopupComponent setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    /**
     * Stores the url and loading resource, then loads straight into imgviewGift, which is assigned
     * in onCreateView.
     */
    public PKSendGiftPopupComponent setGiftImageInfo(String url, int loadingBitmapResourceId) {
        this.url = url;
        this.loadingBitmapResourceId = loadingBitmapResourceId;
        ImageLoader.loadImage(this.url, imgviewGift, ImageOptions.defaultOptions(), this.loadingBitmapResourceId);
        return this;
    }

    public PKSendGiftPopupComponent setPrice(float price) {
        this.price = price;
        return this;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Touching outside closes the dialog. In landscape the window also goes fullscreen, and in
        // every orientation it fills the screen, centered, on a transparent background with the
        // soft keyboard hidden.
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setWindowAnimations(R.style.right_popup_menu_animation);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return dialog;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send_pk_gift:
                // With no config item the click returns early, and the dialog stays open.
                if (mItem == null) {
                    return;
                } else {
                    // Hot gifts with a type tag the purchase with PBUY_KEY_PRODUCTINFO. Every
                    // other case, including hot gifts without a type, is tagged isGlobalGift=1.
                    // Both calls pass the same arguments apart from that map.
                    if (mIsHotGift && mItem.type != null) {
                        Map<String, String> infoMaps = new HashMap<>();
                        infoMaps.put("PBUY_KEY_PRODUCTINFO", "{\"isHitGift\": \"true\"}");
                        CoreManager.getCore(GiftCore.class).sendGift(mItem.type, CoreManager.getChannelCore().getCurrentTopMicId(), 1, 1, infoMaps);
                    } else {
                        Map<String, String> infoMaps = new HashMap<>();
                        infoMaps.put("isGlobalGift", "1");
                        CoreManager.getCore(GiftCore.class).sendGift(mItem.type, CoreManager.getChannelCore().getCurrentTopMicId(), 1, 1, infoMaps);
                    }
                }
            // A send falls through to here, so the dialog is dismissed after sending as well as on
            // close.
            case R.id.iv_close_pk_send_hotgift:
                break;
            // Any other clicked view returns without dismissing.
            default:
                return;
        }
        dismissAllowingStateLoss();
    }

}
