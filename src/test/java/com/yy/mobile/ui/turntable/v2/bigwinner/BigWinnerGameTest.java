/*
 * Robolectric tests of the big-winner game page. Each test opens a WinnerFragment and finds its
 * BigWinnerComponent view. RxJava's computation scheduler is replaced with a TestScheduler, so Rx
 * timers and the main looper move only through advance(). Server answers are posted on
 * EventCenter: game status, round results, action results and history pages. Outgoing requests are
 * read from AbstractBaseCore's log, counted from the moment the page opened. Shared state is the
 * BigWinnerDataProvider core, reset in setUp, and the static TurnTableConfig.winnerSvgaFile, set
 * and then cleared by the result-movie tests.
 */
package com.yy.mobile.ui.turntable.v2.bigwinner;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.duowan.mobile.entlive.HostActivities;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreManager;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.pluginunionlive.PluginEntryPoint;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.turntable.bigwinner.BigWinnerDataProvider;
import com.yy.mobile.ui.turntable.bigwinner.BigWinnerResults;
import com.yy.mobile.ui.turntable.bigwinner.GiftItem;
import com.yy.mobile.ui.turntable.bigwinner.event.GameActionResultEvent;
import com.yy.mobile.ui.turntable.bigwinner.event.GameStatusEvent;
import com.yy.mobile.ui.turntable.bigwinner.event.WinnerHistoryEvent;
import com.opensource.svgaplayer.SVGAImageView;
import com.yy.mobile.ui.turntable.core.TurnTableConfig;
import com.yy.mobile.ui.turntable.info.TurnTableEntryInfo;
import com.yy.mobile.ui.turntable.v2.WinnerFragment;
import com.yy.mobile.ui.turntable.v2.bigwinner.widget.WinnerSeat;
import com.yy.mobile.ui.turntable.v2.bigwinner.widget.WinnerSeatZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The big-winner page of the turntable plays a matched round seat by seat to its end, and its
 * history panel lists past rounds.
 */
@RunWith(RobolectricTestRunner.class)
public class BigWinnerGameTest {

    /**
     * Stands in for RxJava's computation scheduler, so timed Rx work runs only when advance()
     * moves this clock.
     */
    private final TestScheduler clock = new TestScheduler();
    /**
     * Taken from CoreManager, so its game status persists across tests unless it is reset.
     */
    private BigWinnerDataProvider provider;
    private View game;
    /**
     * The size of the request log before the page opens; sent() shows only the requests made after
     * this point.
     */
    private int sentBefore;

    @Before
    public void setUp() {
        // Installed before the page is created, so any timer the page starts is bound to the test
        // clock.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        new PluginEntryPoint().start(RuntimeEnvironment.getApplication());
        provider = CoreManager.getCore(BigWinnerDataProvider.class);
        // Clears the game status left behind by an earlier test, because the provider object is
        // shared.
        provider.resetGameStatus();
        sentBefore = AbstractBaseCore.getSentRequests().size();
        FragmentActivity activity = HostActivities.open(FragmentActivity.class);
        WinnerFragment page = WinnerFragment.newInstance("/data/turntable/");
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(getMainLooper()).idle();
        // The game fragment is looked up by tag in the page's child fragment manager, once the
        // looper has run the page's own transactions.
        game = page.getChildFragmentManager().findFragmentByTag("BigWinnerComponent").getView();
    }

    @After
    public void tearDown() {
        HostActivities.closeAll();
        // Restores RxJava's default schedulers, including the trampoline I/O scheduler set by the
        // movie tests.
        RxJavaPlugins.reset();
    }

    /** Moves the Rx clock and the main looper on together. */
    private void advance(long ms) {
        // Steps both clocks in 50 ms slices, so Rx emissions and main-looper posts interleave as
        // they would in real time. The total rounds up to a multiple of 50: advance(4600) takes 92
        // steps, advance(120) would take 3 steps (150 ms), and a value of 0 or less does nothing.
        for (long t = 0; t < ms; t += 50) {
            clock.advanceTimeBy(50, TimeUnit.MILLISECONDS);
            shadowOf(getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
    }

    /** The requests sent to the host since the game page opened. */
    private String sent() {
        List<Object> sent = AbstractBaseCore.getSentRequests();
        // A list's toString ends with "]", so endsWith("name[]]") checks the last request sent.
        return sent.subList(sentBefore, sent.size()).toString();
    }

    /** The server's game status, as the host delivers it. */
    private static void status(int status) {
        // Status values used here: 0 before matching, 1 while matching, 2 once matched.
        EventCenter.getDefault().post(new GameStatusEvent(status));
    }

    private String text(int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    /**
     * Builds nine seats p1..pN, one per score, each with a single ("20", "1") pair. The pot holds
     * four pairs "20".."23", each with value "9".
     */
    private static BigWinnerResults round(int... scores) {
        List<GiftItem> items = new ArrayList<>();
        for (int i = 0; i < scores.length; i++) {
            items.add(new GiftItem("p" + (i + 1), "", scores[i],
                    Collections.singletonList(Pair.create("20", "1"))));
        }
        List<Pair<String, String>> pot = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            pot.add(Pair.create("2" + i, "9"));
        }
        return new BigWinnerResults(items, 4, 9, pot);
    }

    /** Matches, counts down and draws all nine seats of a round. */
    private void playMatchedRound() {
        // Status 2 starts the matched round; the draw results are posted right after it.
        status(2);
        EventCenter.getDefault().post(round(10, 30, 20, 50, 40, 5, 5, 5, 5));
        // 4600 ms covers the three-second countdown and the start of the first seat; the next
        // 30000 ms draws all nine seats.
        advance(4600);
        advance(30000);
    }

    @Test
    public void resultMovieHidesSeatsAndItsEndFinishesTheRound() throws Exception {
        // A three-byte file named bigWinnerGold.svga in a temporary folder serves as the winner
        // file.
        File dir = Files.createTempDirectory("turntable").toFile();
        Files.write(new File(dir, "bigWinnerGold.svga").toPath(), new byte[]{1, 2, 3});
        TurnTableEntryInfo entry = new TurnTableEntryInfo();
        entry.filePath = dir.getAbsolutePath();
        TurnTableConfig.winnerSvgaFile = entry;
        // Runs I/O work on the calling thread, so the movie file is read during the advance()
        // calls.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        try {
            playMatchedRound();
        } finally {
            TurnTableConfig.winnerSvgaFile = null;
        }
        SVGAImageView movie = game.findViewById(R.id.bigwinner_result_svga);
        // While the movie plays, the seats are hidden (alpha 0) and the round stays matched; it
        // ends only when the movie ends.
        assertTrue(movie.isAnimating());
        assertEquals(0f, game.findViewById(R.id.seat_zone).getAlpha(), 0.01f);
        assertEquals(BigWinnerDataProvider.STATE_MATCHED, provider.getGameStatus());

        // Calls the movie's finish callback directly, so the test does not wait for real playback.
        movie.getCallback().onFinished();
        advance(100);
        // Once the movie has finished, the state is FINISHED and the start button offers to play
        // again.
        assertEquals(BigWinnerDataProvider.STATE_FINISHED, provider.getGameStatus());
        assertTrue(text(R.id.start_btn).startsWith("再玩一局"));
    }

    @Test
    public void matchedRoundRevealsSeatsAndFinishes() {
        // Opening the page is expected to have asked the server for the game status.
        assertTrue(sent().contains("queryGameStatus[]"));
        status(0);
        advance(3000);
        assertTrue(text(R.id.broadcast).contains("9人依次抽奖"));
        game.findViewById(R.id.start_btn).performClick();
        advance(100);
        // A click on start sends startMatching as the last request.
        assertTrue(sent().endsWith("startMatching[]]"));
        status(1);
        advance(100);
        // Status 1 (matching) is expected to make the cancel button visible.
        assertEquals(View.VISIBLE, game.findViewById(R.id.cancel_btn).getVisibility());

        // Leaving the matching: the server's action result 0 makes the game idle again.
        game.findViewById(R.id.cancel_btn).performClick();
        advance(100);
        assertTrue(sent().endsWith("cancelGameMatching[]]"));
        // Action result (0, 0) is expected to put the game back to idle at once, with no advance
        // needed.
        EventCenter.getDefault().post(new GameActionResultEvent(0, 0));
        assertEquals(BigWinnerDataProvider.STATE_IDLE, provider.getGameStatus());

        // Matched: a three-second countdown; the draw arrives meanwhile and starts at its end.
        status(2);
        EventCenter.getDefault().post(round(10, 30, 20, 50, 40, 5, 5, 5, 5));
        // After 1.1 s of the countdown, the broadcast still shows 3.
        advance(1100);
        assertTrue(text(R.id.broadcast).contains("准备开始 3"));
        advance(3500);
        // By 4.6 s the countdown is over and the first seat, p1 with a score of 10, has drawn.
        assertTrue(text(R.id.broadcast), text(R.id.broadcast).contains("p1 抽中积分10的礼物"));

        advance(30000);
        WinnerSeatZone zone = game.findViewById(R.id.seat_zone);
        // Seat index 3 holds the highest score, 50, from scores 10, 30, 20, 50, 40, 5, 5, 5, 5.
        // Only its top marker is shown (alpha 1); index 4 with 40 keeps it hidden.
        WinnerSeat best = zone.getSeatByIndex(3);
        assertEquals("50", ((TextView) best.findViewById(R.id.score)).getText().toString());
        assertEquals(1f, best.findViewById(R.id.top).getAlpha(), 0.01f);
        assertEquals(0f, zone.getSeatByIndex(4).findViewById(R.id.top).getAlpha(), 0.01f);
        // Without the result movie the round ends at once: play again.
        assertEquals(BigWinnerDataProvider.STATE_FINISHED, provider.getGameStatus());
        assertTrue(text(R.id.start_btn).startsWith("再玩一局"));
    }

    @Test
    public void historyPanelQueriesAndListsRoundsOfThirtySecondsOrMore() {
        game.findViewById(R.id.record_btn).performClick();
        advance(500);
        // The all-rounds tab asks first with the values 0, 0 and 20.
        assertTrue(sent().endsWith("queryWinnerHistory[0, 0, 20]]"));

        Map<String, String> shortRound = new HashMap<>();
        // A 20-second round, which the test expects to be left out of the list.
        shortRound.put("time", "20");
        shortRound.put("winnernickname", "quick");
        Map<String, String> round = new HashMap<>();
        round.put("time", "120");
        round.put("winnerpos", "2");
        round.put("winnernickname", "lucky");
        round.put("winnerscore", "88");
        // Only the 120-second round is expected to be listed, so the adapter holds 1 item.
        EventCenter.getDefault().post(new WinnerHistoryEvent(0, Arrays.asList(shortRound, round)));
        advance(500);

        RecyclerView list = game.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getItemCount());
        View item = list.getLayoutManager().findViewByPosition(0);
        assertEquals("大赢家 lucky", ((TextView) item.findViewById(R.id.winner_name)).getText().toString());
        // The round time of 120 seconds is shown as two minutes.
        assertEquals("2分钟前", ((TextView) item.findViewById(R.id.time)).getText().toString());
    }

    @Test
    public void resultMovieOfAPotOfTwoGiftTypesPlays() throws Exception {
        File dir = Files.createTempDirectory("turntable").toFile();
        Files.write(new File(dir, "bigWinnerGold.svga").toPath(), new byte[]{1, 2, 3});
        TurnTableEntryInfo entry = new TurnTableEntryInfo();
        entry.filePath = dir.getAbsolutePath();
        TurnTableConfig.winnerSvgaFile = entry;
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        try {
            status(2);
            // Keeps the nine seats of round() but uses a pot of two gift types, 20 and 21, to
            // check that the movie still plays.
            EventCenter.getDefault().post(new BigWinnerResults(round(10, 30, 20, 50, 40, 5, 5, 5, 5).getItems(),
                    4, 9, Arrays.asList(Pair.create("20", "5"), Pair.create("21", "4"))));
            advance(4600);
            advance(30000);
        } finally {
            TurnTableConfig.winnerSvgaFile = null;
        }
        SVGAImageView movie = game.findViewById(R.id.bigwinner_result_svga);
        assertTrue(movie.isAnimating());
    }

    /**
     * A history entry with the given time; the winner fields are the same for every entry.
     */
    private static Map<String, String> historyRound(String time) {
        Map<String, String> round = new HashMap<>();
        round.put("time", time);
        round.put("winnerpos", "2");
        round.put("winnernickname", "lucky");
        round.put("winnerscore", "88");
        return round;
    }

    @Test
    public void myHistoryKeepsPagingAfterAFullPageWithAShortRound() {
        game.findViewById(R.id.record_btn).performClick();
        advance(500);
        View panel = game.findViewById(R.id.container);
        game.findViewById(R.id.my_history_btn).performClick();
        advance(500);
        // The "my history" tab asks with a first value of 1, where the all-rounds tab used 0.
        assertTrue(sent(), sent().endsWith("queryWinnerHistory[1, 0, 20]]"));

        List<Map<String, String>> page = new ArrayList<>();
        // A full page of 20 entries, one of them a 20-second round. Only 19 are listed, but the
        // full page still counts as a reason to ask for more.
        page.add(historyRound("20"));
        for (int i = 1; i < 20; i++) {
            page.add(historyRound("120"));
        }
        // Posted with 1, the same first value as the "my history" query, so this page goes to the
        // list of the second tab.
        EventCenter.getDefault().post(new WinnerHistoryEvent(1, page));
        advance(500);
        // The second page of the adapter is the "my history" list.
        Fragment mine = ((FragmentStatePagerAdapter) ((ViewPager) panel).getAdapter()).getItem(1);
        RecyclerView list = mine.getView().findViewById(R.id.list);
        assertEquals(19, list.getAdapter().getItemCount());

        // The poll asks for the next page, and its rounds join the list.
        advance(40000);
        assertTrue(sent(), sent().endsWith("queryWinnerHistory[1, 20, 20]]"));
        EventCenter.getDefault().post(new WinnerHistoryEvent(1, Arrays.asList(historyRound("60"), historyRound("90"))));
        advance(500);
        // The two new 60- and 90-second rounds join the 19 already listed: 19 + 2 = 21.
        assertEquals(21, list.getAdapter().getItemCount());
    }
}
