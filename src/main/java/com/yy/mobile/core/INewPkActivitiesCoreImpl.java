/*
 * Implements the PK activity core on top of AbstractBaseCore. Both register methods pass the class
 * straight to the inherited registerBroadcast, and both request methods build an Activity request
 * and hand it, with the expected response class, to the inherited sendEntRequest.
 */
package com.yy.mobile.core;

import com.yy.android.sniper.annotation.sneak.DartsRegister;
import com.yy.ent.mobile.activitytemplate.dto.pb.nano.Activity;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.ent.protos.EntProtocol;
import com.garvato.core.mobilelive.MobileLiveProtocol;

import io.reactivex.Flowable;

@DartsRegister(dependent = INewPkActivitiesCore.class)
public class INewPkActivitiesCoreImpl extends AbstractBaseCore implements INewPkActivitiesCore {

    @Override
    public <T extends MobileLiveProtocol> Flowable<T> registerMobileLiveBroadcast(Class<T> clz) {
        return registerBroadcast(clz);
    }

    @Override
    public <T extends EntProtocol> Flowable<T> registerEntBroadcast(Class<T> clz) {
        return registerBroadcast(clz);
    }

    @Override
    public Flowable<Activity.PickRsp> requestPick(Long actId, String groupId, Long aid) {
        Activity.PickReq req = new Activity.PickReq();
        // The three arguments are copied onto the request unchanged; no check on their values
        // happens here.
        req.actId = actId;
        req.groupId = groupId;
        req.aid = aid;
        return sendEntRequest(Activity.PickRsp.class, req);
    }

    @Override
    public Flowable<Activity.PickInfoRsp> requestPickInfo() {
        // The pick-info request is sent with no fields set.
        Activity.PickInfoReq req = new Activity.PickInfoReq();
        return sendEntRequest(Activity.PickInfoRsp.class, req);
    }
}
