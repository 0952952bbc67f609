package com.yy.mobile.ui.basefunction.followguide;

import com.yy.mobile.util.log.Logger;
import com.garvato.core.CoreManager;

import java.util.HashSet;
import java.util.Set;

/**
 * Holds the follow and login guides of the live room. The chat input registers itself as the
 * place where the follow guide card is shown (which binds the guide handlers once); the chat
 * list names the component that hosts the guides (the scene the login guide needs). Sending a
 * chat message or a gift may start the follow guide of type 1; following the anchor from the
 * card ends it for that anchor.
 */
public final class FollowGuideManager {
    private static final String TAG = "FollowGuideManager";
    private static final FollowGuideManager INSTANCE = new FollowGuideManager();

    private final ActionFollowGuideHandler actionGuideHandler = new ActionFollowGuideHandler();
    private final LiveLoginGuideHandler loginGuideHandler = new LiveLoginGuideHandler();
    /**
     * Only counted: isSceneMatched asks whether the set is non-empty. No code here removes a tag.
     */
    private final Set<String> registeredTags = new HashSet<>();
    /** Anchors followed from a guide card; their guide is not shown again. */
    private final Set<Long> followedAnchors = new HashSet<>();
    private boolean handlersBound;
    private String guideComponentTag;
    private int guideSource;
    private int guideStep;
    private boolean guideShown;

    private FollowGuideManager() {
    }

    public static FollowGuideManager getInstance() {
        return INSTANCE;
    }

    /** A component that shows the follow guide card registers under its tag; the first one binds the guide handlers. */
    public synchronized void register(String tag) {
        registeredTags.add(tag);
        // Only the first registration binds the handlers; later ones only add their tag. Nothing
        // here unbinds them.
        if (!handlersBound) {
            handlersBound = true;
            actionGuideHandler.register();
            loginGuideHandler.registerEvents();
        }
    }

    /** Names the component that hosts the guides in the room (the chat list). */
    public void setGuideComponentTag(String tag) {
        guideComponentTag = tag;
    }

    public String getGuideComponentTag() {
        return guideComponentTag;
    }

    /** True when a host for the guides is up: the guide card has a place and the chat list names its host. */
    public synchronized boolean isSceneMatched() {
        return guideComponentTag != null && !registeredTags.isEmpty();
    }

    /** Where the last message came from (1: the chat input). */
    public void setGuideSource(int source) {
        guideSource = source;
    }

    public int getGuideSource() {
        return guideSource;
    }

    /** The step the user reached before the guide (1: a message was sent). */
    public void setGuideStep(int step) {
        guideStep = step;
    }

    public int getGuideStep() {
        return guideStep;
    }

    /** A chat message was sent from {@code source}: the follow guide may start. */
    public void onMessageSent(int source) {
        guideSource = source;
        // Step 1 is recorded before the check, so it is set even when the guide cannot be shown.
        guideStep = 1;
        if (isAbleToShowFollowGuide()) {
            actionGuideHandler.showFollowGuide();
        }
    }

    /** Re-shows a guide still counting down, and ends the login guide when its login has happened. */
    public void checkShowGuide() {
        // The action guide is retried before the login guide is checked.
        actionGuideHandler.retryShowIfCounting();
        loginGuideHandler.checkShowLoginFlower();
    }

    /** True when the handlers are bound and the current anchor was not followed from a guide. */
    public synchronized boolean isAbleToShowFollowGuide() {
        // A uid of 0 or below means no anchor is on the mic, and no guide is shown then.
        long anchorUid = CoreManager.getChannelCore().getCurrentTopMicId();
        // False until some component has registered and bound the handlers.
        return handlersBound && anchorUid > 0 && !followedAnchors.contains(anchorUid);
    }

    /** The guide card of {@code type} reports that it is on screen. */
    public void setGuideShown(int type, boolean shown) {
        Logger.debug(TAG, "setGuideShown: type=%s, shown=%s", type, shown);
        // The overall flag follows every type. Only the action handler's own type is passed on to
        // it.
        guideShown = shown;
        if (type == actionGuideHandler.getGuideType()) {
            actionGuideHandler.updateShownState(shown);
        }
    }

    public boolean isGuideShown() {
        return guideShown;
    }

    /** The anchor was followed from the guide card of {@code type}: the guide ends for that anchor. */
    public void onGuideFollowed(int type) {
        Logger.info(TAG, "onGuideFollowed: type=%s", type);
        synchronized (this) {
            // Changed under the lock because isAbleToShowFollowGuide reads the set under it. A uid
            // of 0 added here never blocks a guide, since that check needs a uid above 0.
            followedAnchors.add(CoreManager.getChannelCore().getCurrentTopMicId());
        }
        // Cleared for any type, not only the action guide's.
        guideShown = false;
        if (type == actionGuideHandler.getGuideType()) {
            actionGuideHandler.onFollowAnchorSuccess();
        }
    }

    public ActionFollowGuideHandler getActionGuideHandler() {
        return actionGuideHandler;
    }

    public LiveLoginGuideHandler getLoginGuideHandler() {
        return loginGuideHandler;
    }
}
