/*
 * Exercises the personal queue's repository without any UI. The factory builds a repo for the
 * opened video, which at once sends a paged request for the anchor's videos and reports Loading.
 * Answering on the shared proto client and idling the main looper moves the repo to Ready with the
 * answered videos in its queue. Moving near the tail sends the next request, and answering it
 * appends to the queue without moving the current video.
 */
package com.yy.mobile.ui.mobilelive.smallvideo.queue;

import com.garvato.core.CoreManager;
import com.garvato.core.ProtoRequestClient;
import com.yy.mobile.ui.mobilelive.smallvideo.bean.SmallVideoInfo;
import com.yy.sv.videoinfo.bean.proto.nano.ShortVideoAndShenqu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/** An anchor's personal queue pages the anchor's videos, 100 a page, and fetches ahead near the tail. */
@RunWith(RobolectricTestRunner.class)
public class SmallVideoPersonalQueueTest {

    private static final long ANCHOR = 4242L;

    @Test
    public void pagesTheAnchorsVideosAndFetchesAheadNearTheTail() {
        ProtoRequestClient client = CoreManager.getProtoRequestClient();
        SmallVideoInfo opened = video(1);
        // An empty extra list means every video in the queue must come from the requests.
        QueueRepository repo = new PersonalQueueFactory().createRepo(opened, Collections.<SmallVideoInfo>emptyList());

        // The first request asks for the opened video's anchor, from offset 0, with 100 per page.
        ShortVideoAndShenqu.GetShortVideoAndShenquReq first = lastRequest(client);
        assertEquals(ANCHOR, first.aid);
        assertEquals(0, first.offset);
        assertEquals(100, first.pageSize);
        assertEquals(QueueRepoState.Loading, repo.getState());

        client.respond(first, page(1, 2, 3));
        // State and queue are read after idling, once the answer has been handled on the main
        // looper.
        shadowOf(getMainLooper()).idle();
        assertEquals(QueueRepoState.Ready, repo.getState());
        assertEquals(3, repo.getQueue().size());
        assertEquals("url2", repo.getQueue().previous().getResUrl()); // the video a swipe up shows

        // settling on the second of three leaves fewer than two after it: the next page is asked for
        repo.getQueue().last();
        // After a first page of three the follow-up request's offset is 1, and the repo is back to
        // Loading while that request is out.
        ShortVideoAndShenqu.GetShortVideoAndShenquReq second = lastRequest(client);
        assertEquals(1, second.offset);
        assertEquals(QueueRepoState.Loading, repo.getState());
        // One more video, id 4, takes the queue from 3 to 4.
        client.respond(second, page(4));
        shadowOf(getMainLooper()).idle();
        assertEquals(4, repo.getQueue().size());
        // Appending leaves the current video at url2, the one settled on above.
        assertEquals("url2", repo.getQueue().current().getResUrl());
    }

    private static ShortVideoAndShenqu.GetShortVideoAndShenquReq lastRequest(ProtoRequestClient client) {
        // Casts the newest pending request, so a request of another type in last place fails the
        // cast.
        List<ProtoRequestClient.Request> pending = client.getPendingRequests();
        return (ShortVideoAndShenqu.GetShortVideoAndShenquReq) pending.get(pending.size() - 1).request;
    }

    private static SmallVideoInfo video(int n) {
        // URL, title, snapshot and id all come from n, matching what page() builds for the same
        // id.
        return new SmallVideoInfo("url" + n, ANCHOR, "video " + n, "snap" + n, String.valueOf(n), "1.5");
    }

    /**
     * Builds a response whose entries carry the same fields video(n) would for each id.
     */
    private static ShortVideoAndShenqu.GetShortVideoAndShenquResp page(int... ids) {
        ShortVideoAndShenqu.GetShortVideoAndShenquResp resp = new ShortVideoAndShenqu.GetShortVideoAndShenquResp();
        resp.videoInfos = new ShortVideoAndShenqu.VideoInfo[ids.length];
        for (int i = 0; i < ids.length; i++) {
            ShortVideoAndShenqu.VideoInfo v = new ShortVideoAndShenqu.VideoInfo();
            v.resUrl = "url" + ids[i];
            v.uid = ANCHOR;
            v.title = "video " + ids[i];
            v.snapshotUrl = "snap" + ids[i];
            v.resid = ids[i];
            v.dpi = "1.5";
            resp.videoInfos[i] = v;
        }
        return resp;
    }
}
