/*
 * A red-packet fragment in which the user types a passphrase to grab an ad red packet.
 * onCreateContentView inflates the layout and fills the input and the title from
 * mAdRedpacketEntity. The send button reports a statistic, checks network and login, then passes
 * the text to sendMessage. sendMessage validates the text, posts it to chat through sendChatMsg
 * with the user's medal and level decorations, and starts the grab. onLoadSkin styles the send
 * button, and the event binder created in onViewCreated hides the keyboard on plugin bus events
 * until onDestroyView unbinds it.
 */
package com.yy.mobile.ui.redpacket.adredpacket.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.duowan.mobile.entlive.events.PluginUnionLiveEvent;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.liveapi.chatemotion.uicore.ChatEmotionCore;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.richtext.RichTextParser;
import com.yy.mobile.richtext.RichTextDecorator;
import com.yy.mobile.ui.actmedal.core.ActMedalInfo;
import com.yy.mobile.ui.actmedal.core.ActMedalConfig;
import com.yy.mobile.ui.truelove.TrueLoveDrawableFactory;
import com.yy.mobile.ui.utils.DateFormatUtil;
import com.yy.mobile.ui.utils.ToastUtil;
import com.yy.mobile.ui.utils.FragmentLauncher;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.KeyboardUtil;
import com.garvato.core.cavalier.CavalierInfo;
import com.garvato.core.cavalier.UserMedalInfo;
import com.garvato.core.cavalier.CavalierCore;
import com.garvato.core.cavalier.CavalierApi;
import com.garvato.core.noble.EntIdentity;
import com.garvato.core.CoreManager;
import com.garvato.core.redpacket.AdSkinConfig;
import com.garvato.core.sensitivewords.ISensitiveWordsCore;
import com.garvato.core.statistic.StatisticCore;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class AdRedPacketWordComponent extends AdRedPacketTemplate {
    public static final String TAG = "AdRedPacketWordComponent";

    private EditText inputBox;
    private Button btnSend;

    @Override protected View onCreateContentView(LayoutInflater layoutInflater, RelativeLayout relativeLayout,
        @Nullable Bundle bundle) {
        View contentView = layoutInflater.inflate(R.layout.adredpacket_template_word, relativeLayout, false);
        inputBox = contentView.findViewById(R.id.input_box);
        btnSend = contentView.findViewById(R.id.btn_send);
        // The statistic is reported before the network and login checks, so a tap is counted even
        // when those checks stop it.
        btnSend.setOnClickListener(v -> {
            if(mAdRedpacketEntity != null){
                Map<String, String> params = new HashMap<>();
                params.put("key1", mAdRedpacketEntity.adRPId);
                CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(), "51040", "0002", params);
            }
            if (!checkNetToast()) {
                return;
            }
            if (!checkLogin()) {
                return;
            }
            sendMessage(inputBox.getText().toString());
        });
        if (mAdRedpacketEntity != null && !StringUtils.isEmpty(mAdRedpacketEntity.word)) {
            this.inputBox.setText(mAdRedpacketEntity.word);
        }
        if (mAdRedpacketEntity != null && !StringUtils.isEmpty(mAdRedpacketEntity.name)) {
            this.tvTitle.setText(mAdRedpacketEntity.name);
        }
        // The 20-character LengthFilter is put on tvTitle; no length cap is set on inputBox here.
        InputFilter[] filters = {new InputFilter.LengthFilter(20)};

        tvTitle.setFilters(filters);
        return contentView;
    }

    /**
     * Checks run in this order: empty text, sensitive words, an exact match against the entity's
     * word, then no grab animation in progress. Only a message that passes all four is sent and
     * starts a grab.
     */
    public void sendMessage(String msg){
        try{
            if(StringUtils.isEmpty(msg)){
                toast("口令为空!");
                return;
            }
            // isContainSensitiveWords shows its own toast, so this branch returns without one.
            if(isContainSensitiveWords(msg)){
                return;
            }
            // The match uses equals, so it is exact and case-sensitive. A null entity rejects
            // every message.
            if(mAdRedpacketEntity == null || !msg.equals(mAdRedpacketEntity.word)){
                toast("口令输入有误!");
                return;
            }
            if(isInAnim){
                toast("正在抢红包...");
                return;
            }
            Logger.info(TAG, "check message is commond!");
            // The input box is read again here rather than passing msg; both come from the same
            // text when the send button fires.
            sendChatMsg(inputBox.getText().toString());
            // enabled is cleared before the grab request, so a second send cannot start a second
            // grab for this item.
            mRedPacketItem.enabled = false;
            robAdRedPacket();
            KeyboardUtil.hideKeyboard(getActivity());
        }catch (Throwable throwable){
            Logger.error(TAG, "[sendMessage] error! throwable=" + throwable);
        }
    }

    private void sendChatMsg(String message) {
        ChatEmotionCore.ChatMessageParams chatMessageParams = new ChatEmotionCore.ChatMessageParams();
        chatMessageParams.content = message;
        // richContent is parsed from the raw message, while content is replaced with the decorated
        // text further down.
        chatMessageParams.richContent = RichTextParser.parse(message);
        String uid = String.valueOf(LoginUtil.getUid());
        String myTrueLoveMedalUrl = "";
        String myActualFansLevel = "";
        boolean isCBA = false;
        if(TrueLoveDrawableFactory.getTreasureGroupData() != null){
            myTrueLoveMedalUrl = TrueLoveDrawableFactory.getTreasureGroupData().actualMedal;
            myActualFansLevel = TrueLoveDrawableFactory.getTreasureGroupData().actualFansLevel;
            isCBA = TrueLoveDrawableFactory.getTreasureGroupData().isCBA;
        }
        int cavalierLevel = 0;
        CavalierInfo cavalierInfo = CoreManager.getCore(CavalierCore.class).getCavalierInfo(LoginUtil.getUid());
        if (null != cavalierInfo) {
            // medalLevel counts only when diffTime(current time, dueTime) is negative; otherwise
            // the cavalier level stays 0.
            if (DateFormatUtil.diffTime(DateFormatUtil.getCurrentTime(), cavalierInfo.dueTime) < 0) {
                cavalierLevel = cavalierInfo.medalLevel;
            } else {
                cavalierLevel = 0;
            }
        }
        int myNobleLevel = 0;
        // The noble level prefers entInfo.level and falls back to fallbackLevel. For example,
        // level 0 with fallbackLevel 3 gives 3, and both 0 gives 0.
        if (!EntIdentity.isEmpty()) {
            if (EntIdentity.entInfo.level > 0) {
                myNobleLevel = EntIdentity.entInfo.level;
            } else if (EntIdentity.entInfo.fallbackLevel > 0) {
                myNobleLevel = EntIdentity.entInfo.fallbackLevel;
            }
        }

        ActMedalInfo actMedalInfo = CoreManager.getCore(ActMedalConfig.class).getActMedalInfo(LoginUtil.getUid());
        // An empty ActMedalInfo stands in when none exists, so reading medalUrl and medalText
        // below cannot hit null.
        if (actMedalInfo == null) {
            actMedalInfo = new ActMedalInfo("", "");
        }

        RichTextDecorator.DecorateParams decorateParams = new RichTextDecorator.DecorateParams(myNobleLevel, uid,
                myActualFansLevel, myTrueLoveMedalUrl, cavalierLevel, null, actMedalInfo.medalUrl, actMedalInfo.medalText, isCBA);
        UserMedalInfo userMedalInfo = CoreManager.getCore(CavalierApi.class).getUserMedalInfo();
        // The medal-wall id is added to extras only when it is positive.
        if (userMedalInfo != null && userMedalInfo.maxPriorityMedalId > 0) {
            decorateParams.extras.put("UserMedalWallKey", userMedalInfo.maxPriorityMedalId.toString());
        }
        String newMessage = RichTextDecorator.decorate(message, decorateParams);
        chatMessageParams.content = newMessage;

        // The decorated content is both sent and shown locally, so the sender sees the same
        // decorations as other viewers.
        CoreManager.getCore(ChatEmotionCore.class).sendMessage(chatMessageParams);
        CoreManager.getCore(ChatEmotionCore.class).showMessage(chatMessageParams.content);
    }

    /**
     * 检查金融资讯铭感词
     */
    private boolean isContainSensitiveWords(String message) {
        // Returns true when the text holds a finance sensitive word or when the channel forbids
        // sending. If the check itself throws, the result is false and the message goes ahead.
        try {
            boolean containHighSensitiveWord = CoreManager.getCore(ISensitiveWordsCore.class).containFinanceSensitiveWord(message);
            if (containHighSensitiveWord) {
                Logger.info("containHighSensitiveWord", message);
                ToastUtil.showToast("包含敏感词");
                return true;
            } else {
                boolean userInfoOpen =
                        CoreManager.getChannelCore().isSendForbiddenByPolice();
                if (userInfoOpen) {
                    Logger.info("containHighSensitiveWord", message);
                    // The police toast is shown only while the activity is valid, but the message
                    // is blocked either way.
                    if (checkActivityValid()) {
                        toast(R.string.str_forbid_send_with_userInfo_channelPolice);
                    }
                    return true;
                }
            }

            return false;
        }catch (Throwable throwable){
            Logger.error(TAG, "[isContainSensitiveWords] check isContainSensitiveWords error!");
        }
        return false;
    }

    @Override protected void onLoadSkin(String path, AdSkinConfig skinConfig) {
        // Alpha is fixed at 255, so the color is opaque. For example, btnR=255, btnG=0, btnB=0
        // gives solid red text.
        int btnColor = Color.argb(255, skinConfig.btnR, skinConfig.btnG, skinConfig.btnB);
        btnSend.setTextColor(btnColor);

        //加载按钮图片
        if (!StringUtils.isEmpty(skinConfig.button2)) {
            // The button image is loaded from the skin directory joined with button2 by the
            // platform file separator.
            ImageLoader.loadBitmap(getActivity(), path + File.separator + skinConfig.button2,
                    new ImageLoader.ImageLoadCallback() {
                        @Override
                        public void onSuccess(Bitmap bitmap) {
                            // The load finishes asynchronously and may land after the fragment is
                            // detached, when getResources would throw; the isAdded check skips it.
                            if (!isAdded()) {
                                return;
                            }
                            FragmentLauncher.setBackground(btnSend, new BitmapDrawable(getResources(), bitmap));
                        }

                        @Override
                        public void onLoadFailed(Exception e) {
                        }
                    });
        }
    }

    /**
     * Any PluginUnionLiveEvent delivered through the binder just hides the soft keyboard.
     */
    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void componentOnClick(PluginUnionLiveEvent event) {
        KeyboardUtil.hideKeyboard(getActivity());
    }

    @Override
    public void onHiddenChanged(boolean b) {
        super.onHiddenChanged(b);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        KeyboardUtil.hideKeyboard(getActivity());
        // Unbinding here pairs with the bindEvent call in onViewCreated, so the bus subscription
        // follows the view's lifetime.
        if (mAdRedPacketWordComponentSniperEventBinder != null) {
            mAdRedPacketWordComponentSniperEventBinder.unBindEvent();
        }
    }

    private EventBinder mAdRedPacketWordComponentSniperEventBinder;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The binder is created once and kept across view recreations; bindEvent runs again on
        // every onViewCreated.
        if (mAdRedPacketWordComponentSniperEventBinder == null) {
            mAdRedPacketWordComponentSniperEventBinder = new AdRedPacketWordComponent$$EventBinder();
        }
        mAdRedPacketWordComponentSniperEventBinder.bindEvent(this);
        super.onViewCreated(view, savedInstanceState);
    }
}
