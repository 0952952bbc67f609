/*
 * Builds a fixed-height row for one lucky list entry, showing an icon, the nickname, the grabbed
 * amount and a rank marker. The row is filled once, from a LuckyListItem, while the view is
 * constructed.
 */
package com.yy.mobile.ui.turntable.popuptips;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.util.DensityUtil;
import com.yy.mobile.util.StringUtils;
import com.garvato.core.gift.GiftConfigParser;

/**
 * 幸运榜单item view
 *
 */
public class LuckyListItemView extends RelativeLayout {

    private Context mContext;
    private RelativeLayout mRootView;
    private TextView tvName;
    private TextView tvNum;
    private TextView tvRank;
    private RecycleImageView giftIcon;

    /**
     * The one-argument constructor keeps this empty default item, so that row is built from the
     * item's default field values.
     */
    private LuckyListItem mItemInfo = new LuckyListItem();

    public LuckyListItemView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public LuckyListItemView(Context context, LuckyListItem luckyListItem) {
        super(context);
        mContext = context;
        mItemInfo = luckyListItem;
        initView();
    }

    private void initView() {
        mRootView = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_luckylist_item, null);
        tvName = (TextView) mRootView.findViewById(R.id.tv_name);
        tvNum = (TextView) mRootView.findViewById(R.id.tv_num);
        tvRank = (TextView) mRootView.findViewById(R.id.tv_rank);
        giftIcon = (RecycleImageView) mRootView.findViewById(R.id.gift_icon);

        String url = "";
        // A giftType of "1" shows the fixed red diamond icon. Any other type looks up the gift's
        // icon path by id, and loads with an empty URL when no config exists for that id, passing
        // lr_ic_default_gift to the loader.
        if ("1".equals(mItemInfo.giftType)) {//1:红钻，其他:礼物
            giftIcon.setImageResource(R.drawable.icon_red_diamond);
        } else {
            if (GiftConfigParser.getInstance().getGiftConfigItem(StringUtils.safeParseInt(mItemInfo.giftId)) != null) {
                url = GiftConfigParser.getInstance().getGiftConfigItem(StringUtils.safeParseInt(mItemInfo.giftId)).iconPath;
            }
            ImageLoader.loadImage(url, giftIcon, ImageOptions.defaultOptions(), R.drawable.lr_ic_default_gift);
        }

        // A null or empty nickname is replaced by a fixed placeholder text, which is also written
        // back into the item.
        if (mItemInfo.nickName == null || "".equals(mItemInfo.nickName)) {
            mItemInfo.nickName = "手机直播新人";
        }

        tvName.setText(mItemInfo.nickName);
        tvNum.setText(mItemInfo.grabVal);

        // Position 0 shows the text "4+", positions 1 to 3 get rank-specific backgrounds, and any
        // other position leaves the rank view as inflated.
        if (mItemInfo.position == 0) {
            tvRank.setText("4+");
        } else if (mItemInfo.position == 1) {
            tvRank.setBackgroundResource(R.drawable.bg_luckylist_rank1);
        } else if (mItemInfo.position == 2) {
            tvRank.setBackgroundResource(R.drawable.bg_luckylist_rank2);
        } else if (mItemInfo.position == 3) {
            tvRank.setBackgroundResource(R.drawable.bg_luckylist_rank3);
        }

        // The inflated row is added at full width with a fixed height of 40 dp.
        RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil.dip2px(40, mContext)
        );
        this.addView(mRootView, linearParams);

    }


}
