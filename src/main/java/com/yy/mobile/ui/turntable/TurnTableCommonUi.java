/*
 * Builds the shared parts of the turntable popup over a root view and fills them from spin, props,
 * red-diamond and winner data: a column of text lines that start hidden, a loading spinner, and a
 * container for the exchange page. init must run first, because every view field stays null until
 * then. The helper show() skips null views, so most setters are harmless before init. A spin
 * answer is held in lastResults, one per cost type, until showResult is called for that cost type.
 * updateCoupon also writes the count into TurnTableConfig.winnerSvgaFile and posts an
 * UpdateLotteryEvent. onDestroy closes the exchange page and drops the held references.
 */
package com.yy.mobile.ui.turntable;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.UpdateLotteryEvent;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.BaseLinkFragment;
import com.yy.mobile.ui.turntable.core.TurnTableConfig;
import com.yy.mobile.ui.turntable.info.TurnTableEntryInfo;
import com.yy.mobile.ui.turntable.info.TurnTableLotteryResult;
import com.yy.mobile.ui.widget.toast.Toast;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.IWebViewFragmentInterface;
import com.yy.mobile.ylink.bridge.coreapi.WebViewFragmentApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The parts of the old turntable popup shared by its two pages: the coupon and red-diamond
 * counts, the message and winners lines, the countdown, a loading spinner, the spin result, and
 * the red-diamond exchange page shown in the popup.
 */
public class TurnTableCommonUi {

    /**
     * Supplies the activity check and the child fragment manager that the exchange page needs; it
     * is null before init and after onDestroy.
     */
    private TurnTableComponent component;
    private ViewGroup root;
    private View.OnClickListener clickListener;

    private TextView couponView;
    private TextView redDiamondView;
    private TextView messageView;
    private TextView winnersView;
    private TextView countdownView;
    private TextView resultView;
    private TextView propsView;
    private ProgressBar loadingView;
    private FrameLayout webContainer;
    private BaseLinkFragment webFragment;

    /**
     * Mirrors the spinner: setBusy(true) when a spin is asked for, and showLotteryResult sets it
     * back to false.
     */
    private boolean busy;
    /**
     * Keeps the raw count passed in, which may be negative even though the line shows it clamped
     * at zero.
     */
    private int couponQty;
    /**
     * Holds at most one answer per costType, because showLotteryResult removes any older answer of
     * the same type before adding the new one.
     */
    private final List<TurnTableLotteryResult> lastResults = new ArrayList<>();

    /**
     * Lays the shared parts over the popup's root view.
     *
     * @param clickListener told of clicks on the shared parts (it hides the tips)
     */
    public void init(TurnTableComponent component, ViewGroup root, View.OnClickListener clickListener) {
        this.component = component;
        this.root = root;
        this.clickListener = clickListener;
        Context context = root.getContext();
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        // The order of these calls sets the top-to-bottom order of the lines in the column.
        couponView = addLine(column, context);
        redDiamondView = addLine(column, context);
        messageView = addLine(column, context);
        winnersView = addLine(column, context);
        countdownView = addLine(column, context);
        resultView = addLine(column, context);
        propsView = addLine(column, context);
        column.setOnClickListener(clickListener);
        root.addView(column, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        loadingView = new ProgressBar(context);
        root.addView(loadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        webContainer = new FrameLayout(context);
        // A generated id lets the fragment transaction in exchangeDiamond target this container.
        webContainer.setId(View.generateViewId());
        webContainer.setVisibility(View.GONE);
        root.addView(webContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Starts from the coupon count held in the shared config, so the popup opens with the
        // count other screens last stored.
        if (TurnTableConfig.winnerSvgaFile != null) {
            setCouponQty(TurnTableConfig.winnerSvgaFile.coupon_qty);
        }
    }

    /**
     * Each line starts as GONE and only appears once show() gives it non-empty text.
     */
    private static TextView addLine(LinearLayout column, Context context) {
        TextView line = new TextView(context);
        line.setTextColor(Color.WHITE);
        line.setVisibility(View.GONE);
        column.addView(line);
        return line;
    }

    private static void show(TextView view, CharSequence text) {
        if (view == null) {
            return;
        }
        view.setText(text);
        // Null or empty text hides the line. For example, hideTips passes null, which sets the
        // view to GONE but still calls setText(null).
        view.setVisibility(StringUtils.isEmpty(text == null ? null : text.toString()) ? View.GONE : View.VISIBLE);
    }

    public void showMessage(String msg) {
        show(messageView, msg);
    }

    /** @return true from a spin request until its answer */
    public boolean isBusy() {
        return busy;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
        if (loadingView != null) {
            loadingView.setVisibility(busy ? View.VISIBLE : View.GONE);
        }
    }

    /** @return the coupon count shown */
    public int getCouponQty() {
        return couponQty;
    }

    public void setCouponQty(int couponQty) {
        this.couponQty = couponQty;
        // A negative count is shown as zero, for example -3 gives "抽奖券：0", while the field keeps
        // -3.
        show(couponView, "抽奖券：" + Math.max(couponQty, 0));
    }

    /** Keeps the new coupon count for every turntable screen and shows it. */
    public void updateCoupon(int couponQty) {
        // Stores the count in the shared config before showing it, so screens that read the config
        // later see the new value.
        if (TurnTableConfig.winnerSvgaFile != null) {
            TurnTableConfig.winnerSvgaFile.coupon_qty = couponQty;
        }
        setCouponQty(couponQty);
        EventCenter.getDefault().post(new UpdateLotteryEvent());
    }

    public void showToast(String text) {
        if (root != null && !StringUtils.isEmpty(text)) {
            Toast.makeText(root.getContext(), text, Toast.LENGTH_SHORT).show();
        }
    }

    public void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /** Hides the message and result lines. */
    public void hideTips() {
        show(messageView, null);
        show(resultView, null);
    }

    /** Keeps the answer of a spin until its pointer stops ({@link #showResult(int)}). */
    public void showLotteryResult(TurnTableLotteryResult result) {
        // Any answer ends the busy state, even a null one, which is otherwise ignored.
        setBusy(false);
        if (result == null) {
            return;
        }
        // Walks backwards so that removing an entry does not shift the entries still to be
        // checked.
        for (int i = lastResults.size() - 1; i >= 0; i--) {
            if (lastResults.get(i).costType == result.costType) {
                lastResults.remove(i);
            }
        }
        lastResults.add(result);
    }

    /** Shows what the last successful spin of the cost type won. */
    public void showResult(int costType) {
        for (TurnTableLotteryResult result : lastResults) {
            // Only successful answers (result 0) of the asked cost type are shown. When none
            // matches, the result line keeps its old text.
            if (result.costType != costType || result.result != 0) {
                continue;
            }
            String text = result.banner;
            // When there is no banner, the text is built from the rewards. For example, {"花":"2"}
            // gives "恭喜获得 花*2".
            if (StringUtils.isEmpty(text) && result.rewardMap != null && !result.rewardMap.isEmpty()) {
                StringBuilder builder = new StringBuilder("恭喜获得");
                for (Map.Entry<String, String> reward : result.rewardMap.entrySet()) {
                    builder.append(' ').append(reward.getKey()).append('*').append(reward.getValue());
                }
                text = builder.toString();
            }
            show(resultView, text);
        }
    }

    /** Shows the cost of a spin of the selected page. */
    public void showPageConfigs(int pageCfgCnt, int couponToUse, ArrayList<TurnTableEntryInfo.PageCfg> pageCfgs) {
        // A null config list or a count of zero clears the message line instead of showing a cost.
        if (pageCfgs == null || pageCfgCnt <= 0) {
            showMessage(null);
            return;
        }
        showMessage("每次消耗" + couponToUse + "张抽奖券");
    }

    public void setCountdown(long countdownSecond) {
        // For example, 30 gives "30秒后可免费抽奖". Zero or a negative value hides the line.
        show(countdownView, countdownSecond > 0 ? countdownSecond + "秒后可免费抽奖" : null);
    }

    /** Shows the user's props from a props query: the coupons and the count of each prop. */
    public void updateQueryProps(long uid, Map<String, String> propsMap, List<Map<String, String>> propsList) {
        if (propsMap != null && propsMap.containsKey("coupon_qty")) {
            // The coupon count is updated only when the map carries a coupon_qty key, and the
            // value is parsed with safeParseInt.
            setCouponQty(StringUtils.safeParseInt(propsMap.get("coupon_qty")));
        }
        if (propsList == null) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (Map<String, String> prop : propsList) {
            // Entries with no name are skipped.
            if (prop == null || StringUtils.isEmpty(prop.get("name"))) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append("  ");
            }
            // A prop with no num shows as 0, for example "锤子x0". Entries are joined by two spaces,
            // and an empty result hides the line.
            builder.append(prop.get("name")).append('x').append(prop.get("num") == null ? "0" : prop.get("num"));
        }
        show(propsView, builder.toString());
    }

    public void updateRedDiamond(boolean isRedDiamond, long amount) {
        // The label depends on isRedDiamond, and the amount is shown as given.
        show(redDiamondView, (isRedDiamond ? "红钻：" : "红钻券：") + amount);
    }

    /** Shows the winners: "恭喜 nick 获得 prize", one per winner. */
    public void showWinBroadcast(long winnerUid, Map<String, String> winnerInfo, List<Map<String, String>> winnerList) {
        StringBuilder builder = new StringBuilder();
        if (winnerList != null) {
            for (Map<String, String> winner : winnerList) {
                // Null winner entries are skipped. A missing nick_name or prize becomes an empty
                // string, and a null or empty list hides the line.
                if (winner == null) {
                    continue;
                }
                if (builder.length() > 0) {
                    builder.append('\n');
                }
                builder.append("恭喜 ").append(winner.get("nick_name") == null ? "" : winner.get("nick_name"))
                        .append(" 获得 ").append(winner.get("prize") == null ? "" : winner.get("prize"));
            }
        }
        show(winnersView, builder.toString());
    }

    /** Opens the red-diamond exchange page inside the popup. */
    public void exchangeDiamond() {
        // Needs init to have run and the activity to still be usable, since the fragment is added
        // through the component's child fragment manager.
        if (component == null || webContainer == null || !component.checkActivityValid()) {
            return;
        }
        WebViewFragmentApi api = CoreApiManager.getInstance().getApi(WebViewFragmentApi.class);
        if (api == null) {
            return;
        }
        // Removes any page already open, so at most one exchange fragment sits in the container.
        closeWeb();
        webFragment = api.createWebViewFragment(root.getContext().getString(R.string.turntable_exchange_url));
        if (webFragment != null) {
            webContainer.setVisibility(View.VISIBLE);
            // commitAllowingStateLoss lets the add go through even after the activity has saved
            // its state.
            component.getChildFragmentManager().beginTransaction().add(webContainer.getId(), webFragment)
                    .commitAllowingStateLoss();
        }
    }

    /** @return true while the exchange page is open */
    public boolean isWebShowing() {
        return webFragment != null;
    }

    /** Closes the exchange page. */
    public void closeWeb() {
        // The fragment is only removed while the activity is usable. Either way the reference is
        // dropped and the container hidden.
        if (webFragment != null && component != null && component.checkActivityValid()) {
            Fragment fragment = webFragment;
            component.getChildFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
        webFragment = null;
        if (webContainer != null) {
            webContainer.setVisibility(View.GONE);
        }
    }

    /** Loads the exchange page again (after a payment). */
    public void refreshWeb() {
        // Reloads only when the fragment implements IWebViewFragmentInterface. Otherwise nothing
        // happens.
        if (webFragment instanceof IWebViewFragmentInterface && root != null) {
            ((IWebViewFragmentInterface) webFragment).setUrl(root.getContext().getString(R.string.turntable_exchange_url));
        }
    }

    public void onDestroy() {
        // closeWeb runs before component is set to null, because removing the fragment needs the
        // component.
        closeWeb();
        lastResults.clear();
        component = null;
        clickListener = null;
        root = null;
    }
}
