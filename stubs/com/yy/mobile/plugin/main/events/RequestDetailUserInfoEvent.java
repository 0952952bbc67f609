package com.yy.mobile.plugin.main.events;

import com.garvato.core.CoreError;
import com.garvato.core.profile.EntUserInfo;
import com.garvato.core.user.UserInfo;
import java.util.Map;

/** Stand-in for the host app's RequestDetailUserInfoEvent. */
public class RequestDetailUserInfoEvent {
    private final long uid;
    private final UserInfo userInfo;
    private final boolean localData;
    private final CoreError error;
    private final int requestId;
    private final EntUserInfo entInfo;
    private final Map<String, String> roomInfo;
    private final String requestTag;
    private final int requestSource;
    private final int source;
    private final int position;
    private final Map<String, String> extendInfo;
    private final boolean needUpdate;
    private final boolean useReserve;
    private final boolean update;
    private final String extra1;
    private final String extra2;
    private final String logoIndex;
    private final String nickName;

    public RequestDetailUserInfoEvent(
            long uid,
            UserInfo userInfo,
            boolean localData,
            CoreError error,
            int requestId,
            EntUserInfo entInfo,
            Map<String, String> roomInfo,
            String requestTag,
            int requestSource,
            int source,
            int position,
            Map<String, String> extendInfo,
            boolean needUpdate,
            boolean useReserve,
            boolean update,
            String extra1,
            String extra2,
            String logoIndex,
            String nickName) {
        this.uid = uid;
        this.userInfo = userInfo;
        this.localData = localData;
        this.error = error;
        this.requestId = requestId;
        this.entInfo = entInfo;
        this.roomInfo = roomInfo;
        this.requestTag = requestTag;
        this.requestSource = requestSource;
        this.source = source;
        this.position = position;
        this.extendInfo = extendInfo;
        this.needUpdate = needUpdate;
        this.useReserve = useReserve;
        this.update = update;
        this.extra1 = extra1;
        this.extra2 = extra2;
        this.logoIndex = logoIndex;
        this.nickName = nickName;
    }

    public long getUid() {
        return uid;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public boolean isLocalData() {
        return localData;
    }

    public CoreError getError() {
        return error;
    }

    public int getRequestId() {
        return requestId;
    }

    public EntUserInfo getEntInfo() {
        return entInfo;
    }

    public Map<String, String> getRoomInfo() {
        return roomInfo;
    }

    public String getRequestTag() {
        return requestTag;
    }

    public int getRequestSource() {
        return requestSource;
    }

    public int getSource() {
        return source;
    }

    public int getPosition() {
        return position;
    }

    public Map<String, String> getExtendInfo() {
        return extendInfo;
    }

    public boolean getNeedUpdate() {
        return needUpdate;
    }

    public boolean isUseReserve() {
        return useReserve;
    }

    public boolean isUpdate() {
        return update;
    }

    public String getExtra1() {
        return extra1;
    }

    public String getExtra2() {
        return extra2;
    }

    public String getLogoIndex() {
        return logoIndex;
    }

    public String getNickName() {
        return nickName;
    }

    /** Host-side bookkeeping call; the stand-in keeps no state for it. */
    public void prepare() {
    }

    /** Host-side bookkeeping call; the stand-in keeps no state for it. */
    public void markRead() {
    }

    /** Host-side bookkeeping call; the stand-in keeps no state for it. */
    public void clear() {
    }
}
