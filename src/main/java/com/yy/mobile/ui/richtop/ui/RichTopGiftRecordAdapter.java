/*
 * Adapter for the gift-record list, drawing three kinds of rows: GiftRecordInfo rows (type 0),
 * LoadingItem rows (type 2, drawn with a divider layout) and every other item (type 1), which is
 * treated as an EntIdentity.NobleEndorse commission row. getItemViewType drives both the layout
 * chosen in onCreateView and the binding branch in onBindView. Gift rows show time, nickname with
 * a seat or noble icon, gift icon and count; noble rows build one styled sentence from the
 * nickname, identity name and commission.
 */
package com.yy.mobile.ui.richtop.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.richtop.core.GiftRecordInfo;
import com.yy.mobile.ui.streamlight.ChannelSeatResources;
import com.yy.mobile.util.DensityUtil;
import com.yy.mobile.ui.widget.ViewHolderAdapterCompat;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.DateUtil;
import com.garvato.core.gift.GiftConfigItemBase;
import com.garvato.core.gift.GiftConfigParser;
import com.garvato.core.noble.EntIdentity;

import java.util.Date;
import java.util.List;
import com.yy.live.module.noble.NobleIcons;

public class RichTopGiftRecordAdapter extends ViewHolderAdapterCompat {

    private static final String TAG = "RichTopGiftRecordAdapter";

    /**
     * Icon size in pixels. It stays at 20 raw pixels with the one-argument constructor; the
     * two-argument constructor converts 20dp. onCreateView and onBindView use mContext, which only
     * the two-argument constructor sets.
     */
    private int iconSize = 20;

    private Context mContext;

    public RichTopGiftRecordAdapter(List list) {
        super(list);
    }

    public RichTopGiftRecordAdapter(List list, Context context) {
        this(list);
        this.mContext = context;
        iconSize = DensityUtil.dip2px(mContext, 20F);
    }

    @Override
    public int getItemViewType(int position) {
        // The checks run in this order, so any item that is neither a GiftRecordInfo nor a
        // LoadingItem becomes type 1. Every returned value must stay below getViewTypeCount's 3.
        if (getItem(position) instanceof GiftRecordInfo) {
            return 0;
        } else if (getItem(position) instanceof RichTopGiftRecordComponent.LoadingItem) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public View onCreateView(ViewGroup parent, int position) {
        if (getItemViewType(position) == 0) {
            return LayoutInflater.from(mContext).inflate(R.layout.layout_richtop_gift_record_item, parent,false);
        } else if (getItemViewType(position) == 1) {
            return LayoutInflater.from(mContext).inflate(R.layout.layout_richtop_nobal_record_item, parent,false);
        } else  {
            // Loading-item rows reuse a plain divider layout and get no binding in onBindView.
            return LayoutInflater.from(mContext).inflate(R.layout.divider, parent,false);
        }

    }

    @Override
    public void onBindView(ViewHolder holder, int position) {
        if (holder.getViewType() == 0) {
            GiftRecordInfo item = (GiftRecordInfo) getItem(position);

            TextView tvNickname = (TextView) holder.findView(R.id.tv_nickname);
            RecycleImageView iconImg = (RecycleImageView) holder.findView(R.id.iv_gift_icon);
            TextView numberTx = (TextView) holder.findView(R.id.tv_gift_number);
            TextView timeTx = (TextView) holder.findView(R.id.tv_time);
            if (item != null) {
                // The time field is treated as seconds and multiplied by 1000 in long arithmetic,
                // so 90 becomes 90000 ms; a time of 0 or less shows as an empty string.
                timeTx.setText(timeToFormat(item.time * 1000L));
                tvNickname.setText(item.nickname != null ? item.nickname : "");

                // 座驾或贵族
                BitmapDrawable bs;
                // A positive seatId takes priority; otherwise the noble icon for the item's noble
                // type and level is loaded.
                if (item.seatId > 0) {
                    bs = ImageLoader.loadBitmapDrawable(ChannelSeatResources.getSeatIcon(item.seatId), ImageOptions.defaultOptions());
                } else {
                    bs = ImageLoader.loadBitmapDrawable(NobleIcons.getNobleNumIcon(item.nobleType, item.nobleLevel), ImageOptions.defaultOptions());
                }
                if (bs != null) {
                    // setCompoundDrawables draws using the drawable's own bounds, so they must be
                    // set first. Clearing the drawables when none loads stops a recycled row from
                    // showing the previous row's icon.
                    bs.setBounds(0, 0, iconSize, iconSize);
                    tvNickname.setCompoundDrawables(bs, null, null, null);

                } else {
                    tvNickname.setCompoundDrawables(null, null, null, null);
                }

                GiftConfigItemBase gift = GiftConfigParser.getInstance().getGiftConfigItem(item.giftId);
                // The gift icon is loaded only when the gift config has an entry for giftId, with
                // lr_ic_default_gift passed as the fallback drawable.
                if (gift != null) {
                    ImageLoader.loadImage(gift.iconPath, iconImg, ImageOptions.defaultOptions(), R.drawable.lr_ic_default_gift);
                }

                numberTx.setText(mContext.getString(R.string.channel_contribution_send_gift_number, item.giftCount));
            }

        } else if (holder.getViewType() == 1) {
            // The cast runs inside try; on failure the message is logged, and the null check below
            // leaves the row unbound.
            EntIdentity.NobleEndorse getNobleEndorse = null;
            try {
                getNobleEndorse = (EntIdentity.NobleEndorse) getItem(position);
            } catch (Exception ex) {
                Logger.error(TAG, ex.getMessage());
            }

            TextView timeTx = (TextView) holder.findView(R.id.tv_time);
            TextView contentTx = (TextView) holder.findView(R.id.tv_context);

            if (getNobleEndorse == null) {
                return;
            }
            timeTx.setText(getNobleEndorse.time);

            // The ternary nests as null ? "" : (length > 80 ? cut : whole). An 85-character name
            // becomes its first 80 characters plus "...", 83 in all.
            String nickName = getNobleEndorse.nickname == null ? "" : getNobleEndorse.nickname
                    .length() > 80 ? (getNobleEndorse.nickname.substring(0, 80) + "...")
                    : getNobleEndorse.nickname;

            SpannableStringBuilder ssb = new SpannableStringBuilder(nickName);
            // The whole nickname is black and bold; an empty nickname gives zero-length spans.
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), 0, nickName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new StyleSpan(Typeface.BOLD), 0, nickName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);   //粗体
            ssb.append("为您开通了");

            String identityName = EntIdentity.getIdentityName(getNobleEndorse.identityType);
            // Each span's start is the builder length taken before the append, so the span covers
            // only the new text. Example: nickname "ab" plus the five-character "为您开通了" gives
            // nameStart 7.
            int nameStart = ssb.length();
            int nameEnd = nameStart + identityName.length();
            ssb.append(identityName);
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#ff4f4f")), nameStart, nameEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new StyleSpan(Typeface.BOLD), nameStart, nameEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);   //粗体

            ssb.append("，您获得");
            // The commission is converted with String.valueOf and coloured red but, unlike the
            // identity name, not bolded.
            String endorseMent = String.valueOf(getNobleEndorse.commission);
            int numberStart = ssb.length();
            int numberEnd = numberStart + endorseMent.length();
            ssb.append(endorseMent);
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#ff4f4f")), numberStart, numberEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.append("佣金");
            contentTx.setText(ssb);
            // setTextDirection exists only from API 17, hence the version check; LTR keeps the
            // mixed sentence in reading order.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                contentTx.setTextDirection(View.TEXT_DIRECTION_LTR);
            }
        }
    }


    private String timeToFormat(long time) {
        if (time > 0) {
            // Formats epoch milliseconds as 24-hour HH:mm:ss; zero or negative input returns "".
            return DateUtil.getDateFormat("HH:mm:ss").format(new Date(time));
        }

        return "";
    }
}
