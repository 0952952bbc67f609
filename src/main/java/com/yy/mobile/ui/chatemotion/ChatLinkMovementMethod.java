/*
 * Finds the clickable span under a touch by mapping the touch point into the text layout. Only
 * down and up events over a span are claimed, and the span's click runs on the up; every other
 * touch is reported as unhandled.
 */
package com.yy.mobile.ui.chatemotion;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Link handling for chat rows: a tap on a clickable span runs it; a touch anywhere else is left
 * to the row (so the list can still scroll and take long presses).
 */
public class ChatLinkMovementMethod extends LinkMovementMethod {
    private static ChatLinkMovementMethod instance;

    /**
     * Lazily creates one shared instance; the method is synchronized so two first calls cannot
     * each build one.
     */
    public static synchronized ChatLinkMovementMethod getInstance() {
        if (instance == null) {
            instance = new ChatLinkMovementMethod();
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        // Move, cancel and other actions return false, so a drag across a span is never consumed
        // here.
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) {
            return false;
        }
        ClickableSpan span = findSpan(widget, buffer, event);
        if (span == null) {
            return false;
        }
        // A down over a span returns true without clicking so the view keeps the gesture; the
        // click runs only on the matching up.
        if (action == MotionEvent.ACTION_UP) {
            span.onClick(widget);
        }
        return true;
    }

    private static ClickableSpan findSpan(TextView widget, Spannable buffer, MotionEvent event) {
        Layout layout = widget.getLayout();
        if (layout == null) {
            return null;
        }
        // Shifts the touch into layout coordinates: a touch at x 100 with 20 px left padding and
        // no scroll becomes x 80.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        int line = layout.getLineForVertical(y);
        // Rejects points left or right of the line's text, which getOffsetForHorizontal would
        // otherwise snap to the nearest character.
        if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
            return null;
        }
        int offset = layout.getOffsetForHorizontal(line, x);
        ClickableSpan[] spans = buffer.getSpans(offset, offset, ClickableSpan.class);
        // When spans overlap at that offset, the first one returned wins.
        return spans.length > 0 ? spans[0] : null;
    }
}
