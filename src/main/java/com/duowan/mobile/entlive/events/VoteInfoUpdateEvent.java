/*
 * Event carrying one updated Vote.VoteInfo in a private final field, read only through
 * getVoteInfo; toString prints it, or "null" when none was given.
 */
package com.duowan.mobile.entlive.events;

import com.yy.live.module.vote.core.Vote;

/**
 * Carries updated vote info.
 */
public class VoteInfoUpdateEvent {
    private final Vote.VoteInfo voteInfo;

    public VoteInfoUpdateEvent(Vote.VoteInfo voteInfo) {
        this.voteInfo = voteInfo;
    }

    public Vote.VoteInfo getVoteInfo() {
        return voteInfo;
    }

    @Override
    public String toString() {
        return "VoteInfoUpdateEvent{voteInfo=" + voteInfo + "}";
    }
}
