/*
 * Shows a bottom popup for managing which users hold a plugin permission, with one tab for users
 * who can be added and one for users who already have it. When the view is created it requests the
 * owner list; the first successful result builds the two-page pager, and later results arrive over
 * the event bus, where this class and the page fragments each handle them. The result of a
 * permission change triggers another fetch, and basic user info is merged into the core's user
 * items before a RefreshUiEvent is posted. The pages steer this popup back through index and
 * cancel-state events. The static flags isShow and isClose are shared by every instance and are
 * reset on dismissal.
 */
package com.yy.mobile.ui.plugincenter.authority;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.mobile.EventCenter;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.plugin.main.events.CloseAuthorityEvent;
import com.yy.mobile.plugin.main.events.CancelClickEvent;
import com.yy.mobile.plugin.main.events.GetOwUserSuccessEvent;
import com.yy.mobile.plugin.main.events.GetOwUserErrorEvent;
import com.yy.mobile.plugin.main.events.OwRightChangeEvent;
import com.yy.mobile.plugin.main.events.SetOwUsersErrorEvent;
import com.yy.mobile.plugin.main.events.SetOwUsersEvent;
import com.yy.mobile.plugin.main.events.RefreshUiEvent;
import com.yy.mobile.plugin.main.events.SetCancelViewStateEvent;
import com.yy.mobile.plugin.main.events.SetViewPagerIndexEvent;
import com.yy.mobile.plugin.main.events.BasicUserInfoEvent;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.basicchanneltemplate.component.BasePopupComponent;
import com.yy.mobile.ui.widget.FixedTouchViewPager;
import com.yy.mobile.ui.widget.PagerSlidingTabStrip;
import com.yy.mobile.ui.widget.toast.Toast;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.DensityUtil;
import com.garvato.core.CoreManager;
import com.garvato.core.plugincenter.PluginInfo;
import com.garvato.core.plugincenter.PluginCenterHelper;
import com.garvato.core.plugincenter.PluginCenterCore;
import com.garvato.core.statistic.StatisticCore;
import com.garvato.core.user.Gender;
import com.garvato.core.user.UserInfo;

import java.util.List;

/**
 * 插件权限管理
 */
public class AuthorityController extends BasePopupComponent implements EventCompat{

    public static final String TAG = "AuthorityController";

    /**
     * With two pages, keeping one page off screen keeps both fragments alive, so both stay bound
     * to the bus while the popup is open.
     */
    public static final int OFFSCREEN_LIMIT = 1;

    private PagerSlidingTabStrip mPagerSliding;
    private FixedTouchViewPager mViewPager;
    private AuthorityPagerAdapter mAdapter;
    private LinearLayout reload;
    private LinearLayout loading;

    /**
     * Panel height in dp, used only in portrait; in landscape the dialog fills the screen.
     */
    public static final float COMPONRNT_HEIGHT = 334f;

    /**
     * Selected tab, where 0 is the add page and 1 is the owner page; setNavList restores it when
     * the pager is built.
     */
    private int index = 0;
    private LinearLayout cancel;
    /**
     * Static, so every instance shares it; in this class it is only cleared, in onDismiss.
     */
    public static boolean isShow = false;
    /** 是否关闭*/
    public static boolean isClose = true;

    private boolean hasDimBehind = false;
    /**
     * Records whether the cancel bar was visible when the user left the owner tab, so it can be
     * shown again on return.
     */
    private boolean isShowCancel = false;

    /**
     * Guards setNavList so the pager and its adapter are built only once per instance.
     */
    private boolean firstTime = true;

    private EventBinder mAuthorityControllerSniperEventBinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, 16973834);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Touching outside the window cancels the dialog, which leads to onDismiss.
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Landscape fills the whole screen; portrait keeps a bottom panel 334 dp tall, converted
        // to pixels for the current display.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }else {
            int px = DensityUtil.dip2px(getActivity(), COMPONRNT_HEIGHT);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, px);
        }
        if (hasDimBehind) {//是否加蒙层
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            // A dim amount of 0.55 darkens the content behind the panel by a little over half.
            layoutParams.dimAmount = 0.55f;
            dialog.getWindow().setAttributes(layoutParams);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        try {
            // If inflating or any later lookup throws, the error is logged and null is returned,
            // so the popup has no content view.
            View rootView = inflater.inflate(R.layout.interaction_authority_layout,container);
            rootView.findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Back dismisses at once unless isClose is false and the add tab is showing;
                    // in that case it posts CloseAuthorityEvent and sets isClose, so the next
                    // press dismisses.
                    if (isClose || index != 0){
                        dismiss();
                    }else{
                        EventCenter.getDefault().post(new CloseAuthorityEvent());
                        isClose = true;
                    }
                }
            });
            cancel = (LinearLayout)rootView.findViewById(R.id.authority_cancel);
            reload = (LinearLayout)rootView.findViewById(R.id.need_reload);
            loading = (LinearLayout)rootView.findViewById(R.id.layout_loading);
            // The retry row starts hidden; the loading view stays until the first owner-list
            // result arrives.
            reload.setVisibility(View.INVISIBLE);
            rootView.findViewById(R.id.error_text).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retries the owner-list fetch; getOwUserSuccess or onGetOwUserError then
                    // switches these views back.
                    PluginCenterHelper.requestOwUsers();
                    reload.setVisibility(View.INVISIBLE);
                    loading.setVisibility(View.VISIBLE);
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hides itself and posts CancelClickEvent, which AuthorityFragment handles in
                    // onCancelClick by leaving selection mode.
                    cancel.setVisibility(View.INVISIBLE);
                    EventCenter.getDefault().post(new CancelClickEvent());
                }
            });
            // Only styles the tab strip; setNavList attaches the adapter later, once owner data
            // has arrived.
            initPagerSlidingTab(rootView);
            return rootView;
        }catch (Throwable throwable){
            Logger.error(TAG, throwable.getMessage());
        }
        return null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts the first owner-list fetch; its success builds the pager through
        // getOwUserSuccess.
        PluginCenterHelper.requestOwUsers();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        try {
            // commitAllowingStateLoss avoids the exception a plain commit throws after state has
            // been saved; any other failure is logged so the flags below are still reset.
            getFragmentManager().beginTransaction().remove(AuthorityController.this).commitAllowingStateLoss();
        }catch (Throwable e){
            Log.e(TAG, "Empty Catch on onDismiss", e);
        }
        // Resets the shared flags so the next popup starts from the closed state, then tells the
        // plugin core that the popup has closed.
        AuthorityController.isShow = false;
        AuthorityController.isClose = true;
        PluginCenterCore centerCore = (PluginCenterCore) CoreManager.getCore(PluginCenterCore.class);
        centerCore.onAuthorityClosed();

    }

    private void initPagerSlidingTab(View rootView) {
        mViewPager = (FixedTouchViewPager) rootView.findViewById(R.id.authority_pager);
        mPagerSliding = (PagerSlidingTabStrip) rootView.findViewById(R.id.top_tabs_authority);
        mPagerSliding.setTypeface(null, Typeface.NORMAL);
        mPagerSliding.setShouldExpand(true);
        mPagerSliding.setTabBackground(R.drawable.nav_white_bg);
        mPagerSliding.setUseFadeEffect(true);
        mPagerSliding.setFadeEnabled(true);
        mPagerSliding.setZoomMax(0.1f);
    }

    /**
     * Tab titles, add page first and owner page second; the adapter's page count is this array's
     * length, 2.
     */
    private String[] navList = new String[] { "可添加用户", "已有权限用户" };

    private void setNavList() {
        // Uses the child fragment manager so the page fragments belong to this popup rather than
        // to the activity.
        mAdapter = new AuthorityPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mPagerSliding.setViewPager(mViewPager);
        mViewPager.setOffscreenPageLimit(OFFSCREEN_LIMIT);
        // Restores the remembered tab without animation.
        mViewPager.setCurrentItem(index, false);
        mPagerSliding.setOnPageChangeListener(mPageListener);
    }

    private PagerSlidingTabStrip.OnPageChangeListener mPageListener =
        new PagerSlidingTabStrip.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position, int positionOffsetPixels) {
            // index takes the listener's second argument, and the checks below treat it as the
            // page number.
            index = positionOffsetPixels;
            // Moving to the add tab hides the cancel bar and records whether it was showing;
            // returning to tab 1 shows it again only if it was.
            if (index == 0){
                if (cancel.getVisibility() == View.VISIBLE){
                    cancel.setVisibility(View.INVISIBLE);
                    isShowCancel = true;
                }else{
                    isShowCancel = false;
                }
            }
            if (index == 1){
                if (isShowCancel) {
                    cancel.setVisibility(View.VISIBLE);
                }
                // Each visit to the owner tab reports a statistic event for the current user.
                StatisticCore statisticCore = CoreManager.getCore(StatisticCore.class);
                statisticCore.reportEvent(LoginUtil.getUid(), "51710", "0014");
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    /**
     * Returns a new fragment for each requested page; FragmentStatePagerAdapter may destroy pages
     * and ask for them again.
     */
    private class AuthorityPagerAdapter extends FragmentStatePagerAdapter {

        AuthorityPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            switch (i) {
                case 0:
                    return AddUserFragment.newInstance();
                case 1:
                    return AuthorityFragment.newInstance();
            }
            // Used only for positions other than 0 and 1; a pager sized by getCount never asks for
            // those.
            return new Fragment();
        }

        @Override
        public int getCount() {
            return navList.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return navList[position];
        }
    }

    @BusEvent(sync = true)
    public void onGetOwUserError(GetOwUserErrorEvent errorEvent){
        errorEvent.readError();
        // Replaces the spinner with the retry row and shows a failure toast.
        reload.setVisibility(View.VISIBLE);
        loading.setVisibility(View.INVISIBLE);
        Toast.makeText(getActivity(), "获取权限列表失败", 0).show();
        Logger.info("Authority", "onGetOwUserError");
    }

    @BusEvent
    public void getOwUserSuccess(GetOwUserSuccessEvent successEvent){
        // Only the first success builds the pager. Every success hides loading, so a retry after
        // a later failed refetch ends too.
        if (firstTime){
            firstTime = false;
            setNavList();
        }
        loading.setVisibility(View.INVISIBLE);
    }

    /**
     * 变更权限结果回调
     */
    @BusEvent(sync = true)
    public void onSetOwUsers(SetOwUsersEvent typeEvent){
        int statusCode = typeEvent.getStatusCode();
        String statusMsg = typeEvent.getStatusMsg();
        typeEvent.readDetailA();
        typeEvent.readDetailB();
        typeEvent.readDetailC();
        Logger.info("Authority","onSetOwUsers statusCode: %d  statusMsg: %s", statusCode, statusMsg);

        // A status code of 0 triggers a new owner-list fetch, whose success event refreshes both
        // pages; any other code only shows a toast.
        if (statusCode == 0){
            PluginCenterHelper.requestOwUsers();
        }else{
            Toast.makeText(getActivity(), "变更权限失败", 0).show();
        }
    }

    /**
     * 添加权限回调失败
     */
    @BusEvent(sync = true)
    public void onSetOwUsersError(SetOwUsersErrorEvent errorEvent){
        errorEvent.readError();
        Logger.info("Authority","onSetOwUsersError");
        Toast.makeText(getActivity(), "添加权限失败", 0).show();
    }

    /**
     * 用户基本信息返回
     */
    @BusEvent
    public void onRequestBasicUserInfo(BasicUserInfoEvent infoEvent){
        // uids and userInfos are read as parallel lists, entry i of one matching entry i of the
        // other, so userInfos must hold at least as many entries as uids.
        List<Long> uids = infoEvent.getUids();
        List<UserInfo> userInfos = infoEvent.getUserInfos();
        infoEvent.readFlagA();
        infoEvent.readFlagB();
        infoEvent.readFlagC();
        for (int i = 0;i<uids.size();i++){
            // Looks up the core's item by uid; a uid with no item is skipped.
            PluginInfo.UserItem userItem = (PluginInfo.UserItem) ((PluginCenterCore) CoreManager
                    .getCore(PluginCenterCore.class)).getUserItems()
                    .get(uids.get(i));
            if (userItem != null){
                // Icon fields are always overwritten, while the nickname is filled only when the
                // item has none and the info supplies one.
                userItem.iconIndex = userInfos.get(i).iconIndex;
                userItem.iconUrl = userInfos.get(i).iconUrl;
                userItem.iconUrl100 = userInfos.get(i).iconUrl_100_100;
                if (TextUtils.isEmpty(userItem.nickName) && !TextUtils.isEmpty(userInfos.get(i).nickName)) {
                    userItem.nickName = userInfos.get(i).nickName;
                }
                // Gender -1 on the item is filled from the info: Female gives 2 and any other
                // value gives 1, so Male info on an unset item yields 1; an item already at 1 or 2
                // keeps its value.
                if (userItem.gender == -1) {
                    if (userInfos.get(i).gender == Gender.Female) {
                        userItem.gender = 2;
                    } else {
                        userItem.gender = 1;
                    }
                }
            }
        }
        // Posted even when no uid matched; AuthorityFragment redraws its rows when it receives it.
        EventCenter.getDefault().post(new RefreshUiEvent());
    }

    @BusEvent(sync = true)
    public void setViewPagerIndex(SetViewPagerIndexEvent pagerIndexEvent){
        int setIndex = pagerIndexEvent.getIndex();
        // mViewPager is set only in onCreateView, so an index event that arrives before then is
        // ignored; AuthorityFragment posts 0 here to switch to the add tab.
        if (null != mViewPager){
            mViewPager.setCurrentItem(setIndex);
        }
    }

    @BusEvent(sync = true)
    public void setCancelViewState(SetCancelViewStateEvent viewStateEvent){
        /**
         * View.VISIBLE = 0x00000000;
         * View.INVISIBLE = 0x00000004;
         * View.GONE = 0x00000008;
         */
        int state = viewStateEvent.getVisibility();
        // cancel is null until onCreateView runs, and its visibility changes only when it differs
        // from the requested state.
        if (null != cancel){
            if (cancel.getVisibility() != state){
                cancel.setVisibility(state);
            }
        }
    }

    @BusEvent(sync = true)
    public void onOwRightChange(OwRightChangeEvent typeEvent){
        typeEvent.readFlagA();
        typeEvent.readFlagB();
        typeEvent.readFlagC();
        typeEvent.readFlagD();
        Logger.info("Authority","onOwRightChange");
        // Any owner-right change fetches the list again, and its success refreshes both pages.
        PluginCenterHelper.requestOwUsers();
    }

    @Override
    public void onEventBind() {
        super.onEventBind();
        // Created once and reused; bindEvent itself ignores repeat calls while already bound.
        if (mAuthorityControllerSniperEventBinder == null){
            mAuthorityControllerSniperEventBinder = new AuthorityController$$EventBinder();
        }
        mAuthorityControllerSniperEventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        super.onEventUnBind();
        // Null means onEventBind never ran, so there is nothing to release.
        if (mAuthorityControllerSniperEventBinder != null){
            mAuthorityControllerSniperEventBinder.unBindEvent();
        }
    }
}
