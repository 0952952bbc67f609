/*
 * Shows a popup list of hot chat phrases next to an anchor view and sends the tapped phrase as a
 * chat message. show computes the screen rectangle of the anchor, builds the content view on the
 * first call through initHotWordsListPopupWindow, and scales the height by the phrase count given
 * to the constructor. setHotWordsListView fills the list, or shows a loading text, once the
 * content view exists. An item tap dismisses the window, sends the text through SendChatPresenter,
 * advances the follow guide and reports statistics for some items.
 */
package com.yy.mobile.ui.profile;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.basefunction.followguide.FollowGuideManager;
import com.yy.mobile.ui.chatemotion.HotWordsListAdapter;
import com.yy.mobile.ui.chatemotion.SendChatPresenter;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.DensityUtil;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.CoreManager;
import com.garvato.core.statistic.StatisticCore;

import java.util.List;

public class HotwordPopupWindow extends PopupWindow {

    private Activity activity;
    private View mHotWordsView;
    private ListView mHotWordsListView;
    private TextView mHotWordsLoading;
    private HotWordsListAdapter mHotWordsListAdapter;
    private SendChatPresenter mSendPresenter;
    private static final int MAX_DATA_SIZE = 6;//最大热词数据
    private static final int DEFAULT_TOW_DATA = 2;//默认热词数量
    private int mDataSize = 0;//实际的热词数量
    /**
     * dataSize only drives the popup height in show; it is fixed here and is not updated when
     * setHotWordsListView receives a list.
     */
    public HotwordPopupWindow(Activity activity, int dataSize) {
        super(activity);
        this.activity = activity;
        mDataSize = dataSize;
        mSendPresenter = new SendChatPresenter(activity);
        mHotWordsListAdapter = new HotWordsListAdapter(activity);
    }

    /**
     * View转屏幕坐标
     */
    private static Rect locateView(View view) {
        // Returns null for a null view or when getLocationOnScreen throws NullPointerException,
        // and show then returns without displaying anything.
        int location[] = new int[2];
        if (view == null)
            return null;
        try {
            view.getLocationOnScreen(location);
        } catch (NullPointerException e) {
            return null;
        }
        Rect rect = new Rect();
        rect.left = location[0];
        rect.top = location[1];
        rect.right = rect.left + view.getWidth();
        rect.bottom = rect.top + view.getHeight();
        return rect;
    }

    public void show(View anchor, boolean isLandscape) {
        Rect rect = locateView(anchor);
        if (rect == null) {
            return;
        }

        initHotWordsListPopupWindow(isLandscape);

        int popMenuLeft = rect.left - activity.getResources().getDimensionPixelSize(R.dimen.hot_words_list_left);
        // rect.height() equals the anchor height, so this is anchor height plus a dimen. With
        // Gravity.LEFT + Gravity.BOTTOM, the value is measured up from the window's bottom edge.
        int popMenuBottom = (anchor.getHeight() + rect.height()) / 2 + activity.getResources().getDimensionPixelSize(R.dimen.hot_words_list_bottom);
        // Six or more phrases use the full height. Otherwise the height is (n + 2) / 8 of it, so n
        // = 2 gives 0.5 and n = 0 gives 0.25.
        double heightRate = mDataSize >= MAX_DATA_SIZE ? 1 : (mDataSize + DEFAULT_TOW_DATA) * 1.0 / (MAX_DATA_SIZE + DEFAULT_TOW_DATA);
        if (isLandscape) {
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Landscape uses NO_GRAVITY, so x and y are absolute from the top left: just right of
            // the anchor, and a dimen above the screen bottom.
            int landScapePopMenuLeft =
                    rect.right + activity.getResources().getDimensionPixelSize(R.dimen.hot_words_list_left_landscape);
            // heightPixels is already in pixels; the y offset depends on it.
            int landScapePopMenuBottom = dm.heightPixels -
                    activity.getResources().getDimensionPixelSize(R.dimen.hot_words_list_bottom_landscape);
            mHotWordsView.setBackgroundResource(R.drawable.landscape_hot_words_list_bkg);
            this.setHeight((int) (activity.getResources().getDimensionPixelSize(R.dimen.hot_words_list_height_landscape) * heightRate));
            showAtLocation(anchor, Gravity.NO_GRAVITY, landScapePopMenuLeft, landScapePopMenuBottom);
        } else {
            mHotWordsView.setBackgroundResource(R.drawable.hot_words_list_bkg);
            this.setHeight((int) (activity.getResources().getDimensionPixelSize(R.dimen.hot_words_list_height) * heightRate));
            showAtLocation(anchor, Gravity.LEFT + Gravity.BOTTOM, popMenuLeft, popMenuBottom);
        }
    }

    public void initHotWordsListPopupWindow(boolean isLandscape) {
        // The content view is built once. The animation style and width set here come from the
        // first call's orientation and are kept even if a later show uses the other orientation.
        if (mHotWordsView == null) {
            mHotWordsView = activity.getLayoutInflater().inflate(R.layout.hot_words_list, null);
            mHotWordsLoading = (TextView) mHotWordsView.findViewById(R.id.hot_words_list_loading);
            mHotWordsListView = (ListView) mHotWordsView.findViewById(R.id.lv_hot_words_list);
            mHotWordsListView.setAdapter(mHotWordsListAdapter);
            mHotWordsListView.setOnItemClickListener(mHotWordsOnItemClickListener);
            setContentView(mHotWordsView);
            // A background drawable together with outside-touchable and focusable lets a touch
            // outside the popup close it.
            setBackgroundDrawable(new BitmapDrawable());
            setOutsideTouchable(true);
            setFocusable(true);
            if (isLandscape) {
                setAnimationStyle(R.style.left_popup_menu_animation);
            } else {
                setAnimationStyle(R.style.left_bottom_popup_scale_menu_animation);
            }
            setWidth(activity.getResources().getDimensionPixelSize(R.dimen.hot_words_list_width));
        }
    }

    private void dismissPopupAmountList() {
        if (isShowing()) {
            dismiss();
        }
    }

    private AdapterView.OnItemClickListener mHotWordsOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The window closes before the text is checked, so tapping an item with empty text
            // still dismisses it.
            dismissPopupAmountList();
            String str = mHotWordsListAdapter.getItemText(position);
            if (!TextUtils.isEmpty(str)) {
                mSendPresenter.sendChatMessage(str, null, new boolean[]{true}, "1");
                FollowGuideManager.getInstance().setGuideStep(1);
                // The channel statistic is reported only for items of view type 0. Items whose
                // text is exactly "1" or "2" add a second report.
                if(mHotWordsListAdapter.getItemViewType(position) == 0){
                    Property property = new Property();
                    property.putString("key1", String.valueOf(CoreManager.getChannelCore().getCurrentChannelInfo().topSid));
                    property.putString("key3", String.valueOf(CoreManager.getChannelCore().getRoleType()));
                    CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(), "51012", "0004", property);
                }
                if (str.equals("1") || str.equals("2")) {
                    ChannelInfo mChannelInfo = CoreManager.getChannelCore().getCurrentChannelInfo();
                    Property property = new Property();
                    property.putString("key1", String.valueOf(mChannelInfo.topSid));
                    CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(), "51001", "0016", property);
                }
            }
        }
    };

    public void setHotWordsListView(List<String> hotWordsList) {
        if (mHotWordsListView == null || mHotWordsLoading == null)
            return;

        // Before the first show the views are null and the call does nothing. An empty list keeps
        // the loading text visible and hides the list.
        if (!StringUtils.isEmpty(hotWordsList) && hotWordsList.size() > 0) {
            mHotWordsLoading.setVisibility(View.GONE);
            mHotWordsListView.setVisibility(View.VISIBLE);
            mHotWordsListAdapter.setListData(hotWordsList);
        } else {
            mHotWordsLoading.setVisibility(View.VISIBLE);
            mHotWordsListView.setVisibility(View.GONE);
        }
    }
}
