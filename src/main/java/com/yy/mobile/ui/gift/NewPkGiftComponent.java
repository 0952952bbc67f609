/*
 * Adapts the base gift panel for a two-anchor PK mode, which is active whenever the NewPkCore
 * session's mode differs from its none mode. In that mode the base tabs, balance and recharge
 * views are hidden and replaced by a sub bar with its own tabs, balance and recharge, plus one
 * recipient chooser button for portrait and one for landscape. A popup list built from the
 * session's left and right anchor info fills mCurrentPersonChoose, which then drives getSendToUid,
 * getExtendInfo and the guard in sendGift. Each create or show schedules delayed main-thread tasks
 * that apply a pending pull-up event and open the chooser; onDestroyView disposes them and unbinds
 * the bus binder.
 */
package com.yy.mobile.ui.gift;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.mobile.entlive.events.SendPaidGiftEvent;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.ent.mobile.activitytemplate.dto.pb.nano.Activity;
import com.yy.live.module.giftmodule.event.GiftReceiverChangedEvent;
import com.yy.live.module.giftmodule.event.PullUpGiftEvent;
import com.yy.mobile.util.DensityUtil;
import com.yy.mobile.EventCenter;
import com.yy.mobile.memoryrecycle.views.YYLinearLayout;
import com.yy.mobile.memoryrecycle.views.YYTextView;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.widget.AdvancedRadioGroup;
import com.yy.mobile.ui.widget.toast.Toast;
import com.yy.mobile.util.log.Logger;
import com.garvato.core.gift.GiftCore;
import com.garvato.core.newpk.NewPkCore;
import com.garvato.core.CoreManager;
import com.garvato.core.pay.BalanceResult;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Overrides GiftComponent hooks for recipient id, extra send info, AR gating, popup position and
 * sending, and leaves base behaviour in place whenever isNewPkNow is false at the time of a call.
 */
public class NewPkGiftComponent extends GiftComponent {

    private static final String TAG = "NewPkGiftComponent";
    /**
     * Landscape right column; initNewPkView fixes its width at 200dp and inserts the landscape
     * chooser at index 0.
     */
    private LinearLayout mGiftRightControllLandLayout;
    /**
     * Landscape send area; its background is set to white, it receives the tab group in landscape,
     * and its height is the popup's vertical offset in full screen.
     */
    private LinearLayout mLandRightView;
    /**
     * Only its height is read, as the base of the y offset in createPopupWindownPos.
     */
    private View llAmountFull;
    private View mGiftDivLine;
    /**
     * The pattern groups thousands and keeps at most one decimal, so 12345.67 is shown as
     * 12,345.7.
     */
    private DecimalFormat mMoneyFormat;
    //星探选中的对象
    PersonChooseInfo mCurrentPersonChoose;
    //底部选择人按钮
    PersonChooseButton mPersonChoose;
    //横屏选择人对象
    PersonChooseButton mPersonChooseLand;
    //选择人的弹窗列表
    private PopupWindow mPersonListPopupView;
    //选择人弹窗的标题
    private TextView mPersonListPopupTitleTextView;
    /**
     * Created once in renderPopupPersonList; while it is null, updatePopupPersonListData does
     * nothing.
     */
    PersonChooseAdapter mPersonListAdapter;
    //星探子栏相关UI
    private RelativeLayout talentScoutSubBarView;
    private AdvancedRadioGroup mTalentScoutGiftTabLayout;
    private RadioButton mTalentScoutTabGift;
    //星探Y币余额
    private TextView mTalentScoutYCurrency;
    private TextView mTalentScoutRecharge;

    /**
     * Set from outside through setPullUpEvent; executePullUpEvent only checks that it is non-null,
     * and PullUpGiftConsumer clears it after use.
     */
    PullUpGiftEvent mPullUpEvent;
    /**
     * Each of these two holds the one pending delayed task of its kind; rescheduling disposes the
     * earlier one first.
     */
    private Disposable mExecutePullUpEventDisposable;
    private Disposable mShowPopupPersonListDisposable;

    /**
     * The base view is built first because initNewPkView looks up, hides and re-parents views
     * created by the base class. The pull-up task fires after 300 ms and the chooser check after
     * 500 ms.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Outside PK mode none of the PK views are built and mPersonChoose stays null, which
        // onHiddenChanged later uses to build them lazily.
        if (isNewPkNow()) {
            initNewPkView();
            initData();
            renderWhenVisible();
            executePullUpEvent(300L);
            showPopupPersonListIfUnselected(500);
        }

        // Built after the PK setup and in every mode, so onQueryMoneyBalance can format once a
        // balance arrives.
        mMoneyFormat = new DecimalFormat("#,###.#");

        Logger.info(TAG, "onCreateView");
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mExecutePullUpEventDisposable != null && !mExecutePullUpEventDisposable.isDisposed()) {
            mExecutePullUpEventDisposable.dispose();
        }
        if (mShowPopupPersonListDisposable != null && !mShowPopupPersonListDisposable.isDisposed()) {
            mShowPopupPersonListDisposable.dispose();
        }
        if (mNewPkGiftComponentSniperEventBinder != null) {
            mNewPkGiftComponentSniperEventBinder.unBindEvent();
        }
    }

    /**
     * 等待一段时间后，若尚未选择对象，
     * <p>
     * 自动弹出人选框
     */
    private void showPopupPersonListIfUnselected(long delayMil) {
        // Cancels any earlier pending popup task, so repeated calls leave at most one. The
        // selection check happens now, not when the delay ends.
        if (mShowPopupPersonListDisposable != null && !mShowPopupPersonListDisposable.isDisposed()) {
            mShowPopupPersonListDisposable.dispose();
        }
        if (mCurrentPersonChoose != null) {
            return;
        }
        // Emits once after delayMil on the main thread; the filter drops the emission if the
        // fragment is not visible by then, so a hidden panel never opens the list.
        mShowPopupPersonListDisposable = Observable.just(0)
                .delay(delayMil, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<Integer>() {
                    @Override
                    public boolean test(Integer integer) throws Exception {
                        return isVisible();
                    }
                })
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer a) throws Exception {
                        // Always anchors on the portrait button; showPopupPersonList still
                        // refreshes the data and returns early when there is at most one
                        // candidate.
                        showPopupPersonList(mPersonChoose.rootLayout);
                    }
                });
    }

    private void initData() {
        // The result arrives asynchronously through onQueryMoneyBalance.
        queryMoneyBalance();
    }

    private void renderWhenVisible() {
        // The list is refreshed before the button is drawn, because the refresh may auto-select or
        // clear the recipient that the button displays.
        updatePopupPersonListData();
        renderPersonChooseButton();
    }

    @Override
    public void onQueryMoneyBalance(int code, BalanceResult data) {
        // Ignored outside PK mode, since the base balance views are used there.
        if (!isNewPkNow()) {
            return;
        }

        // The raw balance is scaled down by 1000; for example 12345 becomes 12.345 and is
        // displayed as 12.3.
        double money = data.balance / 1000.0d;
        if (Logger.isVerboseEnabled()) {
            Logger.verbose(TAG, ("money balance=" + money));
        }
        // The sub bar exists only after initNewPkView, hence the null check.
        if (mTalentScoutYCurrency != null) {
            mTalentScoutYCurrency.setText(mMoneyFormat.format(money));
        }
    }

    /**
     * Must run after the base view exists. Hides the base tab, balance, recharge and full-screen
     * send views in both orientations, adds the portrait chooser to the bottom bar, inflates a
     * 40dp sub bar above the gift list, and lays out the landscape column and its chooser.
     */
    private void initNewPkView() {
        giftTabLayout.setVisibility(View.GONE);
        mRechargeTv.setVisibility(View.GONE);
        tvBalance.setVisibility(View.GONE);
        giftTabLayoutLand.setVisibility(View.GONE);
        tvBalanceLand.setVisibility(View.GONE);
        mTvRechargeFull.setVisibility(View.GONE);
        mFullScreenSendView.setVisibility(View.GONE);
        //底部选择人按钮
        if (mBottomView instanceof ViewGroup) {
            mPersonChoose = createChoosePersonButton(false, 0, 0);
            ((ViewGroup) mBottomView).addView(mPersonChoose.rootLayout);
        }
        //创建星探子栏
        talentScoutSubBarView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.new_pk_subbar_layout, null);
        RelativeLayout.LayoutParams talentScoutSubBarViewParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil.dip2px(getContext(), 40)
        );

        talentScoutSubBarViewParams.addRule(RelativeLayout.ABOVE, R.id.rl_gift_list);
        talentScoutSubBarView.setLayoutParams(talentScoutSubBarViewParams);
        if (mRootView != null) {
            mRootView.addView(talentScoutSubBarView);
        }
        // The star task area is re-anchored above the view with id talent_scout_layout so the two
        // do not overlap.
        if (mStarTaskRoot.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) mStarTaskRoot.getLayoutParams()).addRule(RelativeLayout.ABOVE,
                    R.id.talent_scout_layout);
        }

        mGiftRightControllLandLayout = mRootView.findViewById(R.id.gift_right_controll_land_layout);
        mLandRightView = mRootView.findViewById(R.id.ll_amount_send_layout_full_screen);
        llAmountFull = mRootView.findViewById(R.id.ll_amount_full);
        mLandRightView.setBackgroundColor(getResources().getColor(R.color.color_white));
        // Landscape controls share a 200dp-wide column and a 34dp row height.
        int statusWidth = DensityUtil.dip2px(getContext(), 200);
        int mHeight = DensityUtil.dip2px(getContext(), 34);
        mGiftRightControllLandLayout.getLayoutParams().width = statusWidth;
        // Full-screen params give this button a fixed 34dp height; index 0 puts it first in the
        // column.
        mPersonChooseLand = createChoosePersonButton(true, 0, mHeight);
        mGiftRightControllLandLayout.addView(mPersonChooseLand.rootLayout, 0);
        int mSendWidth = mRootView.findViewById(R.id.tv_send_gift_full_screen).getLayoutParams().width;
        // The amount field takes whatever width remains; at density 2 with a 120px send button,
        // 400 - 40 - 120 = 240px.
        mFullScreenAmountTv.getLayoutParams().width = statusWidth - DensityUtil.dip2px(getContext(), 20) - mSendWidth;
        mRootView.findViewById(R.id.tv_send_gift_full_screen).getLayoutParams().height = mHeight;
        mFullScreenAmountTv.getLayoutParams().height = mHeight;
        //灰色重叠背景
        final View halfScreenView = new View(getContext());
        halfScreenView.setBackgroundResource(R.drawable.windows_shadow);
        RelativeLayout.LayoutParams halfScreenViewParams = new RelativeLayout.LayoutParams(
                DensityUtil.dip2px(getContext(), 2),
                getResources().getDimensionPixelSize(R.dimen.gift_grid_item_height));
        halfScreenViewParams.addRule(RelativeLayout.LEFT_OF, R.id.ll_amount_send_layout_full_screen);
        halfScreenView.setLayoutParams(halfScreenViewParams);

        if (mGiftPageView instanceof ViewGroup) {
            ((ViewGroup) mGiftPageView).addView(halfScreenView);
        }

        mTalentScoutGiftTabLayout = talentScoutSubBarView.findViewById(R.id.talent_scout_gift_tab_layout);

        mTalentScoutTabGift = talentScoutSubBarView.findViewById(R.id.talent_scout_tab_gift);

        mTalentScoutYCurrency = talentScoutSubBarView.findViewById(R.id.talent_scout_y_currency);

        mTalentScoutRecharge = talentScoutSubBarView.findViewById(R.id.talent_scout_recharge);

        mGiftDivLine = mRootView.findViewById(R.id.gift_div_line);

        mGiftDivLine.setBackgroundResource(R.color.color_white);

        // The landscape chooser starts hidden; onOrientationChanged and onHiddenChanged switch it
        // by orientation.
        mPersonChooseLand.rootLayout.setVisibility(View.GONE);

        mPersonChoose.rootLayout.setVisibility(View.VISIBLE);

        // The balance text reuses the base moneyBalanceClick, and the recharge link reuses
        // mRechargeClick.
        mTalentScoutYCurrency.setOnClickListener(moneyBalanceClick);
        mTalentScoutGiftTabLayout.setOnCheckedChangeListener(onTalentScoutCheckedChangeListener);
        mTalentScoutRecharge.setOnClickListener(mRechargeClick);
        mPersonChoose.rootLayout.setOnClickListener(personChooseClickListener);
        mPersonChooseLand.rootLayout.setOnClickListener(personChooseClickListener);
        // Portrait checks both the base gift tab and the sub bar gift tab; landscape checks only
        // the base landscape tab. Both start on the gift tab.
        if (!mIsFullScreen) {
            tabGift.setChecked(true);
            mTalentScoutTabGift.setChecked(true);
            isTabGift = true;
        } else {
            tabGiftLand.setChecked(true);
            isTabGift = true;
        }
        // Builds the adapter and popup here, so later refreshes have an adapter to compare against
        // and fill.
        renderPopupPersonList();
    }

    /**
     * Full-screen buttons get LinearLayout params with a fixed height, an 8dp top margin and 10dp
     * side margins. Portrait buttons wrap their content, sit left of ll_amount, are vertically
     * centred, and have a right margin twice the left (10dp left, 20dp right).
     */
    private PersonChooseButton createChoosePersonButton(boolean isFullScreen, int repeatedCount, int mHeight) {
        PersonChooseButton button = new PersonChooseButton();
        if (isFullScreen) {
            ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeight);
            ((LinearLayout.LayoutParams) params).topMargin = DensityUtil.dip2px(getContext(), 8);
            ((LinearLayout.LayoutParams) params).leftMargin = ((LinearLayout.LayoutParams) params).rightMargin = DensityUtil.dip2px(getContext(), 10);
            button.rootLayout.setLayoutParams(params);
        } else {
            ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ((RelativeLayout.LayoutParams) params).leftMargin = DensityUtil.dip2px(getContext(), 10);
            ((RelativeLayout.LayoutParams) params).rightMargin = ((RelativeLayout.LayoutParams) params).leftMargin * 2;
            ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.LEFT_OF, R.id.ll_amount);
            ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.CENTER_VERTICAL);
            button.rootLayout.setLayoutParams(params);
        }
        return button;
    }

    //禁用选择人按钮
    private void disablePersonChoose() {
        mPersonChoose.rootLayout.setEnabled(false);
        mPersonChooseLand.rootLayout.setEnabled(false);
    }

    //启用选择人按钮
    private void enablePersonChoose() {
        mPersonChoose.rootLayout.setEnabled(true);
        mPersonChooseLand.rootLayout.setEnabled(true);
    }

    //点击选择人按钮弹出列表
    private View.OnClickListener personChooseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The popup is anchored on the button that was tapped, so the x centring follows
            // whichever orientation's button fired.
            showPopupPersonList(v);
        }
    };

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!isNewPkNow()) {
            return;
        }
        if (!hidden) {
            // A null portrait chooser means the PK views were never built, for example when the
            // view was created while the mode was none.
            if (mPersonChoose == null) {
                initNewPkView();
                initData();
            }
            renderWhenVisible();
            executePullUpEvent(300L);
            showPopupPersonListIfUnselected(500);
            if (mIsFullScreen) {
                mPersonChooseLand.rootLayout.setVisibility(View.VISIBLE);
                giftTabLayoutLand.setVisibility(View.GONE);
                tvBalanceLand.setVisibility(View.GONE);
                mTvRechargeFull.setVisibility(View.GONE);
            } else {
                mPersonChooseLand.rootLayout.setVisibility(View.GONE);
                giftTabLayout.setVisibility(View.GONE);
                mRechargeTv.setVisibility(View.GONE);
                tvBalance.setVisibility(View.GONE);
            }

        } else if (mTalentScoutTabGift != null) {
            mTalentScoutTabGift.setChecked(true);
        }
    }

    @Override
    public void onOrientationChanged(boolean isLandscape) {
        super.onOrientationChanged(isLandscape);
        // Skipped until the PK views exist.
        if (!isNewPkNow() || mPersonChoose == null) {
            return;
        }
        if (isLandscape) {
            /**
             * 横屏
             */
            mPersonChooseLand.rootLayout.setVisibility(View.VISIBLE);
            giftTabLayoutLand.setVisibility(View.GONE);
            tvBalanceLand.setVisibility(View.GONE);
            mTvRechargeFull.setVisibility(View.GONE);
            talentScoutSubBarView.removeView(mTalentScoutGiftTabLayout);
            // In landscape the tabs stack vertically in a 60x100dp block at the top of the right
            // column.
            mTalentScoutGiftTabLayout.setOrientation(LinearLayout.VERTICAL);
            ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    DensityUtil.dip2px(60), DensityUtil.dip2px(100));
            mTalentScoutGiftTabLayout.setLayoutParams(layoutParams);
            mLandRightView.addView(mTalentScoutGiftTabLayout, 0);

            // The star task area moves from the root into the sub bar at index 0, left of the
            // balance text with a 20dp right margin.
            mRootView.removeView(mStarTaskRoot);
            ViewGroup.LayoutParams lp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ((RelativeLayout.LayoutParams) lp).setMargins(0, 0, DensityUtil.dip2px(20), 0);
            ((RelativeLayout.LayoutParams) lp).addRule(RelativeLayout.LEFT_OF, R.id.talent_scout_y_currency);
            mStarTaskRoot.setLayoutParams(lp);
            talentScoutSubBarView.addView(mStarTaskRoot, 0);
            talentScoutSubBarView.setBackgroundColor(getResources().getColor(R.color.bg_preview_shrink));

        } else {
            /**
             * 竖屏
             */
            mPersonChooseLand.rootLayout.setVisibility(View.GONE);
            giftTabLayout.setVisibility(View.GONE);
            mRechargeTv.setVisibility(View.GONE);
            tvBalance.setVisibility(View.GONE);
            mLandRightView.removeView(mTalentScoutGiftTabLayout);
            // Portrait restores a horizontal 120dp-wide tab group at index 0 of the sub bar.
            mTalentScoutGiftTabLayout.setOrientation(LinearLayout.HORIZONTAL);
            ViewGroup.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    DensityUtil.dip2px(120), ViewGroup.LayoutParams.MATCH_PARENT
            );
            mTalentScoutGiftTabLayout.setLayoutParams(layoutParams);
            talentScoutSubBarView.addView(mTalentScoutGiftTabLayout, 0);

            talentScoutSubBarView.removeView(mStarTaskRoot);

            // The star task area goes back to the root at 44dp height, above talent_scout_layout
            // as in initNewPkView.
            ViewGroup.LayoutParams lp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(44));
            ((RelativeLayout.LayoutParams) lp).addRule(RelativeLayout.ABOVE, R.id.talent_scout_layout);
            mStarTaskRoot.setLayoutParams(lp);
            mRootView.addView(mStarTaskRoot);
            talentScoutSubBarView.setBackgroundColor(getResources().getColor(R.color.color_bg_lock_gray));
        }
    }

    @Override
    protected boolean isCanSendArGift() {
        toast("抱歉,星探连麦时无法赠送AR礼物～");
        return false;
    }

    /**
     * The bag tab freezes pager swiping, loads the bag, shows its tip, bases the amount button on
     * the selected package item, and notifies GiftCore. The gift tab reverses each step and uses
     * the pager adapter's selected item.
     */
    private void onTalentScoutGiftBagTabChanged(boolean check) {
        if (check) {
            mGiftViewPager.setPagingEnabled(false);
            loadGiftBagTab();
            toggoleGfitBagTabTip(true);
            setAmountButtonStatus(mPackageSelectedGiftItem);
            ((GiftCore) CoreManager.getCore(GiftCore.class)).onGiftBagTabSelected();
        } else {
            mGiftViewPager.setPagingEnabled(true);
            hideGiftBagTab();
            toggoleGfitBagTabTip(false);
            setAmountButtonStatus(mGiftItemPagerAdapter.getSelectedItem());
        }
    }

    private AdvancedRadioGroup.OnCheckedChangeListener onTalentScoutCheckedChangeListener = new AdvancedRadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(AdvancedRadioGroup group, int checkId) {
            // Radio ids other than the two tabs leave isTabGift and the pages unchanged.
            if (checkId == R.id.talent_scout_tab_gift) {
                isTabGift = true;
                onTalentScoutGiftBagTabChanged(false);
            } else if (checkId == R.id.talent_scout_tab_bag) {
                isTabGift = false;
                onTalentScoutGiftBagTabChanged(true);
            }
        }
    };


    /**
     * 选择人的下拉列表项
     */
    public class PersonChooseAdapter extends BaseAdapter {
        /**
         * Replaced as a whole by setData; updatePopupPersonListData fills it with at most two
         * entries, left first.
         */
        public List<PersonChooseInfo> infoList = new ArrayList<>();

        @Override
        public int getCount() {
            return infoList.size();
        }

        @Override
        public PersonChooseInfo getItem(int position) {
            // Positions at or past the end return null instead of throwing; the item click handler
            // passes that null on as a cleared selection.
            if (infoList.size() > position) {
                return infoList.get(position);
            }
            return null;
        }

        /**
         * Linear search that returns the first entry with a matching uid, or null when none
         * matches.
         */
        public PersonChooseInfo getItemByUid(long uid) {
            for (PersonChooseInfo info : infoList) {
                if (info.uid == uid) {
                    return info;
                }
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Copies the elements, so later changes to the caller's list do not reach the adapter.
         * Rows are redrawn only after notifyDataSetChanged, which showPopupPersonList calls before
         * showing.
         */
        public void setData(List<PersonChooseInfo> newInfoList) {
            infoList.clear();
            infoList.addAll(newInfoList);
        }

        /**
         * Order matters: [A, B] and [B, A] are unequal. Because PersonChooseInfo equality looks
         * only at uid, a change in nickname or support icon with the same uids counts as equal.
         */
        boolean equalsData(@NonNull List<PersonChooseInfo> newList) {
            if (infoList.size() != newList.size()) {
                return false;
            } else {
                for (int i = 0; i < infoList.size(); i++) {
                    PersonChooseInfo oldInfo = infoList.get(i);
                    PersonChooseInfo newInfo = newList.get(i);
                    if (!oldInfo.equals(newInfo)) {
                        return false;
                    }
                }
            }
            return true;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are re-bound on every call, so a recycled convertView always gets fresh label,
            // icon and name.
            PersonChooseInfo info = infoList.get(position);
            View view;
            if (convertView == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.new_pk_person_list_item, parent, false);
            } else {
                view = convertView;
            }
            TextView supportText = view.findViewById(R.id.new_pk_support_text);
            ImageView colorText = view.findViewById(R.id.new_pk_color_icon);
            TextView personName = view.findViewById(R.id.new_pk_person_name);

            // Rows the session lets the user support show the support label with the side's colour
            // icon; others show the send label and no icon.
            if (NewPkCore.session().isSupportable(info.uid)) {
                supportText.setText("支持");
                colorText.setImageResource(info.supportIconRes);
            } else {
                supportText.setText("送给");
                colorText.setImageBitmap(null);
            }
            personName.setText(info.anchorInfo.nick);

            return view;
        }
    }

    /**
     * 可选择的赠送对象，按uid判断相等
     */
    static class PersonChooseInfo {
        @NonNull
        public Activity.AnchorPickInfo anchorInfo;
        /**
         * Copied from anchorInfo.aid at construction; it is the identity used for equality, lookup
         * and the send target.
         */
        public long uid;
        @DrawableRes
        public int supportIconRes;

        private PersonChooseInfo(@NonNull Activity.AnchorPickInfo anchorInfo, @DrawableRes int supportIconRes) {
            this.anchorInfo = anchorInfo;
            this.supportIconRes = supportIconRes;
            this.uid = anchorInfo.aid;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            PersonChooseInfo that = (PersonChooseInfo) o;

            if (uid != that.uid) return false;

            return true;
        }

        @Override
        public int hashCode() {
            return (int) (uid ^ (uid >>> 32));
        }
    }

    //底部/横屏选择人按钮
    class PersonChooseButton {
        LinearLayout rootLayout;
        TextView statusText;
        ImageView statusIcon;
        TextView nameText;

        /**
         * Builds a centred horizontal row of status text, status icon and name, all in code. The
         * name is single-line, ellipsized at the end, and starts with the default prompt; layout
         * params are set by createChoosePersonButton.
         */
        private PersonChooseButton() {
            rootLayout = new YYLinearLayout(getContext());
            rootLayout.setGravity(Gravity.CENTER);
            rootLayout.setOrientation(LinearLayout.HORIZONTAL);
            rootLayout.setBackgroundResource(R.drawable.bg_choose_person_selector);

            statusText = new YYTextView(getContext());
            statusText.setMaxLines(1);
            statusText.setGravity(Gravity.CENTER);
            statusText.setTextSize(13f);
            statusText.setTextColor(getResources().getColor(R.color.live_common_color_1));
            rootLayout.addView(statusText);

            statusIcon = new ImageView(getContext());
            rootLayout.addView(statusIcon);

            nameText = new YYTextView(getContext());
            nameText.setMaxLines(1);
            nameText.setGravity(Gravity.CENTER);
            nameText.setTextSize(13f);
            nameText.setEllipsize(TextUtils.TruncateAt.END);
            nameText.setTextColor(getResources().getColor(R.color.live_common_color_1));
            nameText.setText("请选择赠送对象");
            rootLayout.addView(nameText);
        }
    }

    private PopupWindow.OnDismissListener popupPersonListDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {

        }
    };

    private void renderPopupPersonList() {
        // Both adapter and popup are created once; later calls change nothing. Needs an attached
        // activity for the inflater and resources.
        if (mPersonListAdapter == null) {
            mPersonListAdapter = new PersonChooseAdapter();
        }

        if (mPersonListPopupView == null) {
            ViewGroup giftAmountListView = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.new_pk_amount_list, null);
            mPersonListPopupTitleTextView = giftAmountListView.findViewById(R.id.popup_title_tips);
            ListView listView = giftAmountListView.findViewById(R.id.lv_amount);
            listView.setAdapter(mPersonListAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Dismisses first, then stores the tapped entry and redraws both chooser
                    // buttons.
                    if (mPersonListPopupView != null && mPersonListPopupView.isShowing()) {
                        mPersonListPopupView.dismiss();
                    }
                    PersonChooseInfo info = mPersonListAdapter.getItem(position);
                    setCurrentPersonChoose(info);
                    renderPersonChooseButton();
                }
            });

            mPersonListPopupView = new PopupWindow(getActivity());
            mPersonListPopupView.setContentView(giftAmountListView);
            // A background drawable together with outside-touchable and focusable lets a tap
            // outside or the back key dismiss the popup.
            mPersonListPopupView.setBackgroundDrawable(new BitmapDrawable());
            mPersonListPopupView.setOutsideTouchable(true);
            mPersonListPopupView.setFocusable(true);
            // A fixed width from a dimension means getWidth is known before the first show, which
            // the x centring in showPopupPersonList relies on.
            mPersonListPopupView.setWidth(getActivity().
                    getResources().
                    getDimensionPixelSize(R.dimen.newpk_gift_amount_list_width));
            mPersonListPopupView.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            mPersonListPopupView.setOnDismissListener(popupPersonListDismissListener);
        }
    }

    void updatePopupPersonListData() {
        // Rebuilds candidates from the session, left then right, skipping any anchor that is null
        // or has aid 0 or less. The left icon is blue when the current side is the left side and
        // red otherwise; the right icon is always blue.
        if (mPersonListAdapter == null) {
            return;
        }
        List<PersonChooseInfo> newPersonChooseInfoList = new ArrayList<>();
        Activity.AnchorPickInfo leftAnchorInfo = NewPkCore.session().getLeftAnchorInfo();
        if (leftAnchorInfo != null && leftAnchorInfo.aid > 0) {
            boolean isSame = NewPkCore.session().getCurrentSide() == NewPkCore.session().getLeftSide();
            newPersonChooseInfoList.add(
                    new PersonChooseInfo(leftAnchorInfo,
                            isSame ? R.drawable.new_pk_support_blue : R.drawable.new_pk_support_red));
        }

        Activity.AnchorPickInfo rightAnchorInfo = NewPkCore.session().getRightAnchorInfo();
        if (rightAnchorInfo != null && rightAnchorInfo.aid > 0) {
            newPersonChooseInfoList.add(new PersonChooseInfo(rightAnchorInfo, R.drawable.new_pk_support_blue));
        }

        // Only a change in the uid sequence resets the selection. Exactly one candidate is
        // auto-selected and announced, for example left aid 100 with right aid 0. Zero or two
        // candidates clear it. Icon-only changes are not applied.
        if (!mPersonListAdapter.equalsData(newPersonChooseInfoList)) {
            //列表更新
            //同步选择的数据
            setCurrentPersonChoose(newPersonChooseInfoList.size() == 1 ? newPersonChooseInfoList.get(0) : null);

            mPersonListAdapter.setData(newPersonChooseInfoList);
        }
    }

    //显示选择人弹窗
    void showPopupPersonList(View view) {
        // Does nothing while the fragment is not visible.
        if (!isVisible()) {
            return;
        }
        updatePopupPersonListData();
        renderPersonChooseButton();
        // With zero or one candidate no list is shown; a single candidate has already been
        // selected by the refresh above.
        if (mPersonListAdapter.getCount() <= 1) {
            return;
        }
        mPersonListAdapter.notifyDataSetChanged();
        int[] pos = new int[2];
        view.getLocationOnScreen(pos);
        // Centres the popup horizontally on the anchor: an anchor at x 100 and 300 wide with a
        // 400-wide popup gives 100 + 150 - 200 = 50.
        int x = pos[0] + view.getWidth() / 2 - mPersonListPopupView.getWidth() / 2;

        // The y offset is measured up from the screen bottom because of Gravity.BOTTOM, so the
        // popup sits just above the bottom bar or the landscape send area.
        int offsetY = 0;
        if (mIsFullScreen) {
            offsetY = mLandRightView.getHeight();
        } else {
            offsetY = mBottomView.getHeight();
        }

        mPersonListPopupView.showAtLocation(view, Gravity.BOTTOM | Gravity.LEFT, x, offsetY);

        // The title comes from the session and falls back to the default prompt when empty.
        String displayTitle = NewPkCore.session().getPopupTitleTips();
        if (TextUtils.isEmpty(displayTitle)) {
            displayTitle = "请选择赠送对象";
        }
        mPersonListPopupTitleTextView.setText(displayTitle);
    }

    //渲染选择人按钮
    void renderPersonChooseButton() {
        // Both orientation buttons are written every time, so rotating shows the same state. With
        // no selection they show the session's button tip, or the default prompt, and no status;
        // otherwise they show the same support or send label and icon rule as the list rows.
        if (mCurrentPersonChoose == null) {
            //提示选择礼物赠送人
            String displayTitle = NewPkCore.session().getChooseButtonTips();
            if (TextUtils.isEmpty(displayTitle)) {
                displayTitle = "请选择赠送对象";
            }
            //竖屏
            mPersonChoose.statusText.setText("");
            mPersonChoose.statusIcon.setImageBitmap(null);
            mPersonChoose.nameText.setText(displayTitle);
            //横屏
            mPersonChooseLand.statusText.setText("");
            mPersonChooseLand.statusIcon.setImageBitmap(null);
            mPersonChooseLand.nameText.setText(displayTitle);
        } else {
            boolean isSupport = NewPkCore.session().isSupportable(mCurrentPersonChoose.uid);
            //竖屏
            if (mPersonChoose != null) {
                if (isSupport) {
                    mPersonChoose.statusText.setText("支持");
                    mPersonChoose.statusIcon.setImageResource(mCurrentPersonChoose.supportIconRes);
                } else {
                    mPersonChoose.statusText.setText("送给");
                    mPersonChoose.statusIcon.setImageBitmap(null);
                }
                mPersonChoose.nameText.setText(mCurrentPersonChoose.anchorInfo.nick);
            }
            //横屏
            if (mPersonChooseLand != null) {
                if (isSupport) {
                    mPersonChooseLand.statusText.setText("支持");
                    mPersonChooseLand.statusIcon.setImageResource(mCurrentPersonChoose.supportIconRes);
                } else {
                    mPersonChooseLand.statusText.setText("送给");
                    mPersonChooseLand.statusIcon.setImageBitmap(null);
                }
                mPersonChooseLand.nameText.setText(mCurrentPersonChoose.anchorInfo.nick);
            }
        }
    }

    @Override
    protected int[] createPopupWindownPos(View anchorView, PopupWindow window) {
        if (anchorView == null) {
            return null;
        }
        if (!isNewPkNow()) {
            return null;
        }
        if (mIsFullScreen) {
            if (window != null && llAmountFull != null) {
                int[] anchoral = new int[2];
                anchorView.getLocationOnScreen(anchoral);
                // x is centred on the anchor as in showPopupPersonList; y is the amount area
                // height plus 2dp, so a 90px area at density 2 gives 94.
                int x = anchoral[0] + anchorView.getWidth() / 2 - window.getWidth() / 2;
                int y = llAmountFull.getHeight() + DensityUtil.dip2px(getContext(), 2);
                return new int[]{x, y};
            }
        }
        return null;
    }

    @Override
    protected long getSendToUid() {
        if (mCurrentPersonChoose != null && isNewPkNow()) {
            return mCurrentPersonChoose.uid;
        }
        return 0L;
    }

    @Override
    protected Map<String, String> getExtendInfo() {
        Map<String, String> extra = new HashMap<>();
        if (mCurrentPersonChoose != null && getSendToUid() != CoreManager.getAuthCore().getUserId()) {
            extra.put("7", "true");
            extra.put("prop_recipient_sign", mCurrentPersonChoose.anchorInfo.sign);
        }
        return extra;
    }

    /**
     * Only stores the event; it is applied on the next create or show through executePullUpEvent.
     */
    public void setPullUpEvent(PullUpGiftEvent event) {
        mPullUpEvent = event;
    }

    private void executePullUpEvent(long delayMil) {
        // No-op without a pending event; otherwise any earlier pending pull-up task is cancelled
        // first.
        if (mPullUpEvent == null) {
            return;
        }
        if (mExecutePullUpEventDisposable != null && !mExecutePullUpEventDisposable.isDisposed()) {
            mExecutePullUpEventDisposable.dispose();
        }
        mExecutePullUpEventDisposable = Observable.just(mPullUpEvent)
                .delay(delayMil, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PullUpGiftEvent>() {
                    @Override
                    public void accept(PullUpGiftEvent event) throws Exception {
                        // After the delay, this acts only when the panel is visible, in portrait
                        // and in PK mode. The pager moves to the configured pull-up page only if
                        // that index is in range, so index 2 with 3 pages is used and index 3 is
                        // ignored.
                        if (event != null && isVisible() && !mIsFullScreen && isNewPkNow()) {
                            int pageNo = GiftProperty.getInstance().getPullUpPageIndex();
                            if (pageNo >= 0 && pageNo < mGiftItemPagerAdapter.getCount()) {
                                mGiftViewPager.setCurrentItem(pageNo);
                            }
                        }
                    }
                });
    }

    private boolean isNewPkNow() {
        // Evaluated on each call, so the answer follows the session even if the mode changes while
        // the component is alive.
        return NewPkCore.session().getPkMode() != NewPkCore.session().getNoneMode();
    }

    @Override
    protected void sendGift() {
        /**
         * 未选择赠送对象时提示并不发送
         */
        if (mCurrentPersonChoose == null) {
            String displayTitle = NewPkCore.session().getUnselectedToastTips();
            if (TextUtils.isEmpty(displayTitle)) {
                displayTitle = "请选择赠送对象";
            }
            Toast.makeText(getActivity().getApplicationContext(), displayTitle, 0).show();
            return;
        }
        super.sendGift();
    }

    /**
     * 设置当前被选中的人员，并通知选中对象变更
     */
    void setCurrentPersonChoose(PersonChooseInfo currentPersonChoose) {
        // A null value only clears the field; no change event is posted for the cleared state.
        mCurrentPersonChoose = currentPersonChoose;
        if (mCurrentPersonChoose == null) {
            return;
        }
        // Listeners receive the uid of the newly chosen recipient.
        EventCenter.getDefault().post(new GiftReceiverChangedEvent(mCurrentPersonChoose.uid));
    }

    /**
     * Re-queries the balance after each paid gift so the sub bar value stays current.
     */
    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onSendPaidGift(SendPaidGiftEvent event) {
        queryMoneyBalance();
    }

    /**
     * Created lazily in onViewCreated and reused across view recreations.
     */
    private EventBinder mNewPkGiftComponentSniperEventBinder;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Binds before the base onViewCreated runs; onDestroyView unbinds.
        if (mNewPkGiftComponentSniperEventBinder == null) {
            mNewPkGiftComponentSniperEventBinder = new NewPkGiftComponent$$EventBinder();
        }
        mNewPkGiftComponentSniperEventBinder.bindEvent(this);
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Popup action as a Consumer that picks its anchor button from the component's landscape mode
     * instead of always using the portrait button.
     */
    static final class ShowPersonListConsumer implements Consumer<Integer> {
        final NewPkGiftComponent component;

        ShowPersonListConsumer(NewPkGiftComponent component) {
            this.component = component;
        }

        @Override
        public final void accept(Integer integer) throws Exception {
            // Anchors the person list popup on the chooser matching the current orientation.
            this.component.showPopupPersonList(this.component.isLandScapeMode() ? this.component.mPersonChooseLand.rootLayout :
                    this.component.mPersonChoose.rootLayout);
        }
    }

    /**
     * Applies a pending pull-up event: selects the event's anchor as recipient, redraws the
     * chooser, and for a positive gift type selects that gift after a forced page update.
     */
    static final class PullUpGiftConsumer implements Consumer<PullUpGiftEvent> {
        final NewPkGiftComponent component;

        PullUpGiftConsumer(NewPkGiftComponent component) {
            this.component = component;
        }

        @Override
        public final void accept(PullUpGiftEvent event) throws Exception {
            // The list is refreshed first so that getItemByUid can find the pulled-up gift's
            // recipient.
            this.component.updatePopupPersonListData();
            // mPullUpEvent must be non-null here. If the event's aid is not among the candidates,
            // getItemByUid returns null and the selection is cleared.
            this.component.setCurrentPersonChoose(this.component.mPersonListAdapter.getItemByUid(this.component.mPullUpEvent.getAnchorPickInfo().aid));
            this.component.renderPersonChooseButton();
            // The gift type is narrowed to int before it is used as the gift to select.
            int value = (int) this.component.mPullUpEvent.getAnchorPickInfo().giftType;
            // Gift types of zero or less skip page selection; the pull-up event is cleared either way.
            if (value > 0) {
                this.component.mGiftItemPagerAdapter.forceUpdateAllPage();
                // Selection is delayed 100 ms, presumably so the forced page update has settled first.
                this.component.mRootView.postDelayed(new Runnable() {
                    public void run() {
                        // The gift is marked selected first, so switchToSelectedItemPage can move
                        // the pager to the page that holds it.
                        PullUpGiftConsumer.this.component.mGiftItemPagerAdapter.setSelectedGiftItemView(value);
                        PullUpGiftConsumer.this.component.switchToSelectedItemPage(true);
                    }
                }, 100);
            }
            // Cleared right away; the delayed task captured value, so it does not read mPullUpEvent.
            this.component.mPullUpEvent = null;

        }
    }
}
