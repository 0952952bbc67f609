/*
 * Shows the signed-in user's noble profile card and a paged strip of activity items. The card
 * (name, growth ratio and progress bar, points, expiry label, avatar, badges and the open/renew
 * button) is filled from the shared EntIdentity.nobleInfo. The strip holds four items per
 * ViewPager page, with one indicator dot per page. Bus events are bound in onViewCreated and
 * unbound in onDestroyView. Growth and honour events refresh the card. A flash-light response
 * replaces mList, rebuilds pages and dots, and picks the starting page. Item clicks send
 * requestActFlashLight and may show a popup tip that is dismissed after one second.
 */
package com.yy.live.module.noble;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationSet;
import android.view.animation.CycleInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.liveapi.live.statistic.StatisticReporter;
import com.yy.mobile.plugin.main.events.LoginSucceedEvent;
import com.yy.mobile.plugin.main.events.NobleActFlastLightRspEvent;
import com.yy.mobile.plugin.main.events.NobleGrowupCardRspEvent;
import com.yy.mobile.plugin.main.events.NobleHonourChangedEvent;
import com.yy.mobile.plugin.main.events.SetNobleActFlastLightRspEvent;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.profile.uicore.ProfileBasicCore;
import com.yy.mobile.ui.utils.FragmentLauncher;
import com.yy.mobile.ui.widget.AutoAdjustImageView;
import com.yy.mobile.ui.widget.toast.Toast;
import com.yy.mobile.util.DensityUtil;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.NavigationUtilApi;
import com.garvato.core.CoreManager;
import com.garvato.core.basechannel.ChannelCore;
import com.garvato.core.noble.EntIdentity;
import com.garvato.core.noble.EntIdentity.WebEntry;
import com.garvato.core.noble.NobleBuyBroadcast;
import com.garvato.core.noble.NobleCore;
import com.garvato.core.statistic.StatisticCore;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The view fields below are null until onCreateView runs initViews, so every event handler that
 * touches them depends on the view existing first.
 */
public class NobleProfileComponet extends Component implements View.OnClickListener {

    private static final String TAG = "NobleProfileComponet";

    static final String KEY_PAGE_MARGIN = "key_page_margin";

    View mRoot;
    ViewPager mViewPager;
    ItemAdapter mAdapter;
    AutoAdjustImageView mIvIcon;
    RecycleImageView mIvMeta;
    TextView mTvDate;
    TextView mTvHonorRatio;
    Button mBtnXf;
    TextView mTvName;
    TextView mTvHonorLevel;
    ProgressBar mProgressBar;
    TextView mTvMoreProfile;
    LinearLayout mLayoutIndicate;

    /**
     * Rows of the latest flash-light response, four per pager page. Each row is a string map whose
     * keys state, type, id, level, uri and endTime are read by initItemView, the touch interceptor
     * and the page-selection logic.
     */
    List<Map<String, String>> mList = new ArrayList<>();
    /**
     * Set from the response status (true when status is 0). It decides whether items in state "2"
     * are drawn as selected and whether clicking them sends a new request.
     */
    boolean mIsOn = true;

    long mCurrentFlashId; // 当前点亮的id
    PopupWindow mPopWindow;
    LinearLayout mContentView;
    /**
     * Weak references to item icon views, appended as pages are instantiated. mOutSideOntouch
     * treats a reference's index in this list as the index of its row in mList.
     */
    List<WeakReference<ImageView>> mIvList = new ArrayList<>();
    /**
     * Every page view ever inflated by the adapter. A view whose parent is null is free for reuse,
     * so no more views are inflated than have been attached at the same time.
     */
    List<View> mRecycleBin = new ArrayList<>();

    RecycleImageView mIvSuper;
    RecycleImageView mIconUpdate;
    View mLayoutExpire;
    TextView mTvPoint;

    /**
     * Width and height in pixels of each indicator dot built in onNobelActFlastLightRsp.
     */
    int dimen_2 = 0;
    int mPageMargin;
    int mMarginLeft;

    ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public final void onGlobalLayout() {
            int w = mViewPager.getWidth();
            int item_size = (int) getResources().getDimensionPixelOffset(R.dimen.noble_profile_item_size);
            int margin = (w - item_size * 4) / 3;
            if (Logger.isDebugEnabled()) {
                Logger.debug("OnGlobalLayoutListener", "w=" + w + ",item-size=" + item_size + ",margin=" + margin);
            }
            mPageMargin = w - item_size - margin;
            mViewPager.setPageMargin(-mPageMargin);

            if (Build.VERSION.SDK_INT >= 16) {
                mViewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            } else {
                mViewPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        }
    };

    /**
     * Keeps the indicator dots in step with the page the user swipes to; the other callbacks are
     * not needed.
     */
    ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            setIndicator(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mRoot = inflater.inflate(R.layout.noble_profile_layout, container, false);
        // channelLinkCore must be set before any click arrives, because onClick reads the channel
        // id and channel info from it without a null check.
        channelLinkCore = CoreManager.getChannelCore();
        initViews(savedInstanceState);
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "onCreateView");
        }
        return mRoot;
    }

    /**
     * Binds all view fields and click targets, attaches an initially empty adapter, fills the card
     * from cached data, then fills the pager either from a cached response or through a network
     * request.
     */
    void initViews(Bundle savedInstanceState) {
        dimen_2 = getResources().getDimensionPixelOffset(R.dimen.noble_profile_xufei_margin_top2);
        mMarginLeft = getResources().getDimensionPixelOffset(R.dimen.noble_indicator_marging);
        mIvIcon = (AutoAdjustImageView) mRoot.findViewById(R.id.iv_icon);
        mIvIcon.setAdjustType(4);
        mIvIcon.setOnClickListener(this);
        mIvMeta = (RecycleImageView) mRoot.findViewById(R.id.iv_meta);
        mIvSuper = (RecycleImageView) mRoot.findViewById(R.id.iv_super);
        mIconUpdate = (RecycleImageView) mRoot.findViewById(R.id.icon_update);

        mLayoutExpire = mRoot.findViewById(R.id.layout_expire);

        mTvPoint = (TextView) mRoot.findViewById(R.id.tv_point);

        mTvHonorRatio = (TextView) mRoot.findViewById(R.id.tv_honor);
        mTvDate = (TextView) mRoot.findViewById(R.id.tv_data_info);
        mBtnXf = (Button) mRoot.findViewById(R.id.btn_xufei);
        mBtnXf.setOnClickListener(this);
        mTvName = (TextView) mRoot.findViewById(R.id.tv_name);
        mTvHonorLevel = (TextView) mRoot.findViewById(R.id.tv_jingqi);
        mProgressBar = (ProgressBar) mRoot.findViewById(R.id.progress);

        mTvMoreProfile = (TextView) mRoot.findViewById(R.id.tv_more_profile);
        mTvMoreProfile.setOnClickListener(this);

        // The whole progress area opens the noble-center page, the same as the avatar and the
        // more-profile link.
        mRoot.findViewById(R.id.progress_layout).setOnClickListener(this);

        mLayoutIndicate = (LinearLayout) mRoot.findViewById(R.id.layout_indicate);
        mViewPager = (ViewPager) mRoot.findViewById(R.id.viewpager);
        // The adapter reports zero pages until a flash-light response fills mList and calls
        // notifyDataSetChanged.
        mAdapter = new ItemAdapter();
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOnPageChangeListener(mOnPageChangeListener);
        initNobleGrowthInfo();

        // A response already held in EntIdentity is replayed directly, so the pager is filled
        // without waiting. Otherwise requestNobleInfo is sent and the result arrives later through
        // the bus event handler.
        if (EntIdentity.lastActFlashLightRsp != null) {
            onNobelActFlastLightRsp(EntIdentity.lastActFlashLightRsp);
        } else {
            CoreManager.getCore(NobleCore.class).requestNobleInfo(LoginUtil.getUid());
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * mRoot is null before the view is created. In that case the views are not touched, and
     * initViews will do the work later. After login, the card is refreshed and a new request is
     * sent for the new uid.
     */
    @BusEvent(sync = true)
    public void onLoginSucceed(LoginSucceedEvent event) {
        event.markHandled();
        if (mRoot != null) {
            initNobleGrowthInfo();
            CoreManager.getCore(NobleCore.class).requestNobleInfo(LoginUtil.getUid());
        }
    }


    /**
     * Posted by showTips to close the tip popup one second after it appears. If the popup was
     * already closed, it does nothing.
     */
    private Runnable tipTask = new Runnable() {

        @Override
        public final void run() {
            if (null != mPopWindow && mPopWindow.isShowing()) {
                mPopWindow.dismiss();
            }
        }
    };

    /**
     * Places the tip popup above the given item view, centred horizontally on it and clamped to
     * the right screen edge, with the arrow shifted to point at the view's centre. Example: view
     * centre x 650, popup width 300, screen 720. startX is first 500, but 500+300 ≥ 720, so it
     * becomes 420. With an arrow width of 20, the arrow's left margin is 650−420−10 = 220.
     */
    private void showTips(View view) {
        mContentView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.noble_select_flash_pop, null);
        int dialog_width = (int) getResources().getDimensionPixelOffset(R.dimen.noble_profile_pop_width);
        int dialog_height = (int) getResources().getDimensionPixelOffset(R.dimen.noble_profile_pop_height);
        // The PopupWindow is created once and reused. The content is inflated again on each call,
        // so the icon and arrow margin are always set fresh, and mContentView always refers to the
        // currently shown content.
        if (mPopWindow == null) {
            mPopWindow = new PopupWindow(mContentView, dialog_width, dialog_height);
            mPopWindow.setBackgroundDrawable(new BitmapDrawable());
            mPopWindow.setOutsideTouchable(true);
            mPopWindow.setFocusable(true);
            // Every touch on the popup passes through mOutSideOntouch first, which lets a tap on
            // another item move the tip rather than only dismiss it.
            mPopWindow.setTouchInterceptor(mOutSideOntouch);
        } else {
            mPopWindow.setContentView(mContentView);
        }
        Rect r = FragmentLauncher.getViewRect(view);
        int startX = r.centerX() - dialog_width / 2;
        if (DensityUtil.getScreenWidth(getActivity()) <= (startX + dialog_width)) {
            startX = DensityUtil.getScreenWidth(getActivity()) - dialog_width;
        }
        RecycleImageView iconView = (RecycleImageView) mContentView.findViewById(R.id.iv_pop_icon);
        int defaultIcon = "1".equals(EntIdentity.nobleInfo.gender) ? R.drawable.noble_flow_facecoder_boy
                : R.drawable.noble_flow_facecoder_girl;
        // The tag holds the item's image uri, set in initItemView. Views without a tag show only
        // the default drawable from the layout.
        if (view.getTag() != null) {
            ImageLoader.loadImage(iconView, view.getTag().toString(), defaultIcon);
        }
        View arrow = mContentView.findViewById(R.id.iv_arrow);
        int arrow_width = (int) getResources().getDimensionPixelOffset(R.dimen.noble_profile_pop_arrow_width);
        int arrow_height = (int) getResources().getDimensionPixelOffset(R.dimen.noble_profile_pop_arrow_height);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(arrow_width, arrow_height);
        int marginLeft = r.centerX() - startX - arrow_width / 2;
        params.leftMargin = marginLeft;
        arrow.setLayoutParams(params);
        mPopWindow.showAtLocation(view, Gravity.NO_GRAVITY, startX, r.top - dialog_height);
        // Removing any pending task before posting restarts the one-second timer, so a tip shown
        // again does not close early from the earlier post.
        getHandler().removeCallbacks(tipTask);
        getHandler().postDelayed(tipTask, 1000);
    }

    /**
     * Converts a raw value in tenths to display text, rounded to one decimal place, with a 万
     * (ten-thousand) suffix above 10000. Example: 123456 → 12345.6 → 1.23456 → "1.2万". 5000 →
     * "500.0". 100000 → 10000.0, which is not above 10000, so → "10000.0". String.format uses the
     * default locale for the decimal separator.
     */
    private String getMathValue(long value) {
        double m = value * 0.1;
        if (m > 10000) {
            return String.format("%.1f", m / 10000.0) + "万";
        } else {
            return String.format("%.1f", m);
        }
    }

    /**
     * Same scale as getMathValue, but the 万 form is truncated rather than rounded, and it is built
     * by double-to-string concatenation. Example: 129999 → 12999.9 → floor(12.9999)=12 → 1.2 →
     * "1.2万", where getMathValue would give "1.3万". 1000000 → "10.0万".
     */
    private String getCurValue(long value) {
        double m = value * 0.1;
        if (m > 10000) {
            return Math.floor(m / 1000) / 10.0 + "万";
        } else {
            return String.format("%.1f", m);
        }
    }

    /**
     * Redraws the whole card from EntIdentity.nobleInfo and does nothing when that is null. It
     * runs on view creation, after login and after a successful growth-card response, so each
     * branch sets both states of every view it touches.
     */
    private void initNobleGrowthInfo() {
        if (EntIdentity.nobleInfo != null) {
            if (Logger.isDebugEnabled()) {
                Logger.debug(TAG, "initNobleGrowthInfo " + EntIdentity.nobleInfo);
            }
            mTvName.setText(EntIdentity.nobleInfo.name);

            mTvHonorRatio.setText(getCurValue(EntIdentity.nobleInfo.growth) + "/"
                    + getMathValue(EntIdentity.nobleInfo.growthTotal));

            // The percentage comes from floating-point division, then is cut to an int. Example:
            // growth 250 of 1000 → 25; growth 999 of 1000 → 99.
            mProgressBar.setProgress((int) (1.0 * EntIdentity.nobleInfo.growth / EntIdentity.nobleInfo.growthTotal
                    * 100));
            int defaultIcon = "1".equals(EntIdentity.nobleInfo.gender) ? R.drawable.noble_profile_fragment_default_portriat_boy
                    : R.drawable.noble_profile_fragment_default_portriat_girl;
            ImageOptions.reset();
            if (EntIdentity.isExpired()) {
                new ImageOptions(150, 199);
            }
            ImageLoader.loadImage(mIvIcon, EntIdentity.nobleInfo.avatarUrl, defaultIcon,
                    defaultIcon, new ImageLoader.ImageLoadCallback() {

                        @Override
                        public void onSuccess(Bitmap response) {
                            // The gray filter is applied after a successful load, so the loaded
                            // avatar, not only the placeholder, appears gray when the identity has
                            // expired.
                            if (EntIdentity.isExpired()) {
                                FragmentLauncher.setGrayFilter(NobleProfileComponet.this.mIvIcon);
                            }
                        }

                        @Override
                        public void onLoadFailed(Exception e) {
                        }
                    });

            mTvHonorLevel.setText("LV" + EntIdentity.nobleInfo.level);
            int metaResid = NobleIcons.getNobleIcon25(EntIdentity.nobleInfo.nobleLevel);

            mIvMeta.setImageResource(metaResid);
            // pointText is parsed with safeParseLong and shown on the same tenths scale as
            // growthTotal.
            String curPoint = getMathValue(StringUtils.safeParseLong(EntIdentity.nobleInfo.pointText));
            if (curPoint != null) {
                mTvPoint.setText(curPoint);
            }
            // Despite its name, day holds remaining seconds. Each whole-day bucket of 86400
            // seconds, from 1 to 7 days, picks a red label. Example: 200000 s lies in (172800,
            // 259200], so the 2-day label is used. Above 7 days, or at 0 or below without
            // isExpired(), the text stays empty.
            long day = EntIdentity.nobleInfo.remainSeconds;
            String font = "<font color='#FF0000'>";
            String expireText = "";
            if (day > 86400 * 6 && day <= 86400 * 7) {
                // 6天后到期
                expireText = font + "6天后到期</font>";
            } else if (day > 86400 * 5 && day <= 86400 * 6) {
                // 5天后到期
                expireText = font + "5天后到期</font>";
            } else if (day > 86400 * 4 && day <= 86400 * 5) {
                // 4天后到期
                expireText = font + "4天后到期</font>";
            } else if (day > 86400 * 3 && day <= 86400 * 4) {
                // 3天后到期
                expireText = font + "3天后到期</font>";
            } else if (day > 86400 * 2 && day <= 86400 * 3) {
                // 2天后到期
                expireText = font + "2天后到期</font>";
            } else if (day > 86400 && day <= 86400 * 2) {
                // 1天后到期
                expireText = font + "1天后到期</font>";
            } else if (day > 0 && day <= 86400) {
                // 今天24:00到期
                expireText = font + "今天24:00到期</font>";
            } else if (EntIdentity.isExpired()) {
                // 已经到期
                expireText = font + EntIdentity.getExpireText() + "</font>";
            }
            // Clearing the text in the empty case removes a label left by an earlier call, since
            // this method runs repeatedly on the same views.
            if (!StringUtils.isEmpty(expireText)) {
                mTvDate.setText(Html.fromHtml(expireText));
            } else {
                mTvDate.setText("");
            }
            // Values other than 0 and 1 leave the update icon's visibility as it was.
            if (EntIdentity.nobleInfo.updateFlag == 0) {
                mIconUpdate.setVisibility(View.GONE);
            } else if (EntIdentity.nobleInfo.updateFlag == 1) {
                mIconUpdate.setVisibility(View.VISIBLE);
            }
            // The expired branch grays the badges and hides the super icon. The other branch
            // clears those filters and restores colours, so a renewal seen on a later refresh
            // brings the normal look back on the same views.
            if (EntIdentity.isExpired()) {
                mLayoutExpire.setVisibility(View.VISIBLE);
                FragmentLauncher.setGrayFilter(mIvMeta);
                mIvSuper.setVisibility(View.GONE);
                FragmentLauncher.setGrayFilter(mIconUpdate.getBackground());
                FragmentLauncher.setGrayFilter(mTvHonorLevel.getBackground());
                mTvHonorLevel.setTextColor(getResources().getColor(R.color.white));
                mProgressBar.setProgressDrawable(ContextCompat.getDrawable(getActivity(),
                        R.drawable.noble_profile_overdue_progress_bg));
                mTvHonorRatio.setTextColor(Color.parseColor("#333333"));
            } else {
                mLayoutExpire.setVisibility(View.GONE);
                FragmentLauncher.clearFilter(mIvMeta.getDrawable());
                FragmentLauncher.clearFilter(mIconUpdate.getBackground());
                FragmentLauncher.clearFilter(mTvHonorLevel.getBackground());
                mTvHonorLevel.setTextColor(getResources().getColor(R.color.color_yellow));
                mProgressBar.setProgressDrawable(ContextCompat.getDrawable(getActivity(),
                        R.drawable.noble_profile_progress_bg2));
                if (EntIdentity.nobleInfo.superFlag) {
                    mIvSuper.setVisibility(View.VISIBLE);
                    ImageLoader.loadImage(EntIdentity.nobleInfo.superIconUrl, mIvSuper,
                            ImageOptions.defaultOptions(), R.drawable.king, R.drawable.king);
                } else {
                    mIvSuper.setVisibility(View.GONE);
                }
                mTvHonorRatio.setTextColor(Color.parseColor("#8b4b00"));
            }
            // The same canOpen() test chooses the web entry in onClick, so the button label
            // matches the page it opens.
            if (EntIdentity.canOpen()) {
                mBtnXf.setText("开通");
                mBtnXf.setBackgroundResource(R.drawable.btn_orange_selector);
            } else {
                mBtnXf.setText("续费");
                mBtnXf.setBackgroundResource(R.drawable.btn_green_selector);
            }
        }
    }

    /**
     * Marks the dot at pos as selected and all others as unselected. The dots are the layout's
     * children, built one per page in onNobelActFlastLightRsp.
     */
    private void setIndicator(int pos) {
        int count = mLayoutIndicate.getChildCount();
        for (int i = 0; i < count; i++) {
            TextView indicate = (TextView) mLayoutIndicate.getChildAt(i);
            if (pos == i) {
                indicate.setBackgroundResource(R.drawable.noble_profile_dot_bg_selected);
            } else {
                indicate.setBackgroundResource(R.drawable.noble_profile_dot_bg_unselected);
            }
        }
    }

    private ChannelCore channelLinkCore;

    /**
     * Every click is first passed to ProfileBasicCore when that core exists. The renew/open button
     * works only once a channel id above 0 is known; otherwise it shows a toast. Each branch
     * reports a different statistics code.
     */
    @Override
    public void onClick(View v) {
        if(CoreManager.getCore(ProfileBasicCore.class)!=null){
            ((ProfileBasicCore)CoreManager.getCore(ProfileBasicCore.class)).onViewClick(v);
        }
        int id = v.getId();
        if (id == R.id.btn_xufei) {
            if (channelLinkCore.getChannelId() > 0) {
                // The open page is chosen when canOpen() is true; otherwise the channel recharge
                // page is used.
                WebEntry web = EntIdentity.canOpen() ? WebEntry.open_noble : WebEntry.channelNobleRecharge;
                String url = EntIdentity.buildWebUrl(web, channelLinkCore.getChannelId(),
                        channelLinkCore.getCurrentChannelInfo().topSid, channelLinkCore.getCurrentChannelInfo().subSid,
                        LoginUtil.getUid());
                if (null != CoreApiManager.getInstance().getApi(NavigationUtilApi.class)) {
                    CoreApiManager.getInstance().getApi(NavigationUtilApi.class).toJSSupportedWebView(getActivity(), url);
                }
                if (web == WebEntry.open_noble) {
                    CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(), "51007", "0001",
                            StatisticReporter.getSessionId());
                } else {
                    CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(), "51007", "0002",
                            StatisticReporter.getSessionId());
                }
            } else {
                Toast.makeText(getActivity().getApplicationContext(), "正在获取麦序...", 0).show();
            }
        } else if (id == R.id.iv_icon || id == R.id.tv_more_profile || id == R.id.progress_layout) {
            if (null != CoreApiManager.getInstance().getApi(NavigationUtilApi.class)) {
                CoreApiManager.getInstance().getApi(NavigationUtilApi.class).toJSSupportedWebView(getActivity(),
                        EntIdentity.buildWebUrl(WebEntry.noble_center, channelLinkCore.getChannelId(),
                                channelLinkCore.getCurrentChannelInfo().topSid, channelLinkCore.getCurrentChannelInfo().subSid,
                                LoginUtil.getUid()));
            }
        }
    }

    /**
     * Splits mList into pages of four item slots. Slot views come from mRecycleBin, and their ids
     * are looked up by name, with suffixes 1 to 4.
     */
    private class ItemAdapter extends PagerAdapter {

        /**
         * Number of upcoming getItemPosition calls that must answer POSITION_NONE. This forces the
         * ViewPager to destroy and rebuild that many pages, so reused page views are redrawn with
         * the new mList.
         */
        int pendingRefreshCount = 0;

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v = null;
            for (View view : mRecycleBin) {
                if (view.getParent() == null) {
                    v = view;
                    break;
                }
            }
            if (v == null) {
                v = LayoutInflater.from(getActivity()).inflate(R.layout.noble_profile_item_layout, null);
                mRecycleBin.add(v);
            }

            int index = position * 4;
            for (int i = 1; index < Math.min(position * 4 + 4, mList.size()); index++, i++) {
                // Slot ids are resolved by resource name in this package, for example iv_logo3 for
                // slot 3.
                int icon_logon = getResources().getIdentifier(
                        getActivity().getPackageName() + ":id/iv_logo" + i, null, null);
                int icon_info = getResources().getIdentifier(
                        getActivity().getPackageName() + ":id/txt_info" + i, null, null);
                int icon_flag = getResources().getIdentifier(
                        getActivity().getPackageName() + ":id/iv_flag" + i, null, null);
                int icon_lock = getResources().getIdentifier(
                        getActivity().getPackageName() + ":id/iv_lock" + i, null, null);
                RecycleImageView iconLogon = (RecycleImageView) v.findViewById(icon_logon);
                ImageView iconFlag = (ImageView) v.findViewById(icon_flag);
                ImageView iconLock = (ImageView) v.findViewById(icon_lock);

                TextView iconInfo = (TextView) v.findViewById(icon_info);

                // One weak reference is added per filled slot, in the order pages are
                // instantiated. onNobelActFlastLightRsp clears the list before a data change.
                mIvList.add(new WeakReference<>((ImageView) iconLogon));
                if (mList.size() > index && index >= 0) {
                    initItemView(iconFlag, iconLock, iconLogon, iconInfo, mList.get(index));
                }
            }
            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ViewGroup v = (ViewGroup) object;
            container.removeView(v);
            v.findViewById(R.id.iv_logo1).setVisibility(View.INVISIBLE);
            v.findViewById(R.id.iv_logo2).setVisibility(View.INVISIBLE);
            v.findViewById(R.id.iv_logo3).setVisibility(View.INVISIBLE);
            v.findViewById(R.id.iv_logo4).setVisibility(View.INVISIBLE);
            v.findViewById(R.id.txt_info1).setVisibility(View.INVISIBLE);
            v.findViewById(R.id.txt_info2).setVisibility(View.INVISIBLE);
            v.findViewById(R.id.txt_info3).setVisibility(View.INVISIBLE);
            v.findViewById(R.id.txt_info4).setVisibility(View.INVISIBLE);
            v.findViewById(R.id.iv_flag1).setVisibility(View.INVISIBLE);
            v.findViewById(R.id.iv_flag2).setVisibility(View.INVISIBLE);
            v.findViewById(R.id.iv_flag3).setVisibility(View.INVISIBLE);
            v.findViewById(R.id.iv_flag4).setVisibility(View.INVISIBLE);
            v.findViewById(R.id.iv_lock1).setVisibility(View.INVISIBLE);
            v.findViewById(R.id.iv_lock2).setVisibility(View.INVISIBLE);
            v.findViewById(R.id.iv_lock3).setVisibility(View.INVISIBLE);
            v.findViewById(R.id.iv_lock4).setVisibility(View.INVISIBLE);
            for (Iterator<WeakReference<ImageView>> iterator = mIvList.iterator(); iterator.hasNext(); ) {
                WeakReference<ImageView> webkRef = iterator.next();
                if (webkRef != null && webkRef.get() != null) {
                    ImageView img = webkRef.get();
                    if (null != img.getParent()) {
                        if (null != img.getParent().getParent()) {
                            if (null == img.getParent().getParent().getParent()) {
                                iterator.remove();
                            }
                        }
                    }
                }
            }
        }

        @Override
        public int getCount() {
            int size = mList.size();
            if (size == 0) {
                return 0;
            } else if (size < 4) {
                return 1;
            } else if (size % 4 == 0) {
                return size / 4;
            }
            return (size / 4) + 1;
        }

        @Override
        public void notifyDataSetChanged() {
            // Recording the page count before the parent call makes the ViewPager, while it
            // re-queries positions, treat that many current pages as gone.
            pendingRefreshCount = getCount();
            super.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            if (pendingRefreshCount > 0) {
                pendingRefreshCount--;
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

        @Override
        public float getPageWidth(int position) {
            return 1;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (null != mPopWindow && mPopWindow.isShowing()) {
            mPopWindow.dismiss();
        }
        if (mNobleProfileComponetSniperEventBinder != null) {
            mNobleProfileComponetSniperEventBinder.unBindEvent();
        }
    }

    private void zoomIn(View view) {
        ScaleAnimation anim = new ScaleAnimation(0.1f, 1.0f, 0.1f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(500);
        view.startAnimation(anim);
    }

    private void shake(View v) {
        AnimationSet animationSet = new AnimationSet(true);
        TranslateAnimation translateAnimation = new TranslateAnimation(0, -5, 0, -5);
        translateAnimation.setDuration(400);

        TranslateAnimation translateAnimation2 = new TranslateAnimation(0, 5, 0, -5);
        translateAnimation2.setDuration(400);
        translateAnimation2.setStartOffset(400);

        TranslateAnimation translateAnimation3 = new TranslateAnimation(0, -5, 0, 5);
        translateAnimation3.setDuration(400);
        translateAnimation3.setStartOffset(800);

        TranslateAnimation translateAnimation4 = new TranslateAnimation(0, 5, 0, 5);
        translateAnimation4.setDuration(400);
        translateAnimation4.setStartOffset(1200);

        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(translateAnimation2);
        animationSet.addAnimation(translateAnimation3);
        animationSet.addAnimation(translateAnimation4);

        animationSet.setInterpolator(new CycleInterpolator(100));
        v.startAnimation(animationSet);
    }

    /**
     * Draws one slot from a row and attaches its click handlers. Text is the activity label for
     * type "1", otherwise "LV" plus level. Backgrounds and flag/lock icons are set only when the
     * row has a uri. Expired shows plain, with no flag or lock. State "0" shows a lock. State "1"
     * is plain. State "2" shows the selected background and flag only when mIsOn is true. Any
     * other state leaves flag and lock as they were.
     */
    void initItemView(ImageView iconFlag, ImageView iconLock, RecycleImageView iconLogon, TextView iconInfo,
                      final Map<String, String> itemData) {
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "initItemView--itemData=" + itemData);
        }
        final String state = itemData.get("state");
        final String type = itemData.get("type");
        // A missing id becomes "0"; an id that fails to parse is sent as actId 0, and a warning is
        // logged.
        final String id = itemData.get("id") == null ? "0" : itemData.get("id");
        iconInfo.setVisibility(View.VISIBLE);
        iconLogon.setVisibility(View.VISIBLE);
        // type 1 表示活动
        if ("1".equals(type)) {
            iconInfo.setText("活动");
        } else {
            if (itemData.get("level") != null) {
                iconInfo.setText("LV" + itemData.get("level"));
            }
        }

        if (itemData.get("uri") != null) {
            iconLogon.setTag(itemData.get("uri"));
            int defaultIcon = "1".equals(EntIdentity.nobleInfo.gender) ? R.drawable.noble_flow_facecoder_boy
                    : R.drawable.noble_flow_facecoder_girl;
            ImageOptions.reset();
            if (EntIdentity.isExpired()) {
                new ImageOptions(80, 79);
                iconLogon.setBackgroundResource(R.drawable.noble_profile_item_unselected);
                iconFlag.setVisibility(View.INVISIBLE);
                iconLock.setVisibility(View.INVISIBLE);
            } else if ("0".equals(state)) {
                new ImageOptions(80, 79);
                iconLogon.setBackgroundResource(R.drawable.noble_profile_item_unselected);
                iconFlag.setVisibility(View.INVISIBLE);
                iconLock.setVisibility(View.VISIBLE);
            } else if ("1".equals(state)) {
                iconLogon.setBackgroundResource(R.drawable.noble_profile_item_unselected);
                iconFlag.setVisibility(View.INVISIBLE);
                iconLock.setVisibility(View.INVISIBLE);
            } else if ("2".equals(state)) {
                if (Logger.isDebugEnabled()) {
                    Logger.debug(TAG, "mIsOn=%b,level=%s", mIsOn, itemData.get("level"));
                }
                if (mIsOn) {
                    iconLogon.setBackgroundResource(R.drawable.noble_profile_item_selected);
                    iconFlag.setVisibility(View.VISIBLE);
                    iconLock.setVisibility(View.INVISIBLE);
                } else {
                    iconLogon.setBackgroundResource(R.drawable.noble_profile_item_unselected);
                    iconFlag.setVisibility(View.INVISIBLE);
                    iconLock.setVisibility(View.INVISIBLE);
                }
            }
            ImageLoader.loadImage(iconLogon, itemData.get("uri"), defaultIcon);
        }

        iconLogon.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(final View v) {
                if (Logger.isDebugEnabled()) {
                    Logger.debug("NobleProfileFragment", "[item onClick] state=" + state);
                }
                // For type "0", nothing happens once the remaining time is 0 or less, or when the
                // item is locked (state "0"). State "1" shows the tip and sends the request. State
                // "2" always shows the tip, but sends the request only while mIsOn is false. Type
                // "1" sends the request unless endTime is "0".
                if ("0".equals(type)) {
                    if (EntIdentity.nobleInfo.remainSeconds > 0 && !"0".equals(state)) {
                        if ("1".equals(state)) {
                            showTips(v);
                            long actId = 0;
                            try {
                                actId = Long.parseLong(id);
                            } catch (NumberFormatException e) {
                                Logger.warn(TAG, "NobleProfileFragment actId invalid!");
                            }
                            CoreManager.getCore(NobleCore.class).requestActFlashLight(LoginUtil.getUid(), actId);
                        } else if ("2".equals(state)) {
                            if (!mIsOn) {
                                long actId = 0;
                                try {
                                    actId = Long.parseLong(id);
                                } catch (NumberFormatException e) {
                                    Logger.warn(TAG, "NobleProfileFragment actId invalid!");
                                }
                                CoreManager.getCore(NobleCore.class).requestActFlashLight(LoginUtil.getUid(), actId);
                            }
                            showTips(v);
                        }
                    }
                } else if ("1".equals(type)) {
                    if (!"0".equals(itemData.get("endTime"))) {
                        long actId = 0;
                        try {
                            actId = Long.parseLong(id);
                        } catch (NumberFormatException e) {
                            Logger.warn(TAG, "NobleProfileFragment actId invalid!");
                        }
                        CoreManager.getCore(NobleCore.class).requestActFlashLight(LoginUtil.getUid(), actId);
                    }
                }
            }
        });
        // A long press is turned into a normal click. Returning false leaves the long press
        // unconsumed.
        iconLogon.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public final boolean onLongClick(View v) {
                v.performClick();
                return false;
            }
        });
    }

    /**
     * Decides how the tip popup handles a touch. A touch on the icon the arrow points at (same
     * centre x) is consumed, so the popup stays. A touch on another icon closes it, then reopens
     * it over that icon and performs its click unless the row's state is "0". Touches on no icon
     * return false and fall through to the PopupWindow's own outside-touch handling.
     */
    View.OnTouchListener mOutSideOntouch = new View.OnTouchListener() {

        @Override
        public final boolean onTouch(View v, MotionEvent event) {
            Rect r = FragmentLauncher.getViewRect(mContentView.findViewById(R.id.iv_arrow));
            for (WeakReference<ImageView> wr : mIvList) {
                int position = mIvList.indexOf(wr);
                if (wr != null && wr.get() != null) {
                    Rect view = FragmentLauncher.getViewRect(wr.get());
                    if (view.contains((int) event.getRawX(), (int) event.getRawY())) {
                        if (view.centerX() == r.centerX()) {
                            // 本item
                            if (Logger.isDebugEnabled()) {
                                Logger.debug("ly", "hit item view self");
                            }
                            return true;
                        } else {
                            mPopWindow.dismiss();
                            if (mList != null && position <= mList.size() - 1 && mList.get(position) != null
                                    && !"0".equals(mList.get(position).get("state"))) {
                                ImageView curView = wr.get();
                                if (null != curView) {
                                    showTips(curView);
                                    curView.performClick();
                                }
                            }
                            return true;
                        }
                    }
                }
            }
            return false;
        }
    };

    @BusEvent(sync = true)
    public void onNobelGrowupCardRsp(NobleGrowupCardRspEvent evt) {
        NobleBuyBroadcast.NobleGrowupCardRsp rsp = evt.getRsp();
        // Only a successful result for the signed-in uid triggers a card redraw; other users'
        // results are ignored.
        if (rsp.result == 0 && rsp.uid == LoginUtil.getUid()) {
            initNobleGrowthInfo();
        }
    }

    @BusEvent(sync = true)
    public void onNobelActFlastLightRsp(NobleActFlastLightRspEvent evt) {
        onNobelActFlastLightRsp(evt.getRsp());
    }

    /**
     * On success for the signed-in uid, it replaces mList and refreshes the pages. Stale icon
     * references are cleared first, because every page will be rebuilt. Then one dot is made per
     * page, and every dot except the first gets a left margin. Finally, the current page is chosen
     * and its dot is highlighted.
     */
    public void onNobelActFlastLightRsp(NobleBuyBroadcast.NobleActFlastLightRsp rsp) {
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "onNobelActFlastLightRsp");
        }
        if (rsp.result == 0 && rsp.uid == LoginUtil.getUid()) {
            mIsOn = rsp.status == 0;
            mList.clear();
            mIvList.clear();
            mList.addAll(rsp.actList);
            mAdapter.notifyDataSetChanged();
            if (Logger.isDebugEnabled()) {
                Logger.debug(TAG, "onNobelActFlastLightRsp list.size=%d,rsp.vecInfo.size=%d", mList.size(),
                        rsp.actList.size());
            }
            // 计算点的数目
            mLayoutIndicate.removeAllViews();
            for (int i = 0; i < mAdapter.getCount(); i++) {
                TextView tv = new TextView(getActivity());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dimen_2, dimen_2);
                if (i > 0) {
                    lp.leftMargin = mMarginLeft;
                }
                tv.setLayoutParams(lp);
                tv.setBackgroundResource(R.drawable.noble_profile_dot_bg_unselected);
                mLayoutIndicate.addView(tv);
            }
            // num counts rows up to and including the first row in state "2". Example: the first
            // "2" is at index 5, so num is 6 and page (6−1)/4 = 1 is shown. If no row is in state
            // "2", level below 4 shows the first page, level above 7 shows the last, and levels 4
            // to 7 leave the current page unchanged.
            int num = 0;
            int notSelectNum = 0;
            for (Map<String, String> map : mList) {
                num++;
                if (!"2".equals(map.get("state"))) {
                    notSelectNum++;
                } else if ("2".equals(map.get("state"))) {
                    break;
                }
            }
            if (notSelectNum == mList.size()) {
                if (EntIdentity.nobleInfo.level < 4) {
                    mViewPager.setCurrentItem(0);
                } else if (EntIdentity.nobleInfo.level > 7) {
                    mViewPager.setCurrentItem(mAdapter.getCount() - 1 < 0 ? 0 : mAdapter.getCount() - 1);
                }
            } else {
                mViewPager.setCurrentItem((num - 1) / 4);
            }
            setIndicator(mViewPager.getCurrentItem());
        }
    }

    @BusEvent(sync = true)
    public void onSetNobelActFlastLightRsp(SetNobleActFlastLightRspEvent evt) {
        NobleBuyBroadcast.SetNobleActFlastLightRsp rsp = evt.getRsp();
        if (rsp.result == 0) {
            boolean isNobleSelf = rsp.uid == LoginUtil.getUid();
        }
    }

    @BusEvent(sync = true)
    public void onNobleHonourChanged(NobleHonourChangedEvent evt) {
        NobleBuyBroadcast.NobleHonourChanged rsp = evt.getRsp();
        if (getView() == null) {
            return;
        }
        if (EntIdentity.nobleInfo != null) {
            if (rsp.uid == LoginUtil.getUid()) {
                if (Logger.isDebugEnabled()) {
                    Logger.debug(TAG, "onNobleHonourChanged");
                }
                mTvName.setText(EntIdentity.nobleInfo.name);
                mTvHonorRatio.setText(getCurValue(EntIdentity.nobleInfo.growth) + "/"
                        + getMathValue(EntIdentity.nobleInfo.growthTotal));

                mProgressBar.setProgress((int) (1.0 * EntIdentity.nobleInfo.growth / EntIdentity.nobleInfo
                        .growthTotal * 100));

                if (mTvPoint != null) {
                    String curPoint = getMathValue(StringUtils.safeParseLong(EntIdentity.nobleInfo.pointText));
                    if (curPoint != null) {
                        mTvPoint.setText(curPoint);
                    }
                }
                if (EntIdentity.nobleInfo.updateFlag == 0) {
                    mIconUpdate.setVisibility(View.GONE);
                } else if (EntIdentity.nobleInfo.updateFlag == 1) {
                    mIconUpdate.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private EventBinder mNobleProfileComponetSniperEventBinder;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (mNobleProfileComponetSniperEventBinder == null) {
            mNobleProfileComponetSniperEventBinder = new NobleProfileComponet$$EventBinder();
        }
        mNobleProfileComponetSniperEventBinder.bindEvent(this);
        super.onViewCreated(view, savedInstanceState);
    }
}
