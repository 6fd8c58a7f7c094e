/*
 * Client-side RingPlayer that PlayerStub.asInterface returns for a binder in another process.
 * Every method follows one pattern: obtain request and reply parcels, write the DESCRIPTOR token
 * and any arguments, then call transact with the matching TRANSACTION_ code. Next it lets
 * readException rethrow whatever the stub reported, reads the result, and recycles both parcels in
 * finally. Parcels carry no field names, so the write and read order here must mirror
 * PlayerStub.onTransact exactly.
 */
package com.calranex.ring.player;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

class PlayerProxy implements RingPlayer {

	/**
	 * Every call goes through this remote binder, and asBinder returns it unchanged.
	 */
	private IBinder remoteBinder;

	PlayerProxy(IBinder remote) {
		this.remoteBinder = remote;
	}

	@Override
	public void play(SongEntity song) throws RemoteException {
		// Flag 0 makes transact a two-way call, so this blocks until the service's play returns.
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(PlayerStub.DESCRIPTOR);
			// A leading int marks whether a song follows: 1 then the song's fields, or 0 for null,
			// which the stub decodes back to null.
			if ((song != null)) {
				data.writeInt(1);
				song.writeToParcel(data, 0);
			} else {
				data.writeInt(0);
			}
			remoteBinder.transact(PlayerStub.TRANSACTION_play, data, reply, 0);
			// readException throws if the stub wrote an exception instead of writeNoException, so
			// results are read only after a successful call.
			reply.readException();
		} finally {
			reply.recycle();
			// Recycling returns both parcels to the pool, so neither may be used after this point.
			data.recycle();
		}
	}

	@Override
	public void playList(List<SongEntity> songs, int pos) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(PlayerStub.DESCRIPTOR);
			// writeTypedList pairs with createTypedArrayList on the stub side, and the list goes
			// before pos because that is the order the stub reads them.
			data.writeTypedList(songs);
			data.writeInt(pos);
			remoteBinder.transact(PlayerStub.TRANSACTION_playList, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public IBinder asBinder() {
		return remoteBinder;
	}

	@Override
	public void pause() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(PlayerStub.DESCRIPTOR);
			// Commands without arguments send only the interface token, and they differ from one
			// another only in the transaction code.
			remoteBinder.transact(PlayerStub.TRANSACTION_pause, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void suspend() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(PlayerStub.DESCRIPTOR);
			remoteBinder.transact(PlayerStub.TRANSACTION_suspend, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void resume() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(PlayerStub.DESCRIPTOR);
			remoteBinder.transact(PlayerStub.TRANSACTION_resume, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void stop() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(PlayerStub.DESCRIPTOR);
			remoteBinder.transact(PlayerStub.TRANSACTION_stop, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void next() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(PlayerStub.DESCRIPTOR);
			remoteBinder.transact(PlayerStub.TRANSACTION_next, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void previous() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(PlayerStub.DESCRIPTOR);
			remoteBinder.transact(PlayerStub.TRANSACTION_previous, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void playRandom() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(PlayerStub.DESCRIPTOR);
			remoteBinder.transact(PlayerStub.TRANSACTION_playRandom, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void release() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(PlayerStub.DESCRIPTOR);
			remoteBinder.transact(PlayerStub.TRANSACTION_release, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public boolean isPaused() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		boolean _result;
		try {
			data.writeInterfaceToken(PlayerStub.DESCRIPTOR);
			remoteBinder.transact(PlayerStub.TRANSACTION_isPaused, data, reply, 0);
			reply.readException();
			// Booleans travel as ints, and any non-zero value reads as true, matching the stub's 1
			// or 0.
			_result = (0 != reply.readInt());
		} finally {
			reply.recycle();
			data.recycle();
		}
		return _result;
	}

	@Override
	public boolean isPlaying() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		boolean _result;
		try {
			data.writeInterfaceToken(PlayerStub.DESCRIPTOR);
			remoteBinder.transact(PlayerStub.TRANSACTION_isPlaying, data, reply, 0);
			reply.readException();
			_result = (0 != reply.readInt());
		} finally {
			reply.recycle();
			data.recycle();
		}
		return _result;
	}

	@Override
	public boolean isPreparing() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		boolean _result;
		try {
			data.writeInterfaceToken(PlayerStub.DESCRIPTOR);
			remoteBinder.transact(PlayerStub.TRANSACTION_isPreparing, data, reply, 0);
			reply.readException();
			_result = (0 != reply.readInt());
		} finally {
			reply.recycle();
			data.recycle();
		}
		return _result;
	}

	@Override
	public SongEntity getCurrentSong() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		SongEntity _result;
		try {
			data.writeInterfaceToken(PlayerStub.DESCRIPTOR);
			remoteBinder.transact(PlayerStub.TRANSACTION_getCurrentSong, data, reply, 0);
			reply.readException();
			// Uses the same presence marker as play: 0 means there is no current song, so null is
			// returned without reading any fields.
			if ((0 != reply.readInt())) {
				// The cast is needed because CREATOR is declared as a raw Parcelable.Creator.
				_result = (SongEntity) SongEntity.CREATOR.createFromParcel(reply);
			} else {
				_result = null;
			}
		} finally {
			reply.recycle();
			data.recycle();
		}
		return _result;
	}

	@Override
	public int getCurrentPosition() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		int _result;
		try {
			data.writeInterfaceToken(PlayerStub.DESCRIPTOR);
			remoteBinder.transact(PlayerStub.TRANSACTION_getCurrentPosition, data, reply, 0);
			reply.readException();
			// Plain int result, which the stub writes right after writeNoException.
			_result = reply.readInt();
		} finally {
			reply.recycle();
			data.recycle();
		}
		return _result;
	}

	@Override
	public int getDuration() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		int _result;
		try {
			data.writeInterfaceToken(PlayerStub.DESCRIPTOR);
			remoteBinder.transact(PlayerStub.TRANSACTION_getDuration, data, reply, 0);
			reply.readException();
			_result = reply.readInt();
		} finally {
			reply.recycle();
			data.recycle();
		}
		return _result;
	}

	@Override
	public void setPlayerMode(int playerMode) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(PlayerStub.DESCRIPTOR);
			// The mode value is sent as given; the proxy does no range check.
			data.writeInt(playerMode);
			remoteBinder.transact(PlayerStub.TRANSACTION_setPlayerMode, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public int getPlayerMode() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		int _result;
		try {
			data.writeInterfaceToken(PlayerStub.DESCRIPTOR);
			remoteBinder.transact(PlayerStub.TRANSACTION_getPlayerMode, data, reply, 0);
			reply.readException();
			_result = reply.readInt();
		} finally {
			reply.recycle();
			data.recycle();
		}
		return _result;
	}

	@Override
	public long getCacheProgress() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		long _result;
		try {
			data.writeInterfaceToken(PlayerStub.DESCRIPTOR);
			remoteBinder.transact(PlayerStub.TRANSACTION_getCacheProgress, data, reply, 0);
			reply.readException();
			// readLong matches the stub's writeLong; reading an int here would misalign the reply.
			_result = reply.readLong();
		} finally {
			reply.recycle();
			data.recycle();
		}
		return _result;
	}

	@Override
	public boolean isLooping() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		boolean _result;
		try {
			data.writeInterfaceToken(PlayerStub.DESCRIPTOR);
			remoteBinder.transact(PlayerStub.TRANSACTION_isLooping, data, reply, 0);
			reply.readException();
			// Decodes the int into a boolean the same way isPaused does.
			_result = (0 != reply.readInt());
		} finally {
			reply.recycle();
			data.recycle();
		}
		return _result;
	}

}
