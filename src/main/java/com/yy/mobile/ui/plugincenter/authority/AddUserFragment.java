/*
 * Lists the users known to the plug-in centre core who are not in its ow-uid list. A tap sends the
 * whole ow list, plus the tapped uid, to PluginCenterHelper.setOwUsers. refresh rebuilds two
 * parallel lists, the candidates and the adapter's names, so a row's position maps to its uid.
 * onCreateView makes the adapter before calling refresh, because refresh leaves the adapter alone
 * while it is null.
 */
package com.yy.mobile.ui.plugincenter.authority;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.garvato.core.CoreManager;
import com.garvato.core.plugincenter.PluginCenterCore;
import com.garvato.core.plugincenter.PluginCenterHelper;
import com.garvato.core.plugincenter.PluginInfo;
import com.yy.mobile.ui.PagerFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The "users that can be added" page of the authority dialog: the known users without owner
 * rights; tapping one asks the server to give them rights (the current ow users plus this one).
 */
public class AddUserFragment extends PagerFragment {
    /**
     * Holds the uids of the shown rows, index for index with the adapter's names. The click
     * listener reads it by position, so it must only change together with the adapter, as it does
     * in refresh.
     */
    private final List<Long> candidates = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    public static AddUserFragment newInstance() {
        return new AddUserFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ListView listView = new ListView(inflater.getContext());
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                addUser(candidates.get(position));
            }
        });
        refresh();
        return listView;
    }

    /** Lists again the users that have no rights yet. */
    public void refresh() {
        // Cleared first so that a repeat call does not append duplicates. With no core or no user
        // map, both lists end up empty.
        candidates.clear();
        List<String> names = new ArrayList<>();
        PluginCenterCore core = CoreManager.getCore(PluginCenterCore.class);
        Map<Long, PluginInfo.UserItem> items = core == null ? null : core.getUserItems();
        List<Long> owUids = core == null ? null : core.getOwUids();
        if (items != null) {
            for (Map.Entry<Long, PluginInfo.UserItem> e : items.entrySet()) {
                // A null ow list counts as no one having rights, so every known user is listed.
                if (owUids != null && owUids.contains(e.getKey())) {
                    continue;
                }
                candidates.add(e.getKey());
                PluginInfo.UserItem item = e.getValue();
                // Falls back to the uid as text when there is no item or nickname; for example,
                // uid 123 shows as "123".
                names.add(item != null && item.nickName != null ? item.nickName : String.valueOf(e.getKey()));
            }
        }
        if (adapter != null) {
            adapter.clear();
            adapter.addAll(names);
        }
    }

    private void addUser(long uid) {
        PluginCenterCore core = CoreManager.getCore(PluginCenterCore.class);
        // This is a fresh list, so the core's own ow list is not changed. The contains check keeps
        // a uid that is already ow from being sent twice.
        List<Long> owUids = new ArrayList<>();
        if (core != null && core.getOwUids() != null) {
            owUids.addAll(core.getOwUids());
        }
        if (!owUids.contains(uid)) {
            owUids.add(uid);
        }
        PluginCenterHelper.setOwUsers(owUids);
    }
}
