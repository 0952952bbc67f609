/*
 * Shows the anchor's info card in layer 0 of the module box. init keeps the container. onEventBind
 * subscribes to two bus events: a card request calls showCard with the event's uid, and leaving
 * the channel calls hideCard. showCard removes any earlier card, builds a new view, centres its
 * root and loads the user. cardView is the state these steps share. onEventUnBind drops the
 * subscriptions, and onDestroy hides the card.
 */
package com.yy.live.module.anchorInfoCard;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.yy.live.basic.ELBasicModule;
import com.yy.live.basic.module.management.ELModuleContext;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.LeaveChannelEvent;
import com.yy.mobile.plugin.main.events.ShowPersonCardAnchorEvent;
import com.yy.mobile.ui.anchorInfoCard.UserInfoViewFactory;
import com.yy.mobile.ui.anchorInfoCard.userview.IUserInfoView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

/**
 * The anchor's info card in the live room: when the host asks for the anchor's card
 * ({@link ShowPersonCardAnchorEvent}), the module builds the card view
 * ({@link UserInfoViewFactory}) for that user and shows it centred in layer 0 of the module box;
 * a new request replaces it, and it goes when the user leaves the channel or the room ends.
 */
public class AnchorInfoCardModule extends ELBasicModule {

    /**
     * Holds both bus subscriptions. Its size also serves as the "already bound" flag in
     * onEventBind.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private ViewGroup container;
    private IUserInfoView cardView;

    @Override
    public void init(ELModuleContext context, String name) {
        super.init(context, name);
        container = context.getContainer(0);
    }

    @Override
    public void onEventBind() {
        super.onEventBind();
        // A non-empty set means the handlers are already registered. Returning here stops a second
        // call from adding duplicate handlers, which would build each card twice.
        if (disposables.size() > 0) {
            return;
        }
        disposables.add(EventCenter.getDefault().register(ShowPersonCardAnchorEvent.class, true, true)
                .subscribe(new Consumer<ShowPersonCardAnchorEvent>() {
                    @Override
                    public void accept(ShowPersonCardAnchorEvent event) {
                        showCard(event.getUid());
                    }
                }));
        disposables.add(EventCenter.getDefault().register(LeaveChannelEvent.class, true, true)
                .subscribe(new Consumer<LeaveChannelEvent>() {
                    @Override
                    public void accept(LeaveChannelEvent event) {
                        hideCard();
                    }
                }));
    }

    @Override
    public void onEventUnBind() {
        super.onEventUnBind();
        // clear, unlike dispose, leaves the composite usable, so a later onEventBind sees size 0
        // and can register again.
        disposables.clear();
    }

    /** The card on show, or null. */
    public IUserInfoView getCardView() {
        return cardView;
    }

    private void showCard(long uid) {
        // Before init, with no activity, or with a uid of 0 or below, nothing happens and any card
        // on show stays.
        if (activity == null || container == null || uid <= 0) {
            return;
        }
        // Removing the previous card first keeps at most one card in the container.
        hideCard();
        cardView = UserInfoViewFactory.INSTANCE.build(activity);
        View root = cardView.getRootView();
        // With no root view, nothing is added, but the card is still kept and updateView still
        // runs.
        if (root != null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            container.addView(root, params);
        }
        cardView.updateView(uid, null);
    }

    private void hideCard() {
        if (cardView == null) {
            return;
        }
        View root = cardView.getRootView();
        // Detaches the root from whatever parent it has, and skips a root that was never attached.
        if (root != null && root.getParent() instanceof ViewGroup) {
            ((ViewGroup) root.getParent()).removeView(root);
        }
        // Setting cardView to null makes a repeated hideCard return early, for example a leave
        // followed by destroy.
        cardView.deInit();
        cardView = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hideCard();
        // With no container, a showCard that comes after destroy returns early.
        container = null;
    }
}
