/*
 * Shows the current user's swivel-chair win records in a paged pull-to-refresh list. loadData asks
 * TurnChairCore for page mPageNo with pageNum rows and arms a 10-second timeout. The reply arrives
 * as a TurnChairMyRecordEvent, which fills the adapter, and a BasicUserInfoEvent supplies avatar
 * URLs. Pull-to-refresh goes back to page 1, and scrolling near the end loads the next page until
 * isLastPage is set. A timeout or an error reply rolls the page number back so the same page is
 * asked again.
 */
package com.yy.mobile.ui.swivelChair;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.duowan.mobile.entlive.events.TurnChairMyRecordEvent;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.plugin.main.events.BasicUserInfoEvent;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.basicchanneltemplate.component.BasePopupComponent;
import com.yy.mobile.ui.widget.EndlessListScrollListener;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.ui.widget.StatusLayout;
import com.garvato.core.CoreManager;
import com.garvato.core.turnchair.TurnChairCore;
import com.garvato.core.user.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SwivelChairMyRecord extends BasePopupComponent implements EventCompat {

    private View recordTitle;
    private View nodataLay;
    private SimpleTitleBar mTitleBar;
    private PullToRefreshListView mListView;
    private EndlessListScrollListener mEndlessListScrollListener;

    private SwivelChairMyRecordAdapter adapter;

    /**
     * Page numbers start at 1. mPageNo is raised before a load-more request and lowered again when
     * that request fails.
     */
    private int mPageNo = 1;
    private int pageNum = 20;
    /**
     * Set when a later page comes back short or empty; while set, scrolling requests no more
     * pages.
     */
    private boolean isLastPage = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(0, R.style.translucent_micgragment);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.swivelchair_myrecord_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initPager(view);
    }

    @Override
    public void onDestroy() {
        // Drops any pending timeout so it cannot run after the component is destroyed.
        getHandler().removeCallbacks(checkRequestTimeoutTask);
        super.onDestroy();
    }

    /**
     * Runs 10 seconds after a request that got no reply. If rows are already shown, it keeps them,
     * calls checkNetToast and undoes the page increment so the next scroll retries that page; with
     * an empty list it shows the network error view instead.
     */
    private Runnable checkRequestTimeoutTask = new Runnable() {
        @Override
        public void run() {
            getHandler().removeCallbacks(checkRequestTimeoutTask);
            finishLoadData();
            if (adapter != null && adapter.getCount() > 0) {
                checkNetToast();
                // Guard that keeps mPageNo from dropping below 1.
                if (mPageNo > 1) {
                    mPageNo--;
                }
            } else {
                showNetworkErr();
            }
        }
    };

    /**
     * Retry handler exposed through getLoadListener: shows loading and reloads from page 1.
     */
    private View.OnClickListener mOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            showLoading();
            reLoadData();
        }
    };

    public View.OnClickListener getLoadListener() {
        return mOnclick;
    }

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onTurnChairMyRecord(TurnChairMyRecordEvent evt) {
        int resultCode = evt.resultCode;
        ArrayList<Map<String, String>> records = evt.records;
        // The timeout is cancelled before the validity check, so it cannot fire for a request that
        // was answered after the view went away.
        getHandler().removeCallbacks(checkRequestTimeoutTask);
        if (!checkActivityValid() || adapter == null) {
            return;
        }
        finishLoadData();
        hideStatus();
        // resultCode 1 is handled as a failed request. On page 1 the error view is shown; on a
        // later page the increment is undone and the list is left unchanged.
        if (resultCode == 1) {
            if (mPageNo == 1) {
                showNetworkErr();
            } else {
                mPageNo--;
            }
            return;
        } else {
            isLastPage = false;
        }
        if (records != null && records.size() != 0) {
            if (nodataLay != null) {
                nodataLay.setVisibility(View.GONE);
            }
            if (recordTitle != null) {
                recordTitle.setVisibility(View.VISIBLE);
            }
            // Page 1 replaces the list, and later pages are appended.
            if (mPageNo == 1) {
                adapter.setData(records, true);
            } else {
                // A later page shorter than pageNum, such as 7 rows of 20, is taken as the last
                // one. A map with isLastPage set to 1 is appended so the adapter draws an end row,
                // and further loads stop.
                if (records.size() < pageNum) {
                    isLastPage = true;
                    Map<String, String> item = new HashMap<String, String>();
                    item.put("isLastPage", "1");
                    records.add(item);
                }
                adapter.setData(records, false);
            }
        } else {
            // For an empty reply: if rows are already shown, only the end marker is appended; if
            // none are, the no-data layout is shown and the title is hidden.
            if (adapter.getCount() != 0) {
                isLastPage = true;
                Map<String, String> item = new HashMap<String, String>();
                item.put("isLastPage", "1");
                ArrayList<Map<String, String>> recordsNoData = new ArrayList<Map<String, String>>();
                recordsNoData.add(item);
                adapter.setData(recordsNoData, false);
            } else if (nodataLay != null && recordTitle != null) {
                nodataLay.setVisibility(View.VISIBLE);
                recordTitle.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reads the user list after prepare and before clearCache, then loads and notifies heads
     * before handing the list to the adapter.
     */
    @BusEvent public void onRequestBasicUserInfo(BasicUserInfoEvent basicUserInfoEvent) {
        basicUserInfoEvent.prepare();
        List<UserInfo> userInfos = basicUserInfoEvent.getUserInfos();
        basicUserInfoEvent.clearCache();
        basicUserInfoEvent.loadHeads();
        basicUserInfoEvent.notifyHeads();
        if (adapter != null) {
            adapter.setHead(userInfos);
        }
    }

    /**
     * Finds the views, wires back buttons, pull-to-refresh and endless scrolling, creates the
     * adapter, and finally starts the first page load behind the loading state.
     */
    private void initPager(View view) {
        recordTitle = view.findViewById(R.id.turnchair_myrecord_title);
        nodataLay = view.findViewById(R.id.turnchair_nodata_lay);
        mTitleBar = (SimpleTitleBar) view.findViewById(R.id.title_bar);
        mTitleBar.setTitlte("中奖记录");
        mTitleBar.setLeftBtn(R.drawable.icon_nav_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkActivityValid()) {
                    dismissAllowingStateLoss();
                }
            }
        });

        final View noDataBtn = view.findViewById(R.id.no_data_btn);
        noDataBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkActivityValid()) {
                    dismissAllowingStateLoss();
                }
            }
        });
        mListView = (PullToRefreshListView) view.findViewById(R.id.turnchair_myrecord_listview);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                reLoadData();
            }
        });
        adapter = new SwivelChairMyRecordAdapter(getActivity());
        mListView.setAdapter(adapter);
        ((ListView) mListView.getRefreshableView()).setSelector(R.drawable.transparent);

        // Loading is triggered when fewer than 3 rows remain below the visible ones.
        // shouldLoadData is false when offline or on the last page, and onLoadData while offline
        // just ends the loading indicators.
        mEndlessListScrollListener = new EndlessListScrollListener(
                (StatusLayout) view.findViewById(R.id.status_layout));
        mEndlessListScrollListener.setVisibleThreshold(3);
        mEndlessListScrollListener.setListener(new EndlessListScrollListener.EndlessListener() {
            @Override
            public void onLoadData() {
                if (checkNetToast()) {
                    if (!isLastPage) {
                        loadMoreData();
                    }
                } else {
                    finishLoadData();
                }
            }

            @Override
            public boolean shouldLoadData() {
                if (checkNetToast() && !isLastPage) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        mListView.setOnScrollListener(mEndlessListScrollListener);
        showLoading();
        loadData();
    }

    /**
     * Pull-to-refresh and retry both start again from page 1.
     */
    private void reLoadData() {
        mPageNo = 1;
        loadData();
    }

    private void loadMoreData() {
        mPageNo++;
        loadData();
    }

    private void loadData() {
        // Removing before posting leaves one timeout pending and restarts the 10-second window for
        // every request.
        getHandler().removeCallbacks(checkRequestTimeoutTask);
        getHandler().postDelayed(checkRequestTimeoutTask, 10 * 1000);
        TurnChairCore core = CoreManager.getCore(TurnChairCore.class);
        // Records are requested for the logged-in uid from LoginUtil.
        core.requestMyRecord(LoginUtil.getUid(), mPageNo, pageNum);
    }

    /**
     * Ends both the pull-to-refresh indicator and the load-more indicator; each is skipped if it
     * is not created yet.
     */
    private void finishLoadData() {
        if (mListView != null) {
            mListView.onRefreshComplete();
        }
        if (mEndlessListScrollListener != null) {
            mEndlessListScrollListener.onLoadComplete();
        }
    }

    private EventBinder mSwivelChairMyRecordSniperEventBinder;

    @Override
    public void onEventBind() {
        // The parent binds first, then this component's own binder, which is created once and
        // reused.
        super.onEventBind();
        if (mSwivelChairMyRecordSniperEventBinder == null) {
            mSwivelChairMyRecordSniperEventBinder = new SwivelChairMyRecord$$EventBinder();
        }
        mSwivelChairMyRecordSniperEventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        super.onEventUnBind();
        if (mSwivelChairMyRecordSniperEventBinder != null) {
            mSwivelChairMyRecordSniperEventBinder.unBindEvent();
        }
    }
}
