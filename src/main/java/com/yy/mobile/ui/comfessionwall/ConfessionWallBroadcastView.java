/*
 * Draws a fixed-size confession-wall banner, with an icon, a seconds countdown, a marquee line and
 * a turn icon laid out left to right inside a RelativeLayout. setData picks the level background,
 * sets the countdown and builds a styled line of sender, separator, receiver, gift icon and gift
 * info, whose spans are placed by running offsets, then hands it to the marquee. The countdown
 * setters update the text later. onDisponse stops the marquee and drops it, after which setData no
 * longer touches the text. Taps anywhere on the banner go to the listener set by setListener.
 */
package com.yy.mobile.ui.comfessionwall;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.mobile.config.AppConfig;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.publicchat.ui.RevenueMarqueeLayout;
import com.yy.mobile.ui.widget.CustomImageSpan;
import com.yy.mobile.util.DensityUtil;

public class ConfessionWallBroadcastView extends RelativeLayout {
    private Context mContext;
    private RelativeLayout.LayoutParams layoutParams;
    /**
     * The static sizes are converted from dp when the class loads, using the app context from
     * AppConfig, so that context must be set before this class is first used.
     */
    public static final int BroadCastViewWidth = DensityUtil.dip2px(227, AppConfig.getInstance().getAppContext());
    public static final int BroadCastViewHeight = DensityUtil.dip2px(22, AppConfig.getInstance().getAppContext());
    private final int commonMargin = DensityUtil.dip2px(3, AppConfig.getInstance().getAppContext());
    /**
     * 走马灯的宽度
     */
    private final int mMarqueWidth = DensityUtil.dip2px(154, AppConfig.getInstance().getAppContext());

    /**
     * Left and right margin passed to the gift image span.
     */
    private final int drawablMargin = DensityUtil.dip2px(5, AppConfig.getInstance().getAppContext());
    /**
     * 礼物icon的宽度和高度
     */
    private final int giftIconSize = DensityUtil.dip2px(16, AppConfig.getInstance().getAppContext());
    /**
     * 告白图标
     */
    private RecycleImageView mTagRiv;
    private RelativeLayout.LayoutParams mTagRivLp;
    /**
     * 倒计时
     */
    private TextView mCountDownTimeTv;
    private RelativeLayout.LayoutParams mCountDownTimeLp;
    /**
     * 轮转
     */
    private RecycleImageView turnRiv;
    private RelativeLayout.LayoutParams turnRivLp;
    /***
     * 走马灯
     */
    private RevenueMarqueeLayout mMarqueLayout;
    private RelativeLayout.LayoutParams mMarqueLayoutLp;
    /**
     * 礼物 icon 占位符
     */
    private String node = "[gift]";
    /**
     * 点击事件回调
     */
    interface ClickListener {
        void onItemClick(View itemView);
    }

    /**
     * Optional; clicks are ignored while it is null.
     */
    private ClickListener mListener;

    public void setListener(ClickListener listener) {
        mListener = listener;
    }

    /**
     * Sized to the static width and height with the given top margin and the level-1 background;
     * setData may replace the background later.
     */
    public ConfessionWallBroadcastView(Context context, int topMargin) {
        super(context);
        this.mContext = context;
        layoutParams = new RelativeLayout.LayoutParams(BroadCastViewWidth, BroadCastViewHeight);
        layoutParams.topMargin = topMargin;
        setLayoutParams(layoutParams);
        setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_comfessionwall_leve_1));
        createBroadCastViewItem();
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(v);
                }
            }
        });
    }

    /**
     * Each child is created only when its field is null, so repeated calls add nothing twice. The
     * chain is: tag icon at the left, countdown right of it, marquee between the countdown and the
     * turn icon, and the turn icon at the right.
     */
    private void createBroadCastViewItem() {
        // 告白图标
        if (mTagRiv == null) {
            mTagRiv = new RecycleImageView(mContext);
            mTagRiv.setId(R.id.comfessionwall_broadcast_mtagriv);
            mTagRivLp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            mTagRivLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            mTagRivLp.addRule(RelativeLayout.CENTER_VERTICAL);
            mTagRiv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_liveroom_confession));
            mTagRivLp.leftMargin = DensityUtil.dip2px(6, AppConfig.getInstance().getAppContext());
            mTagRiv.setLayoutParams(mTagRivLp);
            addView(mTagRiv);
        }
        // 倒数计时
        if (mCountDownTimeTv == null) {
            mCountDownTimeTv = new TextView(mContext);
            mCountDownTimeTv.setId(R.id.comfeesionwall_broadcast_countdown_tv);
            mCountDownTimeLp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            mCountDownTimeLp.addRule(RelativeLayout.CENTER_VERTICAL);
            mCountDownTimeLp.addRule(RelativeLayout.RIGHT_OF, R.id.comfessionwall_broadcast_mtagriv);
            mCountDownTimeLp.leftMargin = DensityUtil.dip2px(2, AppConfig.getInstance().getAppContext());
            mCountDownTimeTv.setLayoutParams(mCountDownTimeLp);
            mCountDownTimeTv.setTextSize(10);
            mCountDownTimeTv.setTextColor(Color.parseColor("#ffdd00"));
            addView(mCountDownTimeTv);
        }
        // 走马灯
        if (mMarqueLayout == null) {
            mMarqueLayout = new RevenueMarqueeLayout(mContext, null);
            mMarqueLayoutLp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            mMarqueLayoutLp.addRule(RelativeLayout.RIGHT_OF, R.id.comfeesionwall_broadcast_countdown_tv);
            // The turn icon's id is referenced before that view is added; RelativeLayout resolves
            // sibling ids when it lays out, so the order of addView does not matter here.
            mMarqueLayoutLp.addRule(RelativeLayout.LEFT_OF, R.id.comfeesionwall_broadcast_turnriv);
            mMarqueLayoutLp.addRule(RelativeLayout.CENTER_VERTICAL);
            mMarqueLayoutLp.leftMargin = commonMargin;
            mMarqueLayoutLp.rightMargin = commonMargin;
            mMarqueLayout.setLayoutParams(mMarqueLayoutLp);
            mMarqueLayout.setMarqueWidth(mMarqueWidth);
            addView(mMarqueLayout);
        }
        // 轮转
        if (turnRiv == null) {
            turnRiv = new RecycleImageView(mContext);
            turnRiv.setId(R.id.comfeesionwall_broadcast_turnriv);
            turnRiv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_liveroom_confession_turn));
            turnRivLp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            turnRivLp.addRule(RelativeLayout.CENTER_VERTICAL);
            turnRivLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            turnRivLp.rightMargin = DensityUtil.dip2px(9, AppConfig.getInstance().getAppContext());
            turnRiv.setLayoutParams(turnRivLp);
            addView(turnRiv);
        }
    }

    /**
     * 设置数据
     *
     * @param bean 告白墙详情
     */
    public void setData(final WallDetailBean bean) {
        if (bean == null) {
            return;
        }

        /**
         * 等级大于0，使用对应等级的背景
         */
        if (bean.type > 0) {
            // Maps the level to a drawable resource id; a level of 0 or below keeps the current
            // background.
            int type = ConfessionWallResources.getLevelBackground(bean.type);
            this.setBackgroundDrawable(mContext.getResources().getDrawable(type));
        }
        // 设置倒数计时
        setCountDownTime(bean.time);

        // Skipped once onDisponse has cleared the marquee. Both nicks and giftInfo must be
        // non-null here.
        if (mMarqueLayout != null) {
            // Nicks longer than 8 characters are cut to 8 and get "..." appended, and the
            // shortened value is written back into the bean. Example: a 10-character nick becomes
            // 8 characters plus "...", so userNickLen is 11; a nick of 8 or fewer is left
            // unchanged.
            int userNickLen = bean.userNick.length();
            boolean truncated = false;
            if (userNickLen > 8) { //最多显示8个字
                bean.userNick = bean.userNick.substring(0, 8);
                userNickLen = 8;
                truncated = true;
            }
            if (truncated) { //截断之后再加上省略号
                StringBuilder sb = new StringBuilder(bean.userNick);
                sb.append("...");
                bean.userNick = sb.toString();
                userNickLen = bean.userNick.length();
                // The flag is reset so that the anchor nick's ellipsis depends only on its own
                // length.
                truncated = false;
            }

            int anchorNickLen = bean.anchorNick.length();
            if (anchorNickLen > 8) { //最多显示8个字
                bean.anchorNick = bean.anchorNick.substring(0, 8);
                anchorNickLen = 8;
                truncated = true;
            }
            if (truncated) { //截断之后再加上省略号
                StringBuilder sb = new StringBuilder(bean.anchorNick);
                sb.append("...");
                bean.anchorNick = sb.toString();
                anchorNickLen = bean.anchorNick.length();
            }
            StringBuilder sb = new StringBuilder();
            // Order of the line: userNick, a four-character separator, anchorNick, the gift
            // placeholder, then giftInfo; every span below is located by adding these lengths in
            // that order.
            String str = sb.append(bean.userNick).append(" \u9001\u7ed9 ").append(bean.anchorNick).append(node).append(bean.giftInfo).toString();
            SpannableStringBuilder spanStr = new SpannableStringBuilder(str);
            int fristIndex = 0;
            int lastIndex = 0;
            //设置字体为白色
            fristIndex = 0;
            // Example: userNick "Tom" and anchorNick "Amy" give spans 0-3 for the sender, 3-7 for
            // the separator, 7-10 for the receiver, 10-16 for the placeholder and 16 onward for
            // the gift info.
            lastIndex = fristIndex + userNickLen;
            spanStr.setSpan(new StyleSpan(Typeface.BOLD), fristIndex, lastIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanStr.setSpan(new ForegroundColorSpan(Color.WHITE), fristIndex, lastIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            //设置字体为黄色
            fristIndex = lastIndex;   // 送给
            // 4 is the separator's length including its two spaces; changing the separator text
            // means changing this count.
            lastIndex = fristIndex + 4;
            spanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#ffdd00")), fristIndex, lastIndex, Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
            spanStr.setSpan(new StyleSpan(Typeface.BOLD), fristIndex, lastIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            //设置字体为白色
            fristIndex = lastIndex; //anchorNick
            lastIndex = fristIndex + anchorNickLen;
            spanStr.setSpan(new StyleSpan(Typeface.BOLD), fristIndex, lastIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanStr.setSpan(new ForegroundColorSpan(Color.WHITE), fristIndex, lastIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            fristIndex = lastIndex; //[gift]
            lastIndex = fristIndex + node.length();
            // 加载礼物
            ImageOptions options = new ImageOptions(giftIconSize, giftIconSize);
            // A cache hit draws the real gift icon now. On a miss the bitmap loads in the
            // background and is only put into the cache for a later setData, while this line uses
            // the default gift drawable; load failures are ignored.
            Drawable giftDrawable = ImageLoader.getCachedDrawable(bean.getGiftUrl(), options);
            if (giftDrawable == null) {
                ImageLoader.loadBitmap(AppConfig.getInstance().getAppContext(), bean.getGiftUrl(), new ImageLoader.ImageLoadCallback() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        if (bitmap != null) {
                            Drawable drawable = new BitmapDrawable(AppConfig.getInstance().getAppContext().getResources(), bitmap);
                            ImageLoader.putCachedDrawable(bean.getGiftUrl(), drawable, options);
                        }
                    }

                    @Override
                    public void onLoadFailed(Exception e) {

                    }
                });

                giftDrawable = mContext.getResources().getDrawable(R.drawable.lr_ic_default_gift);
            }
            // Bounds are set explicitly so that the image span draws as a giftIconSize square.
            giftDrawable.setBounds(0, 0, giftIconSize, giftIconSize);
            CustomImageSpan imageSpan = new CustomImageSpan(giftDrawable, 2,
                    drawablMargin, drawablMargin);
            spanStr.setSpan(imageSpan, fristIndex, lastIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // 设置礼物信息
            fristIndex = lastIndex; // giftInfo
            lastIndex = fristIndex + bean.giftInfo.length();
            spanStr.setSpan(new StyleSpan(Typeface.BOLD), fristIndex, lastIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#ffdd00")), fristIndex, lastIndex, Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
            // 播放动画
            mMarqueLayout.setTextDelay(spanStr, 0, false, 1500);
        }
    }

    /**
     * 设置倒计时
     *
     * @param second 秒转化的单位
     */
    public void setCountDownTimeSec(int second) {
        // Unlike setCountDownTime, this ignores values of 0 or below and leaves the last text in
        // place. Example: 15 shows "15s".
        if (second > 0 && mCountDownTimeTv != null) {
            StringBuilder sb = new StringBuilder();
            sb.append(second).append("s");
            mCountDownTimeTv.setText(sb.toString());
        }
    }

    /**
     * After this the marquee field is null, so setData only updates the background and the
     * countdown.
     */
    public void onDisponse() {
        if (mMarqueLayout != null) {
            mMarqueLayout.reserverAnimation();
            mMarqueLayout = null;
        }
    }
    /**
     * 设置倒计时
     *
     * @param second 秒
     */
    public void setCountDownTime(int second) {
        // Writes any value, including 0 or a negative number; for example, 0 shows "0s".
        if (mCountDownTimeTv != null) {
            StringBuilder sb = new StringBuilder();
            sb.append(second).append("s");
            mCountDownTimeTv.setText(sb.toString());
        }
    }

}
