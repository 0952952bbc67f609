package com.yy.mobile.ui.profile;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.garvato.core.CoreManager;
import com.yy.mobile.liveapi.necklace.BeadsConfig;
import com.yy.mobile.liveapi.necklace.Necklace;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.basicchanneltemplate.container.config.LiveRoomContainerConfig;
import com.yy.mobile.ui.gift.ArGiftTipsController;
import com.yy.mobile.ui.gift.guid.GiftGuidController;
import com.yy.mobile.ui.profile.bead.DanmuBead;
import com.yy.mobile.ui.profile.bead.GiftBead;
import com.yy.mobile.ui.profile.bead.RotationBead;
import com.yy.mobile.ui.profile.bead.SceneGiftBead;
import com.yy.mobile.ui.profile.bead.ShenYouBead;
import com.yy.mobile.ui.profile.encouragegift.EncourageGiftView;
import com.yy.mobile.ui.profile.encouragegift.EncourageGiftViewModule;
import com.yy.mobile.ui.profile.ui.ActivityProvider;
import com.yy.mobile.ui.profile.ui.BeadHost;
import com.yy.mobile.ui.profile.ui.GiftHost;
import com.yy.mobile.ui.profile.ui.ProfileBeadHost;
import com.yy.mobile.ui.profile.ui.ProfileUi;
import com.yy.mobile.ui.utils.CommonWebPopupComponent;
import com.yy.mobile.util.DensityUtil;

/**
 * The room's interaction bar: the host of the bottom-bar beads. Its necklace, at the bottom right,
 * holds in this order the danmu switch, the rotate bead (channel room only: the live and social
 * rooms name their kind in the arguments, {@link LiveRoomContainerConfig#KEY_ROOM_KIND}, and are
 * watched upright), the scene-gift bead, the ShenYou/PK crown bead and the gift bead; it ends with
 * the bar's view. Over the gift icon the bar holds the follow-the-crowd gift guide, the encourage
 * gift and the AR-gift tip. Gift panels and the beads' tips go into the room's content view; web
 * pages that the beads ask for open as a web pop-up.
 */
public class InteractiveExpandComponent extends Component
        implements ProfileBeadHost, GiftHost, BeadHost, ActivityProvider, ProfileUi {

    /**
     * One tag for every web pop-up of the bar, so closeWindow can find the one that is open.
     */
    private static final String TAG_WEB_POPUP = "interactive_expand_web_popup";

    private Necklace mNecklace;
    private GiftGuidController mGiftGuidController;
    private ArGiftTipsController mArGiftTipsController;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RelativeLayout root = new RelativeLayout(getActivity());
        LinearLayout beads = new LinearLayout(getActivity());
        // The bead row needs an id so the encourage gift can be placed ABOVE it in the
        // RelativeLayout.
        beads.setId(View.generateViewId());
        beads.setOrientation(LinearLayout.HORIZONTAL);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        root.addView(beads, params);

        final EncourageGiftView encourageGift = new EncourageGiftView(getActivity());
        encourageGift.setVisibility(View.GONE);
        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ABOVE, beads.getId());
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        root.addView(encourageGift, params);
        // The view model is scoped to the activity. The encourage gift follows its show flag, and
        // null counts as hidden.
        ViewModelProviders.of(getActivity()).get(EncourageGiftViewModule.class).isShowView()
                .observe(this, new Observer<Boolean>() {
                    @Override
                    public void onChanged(@Nullable Boolean show) {
                        encourageGift.setVisibility(Boolean.TRUE.equals(show) ? View.VISIBLE : View.GONE);
                    }
                });

        // Beads show in the order they are added, so the order below is the order on screen.
        mNecklace = new Necklace(beads, getLifecycle());
        mNecklace.setVisible(false); // until the bar is resumed and shown
        BeadsConfig config = new BeadsConfig(null, null);
        mNecklace.addBead(new DanmuBead.Factory(this), config);
        // Only a channel room, whose arguments name no room kind, gets the rotate bead.
        if (getArguments() == null || getArguments().getString(LiveRoomContainerConfig.KEY_ROOM_KIND) == null) {
            mNecklace.addBead(new RotationBead.RotationBeadFactory(this), config);
        }
        mNecklace.addBead(new SceneGiftBead.BeadFactory(this), config);
        mNecklace.addBead(new ShenYouBead.ShenYouBeadFactory(this), config);
        mNecklace.addBead(new GiftBead.GiftBeadFactory(this), config);

        // Both controllers draw into root, so they must be created after the beads and the
        // encourage gift are in it.
        mGiftGuidController = new GiftGuidController();
        mGiftGuidController.attach(getActivity());
        mGiftGuidController.create(savedInstanceState, root);
        mArGiftTipsController = new ArGiftTipsController();
        mArGiftTipsController.attach(getActivity());
        mArGiftTipsController.create(savedInstanceState, root);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The necklace and controllers exist only between onCreateView and here.
        mNecklace.destroy();
        mGiftGuidController.destroy();
        mArGiftTipsController.destroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fragment can be resumed while hidden. The beads then stay invisible until
        // onHiddenChanged shows them.
        mNecklace.setVisible(!isHidden());
    }

    @Override
    public void onPause() {
        super.onPause();
        mNecklace.setVisible(false);
    }

    /** The beads hear whether the bar is visible to the user: resumed and not hidden. */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // onHiddenChanged can come before onCreateView, while the necklace is still null.
        if (mNecklace != null) {
            mNecklace.setVisible(!hidden && isResumed());
        }
    }

    @Override
    public void onOrientationChanged(boolean isLandscape) {
        super.onOrientationChanged(isLandscape);
        // The controllers are made in the same onCreateView as the necklace, so a non-null
        // necklace means they exist too.
        if (mNecklace != null) {
            mNecklace.onOrientationChanged(isLandscape);
            mGiftGuidController.orientationChanged(isLandscape);
            mArGiftTipsController.orientationChanged(isLandscape);
        }
    }

    /** The room's content view: gift panels are added into it and bead tips float in it. */
    @Override
    public ViewGroup getContainer() {
        return getActivity() == null ? null : (ViewGroup) getActivity().findViewById(android.R.id.content);
    }

    @Override
    public int getContainerId() {
        return android.R.id.content;
    }

    @Override
    public Activity getHostActivity() {
        return getActivity();
    }

    @Override
    public boolean isHostActive() {
        // Active needs the bar resumed. Alive, below, only needs it added, so gifts stay available
        // while the bar is paused.
        return isResumed() && checkActivityValid();
    }

    @Override
    public boolean isActive() {
        return isHostActive();
    }

    @Override
    public boolean isAlive() {
        return isAdded() && checkActivityValid();
    }

    @Override
    public int contextId() {
        return getActivityContext();
    }

    @Override
    public boolean isGiftAvailable() {
        return isAlive();
    }

    @Override
    public boolean isInChannel() {
        return CoreManager.getChannelCore().isInChannel();
    }

    /** Closes the web pop-up that {@link #showWebDialog} opened. */
    @Override
    public void closeWindow() {
        if (getFragmentManager() != null
                && getFragmentManager().findFragmentByTag(TAG_WEB_POPUP) instanceof CommonWebPopupComponent) {
            ((CommonWebPopupComponent) getFragmentManager().findFragmentByTag(TAG_WEB_POPUP)).dismissAllowingStateLoss();
        }
    }

    @Override
    public void showWebDialog(String url, int width, int height) {
        if (isAlive()) {
            // The open pop-up is closed first, so at most one with this tag shows.
            closeWindow();
            new CommonWebPopupComponent().setUrl(url).setWidth(width).setHeight(height)
                    .show(getFragmentManager(), TAG_WEB_POPUP);
        }
    }

    /** Opens the scene packet page as a 260 x 316 dp web pop-up (the same whether it pops up by itself or not). */
    @Override
    public void openScenePacketPage(String url, boolean popup) {
        // The dp sizes become pixels: at density 3 this is 780 x 948 px.
        showWebDialog(url, DensityUtil.dip2px(getActivity(), 260), DensityUtil.dip2px(getActivity(), 316));
    }

    @Override
    public void openScenePacketUrl(String url, int width, int height) {
        showWebDialog(url, width, height);
    }

    @Override
    public void showToast(int textRes) {
        toast(textRes);
    }

    @Override
    public void showToast(String text) {
        toast(text);
    }
}
