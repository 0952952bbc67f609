/*
 * Builds the confession wall detail card in code. It stacks the user nickname, the "送给" tag, the
 * anchor nickname and a gift row, with a go-to button at bottom centre and a help icon at bottom
 * right. init sets the height by view type and creates the children on its first call only.
 * setData fills them from a WallDetailBean, and clicks on the two buttons are forwarded to the
 * DetailClickListener.
 */
package com.yy.mobile.ui.comfessionwall;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.mobile.config.AppConfig;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.utils.EllipsisUtils;
import com.yy.mobile.util.DensityUtil;

/**
 * wall 的整个视图 由 大容器 和 控制按钮组成
 */
public class ConfessionWallDetailView extends RelativeLayout {

    // 视图高度
    private int viewHeight;

    // 点击进入频道
    private TextView gotoComfessionChannelBtn;


    private RecycleImageView helpRiv;

    // 内部所有View
    private TextView userNickTv, sendTagTv, anchorNickTv, giftInfoTv;
    private LinearLayout giftContaier;
    private RecycleImageView giftIconRiv;
    private Context mContext;


    /**
     * These pixel sizes are computed from the application context's density when each instance is
     * created.
     */
    private int giftIconSize = DensityUtil.dip2px(16, AppConfig.getInstance().getAppContext());
    private int helpIconSize = DensityUtil.dip2px(12, AppConfig.getInstance().getAppContext());
    private int gotoBtnWidth = DensityUtil.dip2px(44, AppConfig.getInstance().getAppContext()),
            gotoBtnHeight = DensityUtil.dip2px(15, AppConfig.getInstance().getAppContext());
    // 不同视图中间间距
    private int helpBottomMargin;

    // 视图各个大小
    public static int viewWidth = DensityUtil.dip2px(104, AppConfig.getInstance().getAppContext());
    public static int InAnchorChannelViewHeight = DensityUtil.dip2px(83, AppConfig.getInstance().getAppContext());

    public enum ViewType {
        InAnchorChannel,
        OutAnchorChannel
    }

    public static int OutAnchorChannelViewHeight = DensityUtil.dip2px(98, AppConfig.getInstance().getAppContext());
    private boolean isViewCreated = false;
    private DetailClickListener listener;

    interface DetailClickListener {

        void onGotoClick(View view);

        void onHelpClick(View view);
    }


    public void setListener(DetailClickListener listener) {

        this.listener = listener;
    }


    public ConfessionWallDetailView(Context context) {

        super(context);
        mContext = context;
    }


    /**
     * The pop window case subtracts 20 dp, so an OutAnchorChannel card there is 98 - 20 = 78 dp
     * tall. helpBottomMargin is only read while children are built, so later init calls change the
     * height but not the help icon's margin. A null viewType leaves both values unchanged.
     */
    public void init(ViewType viewType, boolean showInPopWindow) {

        // 初始化 包括不同尺寸和params
        if (viewType == ViewType.InAnchorChannel) {
            if (showInPopWindow) {
                viewHeight = InAnchorChannelViewHeight - DensityUtil.dip2px(20, AppConfig.getInstance().getAppContext());
            } else {
                viewHeight = InAnchorChannelViewHeight;
            }
            viewHeight = InAnchorChannelViewHeight;
            helpBottomMargin = 6;
        } else if (viewType == ViewType.OutAnchorChannel) {
            if (showInPopWindow) {
                viewHeight = OutAnchorChannelViewHeight - DensityUtil.dip2px(20, AppConfig.getInstance().getAppContext());
            } else {
                viewHeight = OutAnchorChannelViewHeight;
            }
            helpBottomMargin = 8;
        }
        // Children are built only once, so repeated init calls add no duplicate views. setData
        // depends on this, because gotoComfessionChannelBtn exists only after the first init.
        if (!isViewCreated) {
            // 仅创建一次
            gotoComfessionChannelBtn = new TextView(mContext);
            LayoutParams layoutParams = new LayoutParams((int) gotoBtnWidth, (int) gotoBtnHeight);
            layoutParams.addRule(ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(CENTER_HORIZONTAL);
            layoutParams.bottomMargin = DensityUtil.dip2px(7, AppConfig.getInstance().getAppContext());
            gotoComfessionChannelBtn.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_comfessionwall_goto));
            gotoComfessionChannelBtn.setText("去围观");
            gotoComfessionChannelBtn.setGravity(Gravity.CENTER);
            gotoComfessionChannelBtn.setTextColor(Color.BLACK);
            gotoComfessionChannelBtn.setTextSize(9);
            gotoComfessionChannelBtn.getPaint().setFakeBoldText(true);
            gotoComfessionChannelBtn.setLayoutParams(layoutParams);
            gotoComfessionChannelBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View v) {

                    // 点击
                    if (listener != null) {
                        listener.onGotoClick(v);
                    }
                }
            });
            if (gotoComfessionChannelBtn != null) {
                addView(gotoComfessionChannelBtn);
            }


            setBackgroundResource(R.drawable.bg_comfessionwall_detail);

            // 公用内容
            // 用户昵称
            userNickTv = createdUserNickTextView(R.id.comfessionwall_detail_usernick);
            LayoutParams usernicklayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            usernicklayoutParams.addRule(CENTER_HORIZONTAL);
            usernicklayoutParams.topMargin = DensityUtil.dip2px(16, AppConfig.getInstance().getAppContext());
            addView(userNickTv, usernicklayoutParams);

            // 公用内容
            // 送
            sendTagTv =  createSendTagTextView();
            LayoutParams sendtaglayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            sendtaglayoutParams.addRule(CENTER_HORIZONTAL);
            sendtaglayoutParams.addRule(BELOW, R.id.comfessionwall_detail_usernick);
            addView(sendTagTv, sendtaglayoutParams);
            // 主播昵称
            anchorNickTv = createdUserNickTextView(R.id.comfessionwall_detail_anchornick);
            LayoutParams anchorlayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            anchorlayoutParams.addRule(CENTER_HORIZONTAL);
            anchorlayoutParams.addRule(BELOW, R.id.comfessionwall_detail_tag);
            addView(anchorNickTv, anchorlayoutParams);

            // 礼物数 礼物图
            createdGiftInfoContaier();


            LayoutParams giftlayoutParams = new LayoutParams( LayoutParams.WRAP_CONTENT,  LayoutParams.WRAP_CONTENT);
            giftlayoutParams.addRule(CENTER_HORIZONTAL);
            giftlayoutParams.addRule(BELOW, R.id.comfessionwall_detail_anchornick);
            giftlayoutParams.topMargin = DensityUtil.dip2px(3, AppConfig.getInstance().getAppContext());
            addView(giftContaier, giftlayoutParams);


            // 问号帮助
            helpRiv = new RecycleImageView(mContext);
            LayoutParams helpLayoutParams = new LayoutParams((int) helpIconSize, (int) helpIconSize);
            helpLayoutParams.addRule(ALIGN_PARENT_BOTTOM);
            helpLayoutParams.addRule(ALIGN_PARENT_RIGHT);
            helpLayoutParams.rightMargin = DensityUtil.dip2px(6, AppConfig.getInstance().getAppContext());
            // helpBottomMargin is stored in dp units (6 or 8) and converted to pixels only here.
            helpLayoutParams.bottomMargin = DensityUtil.dip2px(helpBottomMargin, AppConfig.getInstance().getAppContext());
            helpRiv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_liveroom_confession_help));
            helpRiv.setLayoutParams(helpLayoutParams);
            helpRiv.setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View v) {

                    // 点击
                    if (listener != null) {
                        listener.onHelpClick(v);
                    }
                }
            });
            addView(helpRiv);
            isViewCreated = true;

        }
    }



    /**
     * Builds a horizontal row holding a 16 dp gift icon, with a default portrait until an image
     * loads, and a bold white count text 4 dp to its right, vertically centred.
     */
    private void createdGiftInfoContaier() {

        giftContaier = new LinearLayout(mContext);
        giftContaier.setId(R.id.comfessionwall_detail_giftcontainer);
        giftContaier.setOrientation(LinearLayout.HORIZONTAL);
        // 礼物小图标
        giftIconRiv = new RecycleImageView(mContext);
        LayoutParams giftIconRivParams = new LayoutParams((int) giftIconSize, (int) giftIconSize);
        giftIconRiv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.default_portrait));
        giftIconRiv.setLayoutParams(giftIconRivParams);
        giftContaier.addView(giftIconRiv);

        // 礼物数量
        giftInfoTv = new TextView(mContext);
        giftInfoTv.setTextSize(10);
        giftInfoTv.getPaint().setFakeBoldText(true);
        giftInfoTv.setTextColor(Color.WHITE);
        giftInfoTv.setText("1314x1");

        LinearLayout.LayoutParams giftInfoTvParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        giftInfoTvParams.gravity = Gravity.CENTER_VERTICAL;
        giftInfoTvParams.leftMargin = DensityUtil.dip2px(4, AppConfig.getInstance().getAppContext());
        giftContaier.addView(giftInfoTv, giftInfoTvParams);
    }

    /**
     * Creates a 9 sp yellow single-line label with the given id, reused for both nicknames. The
     * padding is in raw pixels, and "游客" is shown until setData replaces it.
     */
    private TextView createdUserNickTextView(int ID) {

        TextView tv = new TextView(mContext);
        tv.setTextSize(9);
        tv.setPadding(4, 2, 4, 0);
        tv.setTextColor(Color.parseColor("#ffdd00"));
        tv.setId(ID);
        tv.setText("游客");
        tv.setSingleLine();
        return tv;
    }

    private TextView createSendTagTextView() {

        TextView tv = new TextView(mContext);
        tv.setTextSize(8);
        tv.setTextColor(Color.WHITE);
        tv.setId(R.id.comfessionwall_detail_tag);
        tv.setSingleLine();
        tv.setText("送给");
        return tv;
    }


    public int getViewHeight() {

        return viewHeight;
    }



    /**
     * Null data is ignored. Both nicknames are passed through EllipsisUtils with a limit of 16,
     * and the gift icon falls back to the default portrait. The go-to button is hidden when the
     * viewer is already in that channel and shown otherwise.
     */
    public void setData(WallDetailBean data) {

        if (data == null) {
            return;
        }
        // 昵称省略处理
        if (userNickTv != null) {
            userNickTv.setText(EllipsisUtils.ellipsize(data.userNick, 16));
        }
        if (anchorNickTv != null) {
            anchorNickTv.setText(EllipsisUtils.ellipsize(data.anchorNick, 16));
        }
        if (giftIconRiv != null) {
            ImageLoader.loadImage(giftIconRiv, data.getGiftUrl(), R.drawable.default_portrait);
        }
        if (giftInfoTv !=  null) {
            giftInfoTv.setText(data.giftInfo);
        }
        if (data.isCurrentInChannel) {
            gotoComfessionChannelBtn.setVisibility(View.GONE);
        } else {
            gotoComfessionChannelBtn.setVisibility(View.VISIBLE);
        }

    }
}
