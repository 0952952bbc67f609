/*
 * Covers LiveGuessView's two jobs. A click opens a WebViewPopup for the guess URL, a second click
 * while it is open opens none, the shown page runs refreshDiamond once, and after dismissal a
 * click opens a page again. Result batches handed to a BaseGuessController through
 * showOrQueueResults show one popup at a time: a batch that arrives while one is showing waits
 * until hideGuessResult closes the current one. The main looper is idled after each step so posted
 * UI work runs before the checks.
 */
package com.yy.mobile.ui.guess;

import android.support.v4.app.FragmentActivity;

import com.duowan.mobile.entlive.HostActivities;
import com.garvato.core.webview.popup.WebViewPopup;
import com.garvato.core.webview.popup.WebViewPopupBuilder;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.ui.guess.controller.BaseGuessController;
import com.yy.mobile.ui.guess.result.GuessResult;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The guess button opens the guess page; settled results show one popup at a time. */
@RunWith(RobolectricTestRunner.class)
public class LiveGuessTest {

    /** A guess whose results the test hands in, as a broadcast would. */
    static class TestGuessController extends BaseGuessController {
        /**
         * Package-visible entry that feeds a batch straight into showOrQueueResults.
         */
        void onResults(ArrayList<GuessResult> results) {
            showOrQueueResults(results);
        }
    }

    /**
     * One result per batch, in a mutable ArrayList because onResults takes that type.
     */
    private static ArrayList<GuessResult> batch(String question) {
        GuessResult result = new GuessResult();
        result.question = question;
        result.winAnswer = "A";
        result.diamondCount = 10;
        return new ArrayList<>(Collections.singletonList(result));
    }

    @After
    public void logout() {
        HostActivities.closeAll();
        LoginUtil.logout();
    }

    @Test
    public void tapOpensGuessPageAndRefreshesDiamondsOnceShown() {
        LoginUtil.login(7, "user", null);
        FragmentActivity activity = HostActivities.open(FragmentActivity.class);
        LiveGuessView view = new LiveGuessView(activity);
        view.setGuessUrl("https://guess.example/page");
        // getShownPopups is a global list that is never cleared, so counts are taken from this
        // baseline.
        int before = WebViewPopupBuilder.getShownPopups().size();

        // Two clicks before any idling; the second must not open a second page.
        view.performClick();
        view.performClick();
        shadowOf(getMainLooper()).idle();

        List<WebViewPopup> shown = WebViewPopupBuilder.getShownPopups();
        assertEquals("one page at a time", before + 1, shown.size());
        WebViewPopup popup = shown.get(shown.size() - 1);
        assertEquals("https://guess.example/page", popup.getParam().url);
        // Exactly one script load, the refreshDiamond call.
        assertEquals(Collections.singletonList("javascript:refreshDiamond()"),
                popup.getWebViewInterface().getLoadedJavaScripts());

        // Dismiss and idle so the view registers the page as closed before the next click.
        view.dismissWebPopupComponent();
        shadowOf(getMainLooper()).idle();
        view.performClick();
        assertEquals("a closed page opens again", before + 2, WebViewPopupBuilder.getShownPopups().size());
    }

    @Test
    public void resultBatchesShowOneAfterAnother() {
        FragmentActivity activity = HostActivities.open(FragmentActivity.class);
        LiveGuessView view = new LiveGuessView(activity);
        TestGuessController controller = new TestGuessController();
        view.setController(controller);

        controller.onResults(batch("first"));
        // The second batch arrives while the first is pending and must be queued, not dropped.
        controller.onResults(batch("second"));
        shadowOf(getMainLooper()).idle();
        assertTrue(view.isGuessResultShowing());

        view.hideGuessResult();
        shadowOf(getMainLooper()).idle();
        // A second hide with nothing left queued leaves no popup showing.
        assertTrue("the queued batch shows once the first popup closes", view.isGuessResultShowing());
        view.hideGuessResult();
        shadowOf(getMainLooper()).idle();
        assertFalse(view.isGuessResultShowing());
        view.onDestroy();
    }
}
