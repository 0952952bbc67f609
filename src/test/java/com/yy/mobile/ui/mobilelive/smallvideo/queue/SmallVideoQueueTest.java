/*
 * Drives the small-video queue's slide adapter by hand, with the create, bind, complete, dismiss
 * and finish steps a slide layout would call, and checks what each page's player and views show.
 * The queue is built from an opened video and a list, and entries with a blank URL are dropped. A
 * list of a, invalid and b therefore leaves b as a's only neighbour. The player callback is
 * invoked as the player itself would, to drive the loading view and the seek bar.
 */
package com.yy.mobile.ui.mobilelive.smallvideo.queue;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.duowan.mobile.entlive.HostActivities;
import com.yy.mobile.sdkwrapper.player.vod.SmallVideoPlayerView;
import com.yy.mobile.ui.mobilelive.smallvideo.bean.SmallVideoInfo;
import com.yy.mobile.ui.mobilelive.smallvideo.player.SmallVideoPlayerFragment;
import com.yy.mobile.widget.SlideDirection;
import com.yy.mobile.widget.SlideFragmentAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The small-video container's pages play the queue's videos as the user slides. */
@RunWith(RobolectricTestRunner.class)
public class SmallVideoQueueTest {

    @After
    public void closeHostActivities() {
        HostActivities.closeAll();
    }

    @Test
    public void pagesPlayTheOpenedVideoThenItsNeighbour() {
        FragmentActivity activity = HostActivities.open(FragmentActivity.class);
        ViewGroup root = activity.findViewById(android.R.id.content);
        // Snapshot and dpi are null here and the ids are strings; a's "1" becomes the player's
        // resId 1.
        SmallVideoInfo a = new SmallVideoInfo("urlA", 7L, "first", null, "1", null);
        SmallVideoInfo b = new SmallVideoInfo("urlB", 8L, "second", null, "2", null);
        // A URL of a single space marks the entry the queue is expected to drop.
        SmallVideoInfo invalid = new SmallVideoInfo(" ", 9L, "no url", null, "3", null);
        // The last argument is null; the adapter is all the tests need from the queue.
        SmallVideoQueue queue = new SmallVideoQueue(activity, activity.getSupportFragmentManager(), a,
                Arrays.asList(a, invalid, b), null);
        SlideFragmentAdapter adapter = (SlideFragmentAdapter) queue.getAdapter();

        // The page steps run in the order a slide uses: create the holder, bind it, then complete;
        // Origin marks the opened video's page.
        SlideFragmentAdapter.FragmentViewHolder page = adapter.onCreateViewHolder(activity, root);
        SmallVideoPlayerFragment fragment = (SmallVideoPlayerFragment) page.fragment;
        adapter.onBindView(page, SlideDirection.Origin);
        adapter.onViewComplete(page, SlideDirection.Origin);
        // The player is read after onViewComplete, when it holds the bound video's parameters.
        SmallVideoPlayerView player = (SmallVideoPlayerView) fragment.getVideoPlayer();
        assertEquals("urlA", player.getPlayParams().playUrl);
        assertEquals(1L, player.getPlayParams().resId);
        assertEquals("first", fragment.getDescTextView().getText().toString());
        // Loading stays visible until the player reports its first frame.
        assertEquals(View.VISIBLE, fragment.getLoadingView().getVisibility());

        // the player reports the first frame and progress: loading ends, the bar follows
        player.getPlayerCallback().onVideoPlaying();
        // Progress 30 of 120 is 25 percent, so the bar shows 25.
        player.getPlayerCallback().onProgressUpdate(120, 30);
        assertEquals(View.GONE, fragment.getLoadingView().getVisibility());
        assertEquals(25, fragment.getSeekBar().getProgress());

        // the invalid entry was dropped: the only neighbour is b
        assertTrue(adapter.canSlideTo(SlideDirection.Next));
        // Dismissing the page stops its player.
        adapter.onViewDismiss(page, SlideDirection.Next);
        assertEquals(SmallVideoPlayerView.State.STOPPED, player.getState());
        // A later report of 60 of 120 would mean 50, but the dismissed page's bar stays at 25.
        player.getPlayerCallback().onProgressUpdate(120, 60);
        assertEquals(25, fragment.getSeekBar().getProgress());

        // A fresh holder bound with Next takes the neighbour b, and finishSlide ends the slide in
        // that direction.
        SlideFragmentAdapter.FragmentViewHolder next = adapter.onCreateViewHolder(activity, root);
        adapter.onBindView(next, SlideDirection.Next);
        adapter.onViewComplete(next, SlideDirection.Next);
        adapter.finishSlide(SlideDirection.Next);
        SmallVideoPlayerFragment nextFragment = (SmallVideoPlayerFragment) next.fragment;
        assertEquals("urlB", ((SmallVideoPlayerView) nextFragment.getVideoPlayer()).getPlayParams().playUrl);
        assertEquals("second", ((TextView) nextFragment.getDescTextView()).getText().toString());
    }

    @Test
    public void aQueueOfOneRefusesToSlide() {
        FragmentActivity activity = HostActivities.open(FragmentActivity.class);
        SmallVideoInfo a = new SmallVideoInfo("urlA", 7L, "only", null, "1", null);
        // With an empty list the queue holds only the opened video, so it refuses a slide to Prev.
        SmallVideoQueue queue = new SmallVideoQueue(activity, activity.getSupportFragmentManager(), a,
                Arrays.<SmallVideoInfo>asList(), null);
        assertFalse(queue.getAdapter().canSlideTo(SlideDirection.Prev));
    }
}
