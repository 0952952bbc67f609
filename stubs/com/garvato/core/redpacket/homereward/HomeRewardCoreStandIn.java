package com.garvato.core.redpacket.homereward;

import com.garvato.core.redpacket.homereward.protos.HomeRewardProto;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * Stand-in implementation of the host app's HomeRewardCore: records each claim and answers it
 * only when the host (or a test) calls {@link #answerLastRequest}, as the server would.
 */
public class HomeRewardCoreStandIn implements HomeRewardCore {
    /** Each claim: {uid, packetId, extend}. */
    public final List<Object[]> requestLivePacketCalls = new ArrayList<>();
    private final List<PublishSubject<HomeRewardProto.GetPacketResponse>> pending = new ArrayList<>();

    @Override
    public Observable<HomeRewardProto.GetPacketResponse> requestLivePacket(long uid, long packetId, String extend) {
        requestLivePacketCalls.add(new Object[]{uid, packetId, extend});
        PublishSubject<HomeRewardProto.GetPacketResponse> subject = PublishSubject.create();
        pending.add(subject);
        return subject;
    }

    /** Delivers the server's answer to the last claim. */
    public void answerLastRequest(HomeRewardProto.GetPacketResponse response) {
        if (pending.isEmpty()) {
            return;
        }
        PublishSubject<HomeRewardProto.GetPacketResponse> subject = pending.remove(pending.size() - 1);
        subject.onNext(response);
        subject.onComplete();
    }
}
