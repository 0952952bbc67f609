/*
 * Core-module contract for PK activity traffic: typed broadcast streams for mobile-live and ent
 * protocol classes, plus two requests that each return a Flowable of their response.
 */
package com.yy.mobile.core;

import com.yy.ent.mobile.activitytemplate.dto.pb.nano.Activity;
import com.garvato.core.ent.protos.EntProtocol;
import com.garvato.core.mobilelive.MobileLiveProtocol;
import com.garvato.core.CoreModule;

import io.reactivex.Flowable;

public interface INewPkActivitiesCore extends CoreModule {


    <T extends MobileLiveProtocol> Flowable<T> registerMobileLiveBroadcast(Class<T> clz);

    <T extends EntProtocol> Flowable<T> registerEntBroadcast(Class<T> clz);

    Flowable<Activity.PickRsp> requestPick(Long actId, String groupId, Long aid);

    Flowable<Activity.PickInfoRsp> requestPickInfo();
}
