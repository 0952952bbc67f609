package com.yy.mobile.image;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for the host app's image view: an ImageView that the host recycles the bitmap of when detached; here a plain ImageView.
 */
public class RecycleImageView extends ImageView {

    public RecycleImageView(Context context) {
        super(context);
    }

    public RecycleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecycleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private boolean detachResetDrawable = true;

    /**
     * Whether the drawable is dropped when the view is detached from its window (true by default);
     * list rows that scroll off and back keep theirs with false.
     */
    public void setDetachResetDrawableFlag(boolean reset) {
        this.detachResetDrawable = reset;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (detachResetDrawable) {
            setImageDrawable(null);
        }
    }
}
