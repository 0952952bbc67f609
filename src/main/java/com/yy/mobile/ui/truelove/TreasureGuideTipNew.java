package com.yy.mobile.ui.truelove;

/**
 * The true-love guide tip of the room: tells the viewer what the true-love group just gave or
 * counted (first entry of the day, a finished group task, intimacy points, the viewer's score).
 * It stays off in landscape.
 */
public class TreasureGuideTipNew extends TreasureTipView {
    /** How long (ms) a guide tip stays on screen. */
    private static final long SHOW_MS = 5000L;

    private boolean landscape;

    /**
     * Shows the tip of one kind: 1 first entry of the day (points), 2 a finished group task
     * (points), 3 intimacy points, 7 the viewer's score. Other kinds show nothing.
     */
    public void showTip(int type, String value) {
        // A missing value shows nothing. In landscape, nothing is shown at all.
        if (landscape || value == null) {
            return;
        }
        String text;
        switch (type) {
            case 1:
                text = "今日首次进入直播间，珍爱团积分+" + value;
                break;
            case 2:
                text = "完成了珍爱团任务，贡献了" + value + "积分";
                break;
            case 3:
                text = "珍爱团亲密度+" + value;
                break;
            case 7:
                text = "我的珍爱团积分：" + value;
                break;
            // Kinds 4 to 6 and any others show nothing.
            default:
                return;
        }
        showText(text, SHOW_MS);
    }

    /** In landscape the tip is taken down and no new one is shown until portrait. */
    public void orientationChanged(boolean isLandscape) {
        landscape = isLandscape;
        // Only landscape hides the tip. Going back to portrait does not bring back a tip that was
        // taken down.
        if (isLandscape) {
            hide();
        }
    }
}
