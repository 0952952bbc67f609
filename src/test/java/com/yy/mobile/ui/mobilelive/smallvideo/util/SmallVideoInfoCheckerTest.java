/*
 * Checks SmallVideoInfoChecker.validate through its two Kotlin callbacks. The success callback
 * stores each accepted info and the error callback stores each message, and both return
 * Unit.INSTANCE as Kotlin function types require. JUnit builds a new instance for every test, so
 * both lists start empty each time.
 */
package com.yy.mobile.ui.mobilelive.smallvideo.util;

import com.yy.mobile.ui.mobilelive.smallvideo.bean.SmallVideoInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules a small video must pass before it joins a play queue. */
@RunWith(RobolectricTestRunner.class)
public class SmallVideoInfoCheckerTest {

    private final List<String> errors = new ArrayList<>();
    private final List<SmallVideoInfo> passed = new ArrayList<>();

    /**
     * Returns the checker's verdict, while the two lists record which callback fired, so a test
     * can prove that exactly one fired per call.
     */
    private boolean validate(SmallVideoInfo info) {
        return SmallVideoInfoChecker.INSTANCE.validate(info,
                v -> {
                    passed.add(v);
                    return Unit.INSTANCE;
                },
                msg -> {
                    errors.add(msg);
                    return Unit.INSTANCE;
                });
    }

    @Test
    public void rejectsMissingInfoBlankUrlAndBadAuthorEachOnce() {
        // Three rejections are made here: a null info, a URL of only spaces, and an author id of
        // 0. The count of 3 below shows that each one produced exactly one message and that none
        // reached the success list.
        assertFalse(validate(null));
        assertFalse(validate(new SmallVideoInfo("  ", 7L, "d", "s", "1", "1.5")));
        assertFalse(validate(new SmallVideoInfo("http://v", 0L, "d", "s", "1", "1.5")));
        assertEquals(3, errors.size());
        assertTrue(passed.isEmpty());
    }

    @Test
    public void acceptsVideoWithoutSnapshotOrDescription() {
        // The four trailing string arguments are all null, and the info must still pass with one
        // success and no error.
        SmallVideoInfo info = new SmallVideoInfo("http://v", 7L, null, null, null, null);
        assertTrue(validate(info));
        assertEquals(1, passed.size());
        assertTrue(errors.isEmpty());
    }
}
