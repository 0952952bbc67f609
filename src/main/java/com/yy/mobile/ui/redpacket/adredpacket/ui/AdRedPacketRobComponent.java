/*
 * Shows the grab button of an ad red packet: the button is the content view inside the template's
 * root, the logo and title are restyled once views exist, and skin bitmaps replace the default
 * images when a skin loads. A tap reports a statistic event. Then, if no animation is running and
 * the network and login checks pass, it disables the red packet item, spins the button in a
 * repeating 3D rotation and sends the grab request. The spin stops when a grab response or request
 * error arrives, or when the view is destroyed.
 */
package com.yy.mobile.ui.redpacket.adredpacket.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.utils.FragmentLauncher;
import com.yy.mobile.ui.widget.Rotate3dAnimation;
import com.yy.mobile.util.StringUtils;
import com.garvato.core.CoreManager;
import com.garvato.core.redpacket.AdSkinConfig;
import com.garvato.core.redpacket.GrabRedPacketInfo;
import com.garvato.core.statistic.StatisticCore;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class AdRedPacketRobComponent extends AdRedPacketTemplate implements View.OnClickListener {
    public static final String TAG = "AdRedPacketRobComponent";

    /**
     * Grab button inflated in onCreateContentView; the skin loader, click handler and animation
     * all act on this view, and it is null until the content view is created.
     */
    Button mBtnRob;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, RelativeLayout parentView, @Nullable Bundle savedInstanceState) {
        // Default background; a skin background1 image loaded later in onLoadSkin replaces it,
        // while a failed load leaves this one in place.
        root.setBackgroundResource(R.drawable.adredpacket_bg);
        mBtnRob = (Button) inflater.inflate(R.layout.adredpacket_template_common, parentView, false);
        mBtnRob.setOnClickListener(this);
        return mBtnRob;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (ivLogo.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) ivLogo.getLayoutParams()).topMargin = dp(21);
        }
        if (tvTitle.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) tvTitle.getLayoutParams()).topMargin = dp(7);
        }

        // The 24-character length filter is installed before the entity name is set, so a
        // 30-character name is cut to its first 24 when setText runs.
        InputFilter[] filterArray = new InputFilter[1];
        filterArray[0] = new InputFilter.LengthFilter(24);
        tvTitle.setFilters(filterArray);

        // With no entity or an empty name, the title keeps whatever text it already has.
        if (mAdRedpacketEntity != null && !StringUtils.isEmpty(mAdRedpacketEntity.name)) {
            tvTitle.setText(mAdRedpacketEntity.name);
        }
    }

    @Override
    protected void onLoadSkin(String baseSkinPath, AdSkinConfig skinConfig) {
        if (!StringUtils.isEmpty(skinConfig.background1)) {
            // Each skin image loads on its own; the path joins the skin directory and the file
            // name, so baseSkinPath "skin" and background1 "bg.png" give "skin/bg.png".
            ImageLoader.loadBitmap(getActivity(), baseSkinPath + File.separator + skinConfig.background1, new ImageLoader.ImageLoadCallback() {
                @Override
                public final void onSuccess(Bitmap resource) {
                    // The load completes asynchronously; if the fragment was detached meanwhile,
                    // getResources would throw, so the bitmap is dropped.
                    if (!isAdded()) {
                        return;
                    }
                    FragmentLauncher.setBackground(root, new BitmapDrawable(getResources(), resource));
                }

                @Override
                public final void onLoadFailed(Exception e) {
                }
            });
        }

        if (!StringUtils.isEmpty(skinConfig.button1)) {
            ImageLoader.loadBitmap(getActivity(), baseSkinPath + File.separator + skinConfig.button1, new ImageLoader.ImageLoadCallback() {
                @Override
                public final void onSuccess(Bitmap resource) {
                    if (!isAdded()) {
                        return;
                    }
                    FragmentLauncher.setBackground(mBtnRob, new BitmapDrawable(getResources(), resource));
                }

                @Override
                public final void onLoadFailed(Exception e) {
                }
            });
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Stops the endlessly repeating spin before the view goes away.
        if (mBtnRob != null) {
            mBtnRob.clearAnimation();
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        if (v == mBtnRob) {
            if (mAdRedpacketEntity != null) {
                // The statistic is reported on every tap that has an entity, before the guards
                // below, so taps that go no further are counted too.
                Map<String, String> exts = new HashMap<>();
                exts.put("key1", mAdRedpacketEntity.adRPId);
                CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(), "51040", "0002", exts);
            }
            if (isInAnim) {
                return;
            }
            if (!checkNetToast()) {
                return;
            }
            if (!checkLogin()) {
                return;
            }
            // The item is disabled and the spin started before the request is sent; the response
            // and error callbacks below clear the spin.
            mRedPacketItem.enabled = false;
            rotate3d();
            robAdRedPacket();
        }
    }

    @Override
    protected void onAdRedPacketRsp(GrabRedPacketInfo grabRedPacketInfo) {
        super.onAdRedPacketRsp(grabRedPacketInfo);
        if (mBtnRob != null) {
            mBtnRob.clearAnimation();
        }
    }

    @Override
    protected void onAdRedPacketReqError() {
        super.onAdRedPacketReqError();
        if (mBtnRob != null) {
            mBtnRob.clearAnimation();
        }
    }

    private void rotate3d() {
        // Rotates 0 to 360 degrees about the button's centre, taken from its current size: a
        // 200x80 px button pivots at (100, 40). Each turn lasts 1000 ms and repeats
        // Integer.MAX_VALUE times, so it runs until clearAnimation is called.
        Rotate3dAnimation rotate3dAnimation = new Rotate3dAnimation(0, 360, mBtnRob.getWidth() / 2, mBtnRob.getHeight() / 2, 20, false);
        rotate3dAnimation.setDuration(1000);
        rotate3dAnimation.setRepeatCount(Integer.MAX_VALUE);
        rotate3dAnimation.setRepeatMode(-1);
        rotate3dAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public final void onAnimationStart(Animation animation) {
            }

            @Override
            public final void onAnimationEnd(Animation animation) {
            }

            @Override
            public final void onAnimationRepeat(Animation animation) {
            }
        });
        mBtnRob.startAnimation(rotate3dAnimation);
    }
}
