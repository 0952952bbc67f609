package com.yy.mobile.ui.channelofficialInfo.uicore;

import android.graphics.drawable.Drawable;

/**
 * Holds the official channel's logo for the channel's views: the rich-top strip sets it from the
 * channel's advertisement, the channel-info popup shows it, and leaving the channel clears it. It
 * also keeps whether the channel-info popup showing the logo is up.
 */
public class OfficialLogoCore {

    private Drawable logo;
    /**
     * Kept apart from logo: a logo can be set while no view showing it is up.
     */
    private boolean showLogo;

    /** The logo, or null when none is set. */
    public Drawable getLogo() {
        return logo;
    }

    /** Sets the logo; null clears it. */
    public void setLogo(Drawable logo) {
        this.logo = logo;
    }

    /** Marks whether a view showing the logo is up. */
    public void setShowLogo(boolean showLogo) {
        this.showLogo = showLogo;
    }
}
