/*
 * Holds static helpers for channel joins and live viewing: one turns join-error codes and kick-off
 * types into localized text from the plugin's string resources, and two nested reporters time
 * channel and live sessions. The reporters post start, cancel and end perf events on the default
 * EventCenter and keep their timing in static fields shared by every caller. A session that ends
 * within 10 seconds of its start is reported as a cancel instead of an end, so each start event is
 * later matched by exactly one of the two.
 */
package com.yy.mobile.ui.ylink;

import android.content.Context;
import android.text.TextUtils;

import com.yy.mobile.EventCenter;
import com.yy.mobile.event.perf.PerfCancelEvent;
import com.yy.mobile.event.perf.PerfEndEvent;
import com.yy.mobile.event.perf.PerfStartEvent;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoQuality;
import com.yy.mobile.util.log.Logger;
import com.garvato.core.channel.ChannelInfo;

public class ChannelMessages {
    /**
     * Tag for every log line in this class, the nested reporters included.
     */
    private static String logTag = "ChannelUtils";

    public static String getJoinErrorMessage(Context context, int paramInt) {
        // The code is only logged when debug logging is on, so release builds skip building the
        // string.
        if (Logger.isDebugEnabled()) {
            Logger.info(logTag, "parseJoinError code = " + paramInt, new Object[0]);
        }
        String msg;
        // Codes fall into bands: 0 to 22, 1000 to 1004, 2000 to 2002, 3000, 4000 to 4002, plus
        // 403, 404 and 405. Any other value, for example 23 or 999, takes the default branch and
        // gets str_other_error, so the method never returns null for a valid context.
        switch (paramInt) {
            case 0:
                msg = context.getString(R.string.str_user_kick_off);
                break;
            case 1:
                msg = context.getString(R.string.str_user_ban_id);
                break;
            case 2:
                msg = context.getString(R.string.str_user_ban_ip);
                break;
            case 3:
                msg = context.getString(R.string.str_user_ban_pc);
                break;
            case 4:
                msg = context.getString(R.string.str_user_login_success);
                break;
            case 5:
                msg = context.getString(R.string.str_forbid_other_join_channel);
                break;
            case 6:
                msg = context.getString(R.string.str_user_need_passwd);
                break;
            case 7:
                msg = context.getString(R.string.str_user_mutijoin);
                break;
            case 8:
                msg = context.getString(R.string.str_user_mutijoin_err_mode);
                break;
            case 9:
                msg = context.getString(R.string.str_user_mutijoin_timeout);
                break;
            case 10:
            // Codes 10, 17 and 405 share one message, the channel-full title.
            case 17:
            case 405:
                msg = context.getString(R.string.str_channel_full_title);
                break;
            case 11:
                msg = context.getString(R.string.str_channel_congest);
                break;
            case 12:
                msg = context.getString(R.string.str_channel_not_exist);
                break;
            case 13:
                msg = context.getString(R.string.str_channel_frozen);
                break;
            case 14:
                msg = context.getString(R.string.str_channel_locked);
                break;
            case 15:
                msg = context.getString(R.string.str_channel_asid_recyled);
                break;
            case 16:
                msg = context.getString(R.string.str_user_login_topsid_limit);
                break;
            case 18:
                msg = context.getString(R.string.str_channel_subsid_limit);
                break;
            case 19:
                msg = context.getString(R.string.str_guset_access_limit);
                break;
            case 20:
                msg = context.getString(R.string.str_channel_vip_limit);
                break;
            case 21:
                msg = context.getString(R.string.str_channel_charge_limit);
                break;
            case 22:
                msg = context.getString(R.string.str_channel_app_limit);
                break;

            case 1000:
                msg = context.getString(R.string.str_network_error);
                break;
            case 1001:
                msg = context.getString(R.string.str_db_error);
                break;
            case 1002:
                msg = context.getString(R.string.str_timeout_error);
                break;
            case 1003:
                msg = context.getString(R.string.str_server_error);
                break;
            case 1004:
                msg = context.getString(R.string.str_unknown_error);
                break;

            case 2000:
                msg = context.getString(R.string.str_auth_user_not_exist_error);
                break;
            case 2001:
                msg = context.getString(R.string.str_auth_password_error);
                break;
            case 2002:
                msg = context.getString(R.string.str_auth_user_banned_error);
                break;

            case 3000:
                msg = context.getString(R.string.str_no_channel_error);
                break;

            case 4000:
                msg = context.getString(R.string.str_channel_password_error);
                break;
            case 4001:
                msg = context.getString(R.string.str_user_banned_error);
                break;
            case 4002:
                msg = context.getString(R.string.str_user_not_exist_error);
                break;
            //404 表示你访问的子频道不存在。
            case 404:
                msg = context.getString(R.string.str_join_subchannel_nochanenl_error);
                break;
            case 403:
                msg = context.getString(R.string.str_join_channel_error_forbid_guest);
                break;
            default:
                msg = context.getString(R.string.str_other_error);
                break;
        }
        return msg;
    }

    /**
     * Tracks at most one channel join at a time. The biz key and its start time live in static
     * fields, so every caller shares the same open timing.
     */
    public static class ChannelJoinReporter {
        /**
         * Key of the join being timed. It is null when no timing is open, which is how joinChannel
         * tells a clean start from a switch.
         */
        public static String currentBiz = null;
        /**
         * Wall-clock millis when currentBiz started, or 0 when nothing is open. It is set and
         * cleared together with currentBiz.
         */
        public static long joinStartTime = 0;


        public static void joinChannel(VideoQuality quality) {
            // A quality with no matching case leaves the key empty, and the check below then
            // returns without touching state or posting anything.
            String key = "";
            switch (quality) {
                case Standard:
                    key = "standard_definition_channel";
                    break;
                case HD:
                    key = "high_definition_channel";
                    break;
                case Super:
                    key = "super_definition_channel";
                    break;
                case BlueRay:
                    key = "blue_definition_channel";
                    break;
                default:
                    break;
            }
            if (key.equals("")) {
                return;
            }

            // Nothing is open, so record the key and time and post a start event with id 50036.
            if (currentBiz == null) {
                // REC: clean start
                currentBiz = key;
                joinStartTime = System.currentTimeMillis();
                PerfStartEvent event = new PerfStartEvent();
                event.eventId = 50036;
                event.biz = currentBiz;
                EventCenter.getDefault().post(event);
                Logger.info(logTag, "Join, clean start: biz=%s", key);

            } else {
                // Switching quality closes the old timing and opens a new one. Example: Standard
                // joined at t=0 and HD at t=4000 gives 4000 < 10000, so a cancel is posted for
                // standard_definition_channel. The same switch at t=15000 posts an end instead.
                // Both cases then start high_definition_channel.
                if (!key.equals(currentBiz)) {
                    // REC: changed biz.

                    if (System.currentTimeMillis() - joinStartTime < 10 * 1000) {
                        // REC: < 10s, cancel
                        PerfCancelEvent cancelEvent = new PerfCancelEvent();
                        // The cancel carries the old key and does not clear state, because the new
                        // start just below overwrites both fields.
                        cancelEvent.biz = currentBiz;
                        EventCenter.getDefault().post(cancelEvent);
                        Logger.info(logTag, "Join, < 10, changed biz, cancel: biz=%s", key);

                    } else {
                        // REC: > 10s, end.
                        PerfEndEvent event2 = new PerfEndEvent();
                        // The old key is copied into the event before the fields are cleared, so
                        // the end event still names the session it closes.
                        event2.biz = currentBiz;
                        currentBiz = null;
                        joinStartTime = 0;
                        EventCenter.getDefault().post(event2);
                        Logger.info(logTag, "Join, > 10, changed biz, end: biz=%s", key);

                    }

                    // and start
                    currentBiz = key;
                    // Reached after either the cancel or the end branch, so each switch posts
                    // exactly one close event and one new start event.
                    joinStartTime = System.currentTimeMillis();
                    PerfStartEvent event3 = new PerfStartEvent();
                    event3.eventId = 50036;
                    event3.biz = currentBiz;
                    EventCenter.getDefault().post(event3);
                    Logger.info(logTag, "   Join, new start: biz=%s", key);

                } else {
                    // REC: same biz, no act.
                    Logger.info(logTag, "Join, same biz, no act, biz=%s", key);
                }
            }
        }

        public static void leaveChannel(ChannelInfo channelInfo) {
            // When nothing was started, joinStartTime is 0, so the elapsed time equals the current
            // epoch millis and this branch is skipped. Example: a join at 1000 ms and a leave at
            // 5000 ms give 4000 < 10000, so a cancel is posted and both fields reset.
            if (System.currentTimeMillis() - joinStartTime < 10 * 1000) {
                // REC: < 10s, cancel
                PerfCancelEvent event = new PerfCancelEvent();
                event.biz = currentBiz;

                currentBiz = null;
                joinStartTime = 0;

                EventCenter.getDefault().post(event);
                Logger.info(logTag, "Leave, < 10, cancel, biz=%s", event.biz);


            } else if (currentBiz != null) {
                // REC: normal end.
                PerfEndEvent event = new PerfEndEvent();
                // Only a session that lasted at least 10 seconds reaches this branch, and it is
                // closed with an end event.
                event.biz = currentBiz;

                currentBiz = null;
                joinStartTime = 0;

                EventCenter.getDefault().post(event);
                Logger.info(logTag, "Leave, normal end, biz=%s", event.biz);

            } else {
                // REC: currentBiz == null! end (maybe no reported start)
                Logger.info(logTag, "Leave, end, biz=null");
            }
        }
    }

    public static class LiveStatReporter {
        /**
         * Millis of the last reportJoin, 0 before any. It is never reset, so a reportLeave with no
         * prior join sees a huge elapsed time and posts an end.
         */
        public static long lastStartTime;

        public static void reportLeave() {
            // Uses the same 10-second cancel threshold as ChannelJoinReporter but tracks no open
            // state. A repeated leave therefore repeats the same decision and posts another event.
            if (System.currentTimeMillis() - lastStartTime < 10 * 1000) {
                PerfCancelEvent event = new PerfCancelEvent();
                event.biz = "live";
                EventCenter.getDefault().post(event);
            } else {
                PerfEndEvent event = new PerfEndEvent();
                event.biz = "live";
                EventCenter.getDefault().post(event);
            }
        }

        public static void reportJoin() {
            lastStartTime = System.currentTimeMillis();

            PerfStartEvent event = new PerfStartEvent();
            // Live sessions use event id 50037, distinct from the 50036 that channel joins use,
            // and a fixed biz of "live".
            event.eventId = 50037;
            event.biz = "live";
            EventCenter.getDefault().post(event);
        }
    }

    /**
     * Builds the kick-off text. A non-empty reason is appended after the reason prefix. Unknown
     * types match type 0.
     */
    public static String getKickOffMessage(int kickOffType, Context context, String reason) {
        // TextUtils.isEmpty treats null as empty, so a null reason gives the same text as an empty
        // one.
        String kickOffMsg = "";
        switch (kickOffType) {
            case 0:
                if (!TextUtils.isEmpty(reason)) {
                    kickOffMsg = context.getString(R.string.str_channel_kickoff_admin_reason) + reason;
                } else {
                    kickOffMsg = context.getString(R.string.str_channel_kickoff_admin);
                }
                break;
            // For types 1 to 3 the order of parts depends on the reason. With a reason the text is
            // the ban string, then the reason prefix, then the reason. Without one it is the admin
            // kick-off string followed by the ban string.
            case 1:
                if (!TextUtils.isEmpty(reason)) {
                    kickOffMsg = context.getString(R.string.str_user_ban_id) + context.getString(R.string.str_channel_kickoff_admin_reason) + reason;
                } else {
                    kickOffMsg = context.getString(R.string.str_channel_kickoff_admin) + context.getString(R.string.str_user_ban_id);
                }
                break;
            case 2:
                if (!TextUtils.isEmpty(reason)) {
                    kickOffMsg = context.getString(R.string.str_user_ban_ip) + context.getString(R.string.str_channel_kickoff_admin_reason) + reason;
                } else {
                    kickOffMsg = context.getString(R.string.str_channel_kickoff_admin) + context.getString(R.string.str_user_ban_ip);
                }
                break;
            case 3:
                if (!TextUtils.isEmpty(reason)) {
                    kickOffMsg = context.getString(R.string.str_user_ban_pc) + context.getString(R.string.str_channel_kickoff_admin_reason) + reason;
                } else {
                    kickOffMsg = context.getString(R.string.str_channel_kickoff_admin) + context.getString(R.string.str_user_ban_pc);
                }
                break;
            default:
                if (!TextUtils.isEmpty(reason)) {
                    kickOffMsg = context.getString(R.string.str_channel_kickoff_admin_reason) + reason;
                } else {
                    kickOffMsg = context.getString(R.string.str_channel_kickoff_admin);
                }
                break;
        }
        return kickOffMsg;
    }
}
