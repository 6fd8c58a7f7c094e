/*
 * Declares every player command and query as a binder call, so a client can drive playback in the
 * service's process. Each call may throw RemoteException when the remote side fails or has died.
 */
package com.calranex.ring.player;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

/**
 * The player's binder interface. PlayerStub (service side, PlayerController) and PlayerProxy
 * (client side) implement it with the transaction codes of PlayerStub.
 */
public interface RingPlayer extends IInterface {

	/**
	 * Only the calls are declared here, and each is carried by a PlayerStub transaction code, so a
	 * new method needs matching handling on both the stub and the proxy side.
	 */
	void play(SongEntity song) throws RemoteException;

	void playList(List<SongEntity> songs, int position) throws RemoteException;

	void pause() throws RemoteException;

	void suspend() throws RemoteException;

	void resume() throws RemoteException;

	void stop() throws RemoteException;

	void next() throws RemoteException;

	void previous() throws RemoteException;

	void playRandom() throws RemoteException;

	void release() throws RemoteException;

	boolean isPaused() throws RemoteException;

	boolean isPlaying() throws RemoteException;

	boolean isPreparing() throws RemoteException;

	SongEntity getCurrentSong() throws RemoteException;

	int getCurrentPosition() throws RemoteException;

	int getDuration() throws RemoteException;

	void setPlayerMode(int playerMode) throws RemoteException;

	int getPlayerMode() throws RemoteException;

	long getCacheProgress() throws RemoteException;

	boolean isLooping() throws RemoteException;
}
