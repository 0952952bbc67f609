package com.yy.social.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.yy.android.sniper.api.event.EventApi;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.LeaveChannelEvent;
import com.yy.mobile.sdkwrapper.flowmanagement.event.audience.FirstFrameEvent;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.util.log.Logger;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

/**
 * The loading screen of the social room: it covers the video area from the moment the room is
 * laid out until the first video frame is shown (the media flow bus, "FlowRxBus", tells), and
 * comes back when the room leaves its channel.
 */
public class LoadingComponent extends Component {

    private static final String TAG = "LoadingComponent";
    /** The bus the media SDK posts its flow events on. */
    private static final String FLOW_BUS = "FlowRxBus";

    /**
     * Holds both bus subscriptions so onEventUnBind drops them together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private View mLoadingView;
    /** Whether the loading screen is up; kept apart from the view, which may not be made yet. */
    private boolean mLoading = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.setBackgroundColor(Color.BLACK);
        ProgressBar progress = new ProgressBar(inflater.getContext());
        root.addView(progress, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mLoadingView = root;
        // Applies a state set before the view existed, so an event that came before the view was
        // made still shows.
        setLoadingVisible(mLoading);
        return root;
    }

    @Override
    public void onEventBind() {
        // The flow bus is looked up by name each time the component binds. It must be registered
        // before then, or this component never sees the first frame.
        Object flowBus = EventApi.getPluginBus(FLOW_BUS);
        if (flowBus instanceof EventCenter) {
            disposables.add(((EventCenter) flowBus).register(FirstFrameEvent.class, true, false)
                    .subscribe(new Consumer<FirstFrameEvent>() {
                        @Override
                        public void accept(FirstFrameEvent event) {
                            onFirstFrame();
                        }
                    }));
        } else {
            Logger.warn(TAG, "no media flow bus: the loading screen stays until the room leaves");
        }
        disposables.add(EventCenter.getDefault().register(LeaveChannelEvent.class, true, false)
                .subscribe(new Consumer<LeaveChannelEvent>() {
                    @Override
                    public void accept(LeaveChannelEvent event) {
                        // Leaving the channel brings the screen back, so the next video starts
                        // behind it.
                        setLoadingVisible(true);
                    }
                }));
    }

    @Override
    public void onEventUnBind() {
        // clear(), not dispose(), keeps the container usable, so a later bind can subscribe again.
        disposables.clear();
    }

    /** The first frame is on screen: the loading screen goes. */
    private void onFirstFrame() {
        Logger.info(TAG, "first video frame: hide the loading screen");
        setLoadingVisible(false);
    }

    private void setLoadingVisible(boolean visible) {
        mLoading = visible;
        if (mLoadingView != null) {
            mLoadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

}
