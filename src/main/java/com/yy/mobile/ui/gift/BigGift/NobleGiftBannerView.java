/*
 * Builds the noble gift banner. It inflates its layout and finds the badge, nickname and
 * background views, and bindNoble fills all three in one call. The badge image comes from
 * NobleIcons by level id, and the background drawable is chosen by bannerType.
 */
package com.yy.mobile.ui.gift.BigGift;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.live.module.noble.NobleIcons;

/**
 * 贵族送礼banner
 */
public class NobleGiftBannerView {
	private Context context;
	private View view; // 整个贵族送礼Banner的View
	private RecycleImageView bannerBgImage; // 背景送礼效果图
	/**
	 * 贵族等级图标.
	 */
	private RecycleImageView nobleTypeView;
	/**
	 * 用户名昵称文本.
	 */
	private TextView nicknameView;

	public NobleGiftBannerView(Context context) {
		this.context = context;
		view = LayoutInflater.from(context).inflate(R.layout.banner_noble_gift_layout, null);
		initViews();
	}

	private void initViews() {
		nobleTypeView = (RecycleImageView) view.findViewById(R.id.noble_type_id);
		nicknameView = (TextView) view.findViewById(R.id.nickname);
		bannerBgImage = (RecycleImageView) view.findViewById(R.id.noble_gift_banner_bg);
	}

	public View getView() {
		return view;
	}

	/**
	 * 绑定送礼界面的基础数据
	 *
	 * @param typeId
	 *            贵族等级ID
	 * @param nickname
	 *            用户昵称
	 * @param bannerType
	 *            横竖屏
	 */
	public void bindNoble(int typeId, String nickname, int bannerType) {
		// Unlike BigGiftBannerView, none of these views are null-checked before use.
		ImageLoader.loadImage(NobleIcons.getNobleIcon25(typeId), nobleTypeView,
				ImageOptions.defaultOptions());
		nicknameView.setText(nickname);
		int resId = 0;
		// Only 1 and 2 map to a background; any other value leaves resId at 0, so the background
		// is not loaded and keeps whatever it showed before.
		if (bannerType == 1) {
			resId = R.drawable.noble_gift_banner;
		} else if (bannerType == 2) {
			resId = R.drawable.noble_gift_banner_h;
		}
		if (resId > 0) {
			ImageLoader.loadImage(resId, bannerBgImage,
					ImageOptions.defaultOptions());
		}
	}

}
