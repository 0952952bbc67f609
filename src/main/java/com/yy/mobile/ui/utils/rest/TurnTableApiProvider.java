/*
 * Supplies two route actions under the host "TurnTable": one opens the turntable screen and the
 * other the swivel chair screen. Each run casts the pending request to RouteRequest and returns
 * early when there is no request or no activity. It then moves the work onto that activity's UI
 * thread, because finishing or starting activities is UI work on Android. The turntable action
 * first reads the channel core's state. Inside a channel it does not navigate; it finishes a
 * web-API host activity and posts a ChannelLeaveEvent instead.
 */
package com.yy.mobile.ui.utils.rest;

import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.ChannelLeaveEvent;
import com.yy.mobile.ui.common.IJsSupportWebApi;
import com.yy.mobile.ui.LiveNavigationUtils;
import com.yy.mobile.ui.turntable.TurnTableState;
import com.yy.mobile.ui.utils.rest.base.RouteRequest;
import com.yy.mobile.ui.utils.rest.base.ApiItem;
import com.yy.mobile.ui.utils.rest.base.ApiListProvider;
import com.yy.mobile.ui.utils.rest.base.ApiAction;
import com.yy.mobile.util.log.Logger;
import com.garvato.core.channel.ChannelState;
import com.garvato.core.CoreManager;

import java.util.ArrayList;
import java.util.List;

public class TurnTableApiProvider implements ApiListProvider {
    private static final String apiListName = "TurnTableApiList";
    /**
     * Host shared by both actions; the path pattern alone tells them apart.
     */
    private static final String moduleType = "TurnTable";

    @Override
    public List<ApiItem> getApiItems() {
        List<ApiItem> list = new ArrayList<>();
        list.add(createTurnTableMainApi());
        list.add(createTurnChairMainApi());
        return list;
    }

    public ApiItem createTurnTableMainApi() {
        return new ApiAction() {

            @Override
            public final String getHost() {
                return moduleType;
            }

            @Override
            public final String getPathPattern() {
                return "TurnTableMain";
            }

            @Override
            public final void run() {
                // The cast assumes the pending request is a RouteRequest; a null request passes
                // the cast and is caught by the check below.
                RouteRequest routeRequest = ((RouteRequest) getRequest());
                if (routeRequest == null || routeRequest.activity == null) {
                    return;
                }
                // Activity.runOnUiThread runs the task at once when already on the UI thread, and
                // otherwise posts it, so the state check may happen after this run method returns.
                routeRequest.activity.runOnUiThread(new Runnable() {

                    @Override
                    public final void run() {
                        ChannelState mChannelState = CoreManager.getChannelCore().getChannelState();
                        // The state is logged before branching so each call records which path it
                        // took.
                        Logger.info(apiListName, new StringBuilder("ChannelState ").append(mChannelState).toString());
                        // Inside a channel: close the hosting web page and post the event instead of navigating
                        if (mChannelState != ChannelState.No_Channel) {
                            // Only host activities that implement IJsSupportWebApi are closed, and
                            // they are skipped if already finishing; any other host activity stays
                            // open while the leave event is posted.
                            if (routeRequest.activity instanceof IJsSupportWebApi && !routeRequest.activity.isFinishing()) {
                                routeRequest.activity.finish();
                            }
                            EventCenter.getDefault().post(new ChannelLeaveEvent());
                            return;
                        }
                        // The TurnTableState.activityAlive flag keeps a second turntable from being
                        // opened over one already shown.
                        if (!TurnTableState.activityAlive) {
                            LiveNavigationUtils.toTurnTable(routeRequest.activity);
                        }
                    }
                });
            }
        };
    }

    public ApiItem createTurnChairMainApi() {
        return new ApiAction() {

            @Override
            public final String getHost() {
                return moduleType;
            }

            @Override
            public final String getPathPattern() {
                return "TurnChairMain";
            }

            @Override
            public final void run() {
                // Same guards as the turntable action: a missing request or activity ends the call
                // silently.
                RouteRequest routeRequest = ((RouteRequest) getRequest());
                if (routeRequest == null || routeRequest.activity == null) {
                    return;
                }
                routeRequest.activity.runOnUiThread(new Runnable() {

                    @Override
                    public final void run() {
                        // Unlike the turntable path, this path checks neither the channel state
                        // nor an alive flag; it hands the activity straight to
                        // startSwivelChairSafely.
                        LiveNavigationUtils.startSwivelChairSafely(routeRequest.activity);
                    }
                });
            }
        };
    }
}
