/*
 * Shows one confession wall row as a horizontal strip: user avatar, level heart icon, anchor
 * avatar, then a thin divider. init adds the four children on its first call only, and on every
 * call loads both avatars through ImageLoader with a default portrait placeholder. update reloads
 * the avatars and the heart icon on the existing children. Each child is null-checked, so update
 * changes nothing until init has run.
 */
package com.yy.mobile.ui.comfessionwall;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.yy.mobile.config.AppConfig;
import com.yy.mobile.image.CircleImageView;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.util.DensityUtil;

public class ConfessionWallItemView extends LinearLayout {
    private Context mContext;
    private RecycleImageView hearImg;
    private CircleImageView userCircleImg, anchorCircleImg;
    private RecycleImageView line;
    /**
     * Avatar side length, 18dp in pixels, is used for both width and height, so the circle images
     * are square.
     */
    private final int width = DensityUtil.dip2px(18f, AppConfig.getInstance().getAppContext());
    private boolean isCreatedView = false;

    public ConfessionWallItemView(Context context) {
        super(context);
        this.mContext = context;
        setOrientation(LinearLayout.HORIZONTAL);
    }

    public void init(String urlUserSmall, String urlPersonalPhoto, int type) {
        // Prevents adding the children twice. On repeat calls only the avatar loading below runs
        // and the type argument is ignored, so a level change has to go through update.
        if (!isCreatedView) {
            userCircleImg = new CircleImageView(mContext);
            LayoutParams params1 = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params1.width = width;
            params1.height = width;
            this.addView(userCircleImg, params1);

            hearImg = new RecycleImageView(mContext);
            // Any type other than 2 or 3 falls back to the first heart icon.
            int resourceId = ConfessionWallResources.getLoveIcon(type);
            Drawable drawable = mContext.getResources().getDrawable(resourceId);
            hearImg.setImageDrawable(drawable);
            LayoutParams params3 = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params3.gravity = Gravity.CENTER_VERTICAL;
            this.addView(hearImg, params3);

            anchorCircleImg = new CircleImageView(mContext);
            LayoutParams params2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params2.width = width;
            params2.height = width;
            this.addView(anchorCircleImg, params2);

            // The divider is a 0.5dp by 13dp translucent white bar, placed 6dp after the anchor
            // avatar and centred vertically.
            line = new RecycleImageView(mContext);
            line.setBackgroundColor(Color.parseColor("#66ffffff"));
            LayoutParams params4 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params4.height = DensityUtil.dip2px(13f, AppConfig.getInstance().getAppContext());
            params4.width = DensityUtil.dip2px(0.5f, AppConfig.getInstance().getAppContext());
            params4.gravity = Gravity.CENTER_VERTICAL;
            params4.leftMargin = DensityUtil.dip2px(6f, AppConfig.getInstance().getAppContext());
            this.addView(line, params4);
            isCreatedView = true;
        }

        ImageLoader.loadImage(userCircleImg, urlUserSmall, R.drawable.default_portrait);
        ImageLoader.loadImage(anchorCircleImg, urlPersonalPhoto, R.drawable.default_portrait);
    }


    public void update(String urlUserSmall, String urlPersonalPhoto, int type) {
        if (userCircleImg != null)
            ImageLoader.loadImage(userCircleImg, urlUserSmall, R.drawable.default_portrait);
        if (anchorCircleImg != null)
            ImageLoader.loadImage(anchorCircleImg, urlPersonalPhoto, R.drawable.default_portrait);
        if (hearImg != null) {
            int resourceId = ConfessionWallResources.getLoveIcon(type);
            Drawable drawable = mContext.getResources().getDrawable(resourceId);
            hearImg.setImageDrawable(drawable);
        }
    }
}
