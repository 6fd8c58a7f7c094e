/*
 * Server-side player behind the binder. It owns one MediaPlayer, loads local files into it
 * synchronously on the caller's thread, and reports each transition through
 * PlayerService.broadcastState. playSong is the common entry point: it resets the flags, releases
 * the old MediaPlayer, then either loads the file at once or starts a loader thread. The
 * completion and error listeners read currentSong and playlist directly and call back into
 * playSong, next or playRandom, so those fields are shared state. The player mode is kept in
 * preferences, not in a field.
 */
package com.calranex.ring.player;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.calranex.ring.util.FileUtil;
import com.calranex.ring.util.LogUtil;
import com.calranex.ring.util.PreferenceUtil;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;
import java.util.Random;

class PlayerController extends PlayerStub {

	final PlayerService service;

	SongEntity currentSong;
	/** 歌曲列表 */
	List<SongEntity> playlist;

	private MediaPlayer mediaPlayer;
	private Thread loaderThread;

	/**
	 * Set by suspend and cleared by resume or resetState; loadAndPlay checks it to decide whether
	 * to prepare without starting.
	 */
	boolean paused = false;
	private boolean preparing = false;
	boolean looping = false;

	/**
	 * Last position read from the player. It is returned unchanged while the player is preparing
	 * or not playing, and reset to 0 for each new song.
	 */
	private int cachedPosition = 0;
	long cacheProgress = 0L;

	private Random random = new Random();

	private MediaPlayer.OnCompletionListener completionListener = new PlayerCompletionListener(this);
	private MediaPlayer.OnErrorListener errorListener = new PlayerErrorListener(this);

	/** 准备中 */
	public static final int STATE_PREPARING = 901;
	/** 开始准备 */
	public static final int STATE_START_PREPARE = 902;
	/** 开始播放 */
	public static final int STATE_STARTED = 903;
	/** 已暂停 */
	public static final int STATE_PAUSED = 904;
	/** 下一首 */
	public static final int STATE_NEXT = 905;
	/** 上一首 */
	public static final int STATE_PREVIOUS = 906;
	/** 播放完成 */
	public static final int STATE_COMPLETED = 907;

	PlayerController(PlayerService service) {
		this.service = service;
	}

	/**
	 * Reset, set source, prepare and seek all run before start, in that order. A new MediaPlayer
	 * gets both listeners once; later calls reuse it after reset.
	 */
	void loadAndPlay(String filePath, int seekTo) {
		service.broadcastState(STATE_START_PREPARE, currentSong);

		preparing = true;
		try {
			if (mediaPlayer == null) {
				mediaPlayer = new MediaPlayer();
				mediaPlayer.setOnCompletionListener(completionListener);
				mediaPlayer.setOnErrorListener(errorListener);
			}
			mediaPlayer.reset();
			FileInputStream in = new FileInputStream(filePath);
			mediaPlayer.setDataSource(in.getFD());
			// The stream is needed only to supply the descriptor to setDataSource, and it is
			// closed right after that call.
			in.close();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.prepare();
			mediaPlayer.seekTo(seekTo);

			// A suspended controller still prepares and seeks, so a later resume starts from
			// seekTo, which is 0 when called from playSong.
			if (paused) {
				service.broadcastState(STATE_PAUSED, currentSong);
			} else {
				mediaPlayer.start();
				service.broadcastState(STATE_STARTED, currentSong);
			}
		} catch (IOException e) {
			service.broadcastState(STATE_PAUSED, currentSong);
			LogUtil.printException(e);
		} finally {
			preparing = false;
		}
	}

	final void playSong(SongEntity song) {
		resetState();

		this.currentSong = song;
		// release nulls mediaPlayer, so loadAndPlay builds a fresh player with the listeners
		// attached.
		release();

		// ringtonePath is a local file path. When that file is missing, a loader thread takes
		// over.
		if (FileUtil.isFileExists(song.ringtonePath)) {
			loadAndPlay(song.ringtonePath, 0);
		} else {
			// A loader thread that is still running is interrupted before a new one starts, so
			// loaderThread only ever tracks the latest one.
			if ((loaderThread != null) && loaderThread.isAlive()) {
				loaderThread.interrupt();
			}

			loaderThread = new Thread(new DownloadRunnable(this));
			loaderThread.start();
		}
	}

	private void resetState() {
		paused = false;
		preparing = false;
		looping = false;

		cachedPosition = 0;
		cacheProgress = 0l;
	}

	/**
	 * Unlike suspend, pause leaves the paused flag false, so a later load starts playing at once.
	 */
	@Override
	public void pause() {
		service.broadcastState(STATE_PAUSED, currentSong);
		if (mediaPlayer != null) {
			mediaPlayer.pause();
		}
	}

	@Override
	public void setPlayerMode(int playerMode) {
		PreferenceUtil.putInt("player_mode", playerMode);
	}

	@Override
	public void play(SongEntity song) {
		// Clearing the playlist makes next, previous, playRandom and the completion listener do
		// nothing after this song.
		this.playlist = null;
		playSong(song);
	}

	@Override
	public void playList(List<SongEntity> list, int position) {
		this.playlist = list;
		playSong(list.get(position));
	}

	@Override
	public void suspend() {
		paused = true;
		service.broadcastState(STATE_PAUSED, currentSong);
		if (mediaPlayer != null) {
			mediaPlayer.pause();
		}
	}

	@Override
	public void resume() {
		paused = false;
		if (mediaPlayer != null) {
			mediaPlayer.start();
			service.broadcastState(STATE_STARTED, currentSong);
		}
	}

	@Override
	public void stop() {
		service.broadcastState(STATE_PAUSED, currentSong);
		if (mediaPlayer != null) {
			mediaPlayer.stop();
		}
	}

	@Override
	public void next() {
		if (playlist != null) {
			service.broadcastState(STATE_NEXT, currentSong);
			// The song's own index field serves as its playlist position. For example, index 4 in
			// a 5-song list gives 5, which wraps to 0.
			int nextIndex = currentSong.index + 1;
			if ((nextIndex >= playlist.size())) {
				nextIndex = 0;
			}
			playSong(playlist.get(nextIndex));
		}
	}

	@Override
	public void previous() {
		if (playlist != null) {
			service.broadcastState(STATE_PREVIOUS, currentSong);
			// Index 0 gives -1, which wraps to the last song: 4 in a 5-song list.
			int preIndex = currentSong.index - 1;
			if ((preIndex < 0)) {
				preIndex = playlist.size() - 1;
			}
			playSong(playlist.get(preIndex));
		}
	}

	@Override
	public void playRandom() {
		if (playlist != null) {
			service.broadcastState(STATE_NEXT, currentSong);
			// nextInt(size) picks from 0 to size-1 and can pick the current song again; an empty
			// list makes nextInt throw.
			int index = random.nextInt(playlist.size());
			playSong(playlist.get(index));
		}
	}

	@Override
	public void release() {
		service.broadcastState(STATE_PAUSED, currentSong);
		if ((mediaPlayer != null)) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@Override
	public boolean isPaused() {
		return paused;
	}

	@Override
	public boolean isPlaying() {
		return mediaPlayer == null ? false : mediaPlayer.isPlaying();
	}

	@Override
	public boolean isPreparing() {
		return preparing;
	}

	@Override
	public SongEntity getCurrentSong() {
		return currentSong;
	}

	/**
	 * Reads the live position only when the player is not preparing and is playing; otherwise it
	 * returns the cached value.
	 */
	@Override
	public int getCurrentPosition() {
		if (!isPreparing() && isPlaying()) {
			cachedPosition = mediaPlayer.getCurrentPosition();
		}
		return cachedPosition;
	}

	@Override
	public int getDuration() {
		// Taken from the song's stored duration, not queried from the MediaPlayer.
		return currentSong.duration;
	}

	@Override
	public int getPlayerMode() {
		// Shares the "player_mode" key with setPlayerMode.
		return PreferenceUtil.getInt("player_mode");
	}

	@Override
	public long getCacheProgress() {
		return cacheProgress;
	}

	@Override
	public boolean isLooping() {
		return looping;
	}

}
