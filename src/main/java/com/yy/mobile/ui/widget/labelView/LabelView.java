package com.yy.mobile.ui.widget.labelView;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lays text labels out left to right in rows, wrapping to a new row when one is full, and shows
 * at most {@link #setLimitRows(int)} rows: labels that do not fit are not shown (so
 * {@link #getChildCount()} tells how many are on screen). A tap on a label reports it with its
 * position.
 */
public class LabelView extends ViewGroup {

    /** Told when a label is tapped. */
    public interface OnLabelClickListener {
        void onLabelClick(TextLabel label, int position);
    }

    private final List<TextLabel> labels = new ArrayList<>();
    /** The view of each label, also of those a measure left off the screen. */
    private final List<View> labelViews = new ArrayList<>();
    private OnLabelClickListener onLabelClickListener;
    private int limitRows = Integer.MAX_VALUE;
    private float lineMargin;
    private float labelMargin;
    private int layoutWidth;

    public LabelView(Context context) {
        this(context, null);
    }

    public LabelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        lineMargin = 8 * density;
        labelMargin = 8 * density;
    }

    public void setOnLabelClickListener(OnLabelClickListener listener) {
        onLabelClickListener = listener;
    }

    /** The most rows shown (at least one). */
    public void setLimitRows(int rows) {
        limitRows = Math.max(1, rows);
        requestLayout();
    }

    /** The vertical space between rows, in pixels. */
    public void setLineMargin(float lineMargin) {
        this.lineMargin = lineMargin;
        requestLayout();
    }

    /** The horizontal space between labels, in pixels. */
    public void setLabelMargin(float labelMargin) {
        this.labelMargin = labelMargin;
        requestLayout();
    }

    /** Lays the labels out for this width (pixels) instead of the measured one; 0 uses the measured width. */
    public void setLayoutWidth(int width) {
        layoutWidth = width;
        requestLayout();
    }

    public void clearAllLabels() {
        labels.clear();
        labelViews.clear();
        removeAllViews();
    }

    public void addAll(List<? extends TextLabel> items) {
        for (TextLabel item : items) {
            addLabel(item);
        }
    }

    public List<TextLabel> getLabels() {
        return Collections.unmodifiableList(labels);
    }

    private void addLabel(final TextLabel label) {
        labels.add(label);
        TextView view = new TextView(getContext());
        view.setText(label.text);
        view.setSingleLine(true);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        if (label instanceof LabelItem && ((LabelItem) label).color != 0) {
            view.setTextColor(((LabelItem) label).color);
        }
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onLabelClickListener != null) {
                    onLabelClickListener.onLabelClick(label, labels.indexOf(label));
                }
            }
        });
        labelViews.add(view);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = layoutWidth > 0 ? layoutWidth : MeasureSpec.getSize(widthMeasureSpec);
        int available = width - getPaddingLeft() - getPaddingRight();
        int rows = 0;
        int x = 0;
        int rowHeight = 0;
        int height = 0;
        // Labels an earlier measure left off come back, so a wider row or a higher limit shows them.
        for (int i = getChildCount(); i < labelViews.size(); i++) {
            addView(labelViews.get(i));
        }
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(Math.max(available, 0), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int w = child.getMeasuredWidth();
            if (rows == 0 || (x > 0 && x + w > available)) {
                if (rows == limitRows) {
                    // Rows are full: this label and the rest stay off screen.
                    removeViews(i, count - i);
                    break;
                }
                if (rows > 0) {
                    height += rowHeight + (int) lineMargin;
                }
                rows++;
                x = 0;
                rowHeight = 0;
            }
            x += w + (int) labelMargin;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        height += rowHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int available = (layoutWidth > 0 ? layoutWidth : r - l) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            if (x > 0 && x + w > available) {
                x = 0;
                y += rowHeight + (int) lineMargin;
                rowHeight = 0;
            }
            child.layout(getPaddingLeft() + x, y, getPaddingLeft() + x + w, y + child.getMeasuredHeight());
            x += w + (int) labelMargin;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
