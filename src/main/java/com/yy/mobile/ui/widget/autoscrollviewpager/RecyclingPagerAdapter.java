package com.yy.mobile.ui.widget.autoscrollviewpager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * A PagerAdapter that builds its pages like a list adapter: {@link #getView} gets a page view
 * that was taken off the pager before, to fill again, or null to make a new one.
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {

    private final Deque<View> scrap = new ArrayDeque<>();

    /** The page view for the position; convertView is a recycled page to reuse, or null. */
    public abstract View getView(int position, View convertView, ViewGroup container);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // poll gives null when the scrap is empty, which tells getView to make a new page. A
        // recycled page may have shown any position before.
        View view = getView(position, scrap.poll(), container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        // Kept for the next instantiateItem instead of being dropped.
        scrap.push(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /** Pages are rebuilt on every data change, so none keeps its old content. */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
