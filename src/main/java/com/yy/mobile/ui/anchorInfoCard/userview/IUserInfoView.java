/*
 * Sets the contract for a user info card view. Callers get its root view and layout id and fill it
 * through updateView with a uid and nickname. Boolean switches turn optional icons and buttons on
 * or off, addSubscribe and cencelSubscribe manage its event subscriptions, and deInit tears it
 * down. Head taps are reported through OnHeadClickListener.
 */
package com.yy.mobile.ui.anchorInfoCard.userview;

import android.view.View;

import com.yy.mobile.image.RecycleImageView;

import java.util.Map;

public interface IUserInfoView {

    /**
     * Description: 获取装扮控件
     *
     * @return
     */
    public RecycleImageView getDressUpView();

    /**
     * 得到View
     *
     * @return
     */
    public View getRootView();

    /**
     * Returns the layout resource id the view inflates; UserInfoView returns its own user info
     * layout.
     */
    public int getLayoutResource();

    /**
     * Description: 更新显示的View
     *
     * @param uid
     */
    public void updateView(long uid, final String nickName);

    /**
     * 更新禁言状态
     */
    public void updateSpeakForbidIv();

    /**
     * Description:是否需要显示成为贵族按钮
     *
     * @param isneed
     */
    public void isNeedNobleOpenButton(boolean isneed);

    /**
     * Description:是否需要YY等级的图标
     *
     * @param isNeed
     */
    public void isNeedYYLevelIcon(boolean isNeed);

    /**
     * Description:是否需要贡献榜图标
     *
     * @param isNeed
     */
    public void isNeedContribution(boolean isNeed);

    /**
     * 删除操作
     */
    public void deInit();

    public void setTreasureAnchorCard();

    /**
     * 设置是否显示真爱团
     */
    public void showTreasureLove(boolean isShow);

    public void isNeedAnchorLevelIcon(boolean isNeed);

    /**
     * 取消订阅事件
     */
    public void cencelSubscribe();

    /**
     * 增加订阅事件
     */
    public void addSubscribe();

    /**
     * 得到用户的nick name
     *
     * @return
     */
    public String getNikeName();

    /**
     * 得到用户主播等级
     *
     * @param lv
     */
    public void onAnchorLvIcon(int lv);

    /**
     * 设置直播间Id
     */
    public void setAnchorGuildLiveRoomId();

    /**
     * Hands the view extra key/value data as a string map.
     */
    void setExtendData(Map<String, String> extendData);

    void addOnHeadClickListener(OnHeadClickListener listner);

    /**
     * Callback for taps on the head image, which receives the tapped view and returns a boolean.
     */
    public interface OnHeadClickListener {
        boolean onHeadClick(View view);
    }
}
