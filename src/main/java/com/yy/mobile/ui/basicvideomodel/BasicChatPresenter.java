package com.yy.mobile.ui.basicvideomodel;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.yy.mobile.EventCenter;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.mvp.BasePresenter;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.basefunction.followguide.FollowGuideManager;
import com.yy.mobile.ui.basefunction.followguide.FollowGuideStateEvent;
import com.yy.mobile.ui.basefunction.followguide.LoginGuideDoneEvent;
import com.yy.mobile.ui.publicchat.model.PublicChatBaseModel;
import com.yy.mobile.ui.publicchat.model.PublicChatLiveModel;
import com.yy.mobile.ui.publicchat.model.PublicChatRecordModel;
import com.yy.mobile.ui.publicchat.model.event.PublicChatMessageEvent;
import com.yy.mobile.util.RxErrorHandler;
import com.yy.mobile.util.log.Logger;
import com.garvato.core.channel.ChannelMessage;

import java.util.concurrent.ConcurrentLinkedQueue;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Drives the public chat list: the model of the chat kind (live room or replay) decides which
 * messages are shown and how; each message the models post ({@link PublicChatMessageEvent})
 * goes into the list's adapter, and the list follows the newest message unless the user froze it
 * by scrolling up (messages that arrive meanwhile are kept and added on unfreezing). While the
 * login guide runs, its bar sits over the list; when the login started from it is done, the view
 * shows the login guide's flower popup.
 * <p>
 * The replay chat uses {@link PublicChatRecordModel}, the live room {@link PublicChatLiveModel}.
 */
public class BasicChatPresenter extends BasePresenter<BasicChatView> {
    private static final String TAG = "BasicChatPresenter";

    private final PublicChatBaseModel.ModelType modelType;
    private final PublicChatBaseModel model;
    private final ConcurrentLinkedQueue<ChannelMessage> pending = new ConcurrentLinkedQueue<>();
    private CompositeDisposable disposables;
    private ChatFragmentAdapter chatAdapter;
    private boolean chatFreeze;
    private int chatListWidth;
    private boolean landscape;
    private ViewGroup revenueLayout;

    /**
     * The model is built once here and kept for the presenter's life; onRelease detaches it and
     * onInit attaches it again.
     */
    public BasicChatPresenter(@NonNull PublicChatBaseModel.ModelType modelType) {
        this.modelType = modelType;
        this.model = createModel(modelType);
    }

    /** The model of the chat kind. */
    protected PublicChatBaseModel createModel(PublicChatBaseModel.ModelType type) {
        // Every type other than REPLAY gets the live model.
        return type == PublicChatBaseModel.ModelType.REPLAY ? new PublicChatRecordModel() : new PublicChatLiveModel();
    }

    public PublicChatBaseModel.ModelType getModelType() {
        return modelType;
    }

    public PublicChatBaseModel getModel() {
        return model;
    }

    @Override
    public void onInit() {
        BasicChatView view = getView();
        // onInit needs the view attached, since getView() is used here without a null check.
        chatAdapter = new ChatFragmentAdapter(view.getChatActivity());
        disposables = new CompositeDisposable();
        disposables.add(EventCenter.getDefault().register(PublicChatMessageEvent.class, true, false)
                .subscribe(event -> onChatMessage(event.getMessage()), RxErrorHandler.errorConsumer(TAG)));
        if (model != null) {
            model.onAttach(view.getChatActivity());
        }
        disposables.add(PluginBus.INSTANCE.get().register(LoginGuideDoneEvent.class, true, false)
                .subscribe(event -> {
                    // The event can arrive after the view is gone, so the view is checked each
                    // time.
                    if (getView() != null) {
                        getView().showLoginGuideFlower();
                    }
                }, RxErrorHandler.errorConsumer(TAG)));
        disposables.add(PluginBus.INSTANCE.get().register(FollowGuideStateEvent.class, true, false)
                .subscribe(event -> showLoginGuide(event.isShown()), RxErrorHandler.errorConsumer(TAG)));
    }

    /**
     * The login guide bar over the chat list, shown while the login guide runs; a tap hands the
     * viewer to the host's login, and the guide then waits for that login to give its flowers.
     */
    private void showLoginGuide(boolean shown) {
        final BasicChatView view = getView();
        if (view == null) {
            return;
        }
        // The container is cleared on every event. A repeated true replaces the bar instead of
        // stacking a second one, and false only removes it.
        view.clearGuideViewContainer();
        if (shown) {
            ViewGroup bar = (ViewGroup) LayoutInflater.from(view.getChatActivity()).inflate(R.layout.layout_live_login_guide, null);
            bar.setOnClickListener(v -> {
                // The guide is told about the login before the bar is removed and the login dialog
                // opens.
                FollowGuideManager.getInstance().getLoginGuideHandler().navToLoginFromGuide();
                view.clearGuideViewContainer();
                LoginUtil.showLoginDialog(view.getChatActivity());
            });
            view.addGuideViewToContainer(bar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public void onRelease() {
        if (disposables != null) {
            // Set to null after disposing, so a second onRelease does nothing.
            disposables.dispose();
            disposables = null;
        }
        if (model != null) {
            model.onDetach();
        }
        // Messages held while frozen are dropped here and never shown.
        pending.clear();
    }

    /** A message for the list: filtered and parsed by the model, then shown (or kept while frozen). */
    void onChatMessage(ChannelMessage message) {
        if (message == null) {
            return;
        }
        // Dropped or filtered messages never reach pending, so they do not show even after
        // unfreezing.
        if (model != null && (model.shouldDropMessage(message) || model.filterMessage(message))) {
            return;
        }
        // A message that already carries a spannable is not parsed again.
        if (model != null && message.spannable == null) {
            message.spannable = model.parseMessage(message);
        }
        // Every kept message is queued first. It shows at once only when the list is not frozen
        // and the view is ready; otherwise it waits for the next flush.
        pending.add(message);
        BasicChatView view = getView();
        if (!chatFreeze && view != null && view.isReadyForChangData()) {
            flush();
        }
    }

    private void flush() {
        // Before onInit there is no adapter. With nothing queued there is also no scroll.
        if (chatAdapter == null || pending.isEmpty()) {
            return;
        }
        // Everything queued, including messages added by other threads during the drain, goes to
        // the adapter in one call, followed by one scroll.
        ConcurrentLinkedQueue<ChannelMessage> batch = new ConcurrentLinkedQueue<>();
        ChannelMessage message;
        while ((message = pending.poll()) != null) {
            batch.add(message);
        }
        chatAdapter.addChatData(batch);
        if (getView() != null) {
            getView().scrollToBottom(true);
        }
    }

    public ChatFragmentAdapter getChatAdapter() {
        return chatAdapter;
    }

    /** While frozen (the user scrolled up) new messages wait; unfreezing adds them. */
    public void setChatFreeze(boolean freeze) {
        Logger.debug(TAG, "setChatFreeze: %s", freeze);
        chatFreeze = freeze;
        // Unlike onChatMessage, this flush does not wait for isReadyForChangData.
        if (!freeze) {
            flush();
        }
    }

    public boolean isChatFreeze() {
        return chatFreeze;
    }

    public void setChatListWidth(int width) {
        chatListWidth = width;
    }

    public int getChatListWidth() {
        return chatListWidth;
    }

    /** True when the chat list takes more than half of the screen's width. */
    public boolean isWideLayout() {
        BasicChatView view = getView();
        // A width of 0 (not yet set) is never wide. For example, 600 on a 1080 screen gives 1200 >
        // 1080, which is wide; 540 gives 1080, which is not.
        return view != null && chatListWidth > 0 && chatListWidth * 2 > view.getScreenWidth();
    }

    /** The layout that holds the revenue marquee above the chat list (live room only). */
    public void initRevenueLayout(Bundle savedInstanceState, ViewGroup layout) {
        revenueLayout = layout;
    }

    public ViewGroup getRevenueLayout() {
        return revenueLayout;
    }

    public void onOrientationChanged(boolean isLandscape) {
        landscape = isLandscape;
        // Turning to portrait scrolls the list to the bottom; turning to landscape leaves it where
        // it is.
        if (!isLandscape && getView() != null) {
            getView().scrollToBottom(false);
        }
    }

    public boolean isLandscape() {
        return landscape;
    }
}
