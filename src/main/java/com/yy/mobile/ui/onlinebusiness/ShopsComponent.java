/*
 * Bottom popup dialog that lists goods on sale: a vertical list in portrait, or a 126dp horizontal
 * list in landscape. Goods come from the BusinessGoodsCore cache when it has any; otherwise a
 * request is sent, and the list arrives later through onReceiveShelvesList. A tap on an item's
 * button asks the core to toggle its recommendation. The result event dismisses the dialog,
 * updates the cached item and shows a toast. Bus events reach the handlers only between
 * onEventBind and onEventUnBind, through the generated binder.
 */
package com.yy.mobile.ui.onlinebusiness;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.duowan.mobile.entlive.events.ShelvesListEvent;
import com.yy.mobile.ui.onlinebusiness.AnchorSubscribeEvent;
import com.yy.mobile.ui.onlinebusiness.TimerEndEvent;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.basicchanneltemplate.component.BasePopupComponent;
import com.yy.mobile.ui.onlinebusiness.adapter.ShelvesAdapter;
import com.yy.mobile.ui.widget.horizontallist.HListView;
import com.yy.mobile.ui.widget.toast.Toast;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.DensityUtil;
import com.garvato.core.basechannel.ChannelCore;
import com.garvato.core.business.BusinessGoodsInfo;
import com.yy.mobile.ui.onlinebusiness.BusinessGoodsCore;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.CoreManager;
import com.garvato.core.statistic.StatisticCore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 电商货架
 */
public class ShopsComponent extends BasePopupComponent implements EventCompat {

    private static final String TAG = "ShopsComponent";

    /**
     * Static and shared by all instances; onDestroy sets it back to false.
     */
    public static boolean ShopsComponentUIShow = false;

    /**
     * Fixed once in onCreate from the arguments or the saved state; it picks both the dialog
     * height and the list type.
     */
    private boolean isLandspace = false;
    private View rootView;

    private ListView shopsList;
    private HListView shopsListLandspace;
    private ShelvesAdapter shelvesAdapter;

    /**
     * Backs the adapter; list positions index into it, and a shelves event replaces it with a new
     * list.
     */
    private List<BusinessGoodsInfo> mDatas;

    /**
     * Looked up in onCreateView; a tap on an item reads the current channel's top and sub ids from
     * it.
     */
    private ChannelCore channelLinkCore;

    /**
     * Both factories store the orientation under the key that onCreate and onSaveInstanceState
     * use.
     */
    public static ShopsComponent newInstanceByPortrait() {
        ShopsComponent shopsComponent = new ShopsComponent();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isLandspace", false);
        shopsComponent.setArguments(bundle);
        return shopsComponent;
    }

    public static ShopsComponent newInstanceByLandspace() {
        ShopsComponent shopsComponent = new ShopsComponent();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isLandspace", true);
        shopsComponent.setArguments(bundle);
        return shopsComponent;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args;
        if (savedInstanceState != null) {
            args = savedInstanceState;
        } else {
            args = getArguments();
        }
        // A state bundle saved before process death wins over the factory arguments;
        // onSaveInstanceState stores the same "isLandspace" key in it.
        isLandspace = args.getBoolean("isLandspace");
        setStyle(0, 16973834);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isLandspace", isLandspace);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog cancels on an outside touch, has no title, slides in, sits at the bottom over
        // a transparent background, is full screen and does not dim the content behind it.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setWindowAnimations(R.style.slide_dialog_animation);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Landscape takes the height of its content, the 126dp list; portrait uses a fixed 324dp.
        if (isLandspace) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(324.0F, AppConfig.getInstance().getAppContext()));
        }
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // If inflation fails, the error is logged and null is returned, so the dialog has no
        // content view and nothing below runs.
        try {
            rootView = inflater.inflate(R.layout.dialog_liveroom_shops, container);
        } catch (Throwable e) {
            Logger.error(TAG, e.getMessage(), new Object[0]);
            return null;
        }

        mDatas = new ArrayList<>();

        // Cached goods are copied in HashMap key order, which is unspecified, so the shown order
        // can differ from the order the core received them. When the core is null, the list stays
        // empty and no adapter is set.
        if (CoreManager.getCore(BusinessGoodsCore.class) != null) {
            if (CoreManager.getCore(BusinessGoodsCore.class).getGoodsCount() > 0) {
                HashMap<String, BusinessGoodsInfo> map = CoreManager.getCore(BusinessGoodsCore.class).getGoodsMap();
                for (String itemId : map.keySet()) {
                    mDatas.add(map.get(itemId));
                }
                setListView();
            } else {
                //主动请求商品列表
                CoreManager.getCore(BusinessGoodsCore.class).requestGoodsList(LoginUtil.getUid(), 2);
            }
        }

        channelLinkCore = CoreManager.getCore(ChannelCore.class);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the listener so the adapter can no longer reach this component after destruction.
        if (bookButtonClickListener != null) {
            bookButtonClickListener = null;
        }
        ShopsComponentUIShow = false;
    }

    /**
     * 商品推荐按钮点击后的处理
     */
    private BookButtonClickListener bookButtonClickListener = new BookButtonClickListener() {
        // Clicks are ignored until mDatas exists; position must be a valid index into it.
        @Override
        public void onBookButtonClick(View view, int position) {
            if (mDatas != null) {
                // The statistic is reported for every click, including clicks on items that are
                // then ignored.
                CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(), "51707", "0012");//点击某个商品时统计

                BusinessGoodsInfo model = mDatas.get(position);
                // Only items with status 1 can be toggled.
                if (model.status != 1) {
                    return;
                }
                if (channelLinkCore == null || CoreManager.getCore(BusinessGoodsCore.class) == null) {
                    return;
                }
                ChannelInfo channelLinkInfo = channelLinkCore.getCurrentChannelInfo();
                // Sends 0 to withdraw an item that is being recommended and 1 to recommend one
                // that is not, so each tap flips the state.
                if (model.isRecommending()) {
                    CoreManager.getCore(BusinessGoodsCore.class).requestRecommend(LoginUtil.getUid(),
                            channelLinkInfo.topSid,
                            channelLinkInfo.subSid,
                            model.mallType, model.itemId, 0);
                } else {
                    CoreManager.getCore(BusinessGoodsCore.class).requestRecommend(LoginUtil.getUid(),
                            channelLinkInfo.topSid,
                            channelLinkInfo.subSid,
                            model.mallType, model.itemId, 1);
                }
            }
        }
    };

    private void setListView() {
        // A new adapter is built on each call, including each time a shelves event arrives.
        shelvesAdapter = new ShelvesAdapter(getContext(), mDatas, isLandspace);
        shelvesAdapter.setClickListenerWeakReference(bookButtonClickListener);
        shopsList = (ListView) rootView.findViewById(R.id.shops_list);
        // Landscape hides the vertical list and adds a horizontal one 126dp high at runtime; the
        // HListView is added to the root once and reused on later calls.
        if (isLandspace) {
            shopsList.setVisibility(View.GONE);
            if (shopsListLandspace == null || shopsListLandspace.getParent() != rootView) {
                shopsListLandspace = new HListView(getContext());
                shopsListLandspace.setOverScrollMode(View.OVER_SCROLL_NEVER);
                RelativeLayout.LayoutParams fillLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                fillLayoutParams.height = DensityUtil.dip2px(126.0F, AppConfig.getInstance().getAppContext());
                ((ViewGroup) rootView).addView(shopsListLandspace, fillLayoutParams);
            }
            shopsListLandspace.setAdapter(shelvesAdapter);
        } else {
            shopsList.setAdapter(shelvesAdapter);
        }
    }

    /**
     * 获取商品列表回调
     */
    @SuppressWarnings("unused")
    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onReceiveShelvesList(ShelvesListEvent event) {
        List<BusinessGoodsInfo> bumpGoodsInfoList = event.goodsList;
        // Replaces the data only with a non-empty list; an empty one keeps what is shown.
        // goodsList must be non-null.
        if (bumpGoodsInfoList.size() > 0) {
            mDatas = bumpGoodsInfoList;
            setListView();
        }
    }

    /**
     * 推荐回调
     */
    @SuppressWarnings("unused")
    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onReceiveAnchorSubscribeResult(AnchorSubscribeEvent event) {
        int operaType = event.operaType;
        int status = event.status;
        int errorCode = event.errorCode;
        String itemId = event.itemId;
        long creatTime = event.createTime;
        // The dialog is dismissed for every result, before the outcome is checked.
        dismissAllowingStateLoss();
        // Any operaType other than 1 only shows the "too frequent" toast.
        if (operaType == 1) {
            BusinessGoodsInfo businessGoodsInfo = CoreManager.getCore(BusinessGoodsCore.class).findGoodsInfo(errorCode, itemId);
            // Status 1 marks the item as recommending and records its create time. Status 0 clears
            // the mark. Any other status changes nothing, but the adapter is still refreshed.
            if (status == 1) {
                if (businessGoodsInfo != null) {
                    businessGoodsInfo.isRecommending = true;
                }
                CoreManager.getCore(BusinessGoodsCore.class).updateRecommendTime(errorCode, itemId, creatTime);
                Toast.makeText(getContext(), "推荐成功", 0).show();
            } else if (status == 0) {
                if (businessGoodsInfo != null) {
                    businessGoodsInfo.isRecommending = false;
                }
                Toast.makeText(getContext(), "撤销推荐成功", 0).show();
            }
            if (shelvesAdapter != null) {
                shelvesAdapter.notifyDataSetChanged();
            }
        } else {
            Toast.makeText(getContext(), "请不要频繁操作", 0).show();
        }
    }

    /**
     * 倒计时结束后刷新列表
     */
    @SuppressWarnings("unused")
    @BusEvent(busType = 1, busName = "plugin_pluginunionlive")
    public void onTimerEnd(TimerEndEvent event) {
        // Nothing happens until setListView has built the adapter; the list of the current
        // orientation is then redrawn.
        if (shelvesAdapter != null) {
            shelvesAdapter.notifyDataSetChanged();
            if (isLandspace) {
                shopsListLandspace.invalidate();
            } else {
                shopsList.invalidate();
            }
        }
    }

    /**
     * Created on the first bind and reused for later rebinds of this component.
     */
    private EventBinder mShopsComponentSniperEventBinder;

    @Override
    public void onEventBind() {
        super.onEventBind();
        if (mShopsComponentSniperEventBinder == null) {
            mShopsComponentSniperEventBinder = new ShopsComponent$$EventBinder();
        }
        mShopsComponentSniperEventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        super.onEventUnBind();
        if (mShopsComponentSniperEventBinder != null) {
            // Unbinds only when a binder was created, so calling this before onEventBind does
            // nothing.
            mShopsComponentSniperEventBinder.unBindEvent();
        }

    }

}
