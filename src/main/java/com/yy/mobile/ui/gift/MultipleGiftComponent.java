/*
 * Gift panel for multi-person PK that sends to the recipient chosen by
 * LianmaiCoreApi.getGiftRecipient rather than the usual target. onCreateView builds the base
 * panel, hides its tab layout and recharge entry, and asks Small to place a gift receipt view into
 * the bottom container. AR gifts are refused. A LifeCycleAction is created in onCreate and
 * notified on each lifecycle step, so onCreate must run before the other steps.
 */
package com.yy.mobile.ui.gift;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yy.android.small.Small;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.StringUtils;
import com.garvato.core.CoreManager;
import com.garvato.core.lianmai.LianmaiCoreApi;
import com.garvato.event.action.LifeCycleAction;

import java.util.HashMap;
import java.util.Map;

public class MultipleGiftComponent extends GiftComponent {

    private LifeCycleAction mLifeCycleAction;

    public static MultipleGiftComponent newInstance() {
        MultipleGiftComponent fragment = new MultipleGiftComponent();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLifeCycleAction = new LifeCycleAction("MultipleGiftComponent");
        mLifeCycleAction.onCreate();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.debug("GiftComponent", "onCreateView", new Object[0]);
        // The parent view is inflated first, because initMultipleGifView uses giftTabLayout,
        // mRechargeTv and mBottomView, which it sets up.
        View root = super.onCreateView(inflater, container, savedInstanceState);
        mLifeCycleAction.onCreateView();
        initMultipleGifView();
        updateMultPKController();
        return root;
    }

    /**
     *  初始化页面中多人PK相关view：
     */
    private void initMultipleGifView() {
        //以下作用：在礼物面板底部添加一个礼物回执条
        // 隐藏礼物tab
        giftTabLayout.setVisibility(View.GONE);
        // 隐藏直充
        mRechargeTv.setVisibility(View.GONE);

        // The receipt view is only added when the bottom view can hold children.
        if (mBottomView instanceof ViewGroup) {
            Small.startAction(new Intent("MULTIPLE_LIVE_VIDEO_CREATE_GIF_RECEIPT_VIEW_ACTION"), getActivity(), (ViewGroup) mBottomView);
            Logger.info("GiftComponent", "[initMultipleGifView] startAction", new Object[0]);
        }
    }

    /**
     * Every AR gift attempt shows the toast and is refused.
     */
    @Override
    protected boolean isCanSendArGift() {
        toast("当前主播设备或版本不支持播放特效，赠送失败");
        return false;
    }

    /**
     * A non-empty recipient signature replaces the parent's extra info with four fixed entries.
     * For example, the pair (42, "sig") gives toId "42" and prop_recipient_sign "sig". An empty
     * signature falls back to super.
     */
    @Override
    protected Map<String, String> getExtendInfo() {
        Map<String, String> extend = new HashMap<>();
        //多人pk
        Pair<Long, String> pair = ((LianmaiCoreApi) CoreManager.getCore(LianmaiCoreApi.class)).getGiftRecipient();
        String signature = pair.second;

        if (!StringUtils.isEmpty(signature)) {
            extend.put("client_show_style_tag", "1");
            extend.put("prop_recipient_sign", signature);
            extend.put("7", "true");
            Long anchorId = pair.first;
            extend.put("toId", String.valueOf(anchorId));
        } else {
            return super.getExtendInfo();
        }

        return extend;
    }

    /**
     * Any throwable yields 0. This includes a null pair, or a null first value that fails when
     * unboxed to long.
     */
    @Override
    protected long getSendToUid() {
        try {
            Pair<Long, String> pair = ((LianmaiCoreApi) CoreManager.getCore(LianmaiCoreApi.class)).getGiftRecipient();
            Long anchorId = pair.first;
            return anchorId;
        } catch (Throwable e) {
            Logger.error("GiftComponent", "[getSendToUid] ex=" + e, new Object[0]);
            return 0L;
        }
    }

    /**
     * The lifecycle action is notified before the parent tears down.
     */
    @Override
    public void onDestroy() {
        mLifeCycleAction.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        mLifeCycleAction.onDestroyView();
        super.onDestroyView();
    }
}
