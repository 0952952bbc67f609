/*
 * Shows channel chat messages as lines over the live view, fed from the message queues of a
 * FloatingViewService fetched in onCreate. initDataCore, run from initView and on each orientation
 * change, starts or stops the service's listening and open flag according to shouldDanmuShow.
 * onResume reopens, onPause closes and clears, and onDestroyView also stops listening. The
 * generalDanmuOpenStatus listener, registered through queryDanmuOpenStatus, polls one message per
 * free line and sends it as a ticket or text item. screenCore is used unchecked in initView, the
 * listener and switchShowDanmuStatus, so onCreate must run first.
 */
package com.yy.mobile.ui.basicgunview;

import android.os.Bundle;
import android.view.View;

import com.yy.live.module.giftdanmu.DanmuManager;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.richtext.ChannelTicketFilter;
import com.yy.mobile.richtext.YGroupTicketFilter;
import com.yy.mobile.ui.basicgunview.danmuopengl.gunpower.TicketGunPower;
import com.yy.mobile.ui.basicgunview.newgunpower.TextGunPower;
import com.yy.mobile.ui.basicgunview.newgunpower.GunPowerListener;
import com.yy.mobile.util.log.Logger;
import com.garvato.core.channel.ChannelMessage;
import com.garvato.core.commomscreen.FloatingViewService;
import com.garvato.core.CoreManager;

import java.util.HashMap;

public class BaseChannelDanMuComponent extends BaseDanMuComponent {

    private final static String TAG = "BaseChannelDanMuComponent";

    public static BaseChannelDanMuComponent newInstance() {
        return new BaseChannelDanMuComponent();
    }

    public BaseChannelDanMuComponent() {

    }

    /**
     * Assigned in onCreate and shared by every lifecycle hook and by the line listener, which
     * polls its queues.
     */
    private FloatingViewService screenCore;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.info(TAG, "onCreate");
        screenCore = CoreManager.getCore(FloatingViewService.class);
    }

    @Override
    public void initView() {
        super.initView();
        // Queues are emptied before initDataCore sets the listening state, so messages gathered
        // earlier are not shown on the freshly built view.
        screenCore.clearMessageQueues();
        initDataCore();
        tanmuView.queryDanmuOpenStatus(generalDanmuOpenStatus);// 增加监听公屏弹幕开关状态
    }

    @Override
    protected void doBgShow(boolean isPortrait) {
        // The background view is shown only in portrait.
        mViewBg.setVisibility(isPortrait ? View.VISIBLE : View.GONE);
    }

    /**
     * Receives a map from line index to a free flag. It fills lines from the highest index down,
     * with at most one polled message per qualifying line per callback.
     */
    private GunPowerListener generalDanmuOpenStatus = new GunPowerListener() {

        @Override
        public void onLineStatusUpdate(HashMap<Integer, Boolean> linesMap) {
            // Nothing is polled unless both the service's screen switch and the manager's switch
            // are on; otherwise queued messages stay where they are.
            if (screenCore.isScreenDanmuOpen() && DanmuManager.getInstance().isDanmuEnabled()) {
                if ( linesMap ==  null ) {
                    return;
                }
                try {

                    int linesSize = linesMap.size();
                    // The loop treats the map keys as 0 to size-1. A missing key makes the
                    // unboxing in the next check throw, which the catch logs, ending this pass.
                    for (int i = linesSize-1; i >= 0; i--) {
                        if (linesMap.get(i)) {
                            if(tanmuView.getLevelMap() == null){
                                return;
                            }
                            // A line proceeds when the level map has no entry for it or its level
                            // is at most 1. The first true line that fails this test ends the
                            // whole pass, so lower lines wait for the next callback.
                            if(!(tanmuView.getLevelMap().size() > i) || tanmuView.getLevelMap().get(i) <= 1) {

                                // Only the top line, index size-1, gives the viewer's own queued
                                // messages priority; when that queue is empty, it falls back to
                                // the general queue.
                                if ( i == linesSize -1 ) {

                                    if(screenCore.getSelfMessageQueue()!=null&&screenCore.getSelfMessageQueue().size()>0){


                                        // The message is removed before it is validated, so one
                                        // with no text or nickname is dropped, and the line stays
                                        // empty until the next callback.
                                        ChannelMessage cmtDivisionEntity = screenCore.getSelfMessageQueue().poll();
                                        if(cmtDivisionEntity==null||cmtDivisionEntity.text==null||cmtDivisionEntity.nickname==null){
                                            continue;
                                        }
                                        // 名字长度控制
                                        if(cmtDivisionEntity.nickname.length()>=7){
                                            // The nickname keeps only its first 7 characters.
                                            cmtDivisionEntity.nickname = cmtDivisionEntity.nickname.substring(0, 7);
                                        }
                                        if (ChannelTicketFilter.hasTicket(cmtDivisionEntity.text) || YGroupTicketFilter.hasTicket(cmtDivisionEntity.text)) {
                                            // Ticket text goes through parsePlaneTicket before
                                            // sending. In this own-message branch the ticket item
                                            // carries the logged-in uid, while the general-queue
                                            // branches pass -1.
                                            parsePlaneTicket(cmtDivisionEntity.text);

                                            TicketGunPower powerEntity = new TicketGunPower( cmtDivisionEntity.uid, cmtDivisionEntity.text, cmtDivisionEntity.nickname, sid, subSid, LoginUtil.getUid());
                                            powerEntity.prepare( getActivity());
                                            tanmuView.sendGunPower(powerEntity,i);
                                        } else {
                                            //文字长度控制
                                            if (cmtDivisionEntity.text.length() > 30) {
                                                // Own text longer than 30 characters becomes its
                                                // first 30 plus an ellipsis, so 40 characters become
                                                // 33.
                                                cmtDivisionEntity.text = cmtDivisionEntity.text.substring(0, 30) + "...";
                                            }
                                            TextGunPower powerEntity = new TextGunPower( cmtDivisionEntity.uid, cmtDivisionEntity.text, LoginUtil.getUid());
                                            powerEntity.nickname = cmtDivisionEntity.nickname;

                                            powerEntity.prepare( getActivity());
                                            tanmuView.sendGunPower(powerEntity,i);
                                        }
                                    } else {
                                        ChannelMessage cmtDivisionEntity1 = null;

                                        if(screenCore.getMessageQueue()!=null&&screenCore.getMessageQueue().size()>0){

                                            cmtDivisionEntity1 = screenCore.getMessageQueue().poll();

                                            if(cmtDivisionEntity1==null||cmtDivisionEntity1.text==null||cmtDivisionEntity1.nickname==null){
                                                continue;
                                            }
                                            // 名字长度控制
                                            if(cmtDivisionEntity1.nickname.length()>=7){
                                                cmtDivisionEntity1.nickname = cmtDivisionEntity1.nickname.substring(0, 7);
                                            }
                                            if(ChannelTicketFilter.hasTicket(cmtDivisionEntity1.text) || YGroupTicketFilter.hasTicket(cmtDivisionEntity1.text) ){
                                                parsePlaneTicket(cmtDivisionEntity1.text);
                                                TicketGunPower powerEntity1 = new TicketGunPower( cmtDivisionEntity1.uid, cmtDivisionEntity1.text, cmtDivisionEntity1.nickname, sid, subSid, -1);

                                                powerEntity1.nickname = cmtDivisionEntity1.nickname;

                                                powerEntity1.prepare( getActivity());
                                                tanmuView.sendGunPower(powerEntity1,i);
                                            }else{
                                                //文字长度控制
                                                if (cmtDivisionEntity1.text.length() > 31) {
                                                    // General-queue text is cut only above 31
                                                    // characters: a 31-character message passes whole,
                                                    // while a 32-character one becomes 30 characters
                                                    // plus an ellipsis.
                                                    cmtDivisionEntity1.text = cmtDivisionEntity1.text.substring(0, 30) + "...";
                                                }

                                                TextGunPower powerEntity1 = new TextGunPower(cmtDivisionEntity1.uid, cmtDivisionEntity1.text, -1);

                                                powerEntity1.nickname = cmtDivisionEntity1.nickname;

                                                powerEntity1.prepare( getActivity());
                                                tanmuView.sendGunPower(powerEntity1,i);
                                            }
                                        }

                                    }
                                } else {
                                    // Lines below the top draw only from the general queue; an
                                    // empty queue leaves the line unused.
                                    ChannelMessage cmtDivisionEntity2 = null;
                                    if( screenCore.getMessageQueue() != null && screenCore.getMessageQueue().size() > 0){
                                        cmtDivisionEntity2 = screenCore.getMessageQueue().poll();

                                        if(cmtDivisionEntity2==null||cmtDivisionEntity2.text==null||cmtDivisionEntity2.nickname==null){
                                            continue;
                                        }
                                        // 名字长度控制
                                        if(cmtDivisionEntity2.nickname.length()>7){
                                            // Here only nicknames longer than 7 characters are
                                            // cut, down to 7.
                                            cmtDivisionEntity2.nickname = cmtDivisionEntity2.nickname.substring(0, 7);
                                        }

                                        if (ChannelTicketFilter.hasTicket(cmtDivisionEntity2.text) || YGroupTicketFilter.hasTicket(cmtDivisionEntity2.text)) {
                                            parsePlaneTicket(cmtDivisionEntity2.text);
                                            TicketGunPower powerEntity2 = new TicketGunPower(cmtDivisionEntity2.uid, cmtDivisionEntity2.text, cmtDivisionEntity2.nickname, sid, subSid, -1);

                                            powerEntity2.nickname = cmtDivisionEntity2.nickname;

                                            powerEntity2.prepare( getActivity());
                                            tanmuView.sendGunPower(powerEntity2,i);
                                        }else{
                                            //文字长度控制
                                            if (cmtDivisionEntity2.text.length() > 31) {
                                                cmtDivisionEntity2.text = cmtDivisionEntity2.text.substring(0, 30) + "...";
                                            }

                                            TextGunPower powerEntity2 = new TextGunPower(cmtDivisionEntity2.uid, cmtDivisionEntity2.text, -1);

                                            powerEntity2.nickname = cmtDivisionEntity2.nickname;

                                            powerEntity2.prepare( getActivity());
                                            tanmuView.sendGunPower(powerEntity2,i);
                                        }
                                    }
                                }
                            } else {
                                // A busy line stops the pass for all lower lines too.
                                return;
                            }
                        }
                    }
                }catch (Throwable t){Logger.error(TAG,t);}
            }
        }

    };

    /**
     * Applies shouldDanmuShow to the service. When shown it listens and opens; when hidden it
     * stops, closes and discards queued messages. The null check covers calls made before onCreate
     * assigns screenCore.
     */
    protected void initDataCore(){
        if(screenCore!=null){

            if(shouldDanmuShow()){
                screenCore.startListening();
                screenCore.setDanmuOpen(true);
            }else{
                screenCore.stopListening();
                screenCore.setDanmuOpen(false);
                screenCore.clearMessageQueues();
            }
        }
    }

    @Override
    protected boolean doSuperJoinChannelSuccess() {
        return true;
    }

    @Override
    protected void initJoinChannelSuccess() {
        // Re-registers the line listener after a channel join, only when tanmuView is set.
        if(tanmuView!=null){
            tanmuView.queryDanmuOpenStatus(generalDanmuOpenStatus);// 增加监听公屏弹幕开关状态
        }
    }



    @Override
    protected void onPortrait(){
        // Orientation changes re-evaluate shouldDanmuShow through initDataCore.
        initDataCore();
    }

    @Override
    protected void onLandscape() {
        initDataCore();
    }

    @Override
    protected boolean isReplayDanmuConfig() {return false;}

    @Override
    public void onResume() {
        super.onResume();

        // Resuming reopens only when messages should show; unlike initDataCore, it does not stop
        // listening otherwise.
        if(shouldDanmuShow()){
            if(screenCore!=null){
                screenCore.startListening();
                screenCore.setDanmuOpen(true);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(screenCore!=null){
            // Pausing closes and empties the queues but keeps listening; only onDestroyView or a
            // hidden initDataCore stops it.
            screenCore.setDanmuOpen(false);
            screenCore.clearMessageQueues();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(screenCore!=null){
            screenCore.setDanmuOpen(false);
            screenCore.stopListening();
            screenCore.clearMessageQueues();
        }
    }

    @Override
    public void switchShowDanmuStatus(boolean toOpen) {
        if(toOpen){
            // Opening clears stale queued messages before the base class switches state; closing
            // leaves the queues as they are.
            screenCore.clearMessageQueues();
        }
        super.switchShowDanmuStatus(toOpen);
    }
}
