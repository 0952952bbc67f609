/*
 * Shows the official channel's info page as a popup. onCreate picks a fullscreen or translucent
 * style from the orientation. onCreateView inflates and wires the views, and onViewCreated selects
 * the anchor-list tab, fills in the channel name, id, description and logo, and may pad the layout
 * for a notch. Two tab bars kept in sync switch between the anchor-list and program-preview child
 * fragments, and scrolling shows the upper bar once the in-page bar reaches the top. setIsCancel
 * and setGoldChannelLogoUrl only take effect if called before the view is created, since initView
 * and onViewCreated read them.
 */
package com.yy.mobile.ui.channelofficialInfo;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.mobile.entlive.events.CloseComponentEvent;
import com.gyf.immersionbar.NotchUtils;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.image.CircleImageView;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.main.events.TimestampEvent;
import com.yy.mobile.plugin.main.events.WindowFocusEvent;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.basicchanneltemplate.component.BasePopupComponent;
import com.yy.mobile.ui.channelofficialInfo.uicore.OfficialLogoCore;
import com.yy.mobile.ui.richtop.ui.OfficialChannelRichTop;
import com.yy.mobile.ui.widget.CustomScrollView;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.ScreenUtil;
import com.garvato.core.basechannel.ChannelCore;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelState;
import com.garvato.core.mobilelive.DeviceFeatureUtil;
import com.garvato.core.CoreManager;
import com.garvato.core.statistic.StatisticCore;

public class ChannelInfoComponent extends BasePopupComponent implements View.OnClickListener, EventCompat {

    /**
     * Each tag is used both to choose which child to show and to find an existing instance, so a
     * child fragment is added once and then only hidden or shown.
     */
    public static final String PROGRAM_PRE_FRAGMENT = "program_pre_fragment";
    public static final String ANCHOR_LIST_FRAGMENT = "anchor_list_fragment";

    public static final String TAG = "ChannelInfoComponent";
    private View rootView;
    private ImageView mBack;
    private TextView title;

    private LinearLayout channelTabs; //主播列表 和 节目预告 切换栏
    /**
     * Written in onCreate and by onOrientationChanged; only the value read in onCreate affects
     * anything, by choosing the dialog style.
     */
    private boolean isLandscape;
    /**
     * Left tab (index 0) shows the anchor list and right tab (index 1) the program preview;
     * colour, fake bold text and the visible underline mark the selected one.
     */
    private View mLeftLlt , mRightLlt;
    private TextView mLeftTitle, mRightTitle;
    private View mLeftLine, mRightLine;

    //与上面同步的另一组切换栏
    private View mLeftLlt1, mRightLlt1;
    private TextView mLeftTitle1, mRightTitle1;
    private View mLeftLine1, mRightLine1;

    private CircleImageView channelLogo;
    private TextView channelTitle;
    private TextView channelId;
    /**
     * Wraps channelDes and is hidden whenever there is no description or timestamp text to show.
     */
    private LinearLayout mTimestamp;
    private TextView channelDes;

    private CustomScrollView custonScrollView;
    /**
     * Copy of the tab bar pinned at the top, shown by the scroll listener once the in-page
     * channelTabs bar has scrolled up to it.
     */
    private LinearLayout channelInfoTopTabs;
    /**
     * Created in initView only when isCancel is false, and destroyed in onDestroy.
     */
    private OfficialChannelRichTop officialChannelRichTop;
    private boolean isCancel = false; //为true时隐藏榜单区域
    /**
     * When non-empty, this URL is loaded as the logo instead of the drawable held by
     * OfficialLogoCore.
     */
    private String goldChannelLogoUrl;

    public void setGoldChannelLogoUrl(String perGoldChannelLogoUrl) {
        this.goldChannelLogoUrl = perGoldChannelLogoUrl;
    }

    public void setIsCancel(boolean isCancel) {
        this.isCancel = isCancel;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The orientation is read once at creation, so the style does not change if the device
        // rotates later.
        isLandscape = getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (isLandscape) {
            setStyle(STYLE_NO_TITLE, R.style.fullscreen_micgragment);
        } else {
            setStyle(STYLE_NO_TITLE, R.style.translucent_micgragment);
        }
        // Fetched here, before the view exists, because showChannelInfo and onTimestamp both read
        // it.
        channelLinkCore = CoreManager.getCore(ChannelCore.class);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.info(TAG, "onCreateView");
        rootView = inflater.inflate(R.layout.fragment_channel_info_layout, container, false);
        initView();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.info(TAG, "onViewCreated");
        // Index 0 also adds the anchor-list child fragment, so the page opens with content already
        // in place.
        changeTabStatus(0);
        //更新数据
        showChannelInfo();
        showChannelLogo();
        // Notch padding applies only when a notch is present and the feature flag is on, and never
        // on devices whose Build.BRAND equals the listed string.
        if(NotchUtils.hasNotchScreen(view) && DeviceFeatureUtil.isFeatureSupported() && !Build.BRAND.equals("HUAWEI")){
            RelativeLayout addRichTopAreaRl = rootView.findViewById(R.id.add_rich_top_area);
            // The same inset goes on both sides so the rich-top area and the child container stay
            // clear of the cutout in either landscape direction.
            addRichTopAreaRl.setPadding(ScreenUtil.getNotchInset(),0,ScreenUtil.getNotchInset(), 0);
            View anchorView = rootView.findViewById(R.id.page_layout_anchor);
            if (anchorView != null) {
                anchorView.setPadding(ScreenUtil.getNotchInset(),0,ScreenUtil.getNotchInset(), 0);
            }
        }
    }

    private CustomScrollView.OnChannelInfoScrollListener onlistener = new CustomScrollView.OnChannelInfoScrollListener() {


        @Override
        public void onScrollChanged(int scrollY) {
            // Positions are cached lazily. If the focus event has not filled them yet (either is
            // 0), they are read from channelTabs on the first scroll.
            if (channelTabsHeight == 0 || channelTabsTop == 0) {
                channelTabsHeight = channelTabs.getHeight();
                channelTabsTop = channelTabs.getTop();
                if(Logger.isDebugEnabled()) {
                    Logger.debug(TAG, "scrollY  = " + scrollY + " channelTabsTop = " + channelTabsTop
                            + " channelTabsHeight = " + channelTabsHeight);
                }
            }

            // Example: with channelTabsTop at 600, scrollY 599 hides the pinned bar and scrollY
            // 600 shows it.
            if (scrollY < channelTabsTop) {
                // Checking the current visibility first avoids calling setVisibility again on
                // every scroll step.
                if (channelInfoTopTabs != null && channelInfoTopTabs.getVisibility() == View.VISIBLE) {
                    channelInfoTopTabs.setVisibility(View.GONE);
                }
            } else if (scrollY >= channelTabsTop) {
                if (channelInfoTopTabs != null && channelInfoTopTabs.getVisibility() == View.GONE) {
                    channelInfoTopTabs.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onTopStateChanged(boolean isTop) {
            // The back icon swaps between two drawables depending on whether the scroll view is at
            // its top.
            if (mBack != null && isTop) {
                mBack.setImageResource(R.drawable.icon_nav_back);
            } else if (mBack != null) {
                mBack.setImageResource(R.drawable.shortvideo_back_normal_selector);
            }
        }
    };


    private void initView() {
        mBack = rootView.findViewById(R.id.back);
        title = rootView.findViewById(R.id.title);

        channelTabs = rootView.findViewById(R.id.channel_tabs); //主播列表 和 节目预告 切换栏
        custonScrollView = rootView.findViewById(R.id.custon_scroll_view);
        channelInfoTopTabs = rootView.findViewById(R.id.channel_info_top_tabs);
        mLeftLlt = rootView.findViewById(R.id.llt_left);
        mRightLlt = rootView.findViewById(R.id.llt_right);
        mLeftTitle = rootView.findViewById(R.id.title_left);
        mRightTitle = rootView.findViewById(R.id.title_right);
        mLeftLine = rootView.findViewById(R.id.divier_left);
        mRightLine = rootView.findViewById(R.id.divier_right);

        mLeftLlt1 = rootView.findViewById(R.id.llt_left1);
        mRightLlt1 = rootView.findViewById(R.id.llt_right1);
        mLeftTitle1 = rootView.findViewById(R.id.title_left1);
        mRightTitle1 = rootView.findViewById(R.id.title_right1);
        mLeftLine1 = rootView.findViewById(R.id.divier_left1);
        mRightLine1 = rootView.findViewById(R.id.divier_right1);

        channelLogo = rootView.findViewById(R.id.channel_logo);
        channelTitle = rootView.findViewById(R.id.channel_info_title);
        channelId = rootView.findViewById(R.id.channel_id);
        mTimestamp = rootView.findViewById(R.id.channel_timestamp);
        channelDes = rootView.findViewById(R.id.channel_des);

        mLeftLlt.setOnClickListener(this);
        mRightLlt.setOnClickListener(this);
        mLeftLlt1.setOnClickListener(this);
        mRightLlt1.setOnClickListener(this);
        mBack.setOnClickListener(this);
        custonScrollView.setChannelInfoOnlistener(onlistener);
        RelativeLayout addRichTopAreaRl = rootView.findViewById(R.id.add_rich_top_area);
        // When isCancel is true, the rich-top area is hidden and no OfficialChannelRichTop is
        // created.
        if(isCancel == true){
            addRichTopAreaRl.setVisibility(View.GONE);
        }else{
            addRichTopAreaRl.setVisibility(View.VISIBLE);
            // The null check stops a later onCreateView from attaching a second rich-top instance.
            if (officialChannelRichTop == null) {
                officialChannelRichTop = new OfficialChannelRichTop();
                officialChannelRichTop.attach(getActivity());
                officialChannelRichTop.create(getArguments(), addRichTopAreaRl);
            }
        }
    }

    /**
     * Top and height of channelTabs in pixels; 0 means not yet measured, and both are reset to 0
     * in onDestroy.
     */
    private int channelTabsHeight;
    private int channelTabsTop;

    @BusEvent
    public void onWindowFocusChangedCall(WindowFocusEvent event) {
        boolean isHasFocus = event.hasFocus();
        // By the time the window gains or loses focus, layout has run, so the position is
        // refreshed whatever hasFocus is.
        channelTabsHeight = channelTabs.getHeight();
        channelTabsTop = channelTabs.getTop();
        if(Logger.isDebugEnabled()) {
            Logger.debug(TAG, "onWindowFocusChangedCall channelTabsHeight = " + channelTabsHeight
                    + " channelTabsTop = " + channelTabsTop + " hasFocus = " + isHasFocus);
        }
    }

    private ChannelCore channelLinkCore;

    private void showChannelInfo() {
        ChannelInfo channelInfo = channelLinkCore.getCurrentChannelInfo();
        // Outside the In_Channel state nothing is updated, and the views keep their layout
        // defaults.
        if (channelInfo != null && channelLinkCore.getChannelState() == ChannelState.In_Channel) {
            //虚拟房间号优先展示topASid，为0时展示topSid
            long userviewid = channelInfo.topASid == 0 ? channelInfo.topSid : channelInfo.topASid;
            channelId.setText("直播间号：" + userviewid);

            channelTitle.setText(channelInfo.channelName);

            ChannelCore channelCore = CoreManager.getCore(ChannelCore.class);

            // An empty description hides the container and clears the text, so no empty row is
            // left behind.
            if(!TextUtils.isEmpty(channelCore.getChannelDescription())){
                mTimestamp.setVisibility(View.VISIBLE);
                channelDes.setText(channelCore.getChannelDescription());
            } else {
                mTimestamp.setVisibility(View.GONE);
                channelDes.setText("");
            }
        }
    }


    private void showChannelLogo() {
        Logger.info(TAG, "#showChannelLogo goldChannelLogoUrl = %s", goldChannelLogoUrl);
        // A null or empty URL falls back to the OfficialLogoCore drawable, and then to the
        // built-in default logo.
        if (goldChannelLogoUrl != null && !goldChannelLogoUrl.equals("")) {
            ImageLoader.loadImage(channelLogo, goldChannelLogoUrl, R.drawable.default_portrait);
        } else {
            OfficialLogoCore logoCore = CoreManager.getCore(OfficialLogoCore.class);
            Drawable drawable = logoCore.getLogo();
            if (channelLogo != null) {
                if (drawable != null) {
                    // scaleLogo casts the drawable to BitmapDrawable, so this path needs the
                    // core's logo to be bitmap-backed.
                    channelLogo.setImageBitmap(scaleLogo(drawable));
                } else {
                    channelLogo.setImageResource(R.drawable.official_defaultlogo);
                }
            }
        }
    }


    @BusEvent
    public void onTimestamp(TimestampEvent event){
        String timestamp =  event.getTimestamp();
        if(channelLinkCore.getChannelState() == ChannelState.In_Channel) {
            if (!TextUtils.isEmpty(timestamp)) {
                mTimestamp.setVisibility(View.VISIBLE);
                channelDes.setText(timestamp);
            } else {
                mTimestamp.setVisibility(View.GONE);
                channelDes.setText("");
            }
        }
    }

    /**
     * Copies the logo onto a new ARGB_8888 square whose side equals the source width. Example: a
     * 200x100 logo gives a 200x200 bitmap with the image drawn at y = 50, which centres it
     * vertically.
     */
    private Bitmap scaleLogo(Drawable drawable) {
        int pxSize;
        BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
        Bitmap bitmap = bitmapDrawable.getBitmap();
        Bitmap newBitMap = null;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        //以宽度为边长创建正方形位图，再绘制原logo
        pxSize = width;
        newBitMap = Bitmap.createBitmap(pxSize, pxSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitMap);
        if (width > height) {
            canvas.drawBitmap(bitmap, 0, (width - height) / 2, null);
        } else {
            canvas.drawBitmap(bitmap, (height - width) / 2, 0, null);
        }
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return newBitMap;
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.llt_left1) {
            changeTabStatus(0);
        } else if (v.getId() == R.id.llt_right1) {
            changeTabStatus(1);
        } else if (v.getId() == R.id.llt_left) {
            changeTabStatus(0);
        } else if (v.getId() == R.id.llt_right) {
            changeTabStatus(1);
        } else if (v.getId() == R.id.back) {
            // Dismissing with state loss allowed avoids an exception if the back tap arrives after
            // the host saved its state.
            dismissAllowingStateLoss();
        }
    }

    /**
     * Adds the requested child on first use, then hides the other child and shows the requested
     * one, all in one transaction. An unknown showType commits an empty transaction.
     */
    private void showAnchorOrProgram(String showType) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        if (showType.equals(PROGRAM_PRE_FRAGMENT)) {
            Fragment anchorFragment = fm.findFragmentByTag(ANCHOR_LIST_FRAGMENT);
            Fragment programFragment = fm.findFragmentByTag(PROGRAM_PRE_FRAGMENT);
            if (programFragment == null) {
                // A freshly added fragment is visible by default, so it needs no show call; only
                // an existing one is shown.
                ft.add(R.id.page_layout_anchor, ProgramPreComponent.newInstance(), PROGRAM_PRE_FRAGMENT);
            }
            if (anchorFragment != null) {
                ft.hide(anchorFragment);
            }
            if (programFragment != null) {
                ft.show(programFragment);
            }
        } else if (showType.equals(ANCHOR_LIST_FRAGMENT)) {
            Fragment anchorFragment = fm.findFragmentByTag(ANCHOR_LIST_FRAGMENT);
            Fragment programFragment = fm.findFragmentByTag(PROGRAM_PRE_FRAGMENT);
            if (anchorFragment == null) {
                ft.add(R.id.page_layout_program, AnchorListComponent.newInstance(), ANCHOR_LIST_FRAGMENT);
            }
            if (programFragment != null) {
                ft.hide(programFragment);
            }
            if (anchorFragment != null) {
                ft.show(anchorFragment);
            }
        }
        // Committing with state loss allowed lets a tab switch after onSaveInstanceState proceed
        // instead of throwing, but the switch may not survive a restore.
        ft.commitAllowingStateLoss();
    }

    /**
     * Styles both tab bars in the same way so they stay in sync, then switches the child fragment.
     * Indices other than 0 and 1 change nothing.
     */
    private void changeTabStatus(int index) {
        if (index == 0) {
            mLeftTitle.setTextColor(getActivity().getResources().getColor(R.color.press_title_color));
            mRightTitle.setTextColor(getActivity().getResources().getColor(R.color.normal_title_color));
            mLeftTitle.getPaint().setFakeBoldText(true);
            mRightTitle.getPaint().setFakeBoldText(false);
            mLeftLine.setVisibility(View.VISIBLE);
            mRightLine.setVisibility(View.INVISIBLE);

            mLeftTitle1.setTextColor(getActivity().getResources().getColor(R.color.press_title_color));
            mRightTitle1.setTextColor(getActivity().getResources().getColor(R.color.normal_title_color));
            mLeftTitle1.getPaint().setFakeBoldText(true);
            mRightTitle1.getPaint().setFakeBoldText(false);
            mLeftLine1.setVisibility(View.VISIBLE);
            mRightLine1.setVisibility(View.INVISIBLE);
            showAnchorOrProgram(ANCHOR_LIST_FRAGMENT);
        } else if (index == 1) {
            mLeftTitle.setTextColor(getActivity().getResources().getColor(R.color.normal_title_color));
            mRightTitle.setTextColor(getActivity().getResources().getColor(R.color.press_title_color));
            mLeftTitle.getPaint().setFakeBoldText(false);
            mRightTitle.getPaint().setFakeBoldText(true);
            mLeftLine.setVisibility(View.INVISIBLE);
            mRightLine.setVisibility(View.VISIBLE);

            mLeftTitle1.setTextColor(getActivity().getResources().getColor(R.color.normal_title_color));
            mRightTitle1.setTextColor(getActivity().getResources().getColor(R.color.press_title_color));
            mLeftTitle1.getPaint().setFakeBoldText(false);
            mRightTitle1.getPaint().setFakeBoldText(true);
            mLeftLine1.setVisibility(View.INVISIBLE);
            mRightLine1.setVisibility(View.VISIBLE);
            showAnchorOrProgram(PROGRAM_PRE_FRAGMENT);

            //节目预告点击量
            StatisticCore statisticCore = CoreManager.getCore(StatisticCore.class);
            // This report fires every time index 1 is selected from either bar. It does not fire
            // when the page opens, because that selects index 0.
            statisticCore.reportEvent(LoginUtil.getUid(),"51019", "0004");

        }
    }

    @Override
    public void onOrientationChanged(boolean isLandscape) {
        // Only updates the field; the dialog style chosen in onCreate is not reapplied.
        this.isLandscape = isLandscape;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cached tab positions are reset to 0 so a reused instance measures them again on the next
        // scroll or focus event.
        isLandscape = false;
        onlistener = null;
        channelTabsHeight = 0;
        channelTabsTop = 0;
        OfficialLogoCore logoCore = CoreManager.getCore(OfficialLogoCore.class);
        // Clears the logo core's show flag when the page is destroyed.
        logoCore.setShowLogo(false);
        if (officialChannelRichTop != null) {
            officialChannelRichTop.destroy();
        }
    }


    @Override
    public void onEventBind(){
        super.onEventBind();
        if (mChannelInfoComponentSniperEventBinder == null) {
            mChannelInfoComponentSniperEventBinder = new ChannelInfoComponent$$EventBinder();
        }
        mChannelInfoComponentSniperEventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind(){
        super.onEventUnBind();
        if (mChannelInfoComponentSniperEventBinder != null) {
            mChannelInfoComponentSniperEventBinder.unBindEvent();
        }
    }


    private EventBinder mChannelInfoComponentSniperEventBinder;

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive")
    public void closeChannelInfoComponent(CloseComponentEvent event){
        dismissAllowingStateLoss();
    }

}
