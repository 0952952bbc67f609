package com.yy.mobile.liveapi.user.personalinfocard;

import android.support.v4.app.FragmentManager;

import com.yy.mobile.ui.personalcard.component.BasePersonalCardComponent;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the host app's personal info card: a builder of the card for a user (which parts
 * and buttons it shows), shown by the host in the given fragment manager through the plug-in's
 * card ({@code BasePersonalCardComponent.createFragment}: the anchor card or the normal one).
 */
public class PersonalInfoCardDialog {

    /** The opener's hooks on the card; returning true from an intercept method takes over the click. */
    public interface PersonalCardClickListener {
        void setDialog(PersonalInfoCardDialog dialog);

        boolean interceptHeadClick(long uid);

        boolean interceptPersonalInfoClick(long uid);

        boolean interceptButtonClick(long uid, PersonalInfoCardParams.OrignBtn btn, android.view.View view);
    }

    /** Card style: the normal user card. */
    public static final int STYLE_NORMAL = 0;
    /** Card style: the anchor card. */
    public static final int STYLE_ANCHOR = 1;

    public final long uid;

    private PersonalCardClickListener listener;
    private PersonalInfoCardParams params;
    private int style = STYLE_NORMAL;

    public PersonalCardClickListener getListener() {
        return listener;
    }

    public PersonalInfoCardDialog setListener(PersonalCardClickListener listener) {
        this.listener = listener;
        return this;
    }

    /** The card params; made for the card's user when none were given. */
    public PersonalInfoCardParams getParams() {
        if (params == null) {
            params = new PersonalInfoCardParams(uid);
        }
        return params;
    }

    public PersonalInfoCardDialog setParams(PersonalInfoCardParams params) {
        this.params = params;
        return this;
    }

    public PersonalInfoCardDialog setStyle(int style) {
        this.style = style;
        return this;
    }

    public boolean isNormalStyle() {
        return style == STYLE_NORMAL;
    }

    public boolean isAnchorCard() {
        return style == STYLE_ANCHOR;
    }

    private final Map<String, Object> options = new LinkedHashMap<>();
    private FragmentManager fragmentManager;

    public PersonalInfoCardDialog(long uid) {
        this.uid = uid;
    }

    /** The options set so far, by name (e.g. "showFollow" to true). */
    public Map<String, Object> getOptions() {
        return options;
    }

    public PersonalInfoCardDialog setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    /** Shows the card in the fragment manager given (none given: nothing to show it in). */
    public void show() {
        if (fragmentManager != null) {
            BasePersonalCardComponent.PersonalCardCompanion.createFragment(this)
                    .show(fragmentManager, BasePersonalCardComponent.PersonalCardCompanion.getTag());
        }
    }

    public PersonalInfoCardDialog setShowOperation(boolean value) {
        options.put("showOperation", value);
        return this;
    }

    public PersonalInfoCardDialog setShowMore(boolean value) {
        options.put("showMore", value);
        return this;
    }

    /** Whether the card shows one of its origin buttons (kept in the card's params). */
    public PersonalInfoCardDialog setButtonVisible(PersonalInfoCardParams.OrignBtn btn, boolean show) {
        getParams().setShowView(btn, show);
        return this;
    }

    public PersonalInfoCardDialog setFromChannel(boolean value) {
        options.put("fromChannel", value);
        return this;
    }

    public PersonalInfoCardDialog setIconUrl(String value) {
        options.put("iconUrl", value);
        return this;
    }

    /** Whether the card is opened from a replay (the replay page has no private chat). */
    public PersonalInfoCardDialog setIsReplay(boolean value) {
        options.put("isReplay", value);
        return this;
    }

    /** Whether the card is opened from the public chat. */
    public PersonalInfoCardDialog setFromPublicChat(boolean value) {
        options.put("fromPublicChat", value);
        return this;
    }

    /** The video (replay) the card is opened from. */
    public PersonalInfoCardDialog setVid(String vid) {
        options.put("vid", vid);
        return this;
    }

    public PersonalInfoCardDialog setFromLive(boolean value) {
        options.put("fromLive", value);
        return this;
    }

    public PersonalInfoCardDialog setShowSubscribe(boolean value) {
        options.put("showSubscribe", value);
        return this;
    }

    /** Whether the card shows the entry to the user's profile page. */
    public PersonalInfoCardDialog setShowProfileEntry(boolean value) {
        options.put("showProfileEntry", value);
        return this;
    }

    public PersonalInfoCardDialog setShowDetail(boolean value) {
        options.put("showDetail", value);
        return this;
    }

    /** Whether the card's user is an anchor: the anchor card is shown for one. */
    public PersonalInfoCardDialog setAnchor(boolean value) {
        options.put("anchor", value);
        style = value ? STYLE_ANCHOR : STYLE_NORMAL;
        return this;
    }

    public PersonalInfoCardDialog setShowHeader(boolean value) {
        options.put("showHeader", value);
        return this;
    }

    public PersonalInfoCardDialog setShowFollow(boolean value) {
        options.put("showFollow", value);
        return this;
    }

    /** Whether the card shows the user's location. */
    public PersonalInfoCardDialog setShowLocation(boolean value) {
        options.put("showLocation", value);
        return this;
    }

    public PersonalInfoCardDialog setShowChat(boolean value) {
        options.put("showChat", value);
        return this;
    }

    public PersonalInfoCardDialog setShowGift(boolean value) {
        options.put("showGift", value);
        return this;
    }

    public PersonalInfoCardDialog setShowReport(boolean value) {
        options.put("showReport", value);
        return this;
    }

    public PersonalInfoCardDialog setShowBlack(boolean value) {
        options.put("showBlack", value);
        return this;
    }

    public PersonalInfoCardDialog setShowNoble(boolean value) {
        options.put("showNoble", value);
        return this;
    }

    public PersonalInfoCardDialog setShowContribution(boolean value) {
        options.put("showContribution", value);
        return this;
    }

    public PersonalInfoCardDialog setShowTrueLove(boolean value) {
        options.put("showTrueLove", value);
        return this;
    }

    public PersonalInfoCardDialog setShowGiftButton(boolean value) {
        options.put("showGiftButton", value);
        return this;
    }

    public PersonalInfoCardDialog setShowSendMsg(boolean value) {
        options.put("showSendMsg", value);
        return this;
    }

    public PersonalInfoCardDialog setShowAtButton(boolean value) {
        options.put("showAtButton", value);
        return this;
    }

    public PersonalInfoCardDialog setShowPrivateChat(boolean value) {
        options.put("showPrivateChat", value);
        return this;
    }
}
