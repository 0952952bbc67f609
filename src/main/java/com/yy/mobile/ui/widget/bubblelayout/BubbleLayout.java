package com.yy.mobile.ui.widget.bubblelayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

/**
 * A frame drawn as a speech bubble: a rounded box with a small triangular arrow on one side,
 * pointing at what the tip is about. The arrow's side is {@link #setArrowDirection(int) its
 * direction}, its place along that side {@link #setArrowPosition(int) its position}; the frame
 * keeps room for the arrow on that side so the content stays inside the box.
 */
public class BubbleLayout extends FrameLayout {

    /** Arrow on the left side, pointing left. */
    public static final int ARROW_LEFT = 0;
    /** Arrow on the right side, pointing right. */
    public static final int ARROW_RIGHT = 1;
    /** Arrow on the top side, pointing up. */
    public static final int ARROW_TOP = 2;
    /** Arrow on the bottom side, pointing down. */
    public static final int ARROW_BOTTOM = 3;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF box = new RectF();

    private int arrowDirection = ARROW_BOTTOM;
    /** Arrow base along its side, in pixels. */
    private int arrowWidth;
    /** Arrow depth out of its side, in pixels. */
    private int arrowHeight;
    /** Start of the arrow's base, from the left (top/bottom arrows) or top (left/right arrows). */
    private int arrowPosition = -1;
    private float cornerRadius;

    private int basePaddingLeft;
    private int basePaddingTop;
    private int basePaddingRight;
    private int basePaddingBottom;

    public BubbleLayout(Context context) {
        this(context, null);
    }

    public BubbleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // ViewGroups skip onDraw by default; without this the bubble would never be drawn.
        setWillNotDraw(false);
        paint.setStyle(Paint.Style.FILL);
        // Black with alpha 0xCC, so the bubble is partly see-through.
        paint.setColor(0xCC000000);
        arrowWidth = dp(12);
        arrowHeight = dp(6);
        cornerRadius = dp(6);
        // Padding given in XML becomes the base; the arrow's room is added on top of it.
        basePaddingLeft = getPaddingLeft();
        basePaddingTop = getPaddingTop();
        basePaddingRight = getPaddingRight();
        basePaddingBottom = getPaddingBottom();
        applyPadding();
    }

    /**
     * @param width  the arrow's base along its side, in pixels
     * @param height the arrow's depth out of its side, in pixels
     */
    public void setArrowSize(int width, int height) {
        // Negative sizes count as 0.
        arrowWidth = Math.max(0, width);
        arrowHeight = Math.max(0, height);
        applyPadding();
        invalidate();
    }

    /** @param direction {@link #ARROW_LEFT}, {@link #ARROW_RIGHT}, {@link #ARROW_TOP} or {@link #ARROW_BOTTOM} */
    public void setArrowDirection(int direction) {
        // Values other than the four constants act as ARROW_BOTTOM, as the default cases below
        // show.
        arrowDirection = direction;
        applyPadding();
        invalidate();
    }

    /**
     * @param position where the arrow's base starts, in pixels from the left edge (arrow on top or
     *                 bottom) or the top edge (arrow on the left or right); negative centres it
     */
    public void setArrowPosition(int position) {
        // Only redraws: the arrow's place along its side does not change the padding.
        arrowPosition = position;
        invalidate();
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // Callers' padding becomes the base, so the arrow's room is kept on top of it instead of
        // being overwritten.
        basePaddingLeft = left;
        basePaddingTop = top;
        basePaddingRight = right;
        basePaddingBottom = bottom;
        applyPadding();
    }

    /**
     * Base padding plus the arrow's depth on the arrow's side. Any direction other than left,
     * right or top counts as bottom.
     */
    private void applyPadding() {
        int left = basePaddingLeft;
        int top = basePaddingTop;
        int right = basePaddingRight;
        int bottom = basePaddingBottom;
        switch (arrowDirection) {
            case ARROW_LEFT:
                left += arrowHeight;
                break;
            case ARROW_RIGHT:
                right += arrowHeight;
                break;
            case ARROW_TOP:
                top += arrowHeight;
                break;
            default:
                bottom += arrowHeight;
                break;
        }
        // super, not this, so the padded values do not replace the base ones.
        super.setPadding(left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // The box is the view less the arrow's depth on the arrow's side; the arrow fills that
        // strip.
        box.set(0, 0, w, h);
        switch (arrowDirection) {
            case ARROW_LEFT:
                box.left += arrowHeight;
                break;
            case ARROW_RIGHT:
                box.right -= arrowHeight;
                break;
            case ARROW_TOP:
                box.top += arrowHeight;
                break;
            default:
                box.bottom -= arrowHeight;
                break;
        }
        path.reset();
        path.addRoundRect(box, cornerRadius, cornerRadius, Path.Direction.CW);
        boolean vertical = arrowDirection == ARROW_LEFT || arrowDirection == ARROW_RIGHT;
        float side = vertical ? box.height() : box.width();
        // A negative position centres the arrow on the box's side. With a side of 100 px and an
        // arrow width of 12 px, it starts at 44.
        float start = arrowPosition < 0 ? (side - arrowWidth) / 2f : arrowPosition;
        // Kept clear of the rounded corners, between cornerRadius and the view's full length less
        // cornerRadius and arrow width. With w = 100, radius 6 and arrow 12, start lies in [6,
        // 82]. When the view is too small for that range, cornerRadius wins.
        start = Math.max(cornerRadius, Math.min(start, (vertical ? h : w) - cornerRadius - arrowWidth));
        Path arrow = new Path();
        switch (arrowDirection) {
            case ARROW_LEFT:
                arrow.moveTo(box.left, start);
                // The tip lies on the view's edge, the base on the box's edge.
                arrow.lineTo(0, start + arrowWidth / 2f);
                arrow.lineTo(box.left, start + arrowWidth);
                break;
            case ARROW_RIGHT:
                arrow.moveTo(box.right, start);
                arrow.lineTo(w, start + arrowWidth / 2f);
                arrow.lineTo(box.right, start + arrowWidth);
                break;
            case ARROW_TOP:
                arrow.moveTo(start, box.top);
                arrow.lineTo(start + arrowWidth / 2f, 0);
                arrow.lineTo(start + arrowWidth, box.top);
                break;
            default:
                arrow.moveTo(start, box.bottom);
                arrow.lineTo(start + arrowWidth / 2f, h);
                arrow.lineTo(start + arrowWidth, box.bottom);
                break;
        }
        arrow.close();
        path.addPath(arrow);
        canvas.drawPath(path, paint);
        // Children are drawn after onDraw, so the content sits over the bubble.
        super.onDraw(canvas);
    }

    private int dp(float value) {
        // Density-independent pixels to whole pixels, rounded: at density 2, dp(6) is 12.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }
}
