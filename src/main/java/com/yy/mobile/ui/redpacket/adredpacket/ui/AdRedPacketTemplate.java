/*
 * Base fragment for an ad red-packet panel that wraps content from subclasses in a shared frame of
 * background, logo, title and close button. It skins that frame, sends the grab request and reacts
 * to its result. onCreate and onHiddenChanged read the packet entity from the arguments, and
 * onCreateView inflates the frame and applies the default skin. onViewCreated binds bus events and
 * calls initViews, and onDestroyView unbinds them. robAdRedPacket sets isInAnim and sends the
 * request, and the response or error handler clears it, with the response handler choosing which
 * result screen RedPacketController shows.
 */
package com.yy.mobile.ui.redpacket.adredpacket.ui;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.mobile.entlive.events.GrabAdRedPacketRspEvent;
import com.duowan.mobile.entlive.events.GrabRedPacketReqErrorEvent;
import com.duowan.mobile.entlive.events.AdSkinUpdateEvent;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.redpacket.PageCategory;
import com.yy.mobile.ui.redpacket.RedPacketController;
import com.yy.mobile.ui.redpacket.RedPacketPropertyProvider;
import com.yy.mobile.ui.redpacket.RedPacketProperty;
import com.yy.mobile.util.DensityUtil;
import com.yy.mobile.ui.utils.ToastUtil;
import com.yy.mobile.ui.utils.FragmentLauncher;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.BaseFragmentApi;
import com.garvato.core.CoreManager;
import com.garvato.core.redpacket.AdRedpacketEntity;
import com.garvato.core.redpacket.AdSkinConfig;
import com.garvato.core.redpacket.GrabRedPacketInfo;
import com.garvato.core.redpacket.RedPacketSkinDefaults;
import com.garvato.core.redpacket.RedPacketCore;

import java.io.File;
import java.util.HashMap;

/**
 * 单纯广告红包框架
 */
public abstract class AdRedPacketTemplate extends Component implements RedPacketPropertyProvider {

    public static final String TAG = "AdRedPacketTemplate";

    /**
     * Handed out by getRedPacketProperty. initViews sets its category, enabled flag and subtitle
     * each time the panel is set up or shown.
     */
    RedPacketProperty mRedPacketItem = new RedPacketProperty();

    View root;
    RelativeLayout conetentTemplate;
    RecycleImageView ivClose;
    RecycleImageView ivLogo;
    TextView tvTitle;

    /**
     * Set when a grab request is sent and cleared by the response or error handler. While it is
     * true the close listener ignores clicks.
     */
    boolean isInAnim = false;

    /**
     * Read from the "getpacketinfo" argument. robAdRedPacket sends nothing while it is null.
     */
    AdRedpacketEntity mAdRedpacketEntity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mAdRedpacketEntity = bundle.getParcelable("getpacketinfo");
            if (Logger.isDebugEnabled()) {
                Logger.debug(TAG, "->onCreate getpacketinfo=" + mAdRedpacketEntity);
            }
        }
    }

    Animation enterAnim;

    Animation exitAnim;

    /**
     * Loaded lazily and cached, so the same Animation instance is reused for every enter
     * transition, and likewise for exit below.
     */
    Animation getEnterAnim() {
        if (enterAnim == null) {
            enterAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_shake_in_from_up);
        }
        return enterAnim;
    }

    Animation getExitAnim() {
        if (exitAnim == null) {
            exitAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_shake_out_to_bottom);
        }
        return exitAnim;
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Every enter and exit transition gets these custom animations, whatever transit and
        // nextAnim are.
        if (enter) {
            return getEnterAnim();
        } else {
            return getExitAnim();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Any failure while building the frame is logged and turned into a null view, so the
        // fragment shows no UI instead of throwing.
        try {
            root = inflater.inflate(R.layout.adredpacket_show_layout, container, false);
            conetentTemplate = root.findViewById(R.id.conetent_template);
            ivClose = root.findViewById(R.id.iv_close);
            ivLogo = root.findViewById(R.id.iv_logo);
            tvTitle = root.findViewById(R.id.tv_title);
            root.findViewById(R.id.v_close).setOnClickListener(closeListener);
            View contentView = onCreateContentView(inflater, conetentTemplate, savedInstanceState);
            // The subclass view is added only when it has no parent, so a view the subclass
            // already attached to the container is not added twice.
            if (contentView != null && contentView.getParent() == null) {
                conetentTemplate.addView(contentView);
            }
            ivClose.setOnClickListener(closeListener);
            // Applies the default skin at once. A later AdSkinUpdateEvent re-skins the same views
            // through the overload below.
            onUpdateAdSkin(RedPacketSkinDefaults.defaultRootDir, RedPacketSkinDefaults.defaultSkinConfig);
        }catch (Throwable e){
            Logger.error(TAG,e.getMessage());
            return null;
        }
        return root;
    }

    //皮肤更新
    @BusEvent(busType = 1, busName = "plugin_pluginunionlive")
    public void onUpdateAdSkin(AdSkinUpdateEvent event) {
        onUpdateAdSkin(event.rootDir, event.skinConfig);
    }

    public void onUpdateAdSkin(final String rootDir, final AdSkinConfig skinConfig) {
        // Both values are needed to build file paths, so a missing one aborts the whole update,
        // including onLoadSkin.
        if (rootDir == null || skinConfig == null) {
            Logger.error(TAG, "->onUpdateAdSkin skinConfig or rootDir is null!");
            return;
        }
        Logger.info(TAG, "->onUpdateAdSkin rootDir=" + rootDir + "," + skinConfig);
        if (!StringUtils.isEmpty(skinConfig.background2)) {
            // Paths are rootDir joined with a file name from the config. For example, "skins" and
            // "bg.png" give "skins/bg.png" on Android.
            final String weatherBgPath = rootDir + File.separator + skinConfig.background2;
            ImageLoader.loadBitmap(getActivity(), weatherBgPath, new ImageLoader.ImageLoadCallback() {

                @Override
                public void onSuccess(Bitmap bitmap) {
                    // The bitmap callback can run after the panel was closed; then it is dropped.
                    if (!isAdded()) {
                        return;
                    }
                    FragmentLauncher.setBackground(root, new BitmapDrawable(getResources(), bitmap));
                }

                @Override
                public void onLoadFailed(Exception e) {

                }
            });
        }
        if (!StringUtils.isEmpty(skinConfig.logo)) {
            String imgUri = rootDir + File.separator + skinConfig.logo;
            ImageLoader.loadImage(ivLogo, imgUri);
        }
        if (!StringUtils.isEmpty(skinConfig.close)) {
            String imgUri = rootDir + File.separator + skinConfig.close;
            ImageLoader.loadImage(ivClose, imgUri);
        }
        // The title colour is fully opaque and built from the config's red, green and blue parts,
        // each of which Color.argb expects in 0–255.
        tvTitle.setTextColor(Color.argb(255, skinConfig.textR, skinConfig.textG, skinConfig.textB));

        // Subclass hook, called last, after the shared frame has been skinned.
        onLoadSkin(rootDir, skinConfig);
    }

    /**
     * Empty by default; subclasses override it to skin their own content views.
     */
    protected void onLoadSkin(String rootDir, AdSkinConfig skinConfig) {

    }

    /**
     * Placed inside conetentTemplate. onCreateView accepts a null result or a view that is already
     * attached.
     */
    protected abstract View onCreateContentView(LayoutInflater inflater,
                                                RelativeLayout container, @Nullable Bundle savedInstanceState);

    private View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Closing is blocked while a grab request is in flight, until the response or error
            // handler clears isInAnim.
            if (isInAnim) {
                return;
            }
            // Detaches this panel through RedPacketController, found by its fragment tag.
            RedPacketController.getInstance().findAndDetachComponent(getActivity().getSupportFragmentManager(), getTag(), true);
        }
    };

    private EventBinder mAdRedPacketTemplateSniperEventBinder;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // One binder is created per fragment and reused when the view is created again.
        if (mAdRedPacketTemplateSniperEventBinder == null) {
            mAdRedPacketTemplateSniperEventBinder = new AdRedPacketTemplate$$EventBinder();
        }
        mAdRedPacketTemplateSniperEventBinder.bindEvent(this);
        super.onViewCreated(view, savedInstanceState);
        // initViews reads root in its debug log, so it runs only when a view exists.
        if (view != null) {
            initViews();
        }
    }

    protected void initViews() {
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "->initViews view " + root.getVisibility() + ",layoutParameters="
                    + root.getLayoutParams() + ",parent=" + root.getParent());
        }
        // Marks the panel as category A and enabled, with the concrete subclass's canonical name
        // as subtitle.
        mRedPacketItem.pageCategory = PageCategory.A;
        mRedPacketItem.enabled = true;
        mRedPacketItem.subtitle = getClass().getCanonicalName();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "->onHiddenChanged hidden=" + hidden);
        }
        // When the panel is shown again after its view exists, the packet entity is re-read from
        // the arguments and the property is set again, picking up arguments changed in between.
        if (!hidden && root != null) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                mAdRedpacketEntity = bundle.getParcelable("getpacketinfo");
                if (Logger.isDebugEnabled()) {
                    Logger.debug(TAG, "->onHiddenChanged getpacketinfo=" + mAdRedpacketEntity);
                }
            }
            initViews();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes this panel from RedPacketController when the fragment is destroyed.
        RedPacketController.getInstance().detachComponent(this);
    }

    /**
     * Converts density-independent pixels to pixels for the current activity's screen density.
     */
    protected int dp(int value) {
        return DensityUtil.dip2px(getActivity(), value);
    }

    protected int dp(float value) {
        return DensityUtil.dip2px(getActivity(), value);
    }

    protected boolean isLandScape() {
        // Without an attached activity the panel is treated as portrait.
        if (getActivity() != null) {
            return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        }
        return false;
    }

    protected boolean checkLogin() {
        // When not logged in, the login dialog is shown if that API is available, and the method
        // returns false either way.
        if (!isLogined()) {
            if (CoreApiManager.getInstance().getApi(BaseFragmentApi.class) != null) {
                CoreApiManager.getInstance().getApi(BaseFragmentApi.class).showLoginDialog(getActivity());
            }
            return false;
        }
        return true;
    }

    @Override
    public RedPacketProperty getRedPacketProperty() {
        return mRedPacketItem;
    }

    protected void robAdRedPacket() {
        // Without a packet nothing is sent and isInAnim stays false. Otherwise isInAnim is set
        // before the request, so close clicks are ignored until a response or error arrives.
        if (mAdRedpacketEntity != null) {
            isInAnim = true;
            HashMap<String, String> reqParams = new HashMap<>();
            // Extra parameter passed to the core request together with the packet's adRPId.
            reqParams.put("key_get_ad_redpacket", "1");
            ((RedPacketCore) CoreManager.getCore(RedPacketCore.class)).requestAdRedPacket(mAdRedpacketEntity.adRPId, reqParams);
        }
    }

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive")
    public void onGrabAdRedPacketRsp(GrabAdRedPacketRspEvent event) {
        GrabRedPacketInfo grabRedPacketInfo = event.grabRedPacketInfo;
        if (Logger.isDebugEnabled()) {
            Logger.info(TAG, "->onGrabAdRedPacketRsp GrabRedPacketInfo " + grabRedPacketInfo);
        }
        // The subclass hook runs first and, in the base version, re-enables the panel and clears
        // isInAnim before a result screen is chosen.
        onAdRedPacketRsp(grabRedPacketInfo);
        // A result with a non-empty giftId counts as a win; otherwise the "none" screen is shown.
        // Gift type 1 without an icon URL shows the OK screen, while type 1 with an icon and types
        // 2 and 3 show the award screen. Any other type shows nothing. For example, giftType 1
        // with an empty giftIconUrl leads to showAdResultOk.
        if (grabRedPacketInfo.adRedPacketResult != null && !StringUtils.isEmpty(grabRedPacketInfo.adRedPacketResult.giftId)) {
            // Copies the response's redPacketId into the result passed to the result screen.
            grabRedPacketInfo.adRedPacketResult.redPacketId = grabRedPacketInfo.redPacketId;
            if (grabRedPacketInfo.adRedPacketResult.giftType == 1) {
                if (StringUtils.isEmpty(grabRedPacketInfo.adRedPacketResult.giftIconUrl)) {
                    RedPacketController.getInstance().showAdResultOk(grabRedPacketInfo.adRedPacketResult);
                } else {
                    RedPacketController.getInstance().showAdResultAward(grabRedPacketInfo.adRedPacketResult);
                }
            } else if (grabRedPacketInfo.adRedPacketResult.giftType == 2) {
                RedPacketController.getInstance().showAdResultAward(grabRedPacketInfo.adRedPacketResult);
            } else if (grabRedPacketInfo.adRedPacketResult.giftType == 3) {
                RedPacketController.getInstance().showAdResultAward(grabRedPacketInfo.adRedPacketResult);
            }
        } else {
            RedPacketController.getInstance().showAdResultNone();
        }
    }

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive")
    public void onGrabRedPacketReqError(GrabRedPacketReqErrorEvent event) {
        // Same reset as onAdRedPacketRsp, so the user can retry or close the panel.
        mRedPacketItem.enabled = true;
        isInAnim = false;
        onAdRedPacketReqError();
        // The timeout toast is shown only while the panel is visible.
        if (!isHidden()) {
            ToastUtil.showToast("请求超时,请重试");
        }
    }

    /**
     * Base reset for any response. An override that skips the super call leaves isInAnim set, and
     * the close button then ignores clicks.
     */
    protected void onAdRedPacketRsp(GrabRedPacketInfo grabRedPacketInfo) {
        mRedPacketItem.enabled = true;
        isInAnim = false;
    }

    protected void onAdRedPacketReqError() {
        //请求超时，抢红包失败
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the binding in onViewCreated, so events stop reaching the handlers once the
        // view is gone.
        if (mAdRedPacketTemplateSniperEventBinder != null) {
            mAdRedPacketTemplateSniperEventBinder.unBindEvent();
        }
    }
}
