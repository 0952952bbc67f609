/*
 * Event carrying one Vote.VoteInfo in a private final field, read through getVoteInfo; toString
 * prints the info through its own toString.
 */
package com.duowan.mobile.entlive.events;

import com.yy.live.module.vote.core.Vote;

/**
 * Carries the vote info.
 */
public class VoteInfoEvent {
    private final Vote.VoteInfo voteInfo;

    public VoteInfoEvent(Vote.VoteInfo voteInfo) {
        this.voteInfo = voteInfo;
    }

    public Vote.VoteInfo getVoteInfo() {
        return voteInfo;
    }

    @Override
    public String toString() {
        return "VoteInfoEvent{voteInfo=" + voteInfo + "}";
    }
}
