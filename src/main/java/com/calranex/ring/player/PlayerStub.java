/*
 * Service-side binder base for RingPlayer. PlayerController extends it, and onTransact decodes
 * each incoming call and runs the matching method on this object. asInterface lets a client skip
 * IPC when the binder lives in its own process and wraps the binder in PlayerProxy otherwise.
 * DESCRIPTOR and the TRANSACTION_ codes form the contract both sides share.
 */
package com.calranex.ring.player;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.List;

public abstract class PlayerStub extends Binder implements RingPlayer {

	/**
	 * PlayerProxy writes this first, and enforceInterface checks it on every call, so both sides
	 * must use the same string.
	 */
	static final String DESCRIPTOR = "com.calranex.ring.player.IPlayer";

	/**
	 * These codes must stay identical to the ones PlayerProxy sends; changing or reusing one would
	 * route calls to the wrong method.
	 */
	static final int TRANSACTION_play = 1;
	static final int TRANSACTION_playList = 2;
	static final int TRANSACTION_pause = 3;
	static final int TRANSACTION_suspend = 4;
	static final int TRANSACTION_resume = 5;
	static final int TRANSACTION_stop = 6;
	static final int TRANSACTION_next = 7;
	static final int TRANSACTION_previous = 8;
	static final int TRANSACTION_playRandom = 9;
	static final int TRANSACTION_release = 10;
	static final int TRANSACTION_isPaused = 11;
	static final int TRANSACTION_isPlaying = 12;
	static final int TRANSACTION_isPreparing = 13;
	static final int TRANSACTION_getCurrentSong = 14;
	static final int TRANSACTION_getCurrentPosition = 15;
	static final int TRANSACTION_getDuration = 16;
	static final int TRANSACTION_setPlayerMode = 17;
	static final int TRANSACTION_getPlayerMode = 18;
	static final int TRANSACTION_getCacheProgress = 19;
	static final int TRANSACTION_isLooping = 20;

	public PlayerStub() {
		// Registers this object under DESCRIPTOR so that queryLocalInterface in the same process
		// finds it.
		attachInterface(this, DESCRIPTOR);
	}

	public static RingPlayer asInterface(IBinder obj) {
		if ((obj == null)) {
			return null;
		}
		// A non-null local interface means the binder is in this process, so it is returned
		// directly with no parceling. A remote binder yields null and is wrapped in a proxy.
		IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
		if (((iin != null) && (iin instanceof RingPlayer))) {
			return ((RingPlayer) iin);
		}
		return new PlayerProxy(obj);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		switch (code) {
		// Answers the framework's interface query with the descriptor.
		case INTERFACE_TRANSACTION: {
			reply.writeString(DESCRIPTOR);
			return true;
		}
		case TRANSACTION_play: {
			// enforceInterface throws SecurityException if the token the caller wrote differs from
			// DESCRIPTOR.
			data.enforceInterface(DESCRIPTOR);
			SongEntity _arg0;
			// Reads the presence flag that PlayerProxy.play writes: 0 passes null to play.
			if ((0 != data.readInt())) {
				_arg0 = (SongEntity) SongEntity.CREATOR.createFromParcel(data);
			} else {
				_arg0 = null;
			}
			this.play(_arg0);
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_playList: {
			data.enforceInterface(DESCRIPTOR);
			List<SongEntity> _arg0;
			// The list is read before the position because that is the order PlayerProxy writes
			// them.
			_arg0 = data.createTypedArrayList(SongEntity.CREATOR);
			int _arg1;
			_arg1 = data.readInt();
			this.playList(_arg0, _arg1);
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_pause: {
			data.enforceInterface(DESCRIPTOR);
			this.pause();
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_suspend: {
			data.enforceInterface(DESCRIPTOR);
			this.suspend();
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_resume: {
			data.enforceInterface(DESCRIPTOR);
			this.resume();
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_stop: {
			data.enforceInterface(DESCRIPTOR);
			this.stop();
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_next: {
			data.enforceInterface(DESCRIPTOR);
			this.next();
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_previous: {
			data.enforceInterface(DESCRIPTOR);
			this.previous();
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_playRandom: {
			data.enforceInterface(DESCRIPTOR);
			this.playRandom();
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_release: {
			data.enforceInterface(DESCRIPTOR);
			this.release();
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_isPaused: {
			data.enforceInterface(DESCRIPTOR);
			boolean _result = this.isPaused();
			reply.writeNoException();
			// writeNoException goes first because the proxy's readException expects it ahead of
			// any result; booleans are then sent as 1 or 0.
			reply.writeInt(((_result) ? (1) : (0)));
			return true;
		}
		case TRANSACTION_isPlaying: {
			data.enforceInterface(DESCRIPTOR);
			boolean _result = this.isPlaying();
			reply.writeNoException();
			reply.writeInt(((_result) ? (1) : (0)));
			return true;
		}
		case TRANSACTION_isPreparing: {
			data.enforceInterface(DESCRIPTOR);
			boolean _result = this.isPreparing();
			reply.writeNoException();
			reply.writeInt(((_result) ? (1) : (0)));
			return true;
		}
		case TRANSACTION_getCurrentSong: {
			data.enforceInterface(DESCRIPTOR);
			SongEntity _result = this.getCurrentSong();
			reply.writeNoException();
			if ((_result != null)) {
				reply.writeInt(1);
				// PARCELABLE_WRITE_RETURN_VALUE marks this as a return value, though
				// SongEntity.writeToParcel ignores its flags.
				_result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
			} else {
				reply.writeInt(0);
			}
			return true;
		}
		case TRANSACTION_getCurrentPosition: {
			data.enforceInterface(DESCRIPTOR);
			int _result = this.getCurrentPosition();
			reply.writeNoException();
			reply.writeInt(_result);
			return true;
		}
		case TRANSACTION_getDuration: {
			data.enforceInterface(DESCRIPTOR);
			int _result = this.getDuration();
			reply.writeNoException();
			reply.writeInt(_result);
			return true;
		}
		case TRANSACTION_setPlayerMode: {
			data.enforceInterface(DESCRIPTOR);
			int _arg0;
			_arg0 = data.readInt();
			this.setPlayerMode(_arg0);
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_getPlayerMode: {
			data.enforceInterface(DESCRIPTOR);
			int _result = this.getPlayerMode();
			reply.writeNoException();
			reply.writeInt(_result);
			return true;
		}
		case TRANSACTION_getCacheProgress: {
			data.enforceInterface(DESCRIPTOR);
			long _result = this.getCacheProgress();
			reply.writeNoException();
			// Written with writeLong to match the proxy's readLong.
			reply.writeLong(_result);
			return true;
		}
		case TRANSACTION_isLooping: {
			data.enforceInterface(DESCRIPTOR);
			boolean _result = this.isLooping();
			reply.writeNoException();
			reply.writeInt(((_result) ? (1) : (0)));
			return true;
		}
		}
		// Unknown codes go to Binder's default handling.
		return super.onTransact(code, data, reply, flags);
	}

}
