/*
 * Shows two pages of winner history, a general list and the user's own list, in a pager with a
 * radio-button tab bar that stays in step with it both ways. onViewCreated binds the views, wires
 * the close button to pop the back stack, builds both pages and posts a TurnTableCommonEvent.
 * Changes in visibility and the destruction of the view post more of these events. mCurTabType is
 * the page index shared by the tab listener and the pager. onDestroyView resets it, empties the
 * page list and clears subscriptions, so a recreated view starts again on the first page.
 */
package com.yy.mobile.ui.turntable.v2.bigwinner.widget;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.turntable.v2.event.TurnTableCommonEvent;
import com.yy.mobile.ui.utils.FragmentLauncher;
import com.yy.mobile.ui.widget.ControlTouchViewPager;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.RxErrorHandler;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class WinnerHistoryComponent extends Component {
    public static final String TAG_HISTORY_COMPONENT = "history_component";

    private static final String TAG = "WinnerHistoryComponent";

    public static final int TAB_HISTORY = 0;
    public static final int TAB_MY_HISTORY = 1;

    private ControlTouchViewPager mContainer;

    private RadioGroup mTabGroup;

    private View mCloseBtn;

    private RadioButton mHistoryBtn;

    private RadioButton mMyHistoryBtn;

    /**
     * Page fragments in the order TAB_HISTORY, TAB_MY_HISTORY, so each pager position equals its
     * tab constant.
     */
    private List<Fragment> mHistoryFragments = new ArrayList<>(2);

    /**
     * Current page index, either TAB_HISTORY or TAB_MY_HISTORY, passed straight to setCurrentItem.
     */
    private int mCurTabType = 0;

    /**
     * Holds the close-button subscription; clear() rather than dispose() leaves it usable when the
     * view is created again.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    public static WinnerHistoryComponent newInstance() {
        return new WinnerHistoryComponent();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.component_winner_history, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setBackgroundResource(R.drawable.bg_bigwinner);

        mContainer = view.findViewById(R.id.container);
        mTabGroup = view.findViewById(R.id.tab);
        mCloseBtn = view.findViewById(R.id.back_btn);
        mHistoryBtn = view.findViewById(R.id.history_btn);
        mMyHistoryBtn = view.findViewById(R.id.my_history_btn);

        // Clicks closer than 500 ms apart are passed to FragmentLauncher.throttleClicks as its interval.
        // The subscription is cleared in onDestroyView.
        mCompositeDisposable.add(FragmentLauncher.throttleClicks(mCloseBtn, 500L)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<Object>) o -> hide(),
                        RxErrorHandler.errorConsumer(TAG)));

        initTabFragments();

        // Posted with false on creation; setUserVisibleHint posts the inverse of visibility and
        // onDestroyView posts true.
        TurnTableCommonEvent commonEvent = new TurnTableCommonEvent(0, false);
        EventCenter.getDefault().post(commonEvent);
    }

    /**
     * Pops only while a fragment tagged TAG_HISTORY_COMPONENT is in the manager, otherwise does
     * nothing; it pops whatever entry is on top of the back stack.
     */
    private void hide() {
        if (null != getFragmentManager() &&
                getFragmentManager().findFragmentByTag(TAG_HISTORY_COMPONENT) != null) {
            getFragmentManager().popBackStack();
        }
    }

    private void initTabFragments() {
        // Runs on every onViewCreated; onDestroyView clears the list, which keeps the count at two
        // instead of growing to four.
        mHistoryFragments.add(HistoryFragment.Companion.newInstance(TAB_HISTORY));
        mHistoryFragments.add(HistoryFragment.Companion.newInstance(TAB_MY_HISTORY));

        // getItem hands out the prebuilt instances rather than creating them, so the adapter's
        // page count follows the list size.
        mContainer.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return mHistoryFragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return mHistoryFragments.get(position);
            }
        });
        // Fresh or recreated views start on the first page, since mCurTabType starts at 0 and is
        // reset in onDestroyView.
        mContainer.setCurrentItem(mCurTabType);

        // Tab to pager: the chosen tab's text is drawn fully opaque white and the other at alpha
        // 0x66, about 40 percent, then the pager moves to the matching page.
        mTabGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.my_history_btn) {
                mCurTabType = TAB_MY_HISTORY;
                mMyHistoryBtn.setTextColor(Color.parseColor("#ffffff"));
                mHistoryBtn.setTextColor(Color.parseColor("#66ffffff"));
            } else if (checkedId == R.id.history_btn) {
                mCurTabType = TAB_HISTORY;
                mHistoryBtn.setTextColor(Color.parseColor("#ffffff"));
                mMyHistoryBtn.setTextColor(Color.parseColor("#66ffffff"));
            }
            Logger.info(TAG, "mCurTabType :" + mCurTabType, new Object[0]);
            mContainer.setCurrentItem(mCurTabType);

        });

        mContainer.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pager to tab: a swipe checks the matching button, which fires the listener above
                // and calls setCurrentItem on the same page. The loop ends because checking an
                // already checked button or selecting the current page does nothing.
                if (position == 0) {
                    mTabGroup.check(R.id.history_btn);
                } else if (position == 1) {
                    mTabGroup.check(R.id.my_history_btn);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        TurnTableCommonEvent commonEvent = new TurnTableCommonEvent(0, !isVisibleToUser);
        EventCenter.getDefault().post(commonEvent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Reset so that the next onViewCreated opens on the general history page.
        mCurTabType = TAB_HISTORY;
        mHistoryFragments.clear();
        mCompositeDisposable.clear();
        TurnTableCommonEvent commonEvent = new TurnTableCommonEvent(0, true);
        EventCenter.getDefault().post(commonEvent);
    }
}
