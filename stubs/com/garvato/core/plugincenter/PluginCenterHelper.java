package com.garvato.core.plugincenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the host app's plug-in-centre helper that sends the owner-rights ("ow") user
 * requests. It records what is sent; the answers come from the server.
 */
public final class PluginCenterHelper {

    private static final List<List<Long>> SET_OW_USERS = new ArrayList<>();
    private static int owUserQueries;

    private PluginCenterHelper() {
    }

    /** Asks the server for the users with owner rights. */
    public static synchronized void requestOwUsers() {
        owUserQueries++;
    }

    /** Asks the server to give owner rights to exactly these users. */
    public static synchronized void setOwUsers(List<Long> uids) {
        SET_OW_USERS.add(uids == null ? Collections.<Long>emptyList() : new ArrayList<>(uids));
    }

    /** How many ow-user queries were sent. */
    public static synchronized int getOwUserQueries() {
        return owUserQueries;
    }

    /** The ow-user lists sent, oldest first. */
    public static synchronized List<List<Long>> getSetOwUsersRequests() {
        return new ArrayList<>(SET_OW_USERS);
    }
}
