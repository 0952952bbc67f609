package com.yy.mobile.ui.basefunction;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yy.mobile.EventCenter;
import com.yy.mobile.liveapi.commonnotice.event.CommonNoticeEvent;
import com.yy.mobile.plugin.main.events.LeaveChannelEvent;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.util.log.Logger;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

/**
 * The live notice area of the room: the text of the notice the server last sent to the channel
 * (the host's {@link CommonNoticeEvent}) in a bar; a notice without text, a tap on the bar or
 * leaving the channel takes it away.
 */
public class LiveNoticeComponent extends Component {

    private static final String TAG = "LiveNoticeComponent";

    /**
     * One container holds both subscriptions. clear() disposes them but keeps the container
     * usable, so a later onEventBind can add again, which dispose() would not allow.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private TextView mNoticeView;
    /** The notice shown, kept for a view made after it came. */
    private String mContent;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mNoticeView = new TextView(inflater.getContext());
        mNoticeView.setTextColor(Color.WHITE);
        mNoticeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mNoticeView.setSingleLine(true);
        mNoticeView.setEllipsize(TextUtils.TruncateAt.END);
        // Alpha 0x66 is 102 of 255, about 40% opaque black.
        mNoticeView.setBackgroundColor(0x66000000);
        mNoticeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap also clears the kept content, so the notice does not return with a new
                // view.
                showNotice(null);
            }
        });
        // Shows a notice that came between onCreate, where the events bind, and the creation of
        // this view.
        showNotice(mContent);
        return mNoticeView;
    }

    @Override
    public void onEventBind() {
        disposables.add(EventCenter.getDefault().register(CommonNoticeEvent.class, true, false)
                .subscribe(new Consumer<CommonNoticeEvent>() {
                    @Override
                    public void accept(CommonNoticeEvent event) {
                        showNotice(event.getContent());
                    }
                }));
        disposables.add(EventCenter.getDefault().register(LeaveChannelEvent.class, true, false)
                .subscribe(new Consumer<LeaveChannelEvent>() {
                    @Override
                    public void accept(LeaveChannelEvent event) {
                        // Leaving the channel drops the notice, so it is not shown in the next
                        // channel.
                        showNotice(null);
                    }
                }));
    }

    @Override
    public void onEventUnBind() {
        disposables.clear();
    }

    /** Shows the notice text, or hides the bar when there is none. */
    private void showNotice(String content) {
        Logger.info(TAG, "notice: %s", content);
        // Stored before the view check, so a notice that comes without a view is still kept.
        mContent = content;
        if (mNoticeView == null) {
            return;
        }
        // Null and empty text both hide the bar.
        if (TextUtils.isEmpty(content)) {
            mNoticeView.setText(null);
            mNoticeView.setVisibility(View.GONE);
        } else {
            mNoticeView.setText(content);
            mNoticeView.setVisibility(View.VISIBLE);
        }
    }
}
