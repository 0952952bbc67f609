/*
 * Keeps one process-wide instance that counts live-room events per string key while recording is
 * on. Callers start recording, report events with recordEvent or recordEventData using the key
 * constants, and read totals with getRecordCount and the span since start with getElapsedTime.
 * reset stops recording and drops every list and the start time. Every method reads and writes the
 * same three fields directly.
 */
package com.yy.entlivedata;

import android.os.SystemClock;
import android.support.annotation.NonNull;

import com.yy.mobile.util.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @desc 娱乐直播间数据统计管理，按类别记录事件，
 *   例如贵族，礼物广播，火球和空飞等
 */
public class EntLiveDataManager {

    private static final String LOG_TAG = "EntLiveDataMgr";

    //是否记录 贵族
    public static final String NOBLE_KEY = "key_noble";

    //是否记录 空飞任务
    public static final String ARIPLANE_TASK_KEY = "key_ariplane_task";

    //是否记录 真爱榜
    public static final String TRUE_LOVE_KEY = "key_true_love";

    //礼物广播
    public static final String GIFT_BROADCAST_KEY = "key_gift_broadcast";

    //平台空飞任务
    public static final String PLATFORM_ARIPLANE_TASK_KEY = "key_platform_ariplane_task";

    //平台礼物广播
    public static final String PLATFORM_GIFT_BROADCAST_KEY = "key_platform_gift_broadcast";

    //平台火球广播
    public static final String HOT_BALL_BROADCAST_KEY = "key_hot_ball_broadcast";



    /**
     * This flag gates recordEventData. It is false until startRecording runs.
     */
    private boolean recording;
    /**
     * Holds the uptime of the last startRecording. stopRecording leaves it unchanged, so the
     * elapsed time keeps growing after a pause.
     */
    private long recordStartTime;
    private Map<String,List<Object>> records = new HashMap<>();
    private static final EntLiveDataManager INSTANCE = new EntLiveDataManager();

    //--------------------public method---------------
    public static EntLiveDataManager getInstance(){
        return INSTANCE;
    }

    /**
     * 开始记录
     */
    public void startRecording(){
        recording = true;
        // uptimeMillis ignores wall-clock changes and stops during deep sleep, so the measured
        // span excludes sleep time.
        recordStartTime = SystemClock.uptimeMillis();
    }

    /**
     * 暂停记录
     */
    public void stopRecording(){
        recording = false;
    }

    /**
     * 获取距离录制开始的总时间
     */
    public long getElapsedTime(){
        // Before any start, or after reset sets the start to 0, this returns the whole uptime
        // rather than a span.
        return SystemClock.uptimeMillis()-recordStartTime;
    }

    /**
     * 重置状态
     */
    public void reset(){
        stopRecording();
        records.clear();
        recordStartTime =0L;
    }

    /**
     * 按类别记录事件，不关心事件的详细数据，用于统计
     */
    public void recordEvent(@NonNull String key){
        // Each call adds a new Object, so the count equals the number of calls. The object's
        // content is only logged.
        recordEventData(key,new Object());
    }

    /**
     * 记录事件
     * @param key 事件key
     * @param eventData 事件数据
     */
    public void recordEventData(@NonNull String key, @NonNull Object eventData){
        // A list is created on a key's first event. For example, three recordEvent(NOBLE_KEY)
        // calls make getRecordCount(NOBLE_KEY) return 3.
        if(recording){
            if(records.containsKey(key)){
                List<Object> events = records.get(key);
                events.add(eventData);
            }else{
                List<Object> events = new ArrayList<>();
                events.add(eventData);
                records.put(key,events);
            }
            Logger.debug(LOG_TAG,"entlivedata record :"+eventData.toString());
        }else{
            // An event arriving while recording is off wipes every stored list. Counts kept after
            // stopRecording therefore last only until the next record call.
            if(!records.isEmpty()){
                records.clear();
            }
        }

    }

    /**
     * 获取类型数量，常用于事件计数，要根据key获取不同的计数
     */
    public int getRecordCount(@NonNull String key){
        // A key never recorded, or one cleared by reset or by a record call made while stopped,
        // counts as 0.
        if(records.containsKey(key)){
            return records.get(key).size();
        }else{
            return 0;
        }
    }
}
