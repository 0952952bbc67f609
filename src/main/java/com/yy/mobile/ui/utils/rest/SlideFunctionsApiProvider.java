/*
 * Supplies route actions under the host "slideaction": each ApiAction matches on its path pattern
 * and, when run, writes a log line under the list's tag and posts a goto event with no arguments
 * on the default EventCenter, leaving the actual screen change to whatever subscribes to that
 * event. getApiItems builds a new list on each call.
 */
package com.yy.mobile.ui.utils.rest;

import com.yy.live.module.heart.DianXinGotoEvent;
import com.yy.live.module.pk.ChannelRankGotoEvent;
import com.yy.live.module.weekstar.ChuanYunJianGotoEvent;
import com.yy.mobile.EventCenter;
import com.yy.mobile.ui.utils.rest.base.ApiItem;
import com.yy.mobile.ui.utils.rest.base.ApiListProvider;
import com.yy.mobile.ui.utils.rest.base.ApiAction;
import com.yy.mobile.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class SlideFunctionsApiProvider implements ApiListProvider {
    /**
     * Used as the log tag in every run method below.
     */
    private static final String apiListName = "SlideFunctionsApiList";
    /**
     * Shared host for every action here, so the actions are told apart only by their path
     * patterns.
     */
    private static final String moduleType = "slideaction";

    @Override
    public List<ApiItem> getApiItems() {
        // A fresh list per call, holding the dianxin item first and the channelrank item second.
        List<ApiItem> list = new ArrayList<>();
        list.add(createDianXinApi());
        list.add(createChannelRankApi());
        return list;
    }

    public ApiItem createChuanYunJianApi() {
        return new ApiAction() {

            @Override
            public final String getHost() {
                return moduleType;
            }

            @Override
            public final String getPathPattern() {
                return "chuanyunjian";
            }

            @Override
            public final void run() {
                Logger.info(apiListName, "gotoChuanYunJian");
                // No request data is read, so this action behaves the same for any request that
                // matches its path.
                EventCenter.getDefault().post(new ChuanYunJianGotoEvent());
            }
        };
    }

    public ApiItem createDianXinApi() {
        return new ApiAction() {

            @Override
            public final String getHost() {
                return moduleType;
            }

            @Override
            public final String getPathPattern() {
                return "dianxin";
            }

            @Override
            public final void run() {
                Logger.info(apiListName, "gotoDianXin");
                EventCenter.getDefault().post(new DianXinGotoEvent());
            }
        };
    }

    public ApiItem createChannelRankApi() {
        return new ApiAction() {

            @Override
            public final String getHost() {
                return moduleType;
            }

            @Override
            public final String getPathPattern() {
                return "channelrank";
            }

            @Override
            public final void run() {
                Logger.info(apiListName, "gotoChannelRank");
                EventCenter.getDefault().post(new ChannelRankGotoEvent());
            }
        };
    }
}
