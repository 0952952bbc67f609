/*
 * Shows an anchor's replays as a paged list of 20 items per page, queried through
 * IAnchorReplayCore. Results come back as an event to onQueryRecordListInfo, which is bound in
 * onViewCreated and unbound in onDestroyView. Pull-to-refresh, the retry click listener and page
 * selection all call loadFirstPage. Scrolling near the end calls onLoadData, which raises mPageNo
 * before it requests. The handler uses mPageNo to choose between replacing and appending rows.
 * mReplayList mirrors the loaded rows, so onSaveInstanceState can restore the list, page and
 * last-page flag without a new query.
 */
package com.yy.mobile.ui.mobilelive;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.mobile.image.PauseOnScrollListener;
import com.yy.mobile.plugin.main.events.QueryRecordListInfoEvent;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.PagerFragment;
import com.yy.mobile.ui.common.MobileLiveNoDataFragment;
import com.yy.mobile.ui.widget.EndlessListScrollListener;
import com.yy.mobile.ui.widget.StatusLayout;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.StringUtils;
import com.garvato.core.mobilelive.AnchorReplayInfo;
import com.garvato.core.mobilelive.IAnchorReplayCore;
import com.garvato.core.CoreManager;

import java.util.ArrayList;

/**
 * 主播回放
 */
public class AnchorReplayFragment extends PagerFragment {

    private static final String TAG = "AnchorReplayFragment";

    /**
     * Inflated without a parent and attached as a footer only after the last page is loaded; every
     * first-page reload removes it again.
     */
    private View mFootView;

    private PullToRefreshListView mListView;

    /**
     * After each response, and whenever an offline load is skipped, it is told onLoadComplete.
     */
    private EndlessListScrollListener mEndlessListScrollListener;

    private AnchorReplayAdapter mAdapter;

    /**回放列表所在位置*/
    private int index = 0;

    /**
     * Read in onCreate; if the key is absent, the current value, initially 0, is kept.
     */
    private long mUid;


    public static final String PARAM_UID = "anchorReplayFragment_param_uid";
    /**
     * Bundle keys written in onSaveInstanceState and read back in onCreateView.
     */
    public static final String KEY_PAGE_NO = "KEY_PAGE_NO";
    public static final String KEY_IS_LAST_PAGE = "KEY_IS_LAST_PAGE";
    private static final String REPLAY_LIST = "replay_list";
    /**回放列表默认一页20条*/
    private static final int PAGER_SIZE = 20;

    /**回放列表 第一页是1*/
    private int mPageNo = 1;

    /**
     * Cleared on each successful page-1 response and extended on every success, so it holds the
     * same rows as the adapter for state saving.
     */
    private ArrayList<AnchorReplayInfo.AnchorReplayPageInfo> mReplayList = new ArrayList<>();

    /**是否最后一页*/
    private boolean isLastPage = false;
    /**
     * Lets onPageScrollComplete trigger a load only if onCreateView has not already started or
     * restored one.
     */
    private boolean isFirstLoadData = true;

    public static AnchorReplayFragment newInstance(long uid) {
        AnchorReplayFragment fragment = new AnchorReplayFragment();
        Bundle b = new Bundle();
        b.putLong(PARAM_UID, uid);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments take priority; saved state is read only when the fragment has no arguments.
        if (getArguments() != null) {
            mUid = getArguments().getLong(PARAM_UID, mUid);
        } else if (savedInstanceState != null) {
            mUid = savedInstanceState.getLong(PARAM_UID, mUid);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isFirstLoadData = true;
        View view = inflater.inflate(R.layout.fragment_anchor_replay, container, false);

        // A null parent means the footer is not attached yet; the response handler adds it when
        // the last page arrives.
        mFootView = inflater.inflate(R.layout.item_anchor_replay_footer, null, false);

        // listview
        mListView = (PullToRefreshListView) view.findViewById(R.id.lvbc_listview_h);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {

                // needShow is false, so no loading status is shown here; the response handler ends
                // the pull state with onRefreshComplete.
                loadFirstPage(false, getView());

            }
        });
        mAdapter = new AnchorReplayAdapter(getActivity());
        mListView.setAdapter(mAdapter);

        // load more data
        mEndlessListScrollListener = new EndlessListScrollListener((StatusLayout) view.findViewById(R.id.lvbc_container_h));
        mEndlessListScrollListener.setVisibleThreshold(3);
        mEndlessListScrollListener.setListener(new EndlessListScrollListener.EndlessListener() {
            @Override
            public void onLoadData() {
                if (checkNetToast()) {
                    // The page is raised before the request, so the offset is (mPageNo - 1) * 20:
                    // moving from page 1 to page 2 asks for offset 20, count 20. On failure the
                    // handler steps it back.
                    mPageNo++;
                    ((IAnchorReplayCore) CoreManager.getCore(IAnchorReplayCore.class))
                            .queryAnchorReplayList(mUid, (mPageNo - 1) * PAGER_SIZE, PAGER_SIZE);

                } else {
                    // Offline, no request is sent, so both loaders are ended here rather than by
                    // the response handler.
                    mEndlessListScrollListener.onLoadComplete();
                    mListView.onRefreshComplete();
                }
            }

            @Override
            public boolean shouldLoadData() {
                // checkNetToast is evaluated first on every check; loading is allowed only while
                // online and before the last page is reached.
                return checkNetToast() && !isLastPage ? true : false;
            }
        });
        mEndlessListScrollListener.setParentOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // bind load more
        mListView.setOnScrollListener(new PauseOnScrollListener(true, true, mEndlessListScrollListener));

        // A restored instance takes its list, page number and last-page flag from the bundle and
        // sends no query.
        if (savedInstanceState != null) {
            isFirstLoadData = false;
            mReplayList = savedInstanceState.getParcelableArrayList(REPLAY_LIST);
            mPageNo = savedInstanceState.getInt(KEY_PAGE_NO, 1);
            isLastPage = savedInstanceState.getBoolean(KEY_IS_LAST_PAGE, false);
            mAdapter.setData(mReplayList, true);
        } else if (isFirstLoadData) {
            isFirstLoadData = false;
            loadFirstPage(true, view);
        }
        view.setId(index);
        ((TextView) mFootView.findViewById(R.id.home_footer_tips)).setTextColor(0x80ffffff);

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // mReplayList is saved instead of the adapter's contents; it holds the rows that were
        // accumulated.
        outState.putParcelableArrayList(REPLAY_LIST, mReplayList);
        outState.putBoolean(KEY_IS_LAST_PAGE, isLastPage);
        outState.putInt(KEY_PAGE_NO, mPageNo);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mAnchorReplayFragmentSniperEventBinder != null) {
            mAnchorReplayFragmentSniperEventBinder.unBindEvent();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends any pull refresh that is still showing when the fragment pauses.
        if (mListView.isRefreshing()) {
            mListView.onRefreshComplete();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPageScrollComplete(int postion) {
        super.onPageScrollComplete(postion);
        // && binds tighter than ||, so this loads when the first load is still pending, or when
        // the adapter exists and is empty. For example, returning to this page after a failed load
        // that left zero rows retries the load while online.
        if (isFirstLoadData || mAdapter != null && mAdapter.getCount() == 0) {
            if (isNetworkAvailable()) {
                loadFirstPage(true, getView());
            }
        }
        // Cleared whatever the outcome, so later page selections reload only an empty list.
        isFirstLoadData = false;
    }

    /**
     * 加载第一页录像数据
     *
     * @param needShow 是否需要显示加载状态
     * @param view     该view用于添加录像页面的内容
     */
    private void loadFirstPage(boolean needShow, View view) {
        // Resetting to 1 gives offset 0, and it makes the response handler treat the result as a
        // replacement.
        mPageNo = 1;
        if (needShow) {
            showLoading(view, 0, 0);
        }

        // The footer is removed because the refreshed result may not be the last page.
        if (mListView != null
                && mListView.getRefreshableView() != null
                && mFootView != null) {
            ((ListView) mListView.getRefreshableView()).removeFooterView(mFootView);
        }
        ((IAnchorReplayCore) CoreManager.getCore(IAnchorReplayCore.class))
                .queryAnchorReplayList(mUid, (mPageNo - 1) * PAGER_SIZE, PAGER_SIZE);
    }

    /**
     * 查询录像列表信息
     */
    @BusEvent(sync = true)
    public void onQueryRecordListInfo(QueryRecordListInfoEvent event) {
        int resultCode = event.getResultCode();
        event.getRequestInfo();
        AnchorReplayInfo response = event.getAnchorReplayInfo();
        // All loading indicators end first, whatever the result is.
        mEndlessListScrollListener.onLoadComplete();
        mListView.onRefreshComplete();
        hideStatus();
        if (resultCode == 0 && response != null) {
            // mPageNo is the page the latest request asked for, so page 1 replaces the rows and
            // later pages append.
            if (mPageNo == 1) {
                if (StringUtils.isEmpty(response.replayList)) {
                    mAdapter.clearData();
                    showNoData();
                } else {
                    mAdapter.setData(response.replayList, true);
                }
                // Cleared after the adapter is updated, then refilled below from the same
                // response.
                mReplayList.clear();
            } else {
                // Later pages go to the adapter with false, where page 1 passes true.
                mAdapter.setData(response.replayList, false);
            }
            // On page 1 with an empty list this adds nothing; StringUtils.isEmpty also allows a null
            // list, which is skipped here.
            if (response.replayList != null) {
                mReplayList.addAll(response.replayList);
            }
            // Updated only on success; a failed request keeps the previous value.
            isLastPage = response.isLastPage();
        } else {
            // On a first-page failure, rows already shown are kept. With an empty list, the
            // no-data view appears if online, otherwise the network-error view.
            if (mPageNo == 1) {
                if (mAdapter != null
                        && mAdapter.getCount() > 0) {
                    checkNetToast();
                } else {
                    if (isNetworkAvailable()) {
                        showNoData();
                    } else {
                        showNetworkErr();
                    }
                }
            } else {
                // Undoes the increment from onLoadData so the next scroll asks for the same page
                // again. For example, if page 3 fails, mPageNo returns to 2 and the retry again
                // requests offset 40.
                mPageNo--;
                checkNetToast();
            }
        }
        // 当最后一页时，在列表底部显示页脚
        if (isLastPage
                && mFootView != null
                && mListView != null
                && mListView.getRefreshableView() != null
                && mAdapter != null
                && mAdapter.getCount() > 0) {
            ((ListView) mListView.getRefreshableView()).removeFooterView(mFootView);
            ((ListView) mListView.getRefreshableView()).addFooterView(mFootView, null, false);
        }
    }


    @Override
    public View.OnClickListener getLoadListener() {
        // The loading view and the no-data view share mOnclick, which reloads page 1 with the
        // loading status shown.
        return this.mOnclick;
    }

    @Override
    public View.OnClickListener getNoMobileLiveDataListener() {
        return this.mOnclick;
    }

    View.OnClickListener mOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            loadFirstPage(true, getView());
        }
    };

    @Override
    public void onSelected(int position) {
        super.onSelected(position);
    }

    @Override
    public void onUnSelected(int position) {
        super.onUnSelected(position);
    }

    @Override
    public void showNoData() {
        // replace needs a valid container id, so the method exits without a transaction when the
        // activity is invalid, there is no view, or the status layout's id is not positive.
        if (!checkActivityValid()) return;
        if (getView() == null) {
            Logger.error(TAG, "tester, showNoData view is NULL" );
            return;
        }
        View statusLayout = getView().findViewById(R.id.status_layout);
        if (statusLayout.getId() <= 0) {
            Logger.error(TAG, "tester, had not set layout id " );
            return;
        }
        MobileLiveNoDataFragment noMobileLiveDataFragment = new MobileLiveNoDataFragment();
        noMobileLiveDataFragment.setListener(getLoadListener());
        // commitAllowingStateLoss avoids the IllegalStateException that commit throws when a
        // response arrives after the state has been saved.
        getChildFragmentManager().beginTransaction().replace(statusLayout.getId(), noMobileLiveDataFragment, "STATUS_TAG").commitAllowingStateLoss();
    }

    private EventBinder mAnchorReplayFragmentSniperEventBinder;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // One binder is created and reused across view recreations; binding here and unbinding in
        // onDestroyView limits events to the time a view exists.
        if (mAnchorReplayFragmentSniperEventBinder == null) {
            mAnchorReplayFragmentSniperEventBinder = new AnchorReplayFragment$$EventBinder();
        }
        mAnchorReplayFragmentSniperEventBinder.bindEvent(this);
        super.onViewCreated(view, savedInstanceState);
    }
}
