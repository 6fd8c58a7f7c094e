/*
 * Callbacks that PlayerReceiver invokes, one per decoded broadcast state, each receiving the song
 * carried in that broadcast.
 */
package com.calranex.ring.player;

/**
 * 播放器监听器
 * 
 */
public interface PlayerListener {

	public void onStarted(SongEntity song);

	public void onCompleted(SongEntity song);

	public void onPaused(SongEntity song);

	public void onPreparing(SongEntity song);

	public void onNext(SongEntity song);

	public void onPrevious(SongEntity song);

}
