/*
 * Builds Intents for live-stream pages and starts them, either with a plain startActivity or
 * through the NavigationUtils slide transition via slideStart. Some helpers change shared core
 * state first: the replay helpers record the current replay in ReplayApi, toMobileLiveLeave reads
 * and then resets the IReplayCore replay type, and toMobileLivePricyLeave leaves the current
 * channel before opening the leave page.
 */
package com.yy.mobile.ui;

import android.content.Context;
import android.content.Intent;

import com.yy.mobile.baseapi.NavigationUtils;
import com.yy.mobile.sdkwrapper.flowmanagement.api.channel.LiveKitChannelApi;
import com.yy.mobile.ui.mobilelive.MobileLiveLeaveActivity;
import com.yy.mobile.ui.mobilelive.MobileLiveReplayActivity;
import com.yy.mobile.ui.mobilelive.MobileLiveReplayLeaveActivity;
import com.yy.mobile.ui.mobilelive.replay.ReplayLeaveInfo;
import com.yy.mobile.ui.swivelChair.SwivelChairActivity;
import com.yy.mobile.ui.turntable.TurnTableAttachedActivity;
import com.yy.mobile.util.log.Logger;
import com.garvato.core.CoreManager;
import com.garvato.core.channel.ChannelState;
import com.garvato.core.live.LiveCore.ReplayApi;
import com.garvato.core.mobilelive.IReplayCore;
import com.garvato.core.mobilelive.MobileLiveConstants;

/**
 *  <p>
 *      直播工具类
 *  </p>
 */
public class LiveNavigationUtils{
    private static final String TAG="LiveNavigationUtils";

    /**
     *  <p>
     *      以滑动方式启动页面
     *  </p>
     *
     * @param context Context
     * @param intent 启动传递参数
     */
    public static void slideStart(Context context, Intent intent){
        // The swivel chair, turntable and replay-leave helpers all launch through here, so
        // changing this transition does not affect the leave and replay pages, which call
        // startActivity directly.
        NavigationUtils.slideStartActivity(context,intent);
    }

    /**
     *  <p>
     *      以直播模板方式启动页面
     *  </p>
     * @param context Context
     * @param intent 启动传递参数
     */
    public static void slideStartLiveTemplate(Context context, Intent intent){
        NavigationUtils.slideStartLiveTemplateActivity(context,intent);
    }

    /**
     *  <p>
     *      进入直播离开页
     *  </p>
     */
    public static void toMobileLiveLeave(Context context, boolean flag, long id1,long id2,long id3,long id4,long id5,
                                         String str1,String str2,String str3,String str4,String str5, String str6,boolean flag2, int index,
                                         long id6, long id7, long id8, boolean anchorToLinkChannel){
        // The string extras are not stored in parameter order: str2 goes under STR_C and str3
        // under STR_B, so swapping those arguments at a call site changes what the page reads.
        Intent intent = new Intent(context, MobileLiveLeaveActivity.class);
        intent.putExtra(MobileLiveConstants.FLAG_A,flag);
        intent.putExtra(MobileLiveConstants.ID_A,id1);
        intent.putExtra(MobileLiveConstants.ID_B,id2);
        intent.putExtra(MobileLiveConstants.ID_C,id3);
        intent.putExtra(MobileLiveConstants.ID_D,id4);
        intent.putExtra(MobileLiveConstants.ID_E,id5);
        intent.putExtra(MobileLiveConstants.STR_A,str1);
        intent.putExtra(MobileLiveConstants.STR_C, str2);
        intent.putExtra(MobileLiveConstants.STR_B,str3);
        intent.putExtra(MobileLiveConstants.STR_D,str4);
        intent.putExtra(MobileLiveConstants.STR_E,str5);
        intent.putExtra(MobileLiveConstants.STR_F,str6);

        intent.putExtra(MobileLiveConstants.FLAG_B,flag2);
        intent.putExtra(MobileLiveConstants.INDEX,index);
        intent.putExtra(MobileLiveConstants.ID_F,id6);
        intent.putExtra(MobileLiveConstants.ID_G,id7);
        intent.putExtra(MobileLiveConstants.ID_H,id8);

        intent.putExtra(MobileLiveConstants.FLAG_C,anchorToLinkChannel);
        // The type is read before the next line resets it to 0, so swapping the two lines would
        // always send 0, and a later leave page gets 0 unless the type is set again in between.
        intent.putExtra("data_replay_type", CoreManager.getCore(IReplayCore.class).getReplayType());
        CoreManager.getCore(IReplayCore.class).setReplayType(0);
        context.startActivity(intent);
    }

    /**
     *  <p>
     *      移动直播回看页面
     *  </p>
     *
     * @param id replay id
     * @param uid 主播id
     * @param playUrl 播放地址
     * @param preImgUrl 预览图地址
     * @param path  来源路径
     */
    public static void toMobileLiveReplay(Context context,String id,long uid,String playUrl,String preImgUrl,String title, int path){
        // Core state is updated before the page is launched, so ReplayApi already holds this uid
        // and id by the time startActivity runs.
        CoreManager.getCore(ReplayApi.class).setCurrentReplay(uid,id);
        Intent intent = new Intent(context, MobileLiveReplayActivity.class);
        intent.putExtra("data_replay_id",id);
        intent.putExtra("data_replay_uid",uid);
        intent.putExtra("data_replay_url",playUrl);
        intent.putExtra("data_replay_imgurl",preImgUrl);
        intent.putExtra("data_replay_title",title);
        // With CLEAR_TOP, if a replay page is already in the task, the activities above it are
        // closed rather than a second replay page being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("to_mobile_live_replay_path",path);
        context.startActivity(intent);
    }

    /**
     *  <p>
     *      移动直播回看页面
     *  </p>
     *
     * @param id replay id
     * @param uid 主播id
     * @param playUrl 播放地址
     * @param preImgUrl 预览图地址
     * @param path  来源路径
     * @param type 回看类型
     */
    public static void toMobileLiveReplayWithType(Context context,String id,long uid,String playUrl,String preImgUrl,String title, int path, int type){
        CoreManager.getCore(ReplayApi.class).setCurrentReplay(uid,id);
        Intent intent = new Intent(context, MobileLiveReplayActivity.class);
        intent.putExtra("data_replay_id",id);
        intent.putExtra("data_replay_uid",uid);
        intent.putExtra("data_replay_url",playUrl);
        intent.putExtra("data_replay_imgurl",preImgUrl);
        intent.putExtra("data_replay_title",title);
        // This extra is the only difference from toMobileLiveReplay, and it uses the same
        // data_replay_type key that toMobileLiveLeave fills from IReplayCore.
        intent.putExtra("data_replay_type", type);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("to_mobile_live_replay_path",path);
        context.startActivity(intent);
    }

    /**
     *  <p>
     *      打开转椅
     *  </p>
     */
    public static void toSwivelChair(Context context){
        // Opens the page with no extras and without the isCreateTurnChairAttachedActivity check
        // that startSwivelChairSafely makes.
        Intent intent = new Intent(context, SwivelChairActivity.class);
        slideStart(context,intent);
    }

    /**
     *  <p>
     *      打开转盘
     *  </p>
     */
    public static void toTurnTable(Context context){
        Intent intent = new Intent(context, TurnTableAttachedActivity.class);
        slideStart(context,intent);
    }

    /**
     *  <p>
     *      离开频道并进入直播离开页
     *  </p>
     */
    public static void toMobileLivePricyLeave(Context context, boolean flag,boolean flag2,String roomId){
        Logger.info("toMobileLivePricyLeave", "toMobileLivePricyLeave =" + flag, new Object[0]);
        // The channel is left before the intent is built, so the leave happens even if starting
        // the page later fails.
        leaveChannel();
        Intent intent = new Intent(context, MobileLiveLeaveActivity.class);
        // Only these three keys are set on this path; none of the FLAG, ID, STR or
        // data_replay_type extras that toMobileLiveLeave sends to the same activity are present.
        intent.putExtra(MobileLiveConstants.PRICY_FLAG,flag);
        intent.putExtra(MobileLiveConstants.PRICY_SECOND_FLAG,flag2);
        intent.putExtra(MobileLiveConstants.PRICY_STR,roomId);


        context.startActivity(intent);
    }

    /**
     * Makes exactly one leave call: through the channel core when its state is anything other than
     * No_Channel, otherwise through the LiveKitChannelApi singleton.
     */
    private static void leaveChannel() {
        if (CoreManager.getChannelCore().getChannelState() != ChannelState.No_Channel) {
            Logger.info(TAG, "leave channel link core", new Object[0]);
            CoreManager.getChannelCore().leaveChannel();
        } else {
            Logger.info(TAG, "not in channel link core, leave live kit channel", new Object[0]);
            LiveKitChannelApi.getInstance().leaveChannel();
        }
    }

    /**
     * 转椅页面未创建时才打开，启动异常只记录日志
     */
    public static void startSwivelChairSafely(Context context){
        // The catch covers any Throwable, not just Exception, and callers get no signal that the
        // page did not open.
        try {
            if (!SwivelChairActivity.isCreateTurnChairAttachedActivity) {
                Intent intent = new Intent(context, SwivelChairActivity.class);
                slideStart(context,intent);
            }
        } catch (Throwable e) {
            Logger.error(context, "[rowan][start activity exception] parcel data too large!", e, new Object[0]);
        }
    }

    public static void toMobileLiveReplayLeave(Context context,ReplayLeaveInfo leaveInfo){
        Intent intent = new Intent(context, MobileLiveReplayLeaveActivity.class);
        // The whole ReplayLeaveInfo goes in as one extra, which compiles only because its type is
        // one that Intent.putExtra accepts, such as Parcelable or Serializable.
        intent.putExtra("mobile_live_leave_info_key",leaveInfo);
        slideStart(context,intent);
    }
}
