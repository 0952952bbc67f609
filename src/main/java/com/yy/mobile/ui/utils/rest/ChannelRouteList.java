/*
 * Supplies the three routes for the Channel host, each turning a URI into a channel join. Each
 * route's run casts getRequest to RouteRequest and returns when there is no request or activity.
 * Otherwise, on the activity's UI thread, it reads ids and query values from the URI and hands
 * them to JoinChannelIntent, which joins from that activity. The routes differ in where the ids
 * come from: the first path segment, the Live/#/# path segments, or the sid and ssid query
 * parameters.
 */
package com.yy.mobile.ui.utils.rest;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.yy.mobile.ui.utils.rest.base.ApiAction;
import com.yy.mobile.ui.utils.rest.base.ApiItem;
import com.yy.mobile.ui.utils.rest.base.ApiListProvider;
import com.yy.mobile.ui.utils.rest.base.RouteRequest;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.Logger;
import com.garvato.core.live.LiveCore.JoinChannelIntent;

import java.util.ArrayList;
import java.util.List;

public class ChannelRouteList implements ApiListProvider {
    private static final String LOG_TAG = "ChannelApiList";
    private static final String CHANNEL_HOST = "Channel";

    @Override
    public List<ApiItem> getApiItems() {
        // Each call builds a new list of new route objects, in the order numeric path, Live/#/#,
        // then Live.
        List<ApiItem> routes = new ArrayList<>();
        routes.add(createHashRoute());
        routes.add(createLiveSubRoute());
        routes.add(createLiveRoute());
        return routes;
    }

    @Deprecated
    private ApiItem createHashRoute() {
        return new ApiAction() {
            @Override
            public String getHost() {
                return CHANNEL_HOST;
            }

            @Override
            public String getPathPattern() {
                return "#";
            }

            @Override
            public void run() {
                // getRequest is cast with no type check, so requests handed to this route must be
                // RouteRequest instances.
                RouteRequest request = (RouteRequest) getRequest();
                if (request == null || request.activity == null) {
                    return;
                }
                final Activity activity = request.activity;

                final Uri uri = request.uri;
                // runOnUiThread runs the block at once when already on the UI thread and posts it
                // otherwise, so parsing and joining always happen there.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        long sid;
                        List<String> list = uri.getPathSegments();
                        // The first path segment is the channel id; e.g. a path of /123 joins sid
                        // 123 with sub-channel 0.
                        String pathSid = list.get(0);
                        sid = StringUtils.safeParseLong(pathSid);
                        String token = uri.getQueryParameter("token");
                        String tpl = uri.getQueryParameter("tpl");
                        String biz = uri.getQueryParameter("biz");

                        // This route sets a fixed from value and no category.
                        JoinChannelIntent.builder(sid, 0).setTemplate(tpl).setFrom(
                                "90002").setToken(token).setBiz(biz).build().joinChannel(activity);
                    }
                });
            }
        };
    }

    private ApiItem createLiveRoute() {
        return new ApiAction() {
            @Override
            public String getHost() {
                return CHANNEL_HOST;
            }

            @Override
            public String getPathPattern() {
                return "Live";
            }

            @Override
            public void run() {
                RouteRequest request = (RouteRequest) getRequest();
                if (request == null || request.activity == null) {
                    return;
                }
                final Activity activity = request.activity;

                final Uri uri = request.uri;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Both ids come from the query here; e.g. ?sid=100&ssid=200 joins 100 with
                        // sub-channel 200.
                        long sid = StringUtils.safeParseLong(uri.getQueryParameter("sid"));
                        long ssid = StringUtils.safeParseLong(uri.getQueryParameter("ssid"));
                        String token = uri.getQueryParameter("token");
                        String tpl = uri.getQueryParameter("tpl");
                        String from = uri.getQueryParameter("from");
                        String biz = uri.getQueryParameter("biz");
                        /**
                         * 子频道的分类名称
                         */
                        String category = uri.getQueryParameter("category");
                        Logger.info(LOG_TAG, "category的值为：" + category, new Object[0]);

                        // A missing or empty from falls back to "4"; of the other two routes, one
                        // uses a fixed from and the other sets none.
                        if (TextUtils.isEmpty(from)) {
                            from = "4";
                        }

                        // This is the only route that passes category on to the builder.
                        JoinChannelIntent.builder(sid, ssid).setTemplate(tpl).setFrom(from)
                                .setToken(token).setBiz(biz).setCategory(category).build().joinChannel(activity);
                    }
                });
            }
        };
    }

    private ApiItem createLiveSubRoute() {
        return new ApiAction() {
            @Override
            public String getHost() {
                return CHANNEL_HOST;
            }

            @Override
            public String getPathPattern() {
                return "Live/#/#";
            }

            // This run has no @Override but still overrides ApiAction's run, like its siblings.
            public void run() {
                RouteRequest request = (RouteRequest) getRequest();
                if (request == null || request.activity == null) {
                    return;
                }
                final Activity activity = request.activity;
                final Uri uri = request.uri;

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        List<String> pathSegments = uri.getPathSegments();
                        Logger.info("gotoSubChannel", "[gotoSubChannel] uri = " + uri + " getQuery = "
                                        + uri.getQuery(),
                                new Object[0]);

                        // Index 0 holds the literal Live segment, so the ids sit at 1 and 2; e.g.
                        // /Live/123/456 joins top channel 123 and sub-channel 456.
                        long topSid = StringUtils.safeParseLong(pathSegments.get(1));
                        long subSid = StringUtils.safeParseLong(pathSegments.get(2));
                        String tpl = uri.getQueryParameter("tpl");
                        String token = uri.getQueryParameter("token");
                        String biz = uri.getQueryParameter("biz");

                        // No from value is set on this join.
                        JoinChannelIntent.builder(topSid, subSid).setTemplate(tpl).setToken(token).
                                setBiz(biz).build().joinChannel(activity);
                    }
                });
            }
        };
    }
}
