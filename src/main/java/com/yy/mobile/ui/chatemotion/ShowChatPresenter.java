/*
 * Opens the chat input and the hot-word popup from various hosts. The fragment paths post a
 * ChatEmotionShowEvent and show a ChatEmotionPopupComponent dialog in a given FragmentManager.
 * showPopup and showPopupWithText only set state on the chat emotion core (an optional hint and
 * the shown flag) and leave the showing to whatever watches that core. The hot-word popup is shown
 * only to logged-in users and reports a statistics event; otherwise a login dialog is requested.
 */
package com.yy.mobile.ui.chatemotion;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;

import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.EventCenter;
import com.yy.mobile.liveapi.chatemotion.uicore.ChatEmotionCore;
import com.yy.mobile.plugin.main.events.ChatEmotionShowEvent;
import com.yy.mobile.ui.profile.HotwordPopupWindow;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.BaseFragmentApi;
import com.garvato.core.CoreManager;
import com.garvato.core.statistic.StatisticCore;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * <p> 只负责将输入框弹出
 */
public class ShowChatPresenter {
    private static final String TAG = "ShowChatPresenter";

    /**
     * @param parentFrag true - the fragment is popup in its parent
     *                   false - the fragment is popup in its self
     */
    public void togglePopup(Fragment fragment, boolean parentFrag) {
        // true shows the dialog in the parent fragment's child manager; false goes through the
        // core-flag path and ignores the fragment.
        if (parentFrag) {
            showPopupForFragment(fragment);
        } else {
            showPopup();
        }
    }
    /**
     * 通过 FragmentManager 弹出输入框界面
     */
    public void showPopupInManager(FragmentManager fragmentManager) {
        showPopupDialog(fragmentManager, null);
    }

    /**
     * @param fragment  移动端弹出输入框
     */
    public void showPopupForFragment(Fragment fragment) {
        showPopupInParent(fragment, null);
    }

    /**
     * @param fragment 子fragment弹出输入框
     * @param hintChat  默认输入提示
     */
    public void showPopupInParent(Fragment fragment, @Nullable CharSequence hintChat) {
        // Nothing is shown when the fragment has no parent.
        Fragment parentFragment = fragment.getParentFragment();
        if (parentFragment != null) {
            FragmentManager fragmentManager = parentFragment.getChildFragmentManager();
            showPopupDialog(fragmentManager, hintChat);
        }
    }

    /**
     * @param hintChat        默认输入提示
     */
    public void showPopupDialog(FragmentManager fragmentManager, @Nullable CharSequence hintChat) {
        // 通知外部弹出聊天框
        EventCenter.getDefault().post(new ChatEmotionShowEvent());
        // The show event is posted before the dialog is created. A null or empty hint selects the
        // no-argument factory, and the dialog is added under a fixed tag.
        ChatEmotionPopupComponent emojiFragmentDialog =
                TextUtils.isEmpty(hintChat) ? ChatEmotionPopupComponent.newInstance() : ChatEmotionPopupComponent.newInstance(hintChat);
        emojiFragmentDialog.show(fragmentManager, "ChatEmotionPopupComponent");
    }


    /**
     * 直接弹出聊天对话框
     */
    public void showPopup() {
        showPopupWithText(null);
    }
    /**
     *
     * 弹出默认输入框，可传入默认输入提示
     */
    public void showPopupWithText(@Nullable String hintChat) {
        // An empty hint leaves whatever hint the core already holds; the shown flag is set either
        // way.
        if (!TextUtils.isEmpty(hintChat)) {
            ((ChatEmotionCore) CoreManager.getCore(ChatEmotionCore.class)).setHintText(hintChat);
        }
        ((ChatEmotionCore) CoreManager.getCore(ChatEmotionCore.class)).setPopupShown(true);
    }

    /**
     * 创建超话弹窗
     */
    public HotwordPopupWindow createHotwordPopup(@NotNull Activity activity, @NotNull View anchorView, boolean square, int topSid) {
        // The popup is shown at the anchor right after it is built and is then returned to the
        // caller.
        HotwordPopupWindow hotwordPopupWindow = new HotwordPopupWindow(activity, topSid);
        hotwordPopupWindow.show(anchorView, square);
        return hotwordPopupWindow;
    }

    /**
     * 展示超话
     */
    @Nullable
    public HotwordPopupWindow showHotwordPopup(
            @NotNull Activity activity,
            @NotNull View anchorView,
            boolean square,
            List<String> hotWordsList) {

        // Returns null when the user is not logged in; in that case a login dialog is shown only
        // if the bridge API is registered.
        HotwordPopupWindow popup = null;
        if (LoginUtil.isLogined()) {
            popup = createHotwordPopup(activity, anchorView, square, StringUtils.size(hotWordsList));
            popup.setHotWordsListView(hotWordsList);
            // The event carries the current channel's top sid and top mic id as strings under
            // these property keys.
            Property property = new Property();
            property.putString("key1", String.valueOf(CoreManager.getChannelCore().getCurrentChannelInfo().topSid));
            property.putString("key3", String.valueOf(CoreManager.getChannelCore().getCurrentTopMicId()));
            // 点击直播间的话题统计
            CoreManager.getCore(StatisticCore.class).reportEvent(
                    LoginUtil.getUid(),
                    "51012",
                    "0003",
                    property);
        } else {
            if (CoreApiManager.getInstance() != null && CoreApiManager.getInstance().getApi(BaseFragmentApi.class) != null) {
                ((BaseFragmentApi) CoreApiManager.getInstance().getApi(BaseFragmentApi.class)).showLoginDialog(activity);
            }
        }

        return popup;
    }
}
