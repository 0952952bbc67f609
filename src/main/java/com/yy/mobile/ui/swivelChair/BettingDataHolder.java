/*
 * View holder for one betting button: it finds the number row and background in the inflated item,
 * and builds two extra images, a diamond and a unit mark, which SCBettingDataButtonAdapter adds to
 * the number row when it binds.
 */
package com.yy.mobile.ui.swivelChair;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.pluginunionlive.R;

/**
 * des: 投注面板按钮
 */
public class BettingDataHolder extends RecyclerView.ViewHolder {
    public LinearLayout dataLl;
    public RecycleImageView btnBg;
    public RecycleImageView diamondRiv;
    public RecycleImageView betMilionRiv;

    public BettingDataHolder(View itemView) {
        super(itemView);
        dataLl = (LinearLayout) itemView.findViewById(R.id.data_ll);
        btnBg = (RecycleImageView) itemView.findViewById(R.id.btn_bg);
        // Created once per holder and kept in fields, so the adapter can test with indexOfChild
        // whether they are already in dataLl.
        diamondRiv = new RecycleImageView(itemView.getContext());
        ImageLoader.loadImage(R.drawable.swivelchair_blue_diamonda, diamondRiv, ImageOptions.defaultOptions());
        betMilionRiv = new RecycleImageView(itemView.getContext());
        ImageLoader.loadImage(R.drawable.sc_milion, betMilionRiv, ImageOptions.defaultOptions());
    }


}
