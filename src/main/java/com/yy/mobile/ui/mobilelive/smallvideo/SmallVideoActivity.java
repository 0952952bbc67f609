package com.yy.mobile.ui.mobilelive.smallvideo;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.yy.mobile.ui.mobilelive.smallvideo.bean.SmallVideoInfo;
import com.yy.mobile.ui.mobilelive.smallvideo.queue.SmallVideoQueue;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.widget.SlidableLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/**
 * The route {@code /TinyVideo/Container}: the small-video player. Its extras are the video to
 * play first ({@link #EXTRA_VIDEO_INFO}), the videos the caller already has
 * ({@link #EXTRA_VIDEO_LIST}) and the route of the queue provider that fetches more
 * ({@link #EXTRA_QUEUE_SCHEME}; the default queue when absent). It builds the
 * {@link SmallVideoQueue} and shows its pages in a {@link SlidableLayout}, the user swiping from one
 * video to the next; without a video it closes.
 */
@Route(path = "/TinyVideo/Container")
public class SmallVideoActivity extends FragmentActivity {

    private static final String TAG = "SmallVideoActivity";

    public static final String EXTRA_QUEUE_SCHEME = "SmallVideoQueueScheme";
    public static final String EXTRA_VIDEO_LIST = "SmallVideoInfoList";
    public static final String EXTRA_VIDEO_INFO = "SmallVideoInfo";

    private SmallVideoQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object info = getIntent().getSerializableExtra(EXTRA_VIDEO_INFO);
        // This check catches both a missing extra (null) and one of the wrong type. In either case
        // the activity finishes without a content view.
        if (!(info instanceof SmallVideoInfo)) {
            Logger.error(TAG, "no small video to play");
            finish();
            // The return stops the queue from being built after finish().
            return;
        }
        SlidableLayout content = new SlidableLayout(this);
        // The layout is attached before the queue's adapter is set on it.
        setContentView(content);
        queue = new SmallVideoQueue(this, getSupportFragmentManager(), (SmallVideoInfo) info, videoList(),
                getIntent().getStringExtra(EXTRA_QUEUE_SCHEME));
        content.setAdapter(queue.getAdapter());
    }

    /**
     * The cast only allows iterating the items; each one is type-checked before it is kept.
     */
    @SuppressWarnings("unchecked")
    private Collection<SmallVideoInfo> videoList() {
        Object list = getIntent().getSerializableExtra(EXTRA_VIDEO_LIST);
        // An absent extra, or one that is not a Collection, gives an empty list.
        if (list instanceof Collection) {
            ArrayList<SmallVideoInfo> videos = new ArrayList<>();
            for (Object item : (Collection<Object>) list) {
                // Null items and items of another type are dropped without a log.
                if (item instanceof SmallVideoInfo) {
                    videos.add((SmallVideoInfo) item);
                }
            }
            return videos;
        }
        return Collections.emptyList();
    }
}
