package com.yy.mobile.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A frame around a list (or a page) that shows the list's paging state along its bottom edge: a
 * "loading more" footer while a page loads, or an error line that reloads when tapped. Both
 * views are made here and added on top of the layout's own children.
 */
public class StatusLayout extends FrameLayout {

    /**
     * Both views are made on first use, then kept as children of this layout and only shown or
     * hidden.
     */
    private LinearLayout loadMoreView;
    private TextView errorView;

    public StatusLayout(Context context) {
        this(context, null);
    }

    public StatusLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatusLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows the "loading more" footer (and hides the error line). */
    public void showLoadMore() {
        // The footer and the error line share the bottom edge, so only one of them shows at a
        // time.
        hideError();
        LinearLayout footer = loadMoreView();
        footer.setVisibility(View.VISIBLE);
        // Moved to the end of the child order, so it draws over the other children, including ones
        // added after it.
        footer.bringToFront();
    }

    /** Hides the "loading more" footer. */
    public void hideLoadMore() {
        if (loadMoreView != null) {
            loadMoreView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the error line with the given text (and hides the footer); a tap on it hides it and
     * calls {@code reloadListener}, which may be null.
     */
    public void showErrorPage(@StringRes int text, final View.OnClickListener reloadListener) {
        hideLoadMore();
        final TextView error = errorView();
        error.setText(text);
        // The listener is replaced on each call, so only the latest reloadListener runs.
        error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hidden before the reload, so a reload that fails at once can show the line again
                // through showErrorPage.
                hideError();
                if (reloadListener != null) {
                    reloadListener.onClick(v);
                }
            }
        });
        error.setVisibility(View.VISIBLE);
        error.bringToFront();
    }

    private void hideError() {
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

    private LinearLayout loadMoreView() {
        // Built once. Later calls reuse the same footer.
        if (loadMoreView == null) {
            Context context = getContext();
            loadMoreView = new LinearLayout(context);
            loadMoreView.setOrientation(LinearLayout.HORIZONTAL);
            loadMoreView.setGravity(Gravity.CENTER);
            int padding = dp(8);
            loadMoreView.setPadding(padding, padding, padding, padding);
            ProgressBar progress = new ProgressBar(context);
            loadMoreView.addView(progress, new LinearLayout.LayoutParams(dp(20), dp(20)));
            TextView text = new TextView(context);
            text.setText("加载中...");
            text.setTextColor(Color.GRAY);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            text.setPadding(dp(6), 0, 0, 0);
            loadMoreView.addView(text);
            // Full width and pinned to the bottom edge, over the layout's own children.
            addView(loadMoreView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM));
        }
        return loadMoreView;
    }

    private TextView errorView() {
        if (errorView == null) {
            errorView = new TextView(getContext());
            errorView.setGravity(Gravity.CENTER);
            errorView.setTextColor(Color.GRAY);
            errorView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            int padding = dp(10);
            errorView.setPadding(padding, padding, padding, padding);
            addView(errorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM));
        }
        return errorView;
    }

    /**
     * Converts dp to pixels and rounds. 8dp on a density of 2.75 is 22px.
     */
    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }
}
