/*
 * Handles follow and unfollow taps on mic-order list entries for an AbstractMicOrderComponent, and
 * reports the component's landscape flag. Both tap paths run the same guards in order: network and
 * activity checks, then login, offering the login dialog when not logged in. They then resolve the
 * tapped entry from the component's adapter into the component's shared micInfo field. Follow
 * subscribes right away; unfollow first asks for confirmation and unsubscribes only when
 * confirmed, using whatever micInfo holds at that moment.
 */
package com.yy.mobile.ui.mic;

import android.widget.ListView;

import com.teldafen.mobile.spdt.ResourceUtils;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.utils.dialog.ConfirmDialogParams;
import com.yy.mobile.ui.utils.dialog.DialogLinkCallback;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.BaseFragmentApi;
import com.garvato.core.channel.micinfo.MicInfo;

/**
 * 麦序列表条目的关注/取消关注回调, 以及当前是否横屏
 */
final class MicOrderSubscribeListenerImpl implements MicOrderSubscribeListener {
    /**
     * The owning component; every read and write below goes through its fields, so this listener
     * keeps no other state.
     */
    final AbstractMicOrderComponent component;

    MicOrderSubscribeListenerImpl(AbstractMicOrderComponent abstractMicOrderComponent) {
        this.component = abstractMicOrderComponent;
    }

    @Override // com.yy.mobile.ui.mic.MicOrderSubscribeListener
    public final void onItemChanged(int position, MicInfo micInfo) {
    }

    @Override // com.yy.mobile.ui.mic.MicOrderSubscribeListener
    public final void onItemClick(int position, String newNick, int subscribe) {
        // Both checks must pass before anything else; if either returns false, the tap is dropped
        // with no further action here.
        if (this.component.checkNetToast() && this.component.checkActivityValid()) {
            if (!this.component.isLogined()) {
                // When the user is not logged in, the login dialog is shown only if CoreApiManager
                // and its BaseFragmentApi are both available; either way, the tap ends here
                // without subscribing.
                if (CoreApiManager.getInstance() != null && CoreApiManager.getInstance().getApi(BaseFragmentApi.class) != null) {
                    ((BaseFragmentApi) CoreApiManager.getInstance().getApi(BaseFragmentApi.class)).showLoginDialog(this.component.getActivity());
                    return;
                }
                return;
            }
            // The tapped entry is written into the shared micInfo field, with position passed to
            // getItem as is; with no adapter, micInfo keeps its earlier value.
            if (this.component.mAdapter != null) {
                this.component.micInfo = this.component.mAdapter.getItem(position);
            }
            if (this.component.micInfo == null) {
                return;
            }
            // Entries with uid -1 or -2 are rejected before anything else is done with them.
            if ((this.component.micInfo instanceof MicInfo) && (this.component.micInfo.uid == -2 || this.component.micInfo.uid == -1)) {
                return;
            }
            // Only a positive uid is followed; a uid of 0, or a negative value other than -1 and
            // -2, passes the earlier check but does nothing. The uid is stored in mCurrentFousUid
            // before subscribeAnchor is called with it.
            if (this.component.micInfo.uid > 0) {
                this.component.mCurrentFousUid = this.component.micInfo.uid;
                this.component.subscribeAnchor(this.component.mCurrentFousUid);
                // The log reports the header count of the list view, or the text null when
                // getRefreshableView returns null.
                Logger.info("kaiwen", "onItemClickListener -> micInfo.uid " + this.component.micInfo.uid + " position  = " + position + " micInfo.isAnchor=  " + this.component.micInfo.isAnchor() + " mListView.getRefreshableView().getHeaderViewsCount() = " + (this.component.mPullToRefreshListView.getRefreshableView() != null ? Integer.valueOf(((ListView) this.component.mPullToRefreshListView.getRefreshableView()).getHeaderViewsCount()) : "null"), new Object[0]);
            }
        }
    }

    @Override // com.yy.mobile.ui.mic.MicOrderSubscribeListener
    public final void showUnfollowConfirm(final int position, String newNick, int subscribe) {
        // Uses the same guard order as onItemClick: network, activity, then login.
        if (!this.component.checkNetToast() || !this.component.checkActivityValid()) {
            return;
        }
        if (!this.component.isLogined()) {
            if (CoreApiManager.getInstance() != null && CoreApiManager.getInstance().getApi(BaseFragmentApi.class) != null) {
                ((BaseFragmentApi) CoreApiManager.getInstance().getApi(BaseFragmentApi.class)).showLoginDialog(this.component.getActivity());
                return;
            }
            return;
        }
        if (this.component.mAdapter != null) {
            this.component.micInfo = this.component.mAdapter.getItem(position);
        }
        if (this.component.micInfo == null) {
            return;
        }
        if ((this.component.micInfo instanceof MicInfo) && (this.component.micInfo.uid == -2 || this.component.micInfo.uid == -1)) {
            return;
        }
        // The dialog needs the activity as its context, so without one nothing is shown and
        // nothing is unfollowed.
        if (this.component.getActivity() != null) {
            int abyp = ResourceUtils.getColor(R.color.confirm_btn_color);
            // Cancel does nothing; only confirm acts.
            new DialogLinkManager(this.component.getActivity()).showDialog(new ConfirmDialogParams("确定不再关注吗?", "不再关注", abyp, "取消", 0, true, true, new DialogLinkCallback() {
                @Override // com.yy.mobile.ui.utils.dialog.DialogLinkCallback
                public final void onCancel() {
                }

                @Override // com.yy.mobile.ui.utils.dialog.DialogLinkCallback
                public final void onConfirm() {
                    // Re-reads micInfo at confirm time rather than the entry resolved when the
                    // dialog opened, so a selection made after opening and before confirming is
                    // the one unfollowed. The same positive-uid rule as following applies.
                    if (MicOrderSubscribeListenerImpl.this.component.micInfo != null && MicOrderSubscribeListenerImpl.this.component.micInfo.uid > 0) {
                        MicOrderSubscribeListenerImpl.this.component.mCurrentFousUid = MicOrderSubscribeListenerImpl.this.component.micInfo.uid;
                        MicOrderSubscribeListenerImpl.this.component.unSubscribeAnchor(MicOrderSubscribeListenerImpl.this.component.mCurrentFousUid);
                        Logger.info("huilan", "onItemClickListener -> micInfo.uid " + MicOrderSubscribeListenerImpl.this.component.micInfo.uid + " position  = " + position + " micInfo.isAnchor=  " + MicOrderSubscribeListenerImpl.this.component.micInfo.isAnchor(), new Object[0]);
                    }
                }
            }));
        }
    }

    @Override // com.yy.mobile.ui.mic.MicOrderSubscribeListener
    public final boolean isLandscape() {
        // Reads the component's isLandscape field at call time, so the answer follows any later
        // change to it.
        return this.component.isLandscape;
    }
}
