/*
 * Base class for one spinning-wheel page. Subclasses supply the cost type, the page configs and
 * the actual spin request. buildViews stacks a prize panel, a pointer and a centred start button,
 * and showPage pushes the selected config to the pointer and to the shared TurnTableCommon. A
 * start click requests a spin and sets the waiting flag with the common busy; onLottery, or a
 * failed onFastTimes, clears both. A successful lottery tells the pointer where to stop, and the
 * end of the turn reaches showResult through the turn listener.
 */
package com.yy.mobile.ui.turntable;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garvato.core.CoreManager;
import com.yy.mobile.ui.turntable.core.TurntableCore;
import com.yy.mobile.ui.turntable.info.TurnTableEntryInfo;
import com.yy.mobile.ui.turntable.info.TurnTableLotteryResult;
import com.yy.mobile.ui.turntable.listener.TurnStateListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel page of the old turntable: the prizes of the selected page config around a pointer and
 * a start button. A click on start asks {@link TurntableCore} for a spin of the page's cost type;
 * the answer ({@link #onLottery(TurnTableLotteryResult)}) turns the pointer to the slot won.
 */
abstract class TurntablePage extends FrameLayout implements IFillterPage {

    protected TurnTableCommon turnTableCommon;
    protected View.OnClickListener clickCallback;
    protected PrizePanel prizePanel;
    protected TurntablePointer pointer;
    protected TextView startButton;
    protected int pageIndex;
    protected boolean selected;
    /**
     * True from a granted spin request until its answer. While set, it blocks further starts and
     * counts as turning.
     */
    private boolean waiting;

    TurntablePage(Context context) {
        super(context);
    }

    /** @return the cost type of this page's spins (10: coupons, 20: fast spins) */
    protected abstract int getCostType();

    /** @return the page configs this page shows */
    protected abstract List<TurnTableEntryInfo.PageCfg> getCfgs();

    /** Asks for a spin of the selected page; false when none can be asked for. */
    protected abstract boolean requestSpin(TurntableCore core, TurnTableEntryInfo.PageCfg cfg);

    protected void buildViews() {
        // Clears all children first, so a rebuild replaces the panel, pointer and button instead
        // of stacking a second set.
        removeAllViews();
        prizePanel = new PrizePanel(getContext());
        prizePanel.setCfgs(getCfgs());
        prizePanel.setParentView(this);
        addView(prizePanel, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        pointer = new TurntablePointer(getContext());
        pointer.init(0, 0);
        pointer.setTurnListener(new TurnStateListener() {
            @Override
            public void onTurnStateChange(boolean turning) {
                // Only the end of a turn shows the result, for this page's cost type. The start of
                // a turn is ignored.
                if (!turning && turnTableCommon != null) {
                    turnTableCommon.showResult(getCostType());
                }
            }
        });
        addView(pointer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        startButton = new TextView(getContext());
        startButton.setText("抽奖");
        startButton.setGravity(Gravity.CENTER);
        startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The outer callback runs on every click, even when startSpin then refuses the
                // spin.
                if (clickCallback != null) {
                    clickCallback.onClick(v);
                }
                startSpin();
            }
        });
        addView(startButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
        // Re-applies the remembered page index to the newly built views.
        showPage(pageIndex);
    }

    /**
     * The index is stored even when it is out of range. The prize panel always receives it, but
     * the pointer and the common are updated only for an index within the configs.
     */
    protected void showPage(int index) {
        pageIndex = index;
        List<TurnTableEntryInfo.PageCfg> cfgs = getCfgs();
        if (prizePanel != null) {
            prizePanel.setPageIndex(index);
        }
        if (pointer != null && index >= 0 && index < cfgs.size()) {
            pointer.setPageCfg(cfgs.get(index));
        }
        if (turnTableCommon != null && index >= 0 && index < cfgs.size()) {
            // Hands over a new list built from the configs rather than the list itself, together
            // with the count and the selected page's times.
            turnTableCommon.showPageConfigs(cfgs.size(), cfgs.get(index).times, new ArrayList<>(cfgs));
        }
    }

    /** Asks for a spin; ignored while one is asked for or turning. */
    protected void startSpin() {
        // Taps are ignored while a request is outstanding or the pointer still spins, so each spin
        // allows at most one request.
        if (waiting || getIsTurning()) {
            return;
        }
        if (turnTableCommon != null && !turnTableCommon.checkActivityEnable()) {
            return;
        }
        List<TurnTableEntryInfo.PageCfg> cfgs = getCfgs();
        // pageIndex may be out of range, because showPage stores any index.
        if (pageIndex < 0 || pageIndex >= cfgs.size()) {
            return;
        }
        TurntableCore core = CoreManager.getCore(TurntableCore.class);
        // waiting and busy are set only when the subclass reports that the request went out. A
        // false return, or no core, leaves the page ready for another tap.
        if (core != null && requestSpin(core, cfgs.get(pageIndex))) {
            waiting = true;
            if (turnTableCommon != null) {
                turnTableCommon.setBusy(true);
            }
        }
    }

    public void setClickCallback(View.OnClickListener listener) {
        this.clickCallback = listener;
    }

    public void setTurnTableCommon(TurnTableCommon common) {
        this.turnTableCommon = common;
        // Refreshes the common's page display at once for the current index.
        showPage(pageIndex);
    }

    /** @return true while a spin was asked for or the pointer turns */
    public boolean getIsTurning() {
        return waiting || (pointer != null && pointer.isTurning());
    }

    public void hidePrizePanelTips() {
        if (prizePanel != null) {
            prizePanel.hideTips();
        }
    }

    @Override
    public void onSelected(int index, boolean selected) {
        this.selected = selected;
        if (selected) {
            showPage(pageIndex);
        }
    }

    /** The answer to a spin of this page: the pointer turns to the slot won. */
    public void onLottery(TurnTableLotteryResult result) {
        waiting = false;
        if (turnTableCommon != null) {
            turnTableCommon.setBusy(false);
        }
        // Any answer frees the page above. Only a success (result 0) with a positive showId turns
        // the pointer.
        if (result == null || result.result != 0 || pointer == null || result.showId <= 0) {
            return;
        }
        pointer.turnOn();
        pointer.setRewardCount(result.rewardMap);
        if (result.showId > 0) {
            // showId counts slots from 1, while the pointer takes a 0-based slot. For example,
            // showId 3 stops the pointer at slot 2.
            pointer.setStopRotate(result.showId - 1);
        }
    }

    /** A failed spin of this page: the page is ready again. */
    public void onFastTimes(int result, int fastTimes, int moneyNum, int costType) {
        // Only a non-zero result frees the page. A result of 0 leaves it waiting for onLottery.
        if (result != 0) {
            waiting = false;
            if (turnTableCommon != null) {
                turnTableCommon.setBusy(false);
            }
        }
    }

    public void onDestroy() {
        waiting = false;
        if (pointer != null) {
            pointer.onDestroy();
        }
        if (prizePanel != null) {
            prizePanel.onDestroy();
        }
        // Drops the references, so later callbacks find a null common and skip it.
        turnTableCommon = null;
        clickCallback = null;
    }
}
