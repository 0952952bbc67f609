package com.yy.mobile.liveapi.necklace;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * Stand-in for the host app's bead tip popup: a content image over an arrow image, shown above
 * the view it is attached to.
 */
public class TipPopup {

    private final Context context;
    private int contentRes;
    private int arrowRes;
    private View anchor;
    private PopupWindow window;

    TipPopup(Context context) {
        this.context = context;
    }

    public TipPopup setContentRes(int contentRes) {
        this.contentRes = contentRes;
        return this;
    }

    public TipPopup setArrowRes(int arrowRes) {
        this.arrowRes = arrowRes;
        return this;
    }

    public TipPopup attachTo(View anchor) {
        this.anchor = anchor;
        return this;
    }

    /** Shows the tip above its anchor (nothing without an anchor). */
    public void show() {
        if (anchor == null || isShowing()) {
            return;
        }
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        ImageView content = new ImageView(context);
        content.setImageResource(contentRes);
        ImageView arrow = new ImageView(context);
        arrow.setImageResource(arrowRes);
        layout.addView(content);
        layout.addView(arrow);
        window = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.showAsDropDown(anchor);
    }

    public boolean isShowing() {
        return window != null && window.isShowing();
    }

    public void dismiss() {
        if (window != null) {
            window.dismiss();
            window = null;
        }
    }
}
