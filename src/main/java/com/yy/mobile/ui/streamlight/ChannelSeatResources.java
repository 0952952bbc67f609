package com.yy.mobile.ui.streamlight;

import android.content.Context;

import com.yy.mobile.config.AppConfig;
import com.yy.mobile.plugin.pluginunionlive.R;

/**
 * Drawables of channel seats: the mount (seat) icon a user rides in with, and the show-off
 * (PaoSao) icon of a rank in the marquee. The noble icons of a level are in
 * {@code com.yy.live.module.noble.NobleIcons}. Every lookup gives 0 when nothing matches.
 */
public class ChannelSeatResources {

    /** Show-off icon of the marquee by channel rank 1..7; index 0 is unused. */
    private static final int[] PAO_SAO_ICONS = {
            0, R.drawable.paosao_icon_1, R.drawable.paosao_icon_2, R.drawable.paosao_icon_3,
            R.drawable.paosao_icon_4, R.drawable.paosao_icon_5, R.drawable.paosao_icon_6,
            R.drawable.paosao_icon_7
    };

    private static final String SEAT_ICON_PREFIX = "channel_seat_icon_";

    private ChannelSeatResources() {
    }

    /**
     * The show-off icon of a channel rank, 0 outside 1..7.
     */
    public static int getPaoSaoIcon(int channelRank) {
        // The bounds check makes any rank outside 1..7 give 0 instead of throwing.
        return channelRank > 0 && channelRank < PAO_SAO_ICONS.length ? PAO_SAO_ICONS[channelRank] : 0;
    }

    /**
     * The icon of a mount (seat) id: the drawable named "channel_seat_icon_" + id, or 0 when the
     * plug-in has none for that id. Mount ids are handed out by the server, so the set is open.
     */
    public static int getSeatIcon(long seatId) {
        // Ids of 0 or below never resolve to an icon.
        if (seatId <= 0) {
            return 0;
        }
        Context context = AppConfig.getInstance().getAppContext();
        // Without the app context (e.g. early start-up) no lookup is possible.
        if (context == null) {
            return 0;
        }
        // getIdentifier gives 0 when no drawable has that name. Example: seatId 12 →
        // "channel_seat_icon_12".
        return context.getResources().getIdentifier(SEAT_ICON_PREFIX + seatId, "drawable", context.getPackageName());
    }
}
