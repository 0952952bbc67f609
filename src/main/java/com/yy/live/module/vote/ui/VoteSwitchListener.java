/*
 * Single callback signalling that the shown vote has been switched.
 */
package com.yy.live.module.vote.ui;

public interface VoteSwitchListener {
	public void onVoteSwitched();
}
