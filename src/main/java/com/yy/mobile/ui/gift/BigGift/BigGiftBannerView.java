/*
 * Builds the banner shown when a big gift is sent: it inflates a layout, finds the nickname, gift
 * name, gift icon and count views, and then fills them through bindGift, setGiftName and
 * setGiftCount. Construction converts the banner width and margin from dp to pixels into static
 * fields that every instance shares. It then shows a count of "x1" and the default gradient
 * background. bindGift rewrites the nickname or gift-name text only when the value differs from
 * the one last bound, but it reloads the icon on every call.
 */
package com.yy.mobile.ui.gift.BigGift;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.util.DensityUtil;
import com.yy.live.module.noble.NobleIcons;

public class BigGiftBannerView {
	private static final int BANNER_WIDTH_DP = 260;
	private static final int BANNER_MARGIN_DP = 22;
	/**
	 * Static fields, so each new banner overwrites them with values from its own context's
	 * density, and all readers see the most recent result.
	 */
	public static int bannerWidth = 0;
	public static int bannerMargin = 0;
	private View view;
	private Context context;

	private RecycleImageView bannerBgImage; // 背景带渐变的送礼效果图

	/* 用户名昵称文本 */
	private TextView userNameView;
	/* 礼物名 */
	private TextView giftNameView;
	/* 礼物图片icon */
	private RecycleImageView giftIconView;
	/* 礼物数量 */
	private TextView giftCountView;

	/**
	 * Starts at 0 so that the setGiftCount(1) call in initViews differs from it and writes "x1".
	 */
	private int giftCount = 0; // 礼物数

	/**
	 * These hold the last values bound; bindGift compares against them to skip text updates that
	 * would change nothing.
	 */
	private String userName; // 用户名
	private String giftName; // 礼物名

	public BigGiftBannerView(Context context) {
		this.context = context;
		view = LayoutInflater.from(context).inflate(R.layout.banner_big_gift_layout, null);
		initViews();
	}

	public View getView() {
		return view;
	}

	private void initViews() {
		bannerBgImage = (RecycleImageView) view.findViewById(R.id.banner_bg_id);
		bannerWidth = DensityUtil.dip2px(BANNER_WIDTH_DP, context);
		bannerMargin = DensityUtil.dip2px(BANNER_MARGIN_DP, context);

		userNameView = (TextView) view.findViewById(R.id.banner_userName);
		giftNameView = (TextView) view.findViewById(R.id.banner_giftName);
		giftIconView = (RecycleImageView) view.findViewById(R.id.banner_giftIcon);
		giftCountView = (TextView) view.findViewById(R.id.banner_giftNumber);

		// 礼物数
		setGiftCount(1);
		// 背景带渐变的送礼效果图
		setBannerBackground(R.drawable.big_gift_effect_bg);
	}

	/**
	 * 背景带渐变的送礼效果图
	 *
	 * @param resId
	 */
	public void setBannerBackground(int resId) {
		if (bannerBgImage != null) {
			bannerBgImage.setBackgroundResource(resId);
		}
	}

	/**
	 * 绑定送礼界面的基础数据
	 * 
	 * @param userName
	 *            用户名
	 * @param giftName
	 *            礼物名
	 * @param giftIconUrl
	 *            礼物图片URL
	 * @param badgeType
	 *            标志类型
	 */
	public void bindGift(String userName, String giftName, String giftIconUrl, int badgeType) {
		// Returns without touching any view, including the icon, when either name is null.
		if (userName == null || giftName == null) {
			return;
		}
		// The badge is handled inside this branch, so a new badgeType with an unchanged nickname
		// does not update the badge.
		if (!userName.equals(this.userName)) {
			this.userName = userName;
			if (userNameView != null) {
				userNameView.setText(userName);
				// Nick后面加上标志
				if (badgeType > 0) {
					// getNobleIcon25 is passed to getDrawable, so it yields a drawable resource id
					// for the badge type. Bounds must be set here because setCompoundDrawables
					// uses the bounds as given; this makes the badge a 20dp square to the left of
					// the nickname.
					Drawable icon = context.getResources().getDrawable(NobleIcons.getNobleIcon25(badgeType));
					if (icon != null) {
						icon.setBounds(0, 0, DensityUtil.dip2px(20, context),
								DensityUtil.dip2px(20, context));
						userNameView.setCompoundDrawables(icon, null, null, null);
					}
				} else {
					userNameView.setPadding(0, DensityUtil.dip2px(2, context), 0, 0);
				}
			}
		}
		if (!giftName.equals(this.giftName)) {
			this.giftName = giftName;
			if (giftNameView != null) {
				// For example, the gift name "Rose" is shown as "送Rose".
				String textGiftName = String.format("送%s", giftName);
				giftNameView.setText(textGiftName);
			}
		}
		if (giftIconView != null) {
			// The default gift drawable is passed along with the URL for the loader to use.
			ImageLoader.loadImage(giftIconUrl, giftIconView,
					ImageOptions.defaultOptions(), R.drawable.lr_ic_default_gift);
		}
	}

	public void setGiftName(SpannableString giftName) {
		if (giftNameView != null && giftName != null) {
			// Stores the plain text so that a later bindGift call with the same name is treated as
			// unchanged and does not overwrite this styled text.
			this.giftName = giftName.toString();
			giftNameView.setText(giftName);
		}
	}

	/**
	 * 礼物数
	 *
	 * @param count
	 */
	public void setGiftCount(int count) {
		// Skips the text update when the count is unchanged; for example, setGiftCount(5) shows
		// "x5".
		if (giftCount != count) {
			giftCount = count;
			String strGiftCount = String.format("x%d", count);
			giftCountView.setText(strGiftCount);
		}
	}

}
