/*
 * Shows a ranking panel whose radio group switches between a daily and a weekly list, and reports
 * a statistic event on each switch. Each list is a child fragment placed in R.id.container. Both
 * lists share a base fragment that inflates a RecyclerView with an inset divider and an adapter.
 * Each subclass then subscribes to MultiFightPkCore.queryAllGuestContRank with its own rank type
 * and fills the adapter on the main thread. The base owns a CompositeDisposable that the
 * subclasses add their subscriptions to, and it disposes them when the view is destroyed. The host
 * selects the daily tab as soon as its view exists.
 */
package com.yy.mobile.ui.richtop.ui.mulitfightpk;

import com.yy.mobile.util.DensityUtil;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.BaseLinkFragment;
import com.yy.mobile.util.RxErrorHandler;
import com.yy.mobile.util.StringUtils;
import com.garvato.core.multifightpk.ContRankEvent;
import com.garvato.core.multifightpk.MultiFightPkCore;
import com.garvato.core.CoreManager;
import com.garvato.core.statistic.StatisticCore;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

public class FightAllGuestContRankFragment extends BaseLinkFragment {

    private final static String TAG = "FightAllGuestContRankFragment";
    private RadioGroup mRadioGroup;

    public static FightAllGuestContRankFragment newInstatnce() {
        FightAllGuestContRankFragment fragment = new FightAllGuestContRankFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.multi_all_guest_cont_rank_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The RadioGroup with id title decides which list is shown: each change of the checked
        // button replaces the container content and sends one report.
        mRadioGroup = (RadioGroup) view.findViewById(R.id.title);
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.today_btn) {
                    showTodayContRank();
                    // Reports the switch to StatisticCore under the logged-in uid; the two reports
                    // differ only in their last code.
                    CoreManager.getCore(StatisticCore.class)
                            .reportEvent(LoginUtil.getUid(), "51331", "0004");//日榜
                } else if (checkedId == R.id.weekly_btn) {
                    showWeeklyContRank();
                    CoreManager.getCore(StatisticCore.class)
                            .reportEvent(LoginUtil.getUid(), "51331", "0003");//周榜
                }
            }
        });
        // Selects the daily button as the default tab, then shows the daily list directly as well.
        mRadioGroup.check(R.id.today_btn);
        showTodayContRank();
    }

    private void showWeeklyContRank() {
        replaceFragment(WeeklyContRankFragment.class);
    }

    private void showTodayContRank() {
        replaceFragment(TodayContRankFragment.class);
    }

    /**
     * Looks up a child fragment tagged with the class name and, if none is found, creates the
     * class reflectively by name, so each subclass needs a public no-argument constructor and must
     * be a static nested class. The fragment replaces whatever is in R.id.container.
     * commitAllowingStateLoss lets the commit run even after the host state has been saved, but
     * that change may then be lost on restore.
     */
    private void replaceFragment(@NonNull Class<? extends BaseContRankFragment> tClass) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment fragment = fm.findFragmentByTag(tClass.getName());
        if (fragment == null) {
            fragment = Fragment.instantiate(getContext(), tClass.getName());
        }
        if (fragment != null) {
            transaction.replace(R.id.container, fragment);
            transaction.commitAllowingStateLoss();
        }
    }
    /**
     * Weekly list: it requests rank type 7 and applies only events whose rankType is 7, so events
     * for the other type are ignored.
     */
    public static class WeeklyContRankFragment extends BaseContRankFragment {
        public static WeeklyContRankFragment newInstance() {
            WeeklyContRankFragment fragment = new WeeklyContRankFragment();
            return fragment;
        }

        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // Results are observed on the main thread because the callback updates the adapter,
            // and errors go to RxErrorHandler with the shared TAG. The adapter data is replaced
            // only when the event has rankType 7 and StringUtils.isEmpty reports the list as
            // non-empty; otherwise the current rows stay.
            mCompositeDisposable.add(CoreManager.getCore(MultiFightPkCore.class)
                    .queryAllGuestContRank(7)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ContRankEvent>() {
                        @Override
                        public void accept(ContRankEvent contRankEvent) throws Exception {
                            if (contRankEvent.rankType == 7) {
                                if (!StringUtils.isEmpty(contRankEvent.rankList)) {
                                    mAdapter.setDatas(contRankEvent.rankList);
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }, RxErrorHandler.errorConsumer(TAG, "queryAllGuestContRank error")));
        }
    }

    /**
     * Daily list: same flow as the weekly one, but with rank type 1 both in the request and in the
     * filter.
     */
    public static class TodayContRankFragment extends BaseContRankFragment {

        public static TodayContRankFragment newInstance() {
            TodayContRankFragment fragment = new TodayContRankFragment();
            return fragment;
        }


        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            mCompositeDisposable.add(CoreManager.getCore(MultiFightPkCore.class)
                    .queryAllGuestContRank(1)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ContRankEvent>() {
                        @Override
                        public void accept(ContRankEvent contRankEvent) throws Exception {
                            if (contRankEvent.rankType == 1) {
                                if (!StringUtils.isEmpty(contRankEvent.rankList)) {
                                    mAdapter.setDatas(contRankEvent.rankList);
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }, RxErrorHandler.errorConsumer(TAG, "queryAllGuestContRank error")));
        }
    }

    /**
     * Base list fragment. Subclasses must call super.onViewCreated first, because that call sets
     * mRecyclerView and mAdapter, and their subscriptions then write to mAdapter.
     */
    public static class BaseContRankFragment extends BaseLinkFragment {

        protected FightGuestContRankAdapter mAdapter;
        private RecyclerView mRecyclerView;

        /**
         * Subclasses add their query subscriptions here; it is disposed in onDestroyView so that
         * callbacks stop reaching the adapter once the view is gone.
         */
        protected CompositeDisposable mCompositeDisposable = new CompositeDisposable();

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            return inflater.inflate(R.layout.multi_guest_cont_rank_layout, container, false);
        }

        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
            initRecyclerView();
        }

        /**
         * Sets up a 1dp divider under each row, starting 95dp in from the left padding, then
         * attaches the adapter and a vertical LinearLayoutManager.
         */
        private void initRecyclerView() {
            final int dividerHeight = DensityUtil.dip2px(1);
            final int dividerInset =  DensityUtil.dip2px(95);

            final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            dividerPaint.setColor(getResources().getColor(R.color.live_common_color_9_transparent_10));

            mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

                @Override
                public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                    // The line runs from the left padding plus the inset to the right padding
                    // edge, so the first 95dp of every row has no divider.
                    final int left = parent.getPaddingLeft() + dividerInset;
                    final int right = parent.getMeasuredWidth() - parent.getPaddingRight();

                    final int childCount = parent.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        // No line is drawn under the last attached child, though getItemOffsets
                        // still reserves space below it.
                        if (i == childCount - 1) break;

                        final View child = parent.getChildAt(i);

                        final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                        // Example: a child with bottom 300, bottomMargin 0 and a divider height of
                        // 3 px gets a rect from y 300 to 303, which lies inside the offset
                        // reserved below that child.
                        final int top = child.getBottom() + params.bottomMargin;
                        final int bottom = top + dividerHeight;

                        c.drawRect(left, top, right, bottom, dividerPaint);
                    }
                }

                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    // Reserves dividerHeight pixels below every row, the last one included, so the
                    // line drawn in onDraw never overlaps item content.
                    outRect.set(0, 0, 0, dividerHeight);
                }
            });

            mAdapter = new FightGuestContRankAdapter(getActivity(), true, 5);
            mRecyclerView.setAdapter(mAdapter);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setAutoMeasureEnabled(false);
            mRecyclerView.setLayoutManager(layoutManager);
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            mCompositeDisposable.dispose();
        }
    }
}
