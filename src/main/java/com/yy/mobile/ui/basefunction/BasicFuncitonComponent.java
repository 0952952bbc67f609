/*
 * Shows a button while the viewer has cleared the screen. Its first visibility comes from the
 * clear-screen state of TouchCore when the view is made. After that it follows each
 * ClearScreenEvent between onEventBind and onEventUnBind. A tap asks IBasicFunctionCore to show
 * the elements again and hides the button. The image view field is null until onCreateView, so
 * events that arrive earlier change nothing.
 */
package com.yy.mobile.ui.basefunction;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.duowan.mobile.entlive.events.ClearScreenEvent;
import com.garvato.core.CoreManager;
import com.yy.mobile.EventCenter;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.basicfunction.uicore.IBasicFunctionCore;
import com.yy.mobile.ui.touch.uicore.TouchCore;
import com.yy.mobile.util.log.Logger;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * The basic-function button of the live room that brings the screen back: while the viewer has
 * cleared the screen (the room's elements hidden, see {@code IBasicFunctionCore.hideScreenElements})
 * it shows a "show screen elements" button; a tap shows the elements again and the button goes.
 */
public class BasicFuncitonComponent extends Component {

    private static final String TAG = "BasicFuncitonComponent";

    private ImageView mShowScreenElements;
    /**
     * Set in onEventBind; disposed and nulled in onEventUnBind, so a second unbind does nothing.
     */
    private Disposable mClearScreenSubscription;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mShowScreenElements = new ImageView(inflater.getContext());
        mShowScreenElements.setImageResource(android.R.drawable.ic_menu_view);
        mShowScreenElements.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.info(TAG, "show screen elements clicked");
                IBasicFunctionCore core = CoreManager.getCore(IBasicFunctionCore.class);
                if (core != null) {
                    core.showScreenElements();
                }
                // The button is hidden at once, without waiting for a ClearScreenEvent, and even
                // when the core is absent.
                setButtonVisible(false);
            }
        });
        // A view made after the last ClearScreenEvent would miss it, so the current state is read
        // here; with no TouchCore the button starts hidden.
        TouchCore touchCore = CoreManager.getCore(TouchCore.class);
        setButtonVisible(touchCore != null && touchCore.getClearScreenState());
        return mShowScreenElements;
    }

    @Override
    public void onEventBind() {
        mClearScreenSubscription = EventCenter.getDefault().register(ClearScreenEvent.class, true, false)
                .subscribe(new Consumer<ClearScreenEvent>() {
                    @Override
                    public void accept(ClearScreenEvent event) {
                        setButtonVisible(event.isClearScreen());
                    }
                });
    }

    @Override
    public void onEventUnBind() {
        if (mClearScreenSubscription != null) {
            mClearScreenSubscription.dispose();
            mClearScreenSubscription = null;
        }
    }

    /**
     * Drops the change while the view is not yet made; onCreateView then reads the state from
     * TouchCore.
     */
    private void setButtonVisible(boolean visible) {
        if (mShowScreenElements != null) {
            // GONE rather than INVISIBLE, so the hidden button takes no space in the layout.
            mShowScreenElements.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
