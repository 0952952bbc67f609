/*
 * Shows the users who already hold the permission and lets the user remove some of them. initView
 * reads the owner uid list from PluginCenterCore and shows either the list with an edit button or
 * an empty hint with an add button. The edit button switches into selection mode, and delete sends
 * the remaining uids to be saved. The isRequesting flag blocks further deletes until a change
 * fails or an owner-list result arrives, and bus events from AuthorityController cancel selection,
 * redraw rows and rebuild the view.
 */
package com.yy.mobile.ui.plugincenter.authority;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.mobile.EventCenter;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.plugin.main.events.GetOwUserSuccessEvent;
import com.yy.mobile.plugin.main.events.CancelClickEvent;
import com.yy.mobile.plugin.main.events.GetOwUserErrorEvent;
import com.yy.mobile.plugin.main.events.SetOwUsersErrorEvent;
import com.yy.mobile.plugin.main.events.SetOwUsersEvent;
import com.yy.mobile.plugin.main.events.RefreshUiEvent;
import com.yy.mobile.plugin.main.events.SetCancelViewStateEvent;
import com.yy.mobile.plugin.main.events.SetViewPagerIndexEvent;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.PagerFragment;
import com.yy.mobile.util.log.Logger;
import com.garvato.core.CoreManager;
import com.garvato.core.plugincenter.PluginCenterHelper;
import com.garvato.core.plugincenter.PluginCenterCore;
import com.garvato.core.statistic.StatisticCore;

import java.util.ArrayList;
import java.util.List;

/**
 * 已有权限用户列表
 */
public class AuthorityFragment extends PagerFragment{

    private AuthorityAdapter adapter;
    private ListView listView;
    /** 添加权限／编辑*/
    private Button btnOk;
    /** 删除*/
    private Button btnDelete;

    /**
     * Set when a delete request is sent and cleared by its failure or the next owner-list result;
     * while it is true, delete clicks do nothing.
     */
    private boolean isRequesting = false;
    private TextView textView;

    private EventBinder mAuthorityFragmentSniperEventBinder;

    public static AuthorityFragment newInstance() {
        return new AuthorityFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.plugincenter_authority_list,container,false);
        listView = (ListView)view.findViewById(R.id.lv_mic_user_list);
        btnOk = (Button)view.findViewById(R.id.btn_authority_ok);
        btnDelete = (Button)view.findViewById(R.id.btn_authority_delete);
        textView = (TextView)view.findViewById(R.id.tv_add_now);
        // The button's text decides its role: the edit text enters selection mode, and any other
        // text asks the controller to switch to the add tab.
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入编辑模式
                if (btnOk.getText().toString().equals(getResources().getString(R.string.plugincenter_edit))){
                    // An empty list has nothing to select, so edit does nothing.
                    if (adapter.getCount() == 0){
                        return;
                    }
                    adapter.seSelectState(View.VISIBLE);
                    btnOk.setVisibility(View.GONE);
                    btnDelete.setVisibility(View.VISIBLE);
                    // Asks the controller to show its cancel bar, whose click later posts
                    // CancelClickEvent back to onCancelClick.
                    EventCenter.getDefault().post(new SetCancelViewStateEvent(View.VISIBLE));
                }else{//切换到添加
                    EventCenter.getDefault().post(new SetViewPagerIndexEvent(0));
                }
            }
        });
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Long> checkedLists = adapter.getSelectUid();
                // A request is sent only when something is checked and no earlier request is
                // pending.
                if (checkedLists.size() > 0 && !isRequesting){
                    StatisticCore statisticCore = CoreManager.getCore(StatisticCore.class);
                    statisticCore.reportEvent(LoginUtil.getUid(), "51710", "0015");
                    // Builds the list of owners to keep: for example, owners 1, 2 and 3 with 2
                    // checked give 1 and 3, which setOwUsers sends as the full new list.
                    List<Long> owUids = new ArrayList<>();
                    for (long uid : (List<Long>) ((PluginCenterCore)CoreManager.getCore(PluginCenterCore.class)).getOwUids()) {
                        if (!checkedLists.contains(uid)){
                            owUids.add(uid);
                        }
                    }
                    // Set before the call so a second click cannot send another request while this
                    // one is pending.
                    isRequesting = true;
                    PluginCenterHelper.setOwUsers(owUids);
                }

            }
        });
        adapter = new AuthorityAdapter(getActivity());
        // initView runs after the adapter exists because it may pass data to it.
        initView();
        listView.setAdapter(adapter);
        return view;
    }

    private void initView() {
        List<Long> owUids = ((PluginCenterCore) CoreManager
                .getCore(PluginCenterCore.class)).getOwUids();

        if (Logger.isDebugEnabled()) {
            Logger.debug("Authority", "owUids size %d ", owUids.size());
        }
        // With no owners, shows the add label and the empty hint; otherwise loads the uids into
        // the adapter and shows the edit label.
        if (owUids.size() == 0){
            btnOk.setText(getResources().getString(R.string.plugincenter_add));
            listView.setVisibility(View.INVISIBLE);
            textView.setVisibility(View.VISIBLE);
        }else{
            adapter.setData(((PluginCenterCore)CoreManager.getCore(PluginCenterCore.class)).getOwUids());
            btnOk.setText(getResources().getString(R.string.plugincenter_edit));
            listView.setVisibility(View.VISIBLE);
            textView.setVisibility(View.INVISIBLE);
        }

    }

    @BusEvent(sync = true)
    public void refreshUI(RefreshUiEvent refreshUiEvent){
        if (null != adapter){
            adapter.notifyDataSetChanged();
        }
    }

    @BusEvent(sync = true)
    public void onCancelClick(CancelClickEvent clickEvent){
        if (null != adapter){
            // Passes -1 where entering selection passes View.VISIBLE, and puts the buttons back in
            // their edit state.
            adapter.seSelectState(-1);
        }
        btnOk.setVisibility(View.VISIBLE);
        btnDelete.setVisibility(View.GONE);
    }

    @BusEvent(sync = true)
    public void getOwUserSuccess(GetOwUserSuccessEvent successEvent){
        // Runs for every successful owner-list fetch, including the one that follows a successful
        // change; it clears the pending flag, hides the controller's cancel bar and rebuilds from
        // the new list.
        isRequesting = false;
        EventCenter.getDefault().post(new SetCancelViewStateEvent(View.INVISIBLE));
        /** 成功后刷新界面*/
        btnOk.setVisibility(View.VISIBLE);
        btnDelete.setVisibility(View.GONE);
        initView();
    }

    @BusEvent(sync = true)
    public void onGetOwUserError(GetOwUserErrorEvent errorEvent){
        errorEvent.readError();
        isRequesting = false;
    }

    @BusEvent(sync = true)
    public void onSetOwUsers(SetOwUsersEvent event){
        int statusCode = event.getStatusCode();
        event.getStatusMsg();
        event.readDetailA();
        event.readDetailB();
        event.readDetailC();

        // Only a non-zero status clears the flag here; after a zero status it stays set until the
        // new owner list arrives in getOwUserSuccess.
        if (statusCode != 0){
            isRequesting = false;
        }
    }

    @BusEvent(sync = true)
    public void onSetOwUsersError(SetOwUsersErrorEvent errorEvent){
        errorEvent.readError();
        isRequesting = false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Binding is tied to the view: it starts here, before the superclass call, and is released
        // in onDestroyView.
        if (mAuthorityFragmentSniperEventBinder == null){
            mAuthorityFragmentSniperEventBinder = new AuthorityFragment$$EventBinder();
        }
        mAuthorityFragmentSniperEventBinder.bindEvent(this);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mAuthorityFragmentSniperEventBinder != null){
            mAuthorityFragmentSniperEventBinder.unBindEvent();
        }
    }
}
