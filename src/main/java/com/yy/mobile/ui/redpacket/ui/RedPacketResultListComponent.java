/*
 * Shows the result panel after a red packet is grabbed: the sender's avatar and name, this user's
 * amount, a summary of the total and grab count, and up to three grabbers. The "result" and "c"
 * arguments are read in onCreate and again each time the panel is unhidden. setRedPacketInfo
 * renders them and fills the RedPacketProperty that getRedPacketProperty hands out. In portrait
 * the panel slides up by the shared detaY offset while the chat input is open, and back down when
 * the emotion panel closes. Both moves are driven by events bound in onViewCreated and unbound in
 * onDestroyView.
 */
package com.yy.mobile.ui.redpacket.ui;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duowan.mobile.entlive.events.ComponentDestroyEvent;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.mobile.image.CircleImageView;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.main.events.ChatEmotionDismissEvent;
import com.yy.mobile.plugin.main.events.ShowChatInputEvent;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.redpacket.PageCategory;
import com.yy.mobile.ui.redpacket.RedPacketController;
import com.yy.mobile.ui.redpacket.RedPacketPropertyProvider;
import com.yy.mobile.ui.redpacket.RedPacketProperty;
import com.yy.mobile.util.DensityUtil;
import com.yy.mobile.ui.utils.NumberFormatUtils;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.StringUtils;
import com.garvato.core.redpacket.GrabRedPacketInfo;

import java.util.ArrayList;
import java.util.List;

public class RedPacketResultListComponent extends Component implements View.OnClickListener, RedPacketPropertyProvider {

    public static final String TAG = "RedPacketResultListComponent";

    /**
     * Vertical shift used while the chat input is open. It is static, so a value computed by one
     * instance's portrait initView is used by every instance, and -80 holds only until the first
     * portrait init.
     */
    private static int detaY = -80;

    protected View rootView;

    protected CircleImageView iconUser;

    protected TextView tvUserName;

    protected TextView tvVault;

    protected RecycleImageView iconClose;
    protected TextView tvRobMoney;

    protected TextView tvRemain;

    protected TextView tvBottom;

    protected TextView tvBottomBludDiamond;

    protected TextView tvBottomGold;

    protected TextView tvTotal;

    protected LinearLayout layoutList;

    protected View imgRedIcon;

    /**
     * Grab result taken from the "result" argument; when it is null, every view keeps its layout
     * default and the property stays unfilled.
     */
    GrabRedPacketInfo info;

    /**
     * Returned by getRedPacketProperty and filled only at the end of setRedPacketInfo, so it keeps
     * its defaults until info is non-null.
     */
    RedPacketProperty mRedPacketItem = new RedPacketProperty();

    /**
     * Taken from the "c" argument; true selects PageCategory.C, false selects B.
     */
    boolean isC;

    /**
     * Created lazily once and reused when the view is recreated; it holds the bus subscriptions
     * while the view exists.
     */
    private EventBinder mRedPacketResultListComponentSniperEventBinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read here and re-read in onHiddenChanged, so each time the panel is shown
        // it reflects the current arguments bundle.
        Bundle bundle = getArguments();
        if (null != bundle) {
            info = bundle.getParcelable("result");
            isC = bundle.getBoolean("c");
            if (info != null && Logger.isDebugEnabled()) {
                Logger.debug(TAG, "->onCreate grabuser=" + info.grabUser, new Object[0]);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // If inflation fails, the error is logged and null is returned, so initView is skipped and
        // rootView stays null; the event handlers and onHiddenChanged check for that.
        try {
            rootView = inflater.inflate(R.layout.redpacket_result_list_layout, container, false);
            // Consuming every touch stops taps on empty areas of the panel from reaching the views
            // underneath.
            rootView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        } catch (Throwable t) {
            Logger.error(TAG, t.getMessage(), new Object[0]);
            return null;
        }
        initView(rootView);
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the change to visible triggers a refresh; hiding leaves info and the views as they
        // were.
        if (!hidden) {
            Bundle bundle = getArguments();
            if (null != bundle) {
                info = bundle.getParcelable("result");
                isC = bundle.getBoolean("c");
                if (info != null && Logger.isDebugEnabled()) {
                    Logger.debug(TAG, "->onHiddenChanged grabuser=" + info.grabUser, new Object[0]);
                }
                // Before the view exists, rendering waits for initView, which calls
                // setRedPacketInfo itself.
                if (rootView != null) {
                    setRedPacketInfo();
                }
            }
        }
    }

    private void initView(View rootView) {
        // Worked example: at 3 px per dp on a 1920 px screen, 360 dp is 1080 px and 120 dp is 360
        // px, so detaY = -(1080 - (960 - 360)) = -480. In landscape, detaY keeps whatever value it
        // already has.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            //输入框弹出时面板上移的偏移量
            detaY = -(dpToPx(360) - (DensityUtil.getScreenHeight(getActivity()) / 2 - dpToPx(120)));
        }
        iconUser = rootView.findViewById(R.id.icon_user);
        tvUserName = rootView.findViewById(R.id.tv_user_name);
        tvVault = rootView.findViewById(R.id.tv_vault);
        iconClose = rootView.findViewById(R.id.icon_close);
        iconClose.setOnClickListener(this);
        tvVault.setOnClickListener(this);

        tvRobMoney = rootView.findViewById(R.id.tv_rob_money);

        tvRemain = rootView.findViewById(R.id.tv_remain);

        tvBottom = rootView.findViewById(R.id.tv_bottom);

        tvBottomGold = rootView.findViewById(R.id.tv_bottom_gold);

        tvBottomBludDiamond = rootView.findViewById(R.id.tv_bottom_blud_diamond);

        tvTotal = rootView.findViewById(R.id.tv_total);

        layoutList = rootView.findViewById(R.id.layout_list);

        imgRedIcon = rootView.findViewById(R.id.icon_red);
        setRedPacketInfo();
    }

    private void setRedPacketInfo() {
        RedPacketController controller = RedPacketController.getInstance();
        // Covers a panel that is created or shown while the input is already open; the zero check
        // keeps the offset from being added on top of an existing shift.
        if (controller.isChatInputShowing()) {
            //输入框状态下红包在顶部
            if (rootView.getTranslationY() == 0) {
                rootView.setTranslationY(detaY);
            }
        }
        if (info != null) {
            if (info.grabUser != null) {

                // The vault link shows only when the grabber is an anchor and either the packet is
                // anchor-flagged or moneyType is 2.
                if (info.grabUser.isAnchor
                        &&
                        (info.isAnchor//主播身份
                                ||
                                info.moneyType == 2)
                        ) {
                    tvVault.setVisibility(View.VISIBLE);
                } else {
                    tvVault.setVisibility(View.GONE);
                }

                // Hidden by default; only the branch where the grabber is the owner can reveal the
                // remaining count.
                tvRemain.setVisibility(View.INVISIBLE);

                // The branches below choose the bottom text. The cases are: owner equals
                // recipient; grabber and packet both anchor-flagged, which shows the diamond and
                // gold lines instead of tvBottom; grabber is the owner; and any other grabber.
                if (info.owerUid > 0
                        &&
                        info.owerUid == info.toUId) {
                    //自己发给自己的
                    tvBottom.setVisibility(View.VISIBLE);
                    tvBottomGold.setVisibility(View.INVISIBLE);
                    tvBottomBludDiamond.setVisibility(View.INVISIBLE);
                    if (info.grabUser.money > 0) {
                        tvBottom.setText(getString(R.string.red_packet_bag_info));
                    } else {
                        tvBottom.setText("");
                    }
                } else {
                    if (info.grabUser.isAnchor
                            &&
                            info.isAnchor
                            ) {
                        tvBottom.setVisibility(View.INVISIBLE);
                        tvBottomGold.setVisibility(View.VISIBLE);
                        tvBottomBludDiamond.setVisibility(View.VISIBLE);

                        tvBottomBludDiamond.setText(getString(R.string.red_packet_diamond,
                                String.valueOf(info.diamond)));
                        tvBottomGold.setText(
                                getString(R.string.red_packet_gold, NumberFormatUtils.formatMoney(info.gold)));
                    } else {
                        if (info.grabUser.uid > 0
                                &&
                                info.grabUser.uid == info.owerUid
                                ) {
                            //自己抢的自己的
                            tvBottom.setVisibility(View.VISIBLE);
                            tvBottomGold.setVisibility(View.INVISIBLE);
                            tvBottomBludDiamond.setVisibility(View.INVISIBLE);
                            // The text is set and then cleared when the packet is not
                            // anchor-flagged, so this string stays only for anchor packets.
                            tvBottom.setText(getString(R.string.red_packet_bag_info2));
                            if (!info.isAnchor) {
                                tvBottom.setText("");
                            }
                            // The remaining count shows only when it is positive, formatted by
                            // StringUtils.formatNumber.
                            if (info.remain > 0) {
                                tvRemain.setVisibility(View.VISIBLE);
                                tvRemain.setText(getString(R.string.red_packet_remain,
                                        StringUtils.formatNumber(Long.valueOf(info.remain))));
                            }
                        } else {
                            tvBottom.setVisibility(View.VISIBLE);
                            tvBottomGold.setVisibility(View.INVISIBLE);
                            tvBottomBludDiamond.setVisibility(View.INVISIBLE);
                            if (info.grabUser.money > 0) {
                                tvBottom.setText(getString(R.string.red_packet_bag_info));
                            } else {
                                tvBottom.setText("");
                            }
                        }
                    }
                }
                // The avatar reloads on every render, falling back to the default anchor drawable.
                ImageLoader.loadImage(info.owerIcon, iconUser, ImageOptions.defaultOptions(), R.drawable.search_anchor_icon);

                if (!StringUtils.isEmpty(info.owerNick)) {
                    String tname = info.owerNick;
                    // Nicknames longer than 10 chars are cut to their first 10 plus an ellipsis,
                    // so 12 chars become 10 + "...", while exactly 10 stay whole. An empty
                    // nickname leaves the previous title text in place.
                    if (tname.length() > 10) {
                        tname = tname.substring(0, 10) + "...";
                    }
                    tvUserName.setText(tname + "的红包");
                }

                // A positive amount gets large text and the icon. Zero or less shows an ended
                // message in smaller text, and result 5 gets its own literal wording.
                if (info.grabUser.money > 0) {
                    tvRobMoney.setTextSize(35);
                    tvRobMoney.setText(String.valueOf(info.grabUser.money));
                    imgRedIcon.setVisibility(View.VISIBLE);
                } else {
                    if (info.result == 5) {
                        tvRobMoney.setText("本轮红包已结束");
                    } else {
                        tvRobMoney.setText(getString(R.string.red_packet_over));
                    }
                    tvRobMoney.setTextSize(16);
                    imgRedIcon.setVisibility(View.GONE);
                }

                // Builds the summary as a prefix, the formatted total, then a grab-count tail.
                // start and end mark the total so that only it gets the accent colour, while the
                // prefix and tail share the grey.
                String moneyStr = "";
                String peopleStr = "";
                StringBuilder builder = new StringBuilder();
                builder.append("红包金额共");
                int start = builder.length();
                String tempTotal = null;
                // If formatNumber throws, the raw total is shown instead of the render failing.
                try {
                    tempTotal = StringUtils.formatNumber(info.total);
                } catch (Exception e) {
                    tempTotal = String.valueOf(info.total);
                }
                moneyStr = tempTotal;
                builder.append(moneyStr);
                int end = builder.length();
                // When the grab and send counts are equal, the all-grabbed wording is used;
                // otherwise the still-open wording is used. Both end with the grab count.
                if (info.grabnum == info.sendnum) {
                    builder.append("活动红钻,被 ");
                    peopleStr = String.valueOf(info.grabnum);
                    builder.append(peopleStr);
                    builder.append("人抢完");
                } else {
                    builder.append("活动红钻,有 ");
                    peopleStr = String.valueOf(info.grabnum);
                    builder.append(peopleStr);
                    builder.append("人来抢");
                }
                int dianzanStart = end;
                int dianzanEnd = builder.length();
                SpannableString str = new SpannableString(builder.toString());
                //设置文本颜色
                ForegroundColorSpan textFdColorSpan = new ForegroundColorSpan(Color.parseColor("#999999"));
                str.setSpan(textFdColorSpan, 0, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan blueColorSpan = new ForegroundColorSpan(Color.parseColor("#9f767a"));
                str.setSpan(blueColorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan textSdColorSpan = new ForegroundColorSpan(Color.parseColor("#999999"));
                str.setSpan(textSdColorSpan, dianzanStart, dianzanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                tvTotal.setText(str);

                // Rows are rebuilt from scratch on every render, so a refresh does not add
                // duplicate rows.
                layoutList.removeAllViews();
                if (info.grabUserList != null) {
                    List<GrabRedPacketInfo.RedPacketUser> grabuserList = new ArrayList<>();
                    int index = 0;
                    // Only the first three grabbers are shown; for example, 5 entries render as
                    // rows 1 to 3.
                    if (info.grabUserList.size() >= 3) {
                        List<GrabRedPacketInfo.RedPacketUser> list = info.grabUserList.subList(0, 3);
                        grabuserList.addAll(list);
                    } else {
                        grabuserList.addAll(info.grabUserList);
                    }
                    // Uses the full list size. With 3 or more grabbers, each row gets weight 1 so
                    // the rows share the list height evenly; with fewer, rows wrap their content.
                    int listsize = info.grabUserList.size();
                    for (GrabRedPacketInfo.RedPacketUser redPacketUser : grabuserList) {
                        index++;
                        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_red_packet_result_item, layoutList, false);
                        initItems(view, redPacketUser, index);
                        if (listsize < 3) {
                            layoutList.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        } else {
                            layoutList.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                        }
                    }
                }
            }
            // Runs whenever info is non-null, even if grabUser is null and nothing above was
            // rendered.
            mRedPacketItem.subtitle = getClass().getCanonicalName();
            mRedPacketItem.enabled = true;
            mRedPacketItem.title = info.redPacketId;
            mRedPacketItem.pageCategory = isC ? PageCategory.C : PageCategory.B;
        }
    }

    /**
     * Fills one grabber row with its 1-based rank, avatar, nickname, and amount; a nickname longer
     * than 8 chars is cut to 8 plus an ellipsis. Ranks 1 to 3 get their own badge background, and
     * any other rank keeps the layout default.
     */
    private void initItems(View view, GrabRedPacketInfo.RedPacketUser redPacketUser, int index) {
        TextView tvNum = view.findViewById(R.id.tv_num);
        RecycleImageView ivUser = view.findViewById(R.id.iv_user);
        TextView tvNick = view.findViewById(R.id.tv_nick);
        TextView tvDiamond = view.findViewById(R.id.tv_diamond);

        tvNum.setText(String.valueOf(index));
        ImageLoader.loadImage(redPacketUser.icon, ivUser, ImageOptions.defaultOptions(), R.drawable.default_portrait);
        if (!StringUtils.isEmpty(redPacketUser.nick)) {
            String name = redPacketUser.nick;
            if (name.length() > 8) {
                name = redPacketUser.nick.substring(0, 8) + "...";
                tvNick.setText(name);
            } else {
                tvNick.setText(redPacketUser.nick);
            }
        } else {
            tvNick.setText("");
        }
        tvDiamond.setText(String.valueOf(redPacketUser.money));

        if(index == 1){
            tvNum.setBackgroundResource(R.drawable.circle_num_bg_1);
        }else if(index == 2){
            tvNum.setBackgroundResource(R.drawable.circle_num_bg_2);
        }else if(index == 3){
            tvNum.setBackgroundResource(R.drawable.circle_num_bg_3);
        }
    }

    /**
     * Close asks the controller to find and detach the component tagged TAG in the activity's
     * fragment manager; the vault link opens the popup in this fragment's child manager.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.icon_close) {
            RedPacketController.getInstance().findAndDetachComponent(getActivity().getSupportFragmentManager(), TAG, true);
        } else if (v.getId() == R.id.tv_vault) {
            RedPacketController.getInstance().showVaultPopup(this.getChildFragmentManager());
        }
    }

    @BusEvent
    public void onChatEmotionComponentDismiss(ChatEmotionDismissEvent chatEmotionDismissEvent) {
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "[onChatEmotionComponentDismiss] close input@@", new Object[0]);
        }
        // Returns the panel to rest only in portrait, and only when the view exists and is
        // visible.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                && rootView != null
                && !this.isHidden()) {
            rootView.animate().translationY(0);
        }
    }

    @BusEvent()
    public void onShowChatInputBroadcast(ShowChatInputEvent event) {
        // Only a show event moves the panel up; a hide event does nothing here, and the return to
        // rest comes from onChatEmotionComponentDismiss.
        boolean needMove = event.isShow();
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                && rootView != null
                && !this.isHidden()) {
            // The zero check keeps a repeated show from restarting the animation once the panel
            // has already moved.
            if (needMove && rootView.getTranslationY() == 0) {
                rootView.animate().translationY(detaY);
            }
        }
    }

    private int dpToPx(int dp) {
        return DensityUtil.dip2px(getActivity(), dp);
    }

    @Override
    public RedPacketProperty getRedPacketProperty() {
        return mRedPacketItem;
    }

    @Override
    public void onDestroy() {
        // Announces the destruction on the plugin bus first, then detaches from the controller
        // after the fragment's own teardown.
        PluginBus.INSTANCE.get().post(new ComponentDestroyEvent());
        super.onDestroy();
        RedPacketController.getInstance().detachComponent(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Binding happens before super.onViewCreated, so the handlers are live once the view is
        // set up; a binder that is still bound ignores another bind.
        if (mRedPacketResultListComponentSniperEventBinder == null) {
            mRedPacketResultListComponentSniperEventBinder = new RedPacketResultListComponent$$EventBinder();
        }
        mRedPacketResultListComponentSniperEventBinder.bindEvent(this);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the bind in onViewCreated.
        if (mRedPacketResultListComponentSniperEventBinder != null) {
            mRedPacketResultListComponentSniperEventBinder.unBindEvent();
        }
    }
}
