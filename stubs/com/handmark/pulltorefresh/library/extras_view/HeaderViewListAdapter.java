package com.handmark.pulltorefresh.library.extras_view;

import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Stand-in for the pull-to-refresh library's header-aware list adapter: a list adapter that puts
 * header and footer views around the items of the adapter it wraps (the platform's adapter does
 * this work).
 */
public class HeaderViewListAdapter extends android.widget.HeaderViewListAdapter {

    public HeaderViewListAdapter(ArrayList<ListView.FixedViewInfo> headerViewInfos,
                                 ArrayList<ListView.FixedViewInfo> footerViewInfos,
                                 ListAdapter adapter) {
        super(headerViewInfos, footerViewInfos, adapter);
    }
}
