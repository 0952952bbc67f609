package com.yy.mobile.ui.programinfo.uicore;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.duowan.mobile.entlive.events.AddRealLoveViewEvent;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;
import com.yy.mobile.ui.programinfo.data.FollowInfo;
import com.yy.mobile.util.log.Logger;

/**
 * Shared state of the room's program-info panel (the anchor bar at the top): what the panel shows
 * or hides, the last follow result, the true-love medal and guide icon handed to it, the auth-V
 * badge, and the contribution number of an official channel, which reaches the panel through its
 * {@link ContributionListener}.
 */
public class ProgramInfoCore {
    private static final String TAG = "ProgramInfoCore";

    /**
     * Told when the contribution number of a channel changes.
     */
    public interface ContributionListener {
        /**
         * @param sid             top channel id
         * @param ssid            sub channel id, 0 for the top channel
         * @param contributionNms the contribution number as shown
         */
        void onContributionChanged(long sid, long ssid, String contributionNms);
    }

    /**
     * Takes the rich-top (contribution) number of an official channel.
     */
    public interface RichTopNumCore {
        void setRichTopNum(long topSid, long subSid, String num);
    }

    /**
     * Takes the rich-top advertisement logo of an official channel.
     */
    public interface RichTopLogoCore {
        void setRichTopLogo(long topSid, long subSid, Bitmap logo);
    }

    private ContributionListener contributionListener;
    private FollowInfo followInfo;

    private boolean programInfoVisible;
    private boolean hidden;
    private boolean joinChannelFailed;
    private boolean profileLayoutHidden;
    /**
     * anchorInfoVisible, micQueueEnabled and clickable start true; all other flags start false
     * until the panel sets them.
     */
    private boolean anchorInfoVisible = true;
    private boolean contributionVisible;
    private boolean micQueueEnabled = true;
    private boolean clickable = true;
    private boolean hideAnchorLevel;
    private String anchorName;

    private boolean showDefaultMedal;
    private Drawable medalDrawable;
    private View treasureGuideIcon;

    private Bitmap authV;
    private Drawable authVBackground;

    private long richTopSid;
    private long richTopSubSid;
    private String richTopNum;
    private Bitmap richTopLogo;

    /**
     * Stores the number before telling the listener, so a listener set later still gets it through
     * setContributionListener.
     */
    private final RichTopNumCore richTopNumCore = new RichTopNumCore() {
        @Override
        public void setRichTopNum(long topSid, long subSid, String num) {
            richTopSid = topSid;
            richTopSubSid = subSid;
            richTopNum = num;
            // Read once into a local, so clearListeners running between the check and the call
            // cannot turn the call into a NullPointerException.
            ContributionListener listener = contributionListener;
            if (listener != null) {
                listener.onContributionChanged(topSid, subSid, num);
            }
        }
    };

    private final RichTopLogoCore richTopLogoCore = new RichTopLogoCore() {
        @Override
        public void setRichTopLogo(long topSid, long subSid, Bitmap logo) {
            // Records the channel the logo belongs to; these are the same ids that
            // setContributionListener replays with the stored number.
            richTopSid = topSid;
            richTopSubSid = subSid;
            richTopLogo = logo;
        }
    };

    // ---- panel visibility ----

    /**
     * Whether the panel is on screen (set by the panel itself).
     */
    public void setProgramInfoVisible(boolean visible) {
        this.programInfoVisible = visible;
    }

    /**
     * Whether the room hides the panel altogether.
     */
    public boolean isHidden() {
        return hidden;
    }

    public boolean isJoinChannelFailed() {
        return joinChannelFailed;
    }

    public void setProfileLayoutHidden(boolean hidden) {
        this.profileLayoutHidden = hidden;
    }

    public boolean isProfileLayoutHidden() {
        return profileLayoutHidden;
    }

    /**
     * Whether the anchor part of the panel is shown (an official channel without an anchor on
     * mic shows the channel instead).
     */
    public void setAnchorInfoVisible(boolean visible) {
        this.anchorInfoVisible = visible;
    }

    /**
     * Whether the anchor part is in use, so anchor data is worth requesting.
     */
    public boolean isAnchorInfoEnabled() {
        return anchorInfoVisible;
    }

    public void setContributionVisible(boolean visible) {
        this.contributionVisible = visible;
    }

    public void setMicQueueEnabled(boolean enabled) {
        this.micQueueEnabled = enabled;
    }

    public void setAnchorName(String anchorName) {
        this.anchorName = anchorName;
    }

    /**
     * Whether tapping the anchor name opens the anchor's card.
     */
    public boolean isClickable() {
        return clickable;
    }

    public void setHideAnchorLevel(boolean hide) {
        this.hideAnchorLevel = hide;
    }

    // ---- follow ----

    /**
     * Records a follow result: a subscribe the user tapped ({@code clickTriggered} true, then
     * {@code success} is its outcome) or a queried follow state (then {@code success} is whether
     * the anchor is followed).
     */
    public void onFollowStateChanged(long anchorUid, boolean clickTriggered, boolean success) {
        // Replaced whole: only the latest result is kept, whether it came from a tap or from a
        // query.
        followInfo = new FollowInfo(anchorUid, clickTriggered, success);
        Logger.info(TAG, "onFollowStateChanged " + followInfo);
    }

    /**
     * @return the last follow result, or null before any
     */
    public FollowInfo getFollowInfo() {
        return followInfo;
    }

    // ---- true-love medal and guide ----

    public void setShowDefaultMedal(boolean showDefault) {
        this.showDefaultMedal = showDefault;
    }

    public void setMedalDrawable(Drawable drawable) {
        this.medalDrawable = drawable;
    }

    /**
     * Hands the panel the true-love guide icon to show: the panel on screen adds it to its
     * true-love slot ({@link AddRealLoveViewEvent}).
     */
    public void showTreasureGuideIcon(View guideIcon) {
        this.treasureGuideIcon = guideIcon;
        // The icon is kept even when no panel takes the event, so dismissTreasureGuideIcon can
        // still remove it later.
        PluginBus.INSTANCE.get().post(new AddRealLoveViewEvent(guideIcon));
    }

    /**
     * Takes the true-love guide icon away, removing it from where it was shown.
     */
    public void dismissTreasureGuideIcon() {
        // Cleared before removal, so a second dismiss does nothing; an icon that never got a
        // ViewGroup parent is only forgotten.
        View icon = treasureGuideIcon;
        treasureGuideIcon = null;
        if (icon != null && icon.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) icon.getParent()).removeView(icon);
        }
    }

    // ---- auth-V badge ----

    /**
     * @return the auth-V badge image last loaded, or null
     */
    public Bitmap getAuthV() {
        return authV;
    }

    /**
     * @return the auth-V badge background last loaded, or null
     */
    public Drawable getAuthVBackground() {
        return authVBackground;
    }

    /**
     * Shows the auth-V badge known for the anchor in the view: the background if one is known,
     * else the image; a view with neither is left as it is.
     */
    public void loadAuthV(long uid, ImageView view) {
        // Uid 0 means no anchor, so nothing is shown.
        if (view == null || uid == 0) {
            return;
        }
        // The background wins: when both are known, the image is not applied.
        if (authVBackground != null) {
            view.setBackgroundDrawable(authVBackground);
        } else if (authV != null) {
            view.setImageBitmap(authV);
        }
    }

    // ---- contribution ----

    public void setContributionListener(ContributionListener listener) {
        this.contributionListener = listener;
        // Replays the last number to the new listener at once, so a panel that attaches after the
        // number arrived still shows it; nothing is sent before any number.
        if (listener != null && richTopNum != null) {
            listener.onContributionChanged(richTopSid, richTopSubSid, richTopNum);
        }
    }

    /**
     * @return the receiver of an official channel's rich-top number; it passes the number on to
     * the contribution listener
     */
    public RichTopNumCore getRichTopNumCore() {
        return richTopNumCore;
    }

    /**
     * @return the receiver of an official channel's rich-top logo
     */
    public RichTopLogoCore getRichTopLogoCore() {
        return richTopLogoCore;
    }

    /**
     * Drops the listeners the panel registered (when it goes away).
     */
    public void clearListeners() {
        // The stored number stays, so the next listener still has it replayed.
        contributionListener = null;
    }
}
