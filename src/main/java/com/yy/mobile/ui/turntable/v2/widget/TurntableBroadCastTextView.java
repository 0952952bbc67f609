/*
 * Shows turntable win broadcasts as a vertical ticker: addMessage drops duplicates, fills a text
 * template from the message map and queues the result, and a runnable on the main looper shows one
 * queued message every five seconds. Two stacked marquee lines take turns. The hidden line gets
 * the new text, and a one-second ValueAnimator slides the visible line up out of view while the
 * other rises from areaHeight to zero. showIndex records which line is visible and is flipped by
 * the animator's last frame. queueIsStart and broadCastStayEnd keep a single runnable chain alive,
 * and onDestroy stops it and resets them.
 */
package com.yy.mobile.ui.turntable.v2.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.widget.MarqueeLayout;
import com.yy.mobile.ui.widget.MarqueeTextView;
import com.yy.mobile.util.StringUtils;

import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

public class TurntableBroadCastTextView extends FrameLayout {

    public static final String TAG = "TurntableBroadCastTextView";

    private ConcurrentLinkedQueue<SpannableString> broadcastList = new ConcurrentLinkedQueue<>();
    /**
     * Holds the dedupe keys built from only_key and win_gift; entries stay until onDestroy.
     */
    private HashSet<String> set = new HashSet<>();
    /**
     * Bound to the main looper, so the display runnable and all view changes run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private boolean queueIsStart = false;
    /**
     * -1 means nothing shown yet, 1 means the Out line is visible, and 2 means the In line is
     * visible.
     */
    private int showIndex = -1;
    /**
     * Each message owns a five-second slot, and the slide animation takes the first second of it.
     */
    private final int queueInfoStayTime = 5000;
    private final int animDuration = 1000;
    private final String winGiftIdKey = "win_gift";
    private final String onlyKey = "only_key";
    private final String nameKey = "name";
    private final String redNumkey = "red_num";
    private final String descKey = "desc";
    private final String chIdKey = "ch_id";
    private final String winNumKey = "win_num";
    private final String nameSpkey = "[name]";
    private final String numSpKey = "[num]";
    private final String shortIdSpKey = "[short_chId]";
    private final String winNumSpKey = "[win_num]";

    public static final int TextLineOneIndex = 1;
    public static final int TextLineTwoIndex = 2;

    private MarqueeLayout mMarqueeLayoutOut;
    private MarqueeLayout mMarqueeLayoutIn;

    private MarqueeTextView mMarqueeTextViewOut;
    private MarqueeTextView mMarqueeTextViewIn;

    //if the queue is empty and the current time stay over than queueInfoStayTime, set broadCastStayEnd = true.
    private boolean broadCastStayEnd = true;

    private ValueAnimator objectAnimator;

    /**
     * Slide distance in pixels; setAreaHeight must be used to change it so the animator's end
     * value follows.
     */
    private int areaHeight = 48;

    /**
     * Tells createMarqueeLayout which text-view field to fill.
     */
    enum ViewType {
        IN,
        OUT;
    }

    public TurntableBroadCastTextView(Context context) {
        super(context);
        init();
    }

    private void init(){
        mMarqueeLayoutOut = createMarqueeLayout(ViewType.OUT);
        mMarqueeLayoutIn = createMarqueeLayout(ViewType.IN);
        addView(mMarqueeLayoutOut);
        addView(mMarqueeLayoutIn);

        objectAnimator = createAnimator();
        // Example with areaHeight 48 and showIndex 1: at value 24 Out sits at -24 and In at 24. At
        // value 48 Out is at -48, out of view, and In is at 0, so showIndex becomes 2 for the next
        // swap.
        objectAnimator.addUpdateListener(animation -> {
            if(animation != null){
               int value = (int) animation.getAnimatedValue();
               if(showIndex == TextLineOneIndex){
                   mMarqueeLayoutOut.setTranslationY(-value);
                   mMarqueeLayoutIn.setTranslationY(areaHeight- value);
                   if( (areaHeight - value) == 0){
                       showIndex = TextLineTwoIndex;
                   }
               }else if(showIndex == TextLineTwoIndex){
                   mMarqueeLayoutIn.setTranslationY(-value);
                   mMarqueeLayoutOut.setTranslationY(areaHeight - value);
                   if( (areaHeight - value) == 0){
                       showIndex = TextLineOneIndex;
                   }
               }

            }
        });
    }

    private ValueAnimator createAnimator() {
        // The start value reuses TextLineOneIndex (1), so the first frame already shifts both
        // lines by one pixel; a later setAreaHeight call updates this animator's end value.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(TextLineOneIndex, areaHeight);
        valueAnimator.setDuration(animDuration);
        return  valueAnimator;
    }

    /**
     * add Message to queue
     *
     * @param data
     */
    public void addMessage(Map<String, String> data) {

        // Absent values append as "null", so a key such as "null_null" is still formed and
        // deduplicated.
        String only = data.get(onlyKey);
        String winGiftId = data.get(winGiftIdKey);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(only).append("_").append(winGiftId);
        if (set.contains(stringBuilder.toString())) {
            return;
        }
        // The key is recorded before the desc check, so a message rejected for an empty desc still
        // blocks later messages with the same key; the set is cleared in onDestroy.
        set.add(stringBuilder.toString());

        String name = data.get(nameKey);
        String redNum = data.get(redNumkey);
        String descTem = data.get(descKey);
        String chId = data.get(chIdKey);
        String winNum = data.get(winNumKey);

        if ((descTem == null || descTem.length() == 0)){
            return;
        }

        String desc = "\u202D" + descTem + "\u202C";//限定文本为ltr级别

        StringBuilder sb = new StringBuilder(desc);

        // These four indexes are only checked for presence. Each replacement below looks its
        // placeholder up again because earlier replacements shift positions.
        int descNumIndex = sb.lastIndexOf(numSpKey);
        int descNameIndex = sb.lastIndexOf(nameSpkey);
        int descShortChIdIndex = sb.lastIndexOf(shortIdSpKey);
        int descWinNumIndex = sb.lastIndexOf(winNumSpKey);

        if (descNumIndex > 0) {//如果存在，则换成真实数据
            sb.replace(descNumIndex, descNumIndex + numSpKey.length(), redNum);
        }

        if (descNameIndex > 0) {
            String realName = name;
            // A 15-character name becomes its first 12 characters plus "...". A name of exactly 12
            // characters also gets the suffix.
            if(realName.length() >= 12){
                realName = realName.substring(0, 12) + "...";
            }

            //如果存在，则换成真实数据
            int nameIndex = sb.lastIndexOf(nameSpkey);
            sb.replace(nameIndex, nameIndex + nameSpkey.length(), realName);
        }

        if (descShortChIdIndex > 0) {//如果存在，则换成真实数据
            int chIdIndex = sb.lastIndexOf(shortIdSpKey);
            sb.replace(chIdIndex, chIdIndex + shortIdSpKey.length(), chId);
        }

        if (descWinNumIndex > 0) {//如果存在，则换成真实数据
            // With an empty winNum the [win_num] placeholder is left in the text.
            if(!StringUtils.isEmpty(winNum)){
                int winNumIndex = sb.lastIndexOf(winNumSpKey);
                sb.replace(winNumIndex, winNumIndex + winNumSpKey.length(), winNum);
            }
        }

        SpannableString t = new SpannableString(sb);

        broadcastList.add(t);
        // While a chain is active the new message just waits in the queue for the next five-second
        // tick.
        if(!queueIsStart && broadCastStayEnd){//每次过来先判断队列是否开始
            queueIsStart = true;
            broadCastStayEnd = false;
            handler.postDelayed(broadCastStayRunnable, 0);
        }
    }

    public void onDestroy() {
        clearAnimator(objectAnimator);
        handler.removeCallbacksAndMessages(null);
        queueIsStart = false;
        broadCastStayEnd = true;
        set.clear();
    }

    /**
     * For example, height 60 makes the animator run 1 to 60, and the incoming line starts 60
     * pixels below.
     */
    public void setAreaHeight(int height) {
        this.areaHeight = height;
        objectAnimator.setIntValues(TextLineOneIndex, height);
    }

    //从消息队列中取一个消息以动画形式显示   1 -> 2 -> 1 ....
    private Runnable broadCastStayRunnable = new Runnable() {

        @Override
        public void run() {
            // Each tick consumes one message and schedules the next tick. An empty queue ends the
            // chain, so the next addMessage restarts it with no delay.
            if (broadcastList.size() > 0) {
                start();
                handler.postDelayed(broadCastStayRunnable, queueInfoStayTime);
            } else {//队列没消息了，开关一关
                broadCastStayEnd = true;
                queueIsStart = false;
            }
        }
    };

    //停止正在运行的动画并移除其监听
    private void clearAnimator(ValueAnimator animator){
        if (animator != null){
            // Listeners are removed before end() so the forced last frame does not move the lines
            // or flip showIndex.
            if(animator.isRunning() || animator.isStarted()){
                animator.removeAllListeners();
                animator.removeAllUpdateListeners();
                animator.end();
            }
        }
    }

    private void start(){
        SpannableString ss = broadcastList.poll();
        // The first message goes straight onto the Out line with no animation; later messages
        // trigger a slide.
        if(showIndex < 0){
            mMarqueeTextViewOut.setText(ss);
            mMarqueeLayoutOut.setTranslationY(0F);
            showIndex = TextLineOneIndex;
        }else{
            // The line that is currently hidden receives the text. The animator's update listener
            // then drives both translations from the start value onward.
            if(showIndex == TextLineOneIndex){
                mMarqueeLayoutIn.setTranslationY(areaHeight);
                mMarqueeTextViewIn.setText(ss);
                mMarqueeLayoutIn.setTranslationY(0F);
            }else if(showIndex == TextLineTwoIndex){
                mMarqueeLayoutOut.setTranslationY(areaHeight);
                mMarqueeTextViewOut.setText(ss);
                mMarqueeLayoutOut.setTranslationY(0F);
            }
            objectAnimator.start();
        }
    }

    private MarqueeLayout createMarqueeLayout(ViewType viewType){
        // Each call inflates a fresh copy of the layout. It stores the text view in the In or Out
        // field as a side effect, so init must create both lines before start() uses them.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.turntable_v2_broadcast_marquee,null);
        MarqueeLayout marqueeLayout = rootView.findViewById(R.id.layout_marquee);
        if(viewType == ViewType.IN){
            mMarqueeTextViewIn = rootView.findViewById(R.id.broadcast_content);
            mMarqueeTextViewIn.setGravity(Gravity.CENTER_VERTICAL);
        }else if(viewType == ViewType.OUT){
            mMarqueeTextViewOut = rootView.findViewById(R.id.broadcast_content);
            mMarqueeTextViewOut.setGravity(Gravity.CENTER_VERTICAL);
        }
        return marqueeLayout;
    }
}
