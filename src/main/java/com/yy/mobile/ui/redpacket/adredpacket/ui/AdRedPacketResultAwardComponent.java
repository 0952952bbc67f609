/*
 * Shows the result page for a grab that won a gift. onCreate reads an AdRedPacketResult from the
 * "ad" argument. initViews shows the gift icon and name, and shows the send button only when a
 * gift award URL is present. Clicking the button builds that URL with the current channel ids and
 * the packet id, closes the popup through the base class's close button, and opens the URL in a
 * web view. The skin sets the button's text colour and may set its background image.
 */
package com.yy.mobile.ui.redpacket.adredpacket.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.mobile.http.HttpClient;
import com.yy.mobile.http.HttpParams;
import com.yy.mobile.image.RoundConerImageView;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.redpacket.PageCategory;
import com.yy.mobile.ui.utils.FragmentLauncher;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.NavigationUtilApi;
import com.garvato.core.CoreManager;
import com.garvato.core.redpacket.AdRedPacketResult;
import com.garvato.core.redpacket.AdSkinConfig;
import com.garvato.core.utils.HttpParamFactory;

import java.io.File;

/**
 * 抽奖结果-送你礼品
 */

public class AdRedPacketResultAwardComponent extends AdRedPacketTemplate {

    public static final String TAG = "AdRedPacketResultAwardComponent";

    /**
     * These views are bound in onCreateContentView and filled in initViews, which relies on them
     * already being set.
     */
    private RoundConerImageView ivGift;
    private TextView tvResult;
    private Button btnSend;

    /**
     * Set from the "ad" argument in onCreate. It stays null when there are no arguments, and then
     * initViews leaves the defaults and the send button stays invisible.
     */
    AdRedPacketResult mAdRedPacketResult;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mAdRedPacketResult = args.getParcelable("ad");
            Logger.info(TAG, "->onCreate " + mAdRedPacketResult);
        }
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, RelativeLayout container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.adredpacket_template_result_award, container, false);
        // tvTitle belongs to the base template and must already exist when this hook runs.
        tvTitle.setText("恭喜你获得");
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        ivGift = (RoundConerImageView) root.findViewById(R.id.iv_gift);
        tvResult = (TextView) root.findViewById(R.id.tv_result);

        btnSend = (Button) root.findViewById(R.id.btn_send);
        // The button is hidden until initViews confirms there is an award URL. INVISIBLE keeps its
        // layout space, so the page does not shift when it appears.
        btnSend.setVisibility(View.INVISIBLE);
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is checked again at click time, so a click without a result or URL does
                // nothing.
                if (mAdRedPacketResult != null && !StringUtils.isEmpty(mAdRedPacketResult.giftAwardUrl)) {
                    HttpParams httpParams = HttpParamFactory.createParams();
                    // The current channel's topSid and subSid are sent as topCid and subCid,
                    // together with adRPId. HttpClient.buildUrl joins them with giftAwardUrl and
                    // with the parameters from HttpParamFactory.createParams.
                    httpParams.put("topCid", String.valueOf(CoreManager.getChannelCore().getCurrentChannelInfo().topSid));
                    httpParams.put("subCid", String.valueOf(CoreManager.getChannelCore().getCurrentChannelInfo().subSid));
                    httpParams.put("adRPId", mAdRedPacketResult.redPacketId);
                    String url = HttpClient.buildUrl(mAdRedPacketResult.giftAwardUrl, httpParams);
                    if (Logger.isDebugEnabled()) Logger.debug(TAG, "->onClick award url=%s", url);
                    NavigationUtilApi api = CoreApiManager.getInstance().getApi(NavigationUtilApi.class);
                    if (null != api) {
                        // The popup is closed before navigating, and only when the navigation API
                        // is available. Without the API the click leaves the popup open and
                        // nothing happens.
                        ivClose.performClick();
                        api.toJSSupportedWebView(getActivity(), url);
                    }
                }
            }
        });
        return root;
    }

    @Override
    protected void onLoadSkin(String resPath, AdSkinConfig cfg) {
        // The text colour comes from the skin's button RGB channels with full opacity.
        int color = Color.argb(0xff, cfg.btnR, cfg.btnG, cfg.btnB);
        btnSend.setTextColor(color);
        if (!StringUtils.isEmpty(cfg.button2)) {
            ImageLoader.loadBitmap(getActivity(), resPath + File.separator + cfg.button2, new ImageLoader.ImageLoadCallback() {
                @Override
                public void onLoadFailed(Exception e) {
                }

                @Override
                public void onSuccess(Bitmap bitmap) {
                    // Fragment.getResources throws when the fragment is detached, so late image
                    // callbacks are dropped.
                    if (!isAdded()) {
                        return;
                    }
                    FragmentLauncher.setBackground(btnSend, new BitmapDrawable(getResources(), bitmap));
                }
            });
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Result pages set pageCategory to C on the shared red packet item.
        mRedPacketItem.pageCategory = PageCategory.C;
        if (mAdRedPacketResult != null) {
            if (!StringUtils.isEmpty(mAdRedPacketResult.giftIconUrl)) {
                // The default gift drawable serves as the placeholder while the icon loads.
                ImageLoader.loadImage(ivGift, mAdRedPacketResult.giftIconUrl, R.drawable.lr_ic_default_gift);
            }
            if (!StringUtils.isEmpty(mAdRedPacketResult.giftName)) {
                tvResult.setText(mAdRedPacketResult.giftName);
            }
            if (!StringUtils.isEmpty(mAdRedPacketResult.giftAwardUrl)) {
                btnSend.setVisibility(View.VISIBLE);
            } else {
                btnSend.setVisibility(View.INVISIBLE);
            }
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
        super.onDestroyView();
    }

}
