/*
 * Turns the gift panel into a talent-scout variant whenever ITalentScoutCore reports scout mode
 * on. It hides the base balance, tab and recharge views and adds a 40dp subbar with its own gift
 * and bag tabs, balance label and recharge link. It also adds portrait and landscape buttons that
 * open a popup for picking the gift recipient. The two recipient entries come from TalentScoutInfo
 * and live in PersonChooseAdpter, whose selected position feeds getSendToUid and getExtendInfo.
 * The bag tab and free gifts force entry 0 and disable the buttons, keeping the earlier pick in
 * currentPos until the gift tab or a paid gift restores it. Scout views are built once, in
 * onCreateView or on the first unhide, and most overrides recheck scout mode before acting.
 */
package com.yy.mobile.ui.gift;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.memoryrecycle.views.YYTextView;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.util.DensityUtil;
import com.yy.mobile.ui.widget.AdvancedRadioGroup;
import com.yy.mobile.util.log.Logger;
import com.garvato.core.CoreManager;
import com.garvato.core.gift.GiftConfigItemBase;
import com.garvato.core.gift.GiftConfigParser;
import com.garvato.core.gift.GiftCore;
import com.garvato.core.pay.BalanceResult;
import com.garvato.core.pay.IPayCore;
import com.garvato.core.talentscout.ITalentScoutCore;
import com.garvato.core.talentscout.TalentScoutInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 泛游戏星探直播间 送礼组件
 */
public class TalentScoutGiftComponent extends GiftComponent {
    private static final String TAG = "TalentScoutGiftComponent";
    /**
     * Position saved by disablePersonChoose for enablePersonChoose to restore; -1 means nothing is
     * saved, and enablePersonChoose then does nothing.
     */
    int currentPos = -1;
    private PopupWindow mPersonListPopupView;
    private PersonChooseAdpter mPersonListAdapter;
    private TextView mTalentScoutPersonChoose;
    private TextView mTalentScoutPersonChooseLand;
    private LinearLayout mGiftRightControllLandLayout;
    private View mLandRightView;
    private View llAmountFull;
    private View mTalentScoutLayout;
    private AdvancedRadioGroup mTalentScoutGiftTabLayout;
    private RadioButton mTalentScoutTabGift;
    private TextView mTalentScoutYCurrency;
    private TextView mTalentScoutRecharge;
    private View mGiftDivLine;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mContentView = super.onCreateView(inflater, container, savedInstanceState);
        ITalentScoutCore talentScoutCore = CoreManager.getCore(ITalentScoutCore.class);
        // Scout mode is read only at creation here; if it is off now, onHiddenChanged builds the
        // same views later the first time the panel is unhidden with scout mode on.
        if (talentScoutCore.isTalentScoutOn()) {
            initTalentScoutView();
            initData();
        }
        Logger.info(TAG, "onCreateView", new Object[0]);
        return mContentView;
    }

    private void initData() {
        List<Integer> types = new ArrayList<Integer>();
        types.add(10);
        // Asks for the balance of currency type 10 only, for the logged-in uid;
        // onQueryMoneyBalance handles the reply and formats it with df.
        CoreManager.getCore(IPayCore.class).queryMoneyBalance(LoginUtil.getUid(), types);
        // Needs both recipient buttons to exist already, so initData has to run after
        // initTalentScoutView.
        setCurrentPersonChooseName();
        df = new DecimalFormat("#,###.#");
    }

    /**
     * On the first call, builds the adapter from TalentScoutInfo, with the main name, channels and
     * uid first (flagged selected) and the alt values second. Every call then writes "送 " plus the
     * selected name into both buttons.
     */
    private void setCurrentPersonChooseName() {
        if (mPersonListAdapter == null) {
            mPersonListAdapter = new PersonChooseAdpter();
            TalentScoutInfo talentInfo = CoreManager.getCore(ITalentScoutCore.class).getTalentScoutInfo();
            List<ChoosePersonInfo> infoList = new ArrayList<>();
            infoList.add(new ChoosePersonInfo(talentInfo.name, true, talentInfo.subCid, talentInfo.topCid, talentInfo.uid));
            infoList.add(new ChoosePersonInfo(talentInfo.altName, false, talentInfo.altSubCid, talentInfo.altTopCid, talentInfo.altUid));
            mPersonListAdapter.setData(infoList);
            // mCurrentSelectPos already starts at 0, so this is a no-op; entry 0 is selected
            // through the true passed to its constructor.
            mPersonListAdapter.selectPos(0);
        }
        mTalentScoutPersonChoose.setText("送 " + mPersonListAdapter.getCurrentSelectInfo().name);
        mTalentScoutPersonChooseLand.setText("送 " + mPersonListAdapter.getCurrentSelectInfo().name);
    }

    /**
     * Thousands grouped with commas, at most one decimal digit; assigned in initData, so it stays
     * null until the scout views are set up.
     */
    private DecimalFormat df;

    @Override
    public void onQueryMoneyBalance(int reqId, BalanceResult balanceResult) {
        if (!CoreManager.getCore(ITalentScoutCore.class).isTalentScoutOn()) {
            return;
        }
        // The raw balance is divided by 1000 for display, e.g. 1234500 becomes 1234.5 and is shown
        // as "1,234.5", while 1000 shows as "1".
        double money = ((double) balanceResult.balance) / 1000.0;
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "money balance=" + money, new Object[0]);
        }
        // The label exists only after initTalentScoutView, so replies that arrive before it are
        // dropped.
        if (mTalentScoutYCurrency != null) {
            mTalentScoutYCurrency.setText(df.format(money));
        }
    }

    /**
     * Adds views to several parents, so it must run only once; onCreateView calls it directly and
     * onHiddenChanged guards it with the null check on mTalentScoutPersonChoose.
     */
    private void initTalentScoutView() {
        //隐藏YY金币
        giftTabLayout.setVisibility(View.GONE);
        mRechargeTv.setVisibility(View.GONE);
        tvBalance.setVisibility(View.GONE);
        giftTabLayoutLand.setVisibility(View.GONE);
        tvBalanceLand.setVisibility(View.GONE);
        mTvRechargeFull.setVisibility(View.GONE);
        mFullScreenSendView.setVisibility(View.GONE);
        if (mBottomView instanceof ViewGroup) {
            // The portrait recipient button joins the bottom bar and, through its RelativeLayout
            // params, sits left of ll_amount, centred vertically.
            mTalentScoutPersonChoose = createChoosePersonButton(false, 0, 0);
            ((ViewGroup) mBottomView).addView(mTalentScoutPersonChoose);
        }
        // The subbar is 40dp tall and placed above rl_gift_list; the star-task view is then moved
        // above talent_scout_layout, which is an id inside this subbar.
        View talentScoutSubbarView = LayoutInflater.from(getContext()).inflate(R.layout.talent_scout_subbar_layout, null);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getContext(), 40f));
        layoutParams.addRule(RelativeLayout.ABOVE, R.id.rl_gift_list);
        talentScoutSubbarView.setLayoutParams(layoutParams);
        if (mRootView instanceof ViewGroup) {
            mRootView.addView(talentScoutSubbarView);
        }
        if (mStarTaskRoot.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) mStarTaskRoot.getLayoutParams()).addRule(RelativeLayout.ABOVE, R.id.talent_scout_layout);
        }

        mGiftRightControllLandLayout = (LinearLayout) mRootView.findViewById(R.id.gift_right_controll_land_layout);
        mLandRightView = mRootView.findViewById(R.id.ll_amount_send_layout_full_screen);
        llAmountFull = mRootView.findViewById(R.id.ll_amount_full);
        mLandRightView.setBackgroundColor(getResources().getColor(R.color.color_white));
        // The landscape right column is widened to 200dp, and its recipient button, 34dp high, is
        // inserted as the column's first child.
        int giftRightControllLandLayoutWidth = DensityUtil.dip2px(getContext(), 200f);
        mGiftRightControllLandLayout.getLayoutParams().width = giftRightControllLandLayoutWidth;
        int buttonHeight = DensityUtil.dip2px(getContext(), 34f);
        mTalentScoutPersonChooseLand = createChoosePersonButton(true, 0, buttonHeight);
        mGiftRightControllLandLayout.addView(mTalentScoutPersonChooseLand, 0);

        // The amount field takes the 200dp column minus 20dp and the send button's width, e.g. at
        // density 2 with a 120px send button: 400 - 40 - 120 = 240px. The send button and the
        // amount field share the 34dp button height.
        mFullScreenAmountTv.getLayoutParams().width = giftRightControllLandLayoutWidth - DensityUtil.dip2px(getContext(), 20f)
                - mRootView.findViewById(R.id.tv_send_gift_full_screen).getLayoutParams().width;
        mRootView.findViewById(R.id.tv_send_gift_full_screen).getLayoutParams().height = buttonHeight;
        mFullScreenAmountTv.getLayoutParams().height = buttonHeight;
        // A 2dp shadow strip, one gift grid item tall, is placed left of the landscape send column
        // inside the gift page.
        View shadowView = new View(getContext());
        shadowView.setBackgroundResource(R.drawable.windows_shadow);
        RelativeLayout.LayoutParams shadowParams = new RelativeLayout.LayoutParams(
                DensityUtil.dip2px(getContext(), 2f), getResources().getDimensionPixelSize(R.dimen.gift_grid_item_height));
        shadowParams.addRule(RelativeLayout.LEFT_OF, R.id.ll_amount_send_layout_full_screen);
        shadowView.setLayoutParams(shadowParams);
        if (mGiftPageView instanceof ViewGroup) {
            ((ViewGroup) mGiftPageView).addView(shadowView);
        }

        mTalentScoutLayout = talentScoutSubbarView.findViewById(R.id.talent_scout_layout);
        mTalentScoutGiftTabLayout = (AdvancedRadioGroup) talentScoutSubbarView.findViewById(R.id.talent_scout_gift_tab_layout);
        mTalentScoutTabGift = (RadioButton) talentScoutSubbarView.findViewById(R.id.talent_scout_tab_gift);
        mTalentScoutYCurrency = (TextView) talentScoutSubbarView.findViewById(R.id.talent_scout_y_currency);
        mTalentScoutRecharge = (TextView) talentScoutSubbarView.findViewById(R.id.talent_scout_recharge);
        mGiftDivLine = mRootView.findViewById(R.id.gift_div_line);
        mGiftDivLine.setBackgroundResource(R.color.color_white);
        // Starts in portrait visibility; onHiddenChanged and onOrientationChanged turn the
        // landscape button on in full screen.
        mTalentScoutPersonChooseLand.setVisibility(View.GONE);
        mTalentScoutPersonChoose.setVisibility(View.VISIBLE);
        mTalentScoutLayout.setVisibility(View.VISIBLE);

        // The balance and recharge labels reuse the base handlers moneyBalanceClick and
        // mRechargeClick, and both recipient buttons open the same popup.
        mTalentScoutYCurrency.setOnClickListener(moneyBalanceClick);
        mTalentScoutGiftTabLayout.setOnCheckedChangeListener(onTalentScoutCheckedChangeListener);
        mTalentScoutRecharge.setOnClickListener(mRechargeClick);
        mTalentScoutPersonChoose.setOnClickListener(personChooseClickListener);
        mTalentScoutPersonChooseLand.setOnClickListener(personChooseClickListener);

        // In portrait, both the base gift tab and the scout gift tab are checked so they agree
        // with isTabGift; in full screen, only the landscape base tab is checked.
        if (!mIsFullScreen) {
            tabGift.setChecked(true);
            mTalentScoutTabGift.setChecked(true);
            isTabGift = true;
       } else {
            tabGiftLand.setChecked(true);
            isTabGift = true;
        }
    }

    /**
     * Landscape buttons get LinearLayout params for the right column: full width, the given
     * height, 8dp top margin and 10dp sides. Portrait buttons get RelativeLayout params with 10dp
     * left and 20dp right margins, left of ll_amount.
     */
    private TextView createChoosePersonButton(boolean isLand, int width, int height) {
        TextView mChooseLinkShowButton = new YYTextView(getContext());
        mChooseLinkShowButton.setMaxLines(1);
        mChooseLinkShowButton.setGravity(Gravity.CENTER);
        mChooseLinkShowButton.setBackgroundResource(R.drawable.bg_choose_person_selector);
        mChooseLinkShowButton.setTextSize(13f);
        mChooseLinkShowButton.setTextColor(getResources().getColor(R.color.live_common_color_1));
        if (isLand) {
            LinearLayout.LayoutParams martParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
            martParams.topMargin = DensityUtil.dip2px(getContext(), 8f);
            martParams.leftMargin = martParams.rightMargin = DensityUtil.dip2px(getContext(), 10f);
            mChooseLinkShowButton.setLayoutParams(martParams);
        } else {
            RelativeLayout.LayoutParams martParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            martParams.leftMargin = DensityUtil.dip2px(getContext(), 10f);
            martParams.rightMargin = martParams.leftMargin * 2;
            martParams.addRule(RelativeLayout.LEFT_OF, R.id.ll_amount);
            martParams.addRule(RelativeLayout.CENTER_VERTICAL);
            mChooseLinkShowButton.setLayoutParams(martParams);
        }
        return mChooseLinkShowButton;
    }

    AdvancedRadioGroup.OnCheckedChangeListener onTalentScoutCheckedChangeListener = new AdvancedRadioGroup.OnCheckedChangeListener() {
        public void onCheckedChanged(AdvancedRadioGroup group, int checkedId) {
            // Both orientation branches act alike. The gift tab restores the saved recipient and
            // turns on paging, while the bag tab forces entry 0, disables choosing and loads the
            // bag page.
            if (!mIsFullScreen) {
                if (checkedId == R.id.talent_scout_tab_gift) {
                    isTabGift = true;
                    enablePersonChoose();
                    onTalentScoutGiftBagTabChanged(false);
                } else if (checkedId == R.id.talent_scout_tab_bag) {
                    isTabGift = false;
                    disablePersonChoose();
                    onTalentScoutGiftBagTabChanged(true);
                }
            } else {
                if (checkedId == R.id.talent_scout_tab_gift) {
                    isTabGift = true;
                    enablePersonChoose();
                    onTalentScoutGiftBagTabChanged(false);
                } else if (checkedId == R.id.talent_scout_tab_bag) {
                    isTabGift = false;
                    disablePersonChoose();
                    onTalentScoutGiftBagTabChanged(true);
                }
            }
        }
    };


    /**
     * For example, with entry 1 selected, currentPos becomes 1, the adapter moves to entry 0 and
     * both buttons show entry 0's name, disabled. A second call before enablePersonChoose stores
     * 0, since entry 0 is already selected then.
     */
    private void disablePersonChoose() {
        currentPos = mPersonListAdapter.getCurrentSelectPos();
        mPersonListAdapter.selectPos(0);
        mTalentScoutPersonChoose.setEnabled(false);
        mTalentScoutPersonChooseLand.setEnabled(false);
        setCurrentPersonChooseName();
    }

    private void enablePersonChoose() {
        // Acts only when a position was saved: it re-enables both buttons, reselects that entry,
        // refreshes the labels and resets currentPos to -1, so a second call does nothing.
        if (currentPos != -1) {
            mTalentScoutPersonChoose.setEnabled(true);
            mTalentScoutPersonChooseLand.setEnabled(true);
            mPersonListAdapter.selectPos(currentPos);
            setCurrentPersonChooseName();
            currentPos = -1;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!CoreManager.getCore(ITalentScoutCore.class).isTalentScoutOn()) {
            return;
        }
        // On show with scout mode on, the scout views are built lazily if onCreateView skipped
        // them, then the base views for the current orientation are hidden again.
        if (!hidden) {
            Logger.info(TAG, "onHiddenChanged", new Object[0]);
            if (mTalentScoutPersonChoose == null) {
                initTalentScoutView();
                initData();
            }

            // Uses the same visibility rules as onOrientationChanged, so the right recipient
            // button is visible whenever the panel reappears.
            if (mIsFullScreen) {
                mTalentScoutPersonChooseLand.setVisibility(View.VISIBLE);
                giftTabLayoutLand.setVisibility(View.GONE);
                tvBalanceLand.setVisibility(View.GONE);
                mTvRechargeFull.setVisibility(View.GONE);
            } else {
                mTalentScoutPersonChooseLand.setVisibility(View.GONE);
                giftTabLayout.setVisibility(View.GONE);
                mRechargeTv.setVisibility(View.GONE);
                tvBalance.setVisibility(View.GONE);
            }
            // Refreshes both button labels from the adapter's current selection.
            setCurrentPersonChooseName();
        }
    }

    @Override
    public void onOrientationChanged(boolean isFullScreen) {
        super.onOrientationChanged(isFullScreen);

        // The base handler runs first; the null check skips the scout adjustments until the scout
        // views exist.
        if (!CoreManager.getCore(ITalentScoutCore.class).isTalentScoutOn() || mTalentScoutPersonChoose == null) {
            return;
        }
        if (isFullScreen) {
            mTalentScoutPersonChooseLand.setVisibility(View.VISIBLE);
            giftTabLayoutLand.setVisibility(View.GONE);
            tvBalanceLand.setVisibility(View.GONE);
            mTvRechargeFull.setVisibility(View.GONE);
        } else {
            mTalentScoutPersonChooseLand.setVisibility(View.GONE);
            giftTabLayout.setVisibility(View.GONE);
            mRechargeTv.setVisibility(View.GONE);
            tvBalance.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean isCanSendArGift() {
        // With scout mode on, AR gifts are refused in this component, and the toast is shown on every check.
        if (!CoreManager.getCore(ITalentScoutCore.class).isTalentScoutOn()) {
            return super.isCanSendArGift();
        }
        toast("抱歉,星探连麦时无法赠送AR礼物～");
        return false;
    }

    /**
     * The bag tab stops pager paging, loads the bag page, shows the bag tip, takes the amount
     * state from mPackageSelectedGiftItem and clears GiftCore's bag tip. The gift tab turns paging
     * back on and takes the amount state from the gift pager's selected item.
     */
    private void onTalentScoutGiftBagTabChanged(boolean isGifBagTab) {
        if (isGifBagTab) {
            mGiftViewPager.setPagingEnabled(false);
            loadGiftBagTab();
            toggoleGfitBagTabTip(true);
            setAmountButtonStatus(mPackageSelectedGiftItem);
            CoreManager.getCore(GiftCore.class).clearGiftBagTip();
        } else {
            mGiftViewPager.setPagingEnabled(true);
            hideGiftBagTab();
            toggoleGfitBagTabTip(false);
            setAmountButtonStatus(mGiftItemPagerAdapter.getSelectedItem());
        }
    }

    private View.OnClickListener personChooseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            showPopupPersonList(view);
        }
    };

    /**
     * The popup and its list are built on first use and then reused; later calls only refresh the
     * list rows.
     */
    private void showPopupPersonList(final View view) {
        if (mPersonListAdapter == null) {
            mPersonListAdapter = new PersonChooseAdpter();
        }

        if (mPersonListPopupView == null) {
            ListView amountList = (ListView) getActivity().getLayoutInflater().inflate(
                    R.layout.gift_link_amount_list, null);
            amountList.setAdapter(mPersonListAdapter);

            amountList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View itemView,
                                        int position, long id) {
                    // A pick closes the popup, moves the selection and relabels both buttons;
                    // picking the row that is already selected changes nothing but the labels.
                    if (mPersonListPopupView != null && mPersonListPopupView.isShowing()) {
                        mPersonListPopupView.dismiss();
                    }
                    mPersonListAdapter.selectPos(position);

                    setCurrentPersonChooseName();
                }
            });

            mPersonListPopupView = new PopupWindow(getActivity());
            mPersonListPopupView.setContentView(amountList);
            // Setting a background drawable lets setOutsideTouchable dismiss the popup when the
            // user touches outside it.
            mPersonListPopupView.setBackgroundDrawable(new BitmapDrawable());
            mPersonListPopupView.setOutsideTouchable(true);
            mPersonListPopupView.setFocusable(true);

            mPersonListPopupView.setWidth(getActivity().getResources().getDimensionPixelSize(R.dimen.channel_gift_amount_list_width));
            mPersonListPopupView.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);


            mPersonListPopupView.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                }

            });
        } else {
            mPersonListAdapter.notifyDataSetChanged();
        }

        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        // Centres the popup on the tapped button, e.g. a button at x=100 that is 200px wide, with
        // a 300px popup, gives 100 + 100 - 150 = 50. The Y offset is measured up from the bottom
        // edge, by the bottom bar's height in portrait or the landscape send column's height in
        // full screen.
        int offsetX = loc[0] + view.getWidth() / 2 - mPersonListPopupView.getWidth() / 2;
        int offsetY;
        if (mIsFullScreen) {
            offsetY = mLandRightView.getHeight();
        } else {
            offsetY = mBottomView.getHeight();
        }
        mPersonListPopupView.showAtLocation(view, Gravity.BOTTOM | Gravity.LEFT, offsetX, offsetY);
    }

    @Override
    protected int[] createPopupWindownPos(View amountView, PopupWindow mPopupView) {
        if (amountView == null) {
            return null;
        }
        if (!CoreManager.getCore(ITalentScoutCore.class).isTalentScoutOn()) {
            return null;
        }
        if (mIsFullScreen && mPopupView != null && llAmountFull != null) {
            int[] loc = new int[2];
            amountView.getLocationOnScreen(loc);
            int[] mOffsets = new int[2];
            mOffsets[0] = loc[0] + amountView.getWidth() / 2
                    - mPopupView.getWidth() / 2;
            mOffsets[1] = llAmountFull.getHeight() + DensityUtil.dip2px(getContext(), 2f);
            return mOffsets;
        }

        return null;
    }

    @Override
    protected long getSendToUid() {
        if (mPersonListAdapter != null && mPersonListAdapter.getCurrentSelectInfo() != null
                && CoreManager.getCore(ITalentScoutCore.class).isTalentScoutOn()) {
            return mPersonListAdapter.getCurrentSelectInfo().uid;
        }
        return 0;
    }

    @Override
    protected void onGiftSelectedNotify(GiftConfigItemBase giftConfigItemBase) {
        if (!CoreManager.getCore(ITalentScoutCore.class).isTalentScoutOn()) {
            return;
        }
        if (giftConfigItemBase instanceof GiftConfigParser.FreeGiftConfigItem) {
            disablePersonChoose();
        } else {
            enablePersonChoose();
        }
    }

    @Override
    protected Map<String, String> getExtendInfo() {
        if (CoreManager.getCore(ITalentScoutCore.class).isShowStyleTag()) {
            Map<String, String> extendInfo = new HashMap<>();
            extendInfo.put("client_show_style_tag", "1");
            return extendInfo;
        }
        if (mPersonListAdapter != null && mPersonListAdapter.getCurrentSelectInfo() != null
                && CoreManager.getCore(ITalentScoutCore.class).isTalentScoutOn()
                && CoreManager.getCore(ITalentScoutCore.class).getTalentScoutInfo() != null) {
            Map<String, String> extendInfo = new HashMap<>();
            extendInfo.put("client_show_style_tag", "1");
            if (getSendToUid() != CoreManager.getAuthCore().getUserId()) {//选项为非 “自己”
                extendInfo.put("prop_recipient_sign", CoreManager.getCore(ITalentScoutCore.class).getTalentScoutInfo().sign);
                extendInfo.put("prop_recipient_topcid", String.valueOf(mPersonListAdapter.getCurrentSelectInfo().topCid));
                extendInfo.put("prop_recipient_subcid", String.valueOf(mPersonListAdapter.getCurrentSelectInfo().subCid));
                extendInfo.put("7", "true");
            }
            return extendInfo;
        }
        return new HashMap<>();
    }

    /**
     * One recipient row: display name, the selected flag that getView uses for the highlight,
     * channel ids and uid.
     */
    private static class ChoosePersonInfo {
        public boolean selected;
        public String name;
        public long topCid;
        public long subCid;
        public long uid;

        private ChoosePersonInfo() {

        }

        /**
         * The arguments take subCid before topCid, the reverse of the field order, and the call
         * sites in setCurrentPersonChooseName follow this order.
         */
        public ChoosePersonInfo(String name, boolean selected, long subCid, long topCid, long uid) {
            this.name = name;
            this.selected = selected;
            this.subCid = subCid;
            this.topCid = topCid;
            this.uid = uid;
        }
    }

    /**
     * Holds the recipient rows and one selected position; selectPos keeps each row's selected flag
     * in step with mCurrentSelectPos.
     */
    public class PersonChooseAdpter extends BaseAdapter {

        public List<ChoosePersonInfo> infoList = new ArrayList<>();
        private int mCurrentSelectPos;


        @Override
        public int getCount() {
            return infoList.size();
        }

        @Override
        public ChoosePersonInfo getItem(int position) {
            // Positions at or past the end return null instead of throwing, which lets selectPos
            // and getCurrentSelectInfo run on an empty list; a negative position still reaches
            // List.get and throws.
            if (infoList.size() > position) {
                return infoList.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        public int getCurrentSelectPos() {
            return mCurrentSelectPos;
        }

        public void selectPos(int ps) {
            // Selecting the current position is ignored. Otherwise the new row is flagged before
            // the old one is cleared, e.g. moving from 0 to 1 sets row 1 true and row 0 false. A
            // position with no row is still stored.
            if (ps != mCurrentSelectPos) {
                if (getItem(ps) != null) {
                    getItem(ps).selected = true;
                }
                if (getItem(mCurrentSelectPos) != null) {
                    getItem(mCurrentSelectPos).selected = false;
                }
                mCurrentSelectPos = ps;
            }
        }

        public ChoosePersonInfo getCurrentSelectInfo() {
            return getItem(mCurrentSelectPos);
        }

        /**
         * Copies the rows into the adapter's own list; it leaves mCurrentSelectPos unchanged and
         * does not notify the list view.
         */
        public void setData(List<ChoosePersonInfo> infoList) {
            this.infoList.clear();
            this.infoList.addAll(infoList);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView nameView;
            // The row's name TextView is cached in the view tag so recycled rows skip
            // findViewById; selected rows get the gold background and the rest get
            // common_color_11.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.talent_scout_person_list_item, parent, false);
                nameView = (TextView) convertView.findViewById(R.id.talent_person_name);
                convertView.setTag(nameView);
            } else {
                nameView = (TextView) convertView.getTag();
            }
            ChoosePersonInfo info = infoList.get(position);
            nameView.setText(info.name);
            if (info.selected) {
                convertView.setBackgroundResource(R.color.common_new_gold_color);
            } else {
                convertView.setBackgroundResource(R.color.common_color_11);
            }
            return convertView;
        }
    }
}
