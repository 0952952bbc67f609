/*
 * Joins a mobile live channel for a uid handed over by a route. With a positive sid in the URI, or
 * with a uid that is not positive, it joins straight away using the URI's sid, ssid, template and
 * token. Otherwise it asks PersonInfoHandlerApi for the user's info and joins a channel picked
 * from the reply. Both joins start from the request's activity with the uid and a fixed from
 * value. Throwables raised directly in run are logged, not rethrown.
 */
package com.yy.mobile.ui.utils.rest;

import android.net.Uri;

import com.yy.mobile.config.AppConfig;
import com.yy.mobile.ui.utils.rest.base.RouteRequest;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.PersonInfoHandlerApi;
import com.garvato.core.live.LiveCore.JoinChannelIntent;
import com.garvato.core.profile.EntUserInfo;

final class MobileLiveJoinTask implements Runnable {

    final RouteRequest request;
    final Uri uri;
    final long uid;
    final UidRoute owner;

    MobileLiveJoinTask(UidRoute owner, Uri uri, long uid, RouteRequest request) {
        this.owner = owner;

        this.uri = uri;
        this.uid = uid;
        this.request = request;
    }

    public void run() {

        try {
            String tpl = uri.getQueryParameter("tpl");
            long sid = StringUtils.safeParseLong(uri.getQueryParameter("sid"));
            long ssid = StringUtils.safeParseLong(uri.getQueryParameter("ssid"));
            String token = uri.getQueryParameter("token");
            if (sid <= 0 && uid > 0) {
                CoreApiManager.getInstance().getApi(PersonInfoHandlerApi.class).requestEntUserInfo(uid,
                        new PersonInfoHandlerApi.EntInfoListener() {
                            @Override
                            public void onRetrieve(EntUserInfo entUserInfo) {
                                // Replies that are null or for another uid are ignored, so such a
                                // reply never starts a join.
                                if (entUserInfo == null) return;
                                final long uid = entUserInfo.uid;
                                if (MobileLiveJoinTask.this.uid != uid) return;
                                long tempsid = 0;
                                long tempssid = 0;
                                // Ids are picked in order: a live user with topId > 0 uses topId
                                // and subId; else a positive roomIdLong is used for both; else
                                // signChLong, parsed, is used for both if positive. E.g. isLiving
                                // 0 and roomIdLong 500 join 500/500.
                                if (entUserInfo.isLiving == 1 && entUserInfo.topId > 0) {
                                    tempsid = entUserInfo.topId;
                                    tempssid = entUserInfo.subId;
                                } else if (entUserInfo.roomIdLong > 0) {
                                    tempsid = entUserInfo.roomIdLong;
                                    tempssid = entUserInfo.roomIdLong;
                                } else if (StringUtils.safeParseLong(entUserInfo.signChLong) > 0) {
                                    tempsid = StringUtils.safeParseLong(entUserInfo.signChLong);
                                    tempssid = StringUtils.safeParseLong(entUserInfo.signChLong);
                                }
                                // With no positive id, debuggable builds throw and others log a
                                // warning; either way no join starts.
                                if (tempsid <= 0) {
                                    if (AppConfig.getInstance().isDebuggable()) {
                                        throw new IllegalArgumentException("进入直播间缺少了sid");
                                    } else {
                                        Logger.warn("MobileLiveApiList", "进入直播间缺少了sid", new Object[0]);
                                    }
                                    return;
                                }
                                // Unlike the direct join, this one carries neither the URI's
                                // template nor its token.
                                JoinChannelIntent.builder(tempsid, tempssid).setUid
                                        (MobileLiveJoinTask.this.uid).setFrom("90001").build().joinChannel(MobileLiveJoinTask.this.request.activity);
                            }
                        });
                // Returning keeps the direct join below from also running with the unusable sid.
                return;
            }
            JoinChannelIntent.builder(sid, ssid).setUid(uid).setFrom("90001").
                    setTemplate(tpl).setToken(token).build().joinChannel(request.activity);
        } catch (Throwable e) {
            Logger.error("MobileLiveApiList", "gotoMobileLive error !", e, new Object[0]);
        }
    }
}
