/*
 * Builds and shows the turntable lucky list popup from three events, which must arrive in order
 * for the same treasure. onExecute records the sender of each treasure id and closes any open
 * popup. onQueryTurnTableGrabChest stores the current treasure id and the user's own red-diamond
 * amount. onQueryTrunTableLuckyList merges these with the server's ranking and launches
 * LuckyListPopupComponent. The fields are state shared by these handlers.
 */
package com.yy.mobile.ui.turntable.popuptips;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.duowan.mobile.entlive.events.LotteryPluginEvent;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.plugin.main.events.GrabChestEvent;
import com.yy.mobile.plugin.main.events.LuckyListEvent;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.turntable.info.TurnTableLottoryInfo;
import com.yy.mobile.ui.utils.FragmentLauncher;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.StringUtils;
import com.garvato.core.channel.userinterfaceQueue.UserInterfaceItem;
import com.garvato.core.CoreManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 幸运榜相关事件处理类
 *
 */
public class LuckyListController implements EventCompat {

    private final static String TAG = "LuckyListController";

    private Component component;
    private Context context;
    /**
     * Holds the treasure id of the last grab result. A lucky list is shown only when its treasure
     * id equals this value, and the value becomes null if the grab info has no "treasure_id".
     */
    private String treasureId = "";
    /**
     * The user's red diamonds from the last grab, or 0 when that grab's result was non-zero.
     */
    private int myGrabValue;
    private String treasureName = "";
    private LuckyListInfo luckyListInfo = new LuckyListInfo();
    /**
     * Maps each treasure id to a sender name taken from lottery events. onExecute fills it and the
     * list handler reads it, so the sender is null if no lottery event was seen for that id.
     */
    private Map<String, String> treasureSenders = new HashMap<>();
    private String myUid = "";
    private String myNickName =  "";
    private EventBinder eventBinder;

    @Override
    public void onEventBind() {
        if (eventBinder == null) {
            eventBinder = new LuckyListController$$EventBinder();
        }
        eventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        if (eventBinder != null) {
            eventBinder.unBindEvent();
        }
    }


    public LuckyListController(Context context, Component component) {
        CoreManager.addClient(this);
        this.context = context;
        this.component = component;
        // Without user info at construction, myUid and myNickName stay empty strings.
        if (CoreManager.getUserCore().getUserInfo() != null) {
            myUid = String.valueOf(LoginUtil.getUid());
            myNickName = CoreManager.getUserCore().getUserInfo().nickName;
        }
    }

    @BusEvent(sync = true)
    public void onQueryTurnTableGrabChest(GrabChestEvent event) {
        long result = event.getResult();
        Map<String, String> res = event.getExtendInfo();
        event.getRawData();
        if (res == null) {
            return;
        }
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "------[onQueryTurnTableGrabChest],result==" + result
                    + ",redDiamond==" + res.get("RED_DIAMOND"), new Object[0]);
        }
        treasureId = res.get("treasure_id");

        // Only a zero result counts as a grab. Any other result resets the amount to 0, which
        // later keeps the user's own row out of the list.
        if (result == 0) {
            String redDiamond = res.get("RED_DIAMOND");
            myGrabValue = StringUtils.safeParseInt(redDiamond);
        } else {
            myGrabValue = 0;
        }
    }

    @BusEvent(sync = true)
    public void onQueryTrunTableLuckyList(LuckyListEvent event) {
        long result = event.getResult();
        Map<String, String> treasureInfo = event.getTreasureInfo();
        List<Map<String, String>> luckyList = event.getLuckyList();

        if (treasureInfo == null || luckyList == null) {
            return;
        }
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "------[onQueryTrunTableLuckyList],result==" + result
                    + ",mem_count==" + treasureInfo.get("mem_count"), new Object[0]);
        }
        // Needs a zero result and a treasure id matching the last grab event, so a list for any
        // other treasure is ignored.
        if (result == 0 && treasureId != null && treasureId.equals(treasureInfo.get("treasure_id"))) {
            luckyListInfo.sender = treasureSenders.get(treasureId);
            luckyListInfo.personNum = treasureInfo.get("mem_count");
            luckyListInfo.giftId = treasureInfo.get("gift_id");
            luckyListInfo.giftType = treasureInfo.get("gift_type");
            luckyListInfo.luckylistItemInfo.clear();
            // The server list is shown unchanged when it has fewer than three entries, when the
            // third entry's grab_val does not exceed the user's amount, or when the user grabbed
            // nothing. Otherwise the user's row goes first, followed by only the top three. For
            // example, with third place at 50 and the user at 20, the list becomes user (20),
            // first, second, third.
            if (luckyList.size() < 3) {
                luckyListInfo.luckylistItemInfo = luckyList;
            } else if (StringUtils.safeParseInt(luckyList.get(2).get("grab_val")) <= myGrabValue) {
                luckyListInfo.luckylistItemInfo = luckyList;
            } else if (myGrabValue <= 0) {
                luckyListInfo.luckylistItemInfo = luckyList;
            } else {
                //自己抢到的红钻少于第三名时，把自己的记录放在前三名之前
                Map<String, String> myInfo = new HashMap<>();
                myInfo.put("uid", myUid);
                myInfo.put("grab_val", String.valueOf(myGrabValue));
                myInfo.put("nick_name", myNickName);
                luckyListInfo.luckylistItemInfo.add(0, myInfo);
                luckyListInfo.luckylistItemInfo.add(1, luckyList.get(0));
                luckyListInfo.luckylistItemInfo.add(2, luckyList.get(1));
                luckyListInfo.luckylistItemInfo.add(3, luckyList.get(2));
            }

            Bundle bundle = new Bundle();
            // The popup receives the filled info object and the user's uid, under "info" and
            // "uid", and is shown with the tag that onExecute later looks up.
            bundle.putSerializable("info", luckyListInfo);
            bundle.putString("uid", myUid);
            FragmentLauncher.showPopupComponent(component.getActivity(), component.getFragmentManager(), bundle,
                    LuckyListPopupComponent.class, "LuckyListPopupComponent");
        }
    }

    @BusEvent(busName = "plugin_pluginunionlive", busType = 1, sync = true)
    public void onExecute(LotteryPluginEvent event) {

        UserInterfaceItem item = event.item;
        if (item != null && item.data instanceof TurnTableLottoryInfo) {
            TurnTableLottoryInfo lottoryInfo = (TurnTableLottoryInfo) item.data;
            treasureSenders.put(lottoryInfo.treasureId, lottoryInfo.fromName);
        }
        // Fades out any open lucky list popup through alphaDismiss when a lottery event arrives.
        // This step is skipped after release has cleared component.
        if (component != null) {
            Fragment fragment = component.getFragmentManager()
                    .findFragmentByTag("LuckyListPopupComponent");
            if (fragment != null) {
                ((LuckyListPopupComponent) fragment).alphaDismiss();
            }
        }

    }

    /**
     * release does not unbind the event binder; onEventUnBind has to be called separately to stop
     * the handlers.
     */
    public void release() {
        CoreManager.removeClient(this);
        this.component = null;
        this.context = null;
    }
}
