package com.yy.mobile.ui.pk.utils;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.garvato.core.profile.EntUserInfo;
import com.yy.ent.mobile.activitytemplate.dto.pb.nano.Activity;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.RequestProfileEvent;
import com.yy.mobile.ui.pk.NewPkRankingComponent;
import com.yy.mobile.ui.pk.model.PkRankingItem;
import com.yy.mobile.util.log.Logger;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Helpers of the PK panels: the countdown text, the ranking popup shown when a PK ends, and
 * opening a ranked user's profile.
 */
public final class PkRankingHelper {

    private static final String TAG = "PkRankingHelper";

    private PkRankingHelper() {
    }

    /** Seconds left as "mm:ss" (negative counts as 0). */
    public static String formatCountDown(long seconds) {
        // Negative input is clamped so it never prints a minus sign. For example, 125 gives
        // "02:05", and 3600 gives "60:00" because minutes are not wrapped into hours.
        long s = Math.max(0, seconds);
        // Locale.US keeps the digits ASCII whatever the device locale is.
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    /** Asks the host for the user's profile card. */
    public static void openUserInfo(long uid, Context context) {
        Logger.info(TAG, "#openUserInfo uid = %d", uid);
        EntUserInfo info = new EntUserInfo();
        info.uid = uid;
        // The card is requested through the event bus, not opened here. Only the uid is set on the
        // info.
        EventCenter.getDefault().post(new RequestProfileEvent(info));
    }

    /** The rows of a PK's result, in the order given. */
    public static ArrayList<PkRankingItem> toRankingItems(Activity.AnchorPickInfo[] anchors) {
        ArrayList<PkRankingItem> items = new ArrayList<>();
        // A null array gives an empty list and null entries are skipped, so the result is never
        // null.
        if (anchors != null) {
            for (Activity.AnchorPickInfo anchor : anchors) {
                if (anchor != null) {
                    items.add(PkRankingItem.of(anchor));
                }
            }
        }
        return items;
    }

    /**
     * Shows the full-screen ranking of an ended PK over the given fragment manager; nothing is
     * shown without anchors or a manager.
     */
    public static NewPkRankingComponent showRanking(FragmentManager fragmentManager, Activity.AnchorPickInfo[] anchors,
            String bgUrl, boolean isNewActivitiesGift) {
        ArrayList<PkRankingItem> items = toRankingItems(anchors);
        // Committing a dialog after the state is saved would throw IllegalStateException, so the
        // ranking is dropped rather than deferred. Every skipped case returns null, and callers
        // must check for it.
        if (fragmentManager == null || items.isEmpty() || fragmentManager.isStateSaved()) {
            Logger.info(TAG, "#showRanking skipped, items = %d", items.size());
            return null;
        }
        NewPkRankingComponent component = new NewPkRankingComponent();
        component.setRankingList(items);
        component.setBgUrl(bgUrl);
        component.setIsNewActivitiesGift(isNewActivitiesGift);
        component.show(fragmentManager, NewPkRankingComponent.Companion.getTag());
        return component;
    }
}
