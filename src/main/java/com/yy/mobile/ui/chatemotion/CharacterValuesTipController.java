/*
 * Shows a dismissible tip bar inside a host container for moral-quality notices and general tips,
 * and opens the moral-quality web page when a tip is tapped. Each show path sets the text, records
 * a CommonTipInfo in tipInfo, makes the container visible and schedules hideRunnable to hide both
 * after 8 seconds. The close button and hideRunnable both hide the view and collapse the
 * container. tipInfo.type decides what a tap does: type 1 ignores it, while any other type hides
 * the tip, notifies tipClickListener, navigates and reports a statistic. The controller registers
 * with CoreManager in its constructor and unregisters in onDestroy.
 */
package com.yy.mobile.ui.chatemotion;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.liveapi.chatemotion.uicore.ChatEmotionCore;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.chatemotion.data.MoralQualityKeys;
import com.yy.mobile.ui.commontip.core.CommonTipInfo;
import com.yy.mobile.ui.utils.AbstractViewController;
import com.yy.mobile.ui.utils.DateFormatUtil;
import com.yy.mobile.util.DensityUtil;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.pref.PrefsManager;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.NavigationUtilApi;
import com.garvato.core.CoreManager;
import com.garvato.core.mobilelive.WebUrlConstants;
import com.garvato.core.statistic.StatisticCore;

import java.util.Calendar;

public class CharacterValuesTipController extends AbstractViewController {
    private final static String TAG = "CharacterValuesTipController";

    /**
     * Assigned in onCreateView; every show method writes into it, so they must run only after the
     * view has been created.
     */
    private TextView tipTextView;

    /**
     * The tip now shown; the tap handler reads its type, where 1 means taps are ignored. Cleared
     * in onDestroy.
     */
    private CommonTipInfo tipInfo;

    /**
     * Outer view whose visibility follows the tip: VISIBLE on show, GONE on close or timeout. It
     * may be null, and each use checks for that.
     */
    private ViewGroup container;

    /**
     * Used for navigation and dp conversion; set to null in onDestroy.
     */
    private FragmentActivity activity;

    private OnTipClickListener tipClickListener;

    /**
     * Registering here is balanced by removeClient in onDestroy, so each instance needs to be
     * destroyed to undo it.
     */
    public CharacterValuesTipController(FragmentActivity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
        CoreManager.addClient(this);
    }

    public void setTipClickListener(OnTipClickListener tipClickListener) {
        this.tipClickListener = tipClickListener;
    }

    @Override
    protected void onCreatePrepare(Bundle savedInstanceState) {
        super.onCreatePrepare(savedInstanceState);
        isInitHidden = true;
    }

    /**
     * Inflates the tip layout without attaching it, wires the text tap to navigation and the close
     * icon to dismissal, and returns the root.
     */
    protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.layout_common_tip, container, false);
        tipTextView = (TextView) root.findViewById(R.id.tv_tip_info);
        tipTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Notices from showMoralQualityNotice use type 1 and are not clickable; a null
                // tipInfo still falls through to navigation.
                if (tipInfo != null && tipInfo.type == 1) {
                    return;
                }
                // Hides first, then notifies the listener, then opens the page and reports the
                // click, so the listener runs with the tip already hidden.
                hide();
                if (null != tipClickListener) {
                    tipClickListener.onTipClicked();
                }
                // 跳转
                if (CoreApiManager.getInstance().getApi(NavigationUtilApi.class) != null) {
                    CoreApiManager.getInstance().getApi(NavigationUtilApi.class).toJSSupportedWebView(activity, WebUrlConstants.MORAL_QUALITY_URL);
                }
                ((StatisticCore) CoreManager.getCore(StatisticCore.class)).reportEvent(LoginUtil.getUid(), "51021", "0002");
            }
        });

        View closeButton = root.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancels the pending timeout so the delayed hide does not run again after the
                // user has closed the tip.
                if (hideRunnable != null) {
                    getHandler().removeCallbacks(hideRunnable);
                }
                hide();
                // Qualified because onCreateView's own container parameter shadows the field here;
                // this targets the host container, not the inflate parent.
                if (CharacterValuesTipController.this.container != null) {
                    CharacterValuesTipController.this.container.setVisibility(View.GONE);
                }
                ((StatisticCore) CoreManager.getCore(StatisticCore.class)).reportEvent(LoginUtil.getUid(), "51021", "0003");
            }
        });

        return root;
    }

    @Override
    protected void onDestroy() {
        tipInfo = null;
        CoreManager.removeClient(this);
        activity = null;
    }

    @Override
    protected void onOrientationChanged(boolean isLandspace) {
        super.onOrientationChanged(isLandspace);
        // Adjusts only once the root is attached; the cast requires the parent's layout params to
        // be RelativeLayout ones, otherwise a ClassCastException is thrown.
        if (mRootView != null && mRootView.getParent() != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRootView.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // Landscape lifts the tip 75dp above the bottom edge; portrait sets the margin back to
            // 0.
            if (isLandspace) {
                layoutParams.bottomMargin = DensityUtil.dip2px(activity, 75.0F);
            } else {
                layoutParams.bottomMargin = DensityUtil.dip2px(activity, 0.0F);
            }
            mRootView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Shared timeout task: posted by the show methods and cancelled by the close button. It hides
     * the tip and collapses the container.
     */
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            CharacterValuesTipController.this.hide();
            if (container != null) {
                container.setVisibility(View.GONE);
            }
        }
    };

    private void showTipView() {
        super.show();
        if (container != null) {
            container.setVisibility(View.VISIBLE);
        }
        // Removing before posting restarts the 8-second timer, so a second show within the window
        // extends it instead of queueing two hides.
        getHandler().removeCallbacks(hideRunnable);
        getHandler().postDelayed(hideRunnable, 8000L);
    }

    public void showCommonTip(CommonTipInfo tipInfo) {
        // A null tip, or one with null or empty content, is ignored entirely: nothing is shown and
        // no statistic is reported.
        if (tipInfo != null && tipInfo.content != null && !tipInfo.content.isEmpty()) {
            String content = tipInfo.content.toString();
            // If the marker text is absent, index is -1 and no colour spans are applied.
            int index = content.indexOf("查看详情>>");
            SpannableString spannableString = new SpannableString(tipInfo.content.toString());
            // Example: with the marker at index 5 in 12-character content, the first colour covers
            // characters 0–4 and the second 6–10, since span ends are exclusive.
            if (index >= 0) {
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#fac200")), index + 1, tipInfo.content.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tipTextView.setText(spannableString);
            // tipInfo is replaced only after the text is set, and this tip's own type decides
            // whether a later tap navigates.
            this.tipInfo = tipInfo;
            showTipView();
            ((StatisticCore) CoreManager.getCore(StatisticCore.class)).reportEvent(LoginUtil.getUid(), "51021", "0001");
        }
    }

    /**
     * Same show-and-time-out sequence as showTipView, used by the moral-quality paths.
     */
    private void showTipWithTimeout() {
        super.show();
        if (container != null) {
            container.setVisibility(View.VISIBLE);
        }
        getHandler().removeCallbacks(hideRunnable);
        getHandler().postDelayed(hideRunnable, 8000L);
    }

    /**
     * 显示修养值通知
     * @param noticeInfo 通知信息
     */
    public void showMoralQualityNotice(String noticeInfo){

        if (Logger.isDebugEnabled()) {
            Logger.info(TAG, "[onMoralQualityNotice] noticeInfo=" + noticeInfo);
        }

        // Gated by ChatEmotionCore; when it refuses, neither the text nor tipInfo changes.
        if (!((ChatEmotionCore) CoreManager.getCore(ChatEmotionCore.class)).canShowMoralQualityNotice()) {
            return;
        }
        SpannableString spannableString = new SpannableString(noticeInfo);
        CommonTipInfo tipInfo = new CommonTipInfo();
        tipInfo.content = spannableString.toString();
        // Type 1 makes the tap handler ignore taps on this notice; the text is shown without
        // colour spans.
        tipInfo.type = 1;
        this.tipInfo = tipInfo;

        ((ChatEmotionCore) CoreManager.getCore(ChatEmotionCore.class)).onMoralQualityNoticeShown();
        tipTextView.setText(spannableString);
        showTipWithTimeout();
    }

    /**
     * 根据保存的修养值等级显示提示，每个等级每月一次。
     */
    public void checkMoralQualityState() {
        // State defaults to -1 and lastState to 0 when nothing is stored; -1 matches no branch
        // below, so an unset state never shows a tip.
        int state = PrefsManager.instance().getInt(MoralQualityKeys.stateKey(), -1);
        int lastState = PrefsManager.instance().getInt(MoralQualityKeys.lastStateKey(), 0);

        if (Logger.isDebugEnabled()) {
            Logger.info(TAG, "[onToastMoralQualityStateNotice] moralQualityState = " + state);
        }
        // Current year-month string. Each state has its own month key, which limits each state to
        // one tip per calendar month.
        String nyStr = DateFormatUtil.format(Calendar.getInstance().getTime(), "yyyy-MM");
        String lastNyStr = PrefsManager.instance().getString(MoralQualityKeys.monthKey(state), "");

        boolean result = (!lastNyStr.equals(nyStr));
        // Example: state 2, lastState 0 and a stored month that differs from now shows the middle
        // tip and stores this month under state 2's key, so a second call in the same month does
        // nothing. State 4 shows the high tip instead; states outside 1–4, or a non-zero
        // lastState, show nothing.
        if (result && lastState == 0) {
            if (state == 1 || state == 2 || state == 3) {
                showMoralQualityTip(1);
                PrefsManager.instance().putString(MoralQualityKeys.monthKey(state), nyStr);// ^_^ 记录年月
            } else if (state == 4) {
                showMoralQualityTip(2);
                PrefsManager.instance().putString(MoralQualityKeys.monthKey(state), nyStr);// ^_^ 记录年月
            }
        }
    }

    /**
     * 修养等级提示，点击跳转
     *
     * 1：中等级提示
     * 2：高等级提示
     */
    private void showMoralQualityTip(int type) {
        // Returns without showing anything, and without touching tipInfo, when the activity check
        // fails.
        if (!checkActivityValid()) {
            return;
        }
        if (type == 1) {
            // The first colour covers the text before the marker; the second starts one character
            // after the marker's first character.
            String tipStr = getString(R.string.str_tip_moral_quality_state_middle);

            int index = tipStr.indexOf("查看详情>>");
            SpannableString spannableString = new SpannableString(tipStr.toString());
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#fac200")), index + 1, tipStr.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            CommonTipInfo tipInfo = new CommonTipInfo();
            tipInfo.canJump = true;
            tipInfo.content = spannableString.toString();
            tipInfo.jumpUrl = WebUrlConstants.MORAL_QUALITY_URL;
            // Both tip types set type 2, so, unlike showMoralQualityNotice, a tap on these tips
            // opens the page.
            tipInfo.type = 2;
            this.tipInfo = tipInfo;
            ((ChatEmotionCore) CoreManager.getCore(ChatEmotionCore.class)).onMoralQualityNoticeShown();
            tipTextView.setText(spannableString);
            showTipWithTimeout();

        } else if (type == 2) {
            String tipStr = getString(R.string.str_tip_moral_quality_state_high);

            // Three colour bands: from the start to the first searched substring, from there to
            // the marker, and from the marker to the end. Example: offsets 10 and 20 in a
            // 26-character string give 0–9, 10–19 and 20–25.
            int red = tipStr.indexOf("无法在公屏发言。");
            int index = tipStr.indexOf("查看详情>>");
            SpannableString spannableString = new SpannableString(tipStr.toString());
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), 0, red, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff4f4f")), red, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#fac200")), index, tipStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            CommonTipInfo tipInfo = new CommonTipInfo();
            tipInfo.canJump = true;
            tipInfo.content = spannableString.toString();
            tipInfo.jumpUrl = WebUrlConstants.MORAL_QUALITY_URL;
            tipInfo.type = 2;
            this.tipInfo = tipInfo;
            ((ChatEmotionCore) CoreManager.getCore(ChatEmotionCore.class)).onMoralQualityNoticeShown();
            tipTextView.setText(spannableString);
            showTipWithTimeout();

        }
    }

    /**
     * Called on a clickable tap after the tip hides and before navigation.
     */
    public interface OnTipClickListener {
        void onTipClicked();
    }
}
