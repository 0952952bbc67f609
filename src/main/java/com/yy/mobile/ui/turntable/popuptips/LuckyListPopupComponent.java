/*
 * Shows a centered, fixed-width popup dialog listing who grabbed a lucky gift from one sender.
 * onCreate reads the serialized list info and the viewer's uid from the arguments, and
 * onCreateDialog configures the window. onCreateView then inflates the layout, and initView fills
 * the header texts and adds one row view per winner, highlighting the viewer's own row. The popup
 * closes on an outside touch, on the close or turntable button, or when alphaDismiss's fade ends;
 * onDestroy stops that fade.
 */
package com.yy.mobile.ui.turntable.popuptips;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.TurntableShowEvent;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.basicchanneltemplate.component.BasePopupComponent;
import com.yy.mobile.util.DensityUtil;
import com.garvato.core.mobilelive.MobileLiveCore;
import com.garvato.core.CoreManager;

import java.util.Map;

public class LuckyListPopupComponent extends BasePopupComponent {
    private TextView tvSenderName;
    private TextView tvPersonNum;
    private TextView tvClose;
    private RelativeLayout mLuckyListPop;
    /**
     * Replaced in onCreate by the "info" argument; initView reads sender, personNum, giftId,
     * giftType and the per-winner maps from it.
     */
    private LuckyListInfo mLuckyListInfo = new LuckyListInfo();
    private LinearLayout mLuckyListLayout;
    /**
     * One item object is reused for every row: initView overwrites its fields on each loop pass
     * before handing it to a new LuckyListItemView.
     */
    private LuckyListItem mLuckListItemInfo = new LuckyListItem();
    /**
     * Set by alphaDismiss and kept so that onDestroy can cancel the fade.
     */
    private ObjectAnimator alphaRootView;
    /**
     * Viewer uid from the "uid" argument, compared against each winner's "uid" entry to pick the
     * highlighted row.
     */
    private String uid = "";

    private RelativeLayout btnGotoTurntable;
    public static final String TAG = "LuckyListPopupComponent";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, 16973834);
        // Precondition: the component must be created with an arguments bundle holding "info" and
        // "uid".
        mLuckyListInfo = (LuckyListInfo) getArguments().getSerializable("info");
        uid = getArguments().getString("uid");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Touching outside the window dismisses it, in addition to the close and turntable
        // buttons.
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.getWindow().setGravity(Gravity.CENTER);
        // Width is fixed at 250dp converted to pixels for this activity's density; height follows
        // the content.
        dialog.getWindow().setLayout(DensityUtil.dip2px(250f, getActivity()),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the window sizing set in onCreateDialog decides the
        // popup's size.
        View view = inflater.inflate(R.layout.layout_luckylist_popup, null);
        initView(view);
        return view;
    }

    /**
     * Caps the sender at 7 characters, writing the shortened name back into mLuckyListInfo, then
     * colors and bolds just the name inside the thanks sentence. The span runs from 2 to length
     * minus 5 because the fixed prefix has 2 characters and the suffix has 5. For example, sender
     * "abcdefghij" becomes "abcdefg", the text is 14 characters, and the span covers 2 to 9. A
     * null sender leaves the text view unchanged.
     */
    private void setSenderName(){
        String originSenderName = mLuckyListInfo.sender;
        if (originSenderName != null && originSenderName.length() > 7){
            originSenderName = originSenderName.substring(0, 7);
            mLuckyListInfo.sender = originSenderName;
        }
        if (mLuckyListInfo.sender != null) {
            String senderName = "感谢" + mLuckyListInfo.sender + "送酷炫大礼";
            SpannableString ss = new SpannableString(senderName);
            ss.setSpan(new ForegroundColorSpan(getResources().
                            getColor(R.color.lucky_list_sender_name)),
                    2, senderName.length() - 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new StyleSpan(Typeface.BOLD), 2, senderName.length() - 5,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvSenderName.setText(ss);
        }
    }

    /**
     * Builds the "grabbed by N lucky people" sentence and highlights N, which starts after the
     * 2-character prefix and ends at 2 + personNum.length(); for example, personNum "12" gives the
     * span 2 to 4. personNum is used as a string here, so it must be non-null.
     */
    private void setPersonNum(){
        String personNumInfo = "共被" + mLuckyListInfo.personNum + "位幸运儿抢到!";
        SpannableString spannableString = new SpannableString(personNumInfo);
        spannableString.setSpan(new ForegroundColorSpan(getResources().
                getColor(R.color.lucky_list_person_num)), 2,
                2 + mLuckyListInfo.personNum.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 2,
                2 + mLuckyListInfo.personNum.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPersonNum.setText(spannableString);
    }

    /**
     * Binds views and listeners, hides the turntable button while mobile live is active, fills the
     * header texts, then appends one row per winner map in list order.
     */
    private void initView(View view) {
        mLuckyListLayout = (LinearLayout) view.findViewById(R.id.lucky_list_ll);
        tvSenderName = (TextView) view.findViewById(R.id.tv_sender_name);
        tvPersonNum = (TextView) view.findViewById(R.id.tv_person_num);
        tvClose = (TextView) view.findViewById(R.id.tv_close);
        mLuckyListPop = (RelativeLayout) view.findViewById(R.id.lucky_list_pop_root);
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();//关闭
            }
        });
        btnGotoTurntable = (RelativeLayout) view.findViewById(R.id.goto_turntable_btn);
        btnGotoTurntable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks through the event bus for the turntable to be shown, then closes this
                // popup.
                EventCenter.getDefault().post(new TurntableShowEvent());
                hide();
            }
        });
        if(CoreManager.getCore(MobileLiveCore.class).isMobileLive()){
            btnGotoTurntable.setVisibility(View.GONE);
        }
        setSenderName();
        setPersonNum();

        int len = mLuckyListInfo.luckylistItemInfo.size();
        for (int i = 0; i < len; i++) {
            // Rank numbering: with more than 3 winners, rows are numbered from 0; otherwise they
            // start at 1. For example, 3 winners get 1, 2, 3 and 5 winners get 0 to 4.
            if (mLuckyListInfo.luckylistItemInfo.size() > 3) {
                mLuckListItemInfo.position = i;
            } else {
                mLuckListItemInfo.position = i + 1;
            }
            // Each winner map is read by the keys "nick_name", "grab_val" and "uid"; nick names
            // are capped at 7 characters, like the sender.
            mLuckListItemInfo.nickName = mLuckyListInfo.luckylistItemInfo.get(i).get("nick_name");
            if (mLuckListItemInfo.nickName != null && mLuckListItemInfo.nickName.length() > 7) {
                String nickName = mLuckListItemInfo.nickName.substring(0, 7);
                mLuckListItemInfo.nickName = nickName;
            }
            mLuckListItemInfo.grabVal = mLuckyListInfo.luckylistItemInfo.get(i).get("grab_val");
            // Gift id and type are the same for every row and are copied from the list info.
            mLuckListItemInfo.giftId = mLuckyListInfo.giftId;
            mLuckListItemInfo.giftType = mLuckyListInfo.giftType;
            LuckyListItemView luckyListItemView = new LuckyListItemView(getContext(), mLuckListItemInfo);
            // The winner's "uid" entry must be non-null, since equals is called on it; the
            // viewer's own row gets a light background.
            if (mLuckyListInfo.luckylistItemInfo.get(i).get("uid").equals(uid)) {
                luckyListItemView.setBackgroundColor(Color.parseColor("#fff4db"));
            }
            mLuckyListLayout.addView(luckyListItemView);
        }
    }

    /**
     * Fades the popup root from opaque to transparent over 3 seconds and hides the dialog when the
     * animation ends; it does nothing before the view exists. The end listener is added right
     * after start, which still works because the end callback fires later.
     */
    public void alphaDismiss() {
        if (mLuckyListPop != null) {
            alphaRootView = ObjectAnimator.ofFloat(mLuckyListPop, "alpha", 1.0f, 0f);
            alphaRootView.setDuration(3000);
            alphaRootView.start();
            alphaRootView.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    hide();
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any running fade and drops its listeners so the animator keeps no callback into
        // this component.
        if (alphaRootView != null) {
            alphaRootView.cancel();
            alphaRootView.removeAllListeners();
        }
    }

}
