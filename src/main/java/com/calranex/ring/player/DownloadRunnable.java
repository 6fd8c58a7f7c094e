/*
 * Streams the current song into its temp path on a background thread, resuming from whatever bytes
 * are already cached, and steers the player as data arrives. run checks the cache, requests the
 * rest with an HTTP Range header, and hands the stream to copyStream. copyStream adds each chunk
 * to player.cacheProgress and calls reportProgress. Once cacheProgress equals fileSize,
 * finishIfComplete reloads the player from the full file at its current position.
 */
package com.calranex.ring.player;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

import com.calranex.ring.util.FileUtil;
import com.calranex.ring.util.HttpUtil;
import com.calranex.ring.util.ImageUtil;
import com.calranex.ring.util.LogUtil;

class DownloadRunnable implements Runnable {

	final PlayerController player;
	
	DownloadRunnable(PlayerController player) {
		this.player = player;
	}
	
	/**
	 * Copies in 100 KB chunks until read returns 0 or -1. On interrupt it returns before flushing
	 * and before finishIfComplete, so the player is left untouched.
	 */
	private void copyStream(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[100 * 1024];
		int size = 0;
		while ((size = in.read(buffer)) > 0) {
			// interrupted when another song starts: that song's loader owns the player now
			if (Thread.currentThread().isInterrupted()) {
				return;
			}
			out.write(buffer, 0, size);
			// cacheProgress counts the bytes in the temp file, which is what finishIfComplete
			// compares against fileSize.
			player.cacheProgress += size;
			reportProgress();
		}
		out.flush();
		finishIfComplete();
	}
	
	/**
	 * Returns true only when the cached byte count exactly equals fileSize. Pausing before reading
	 * the position lets playback resume from the same spot in the complete file.
	 */
	private boolean finishIfComplete() {
		boolean finished = false;
		if (player.cacheProgress == player.currentSong.fileSize) {
			player.pause();
			int pos = player.getCurrentPosition();
			player.loadAndPlay(player.currentSong.tempPath, pos);
			finished = true;
		}
		return finished;
	}
	
	/**
	 * A temp file larger than fileSize is deleted and the count reset, so the Range request starts
	 * at byte 0.
	 */
	private void discardOversizedFile() {
		if (player.cacheProgress > player.currentSong.fileSize) {
			FileUtil.deleteFilePath(player.currentSong.tempPath);
			player.cacheProgress = 0;
		}
	}
	
	// Pauses or reloads playback when it catches up with the cached data
	private void reportProgress() {
		// Both values are percentages: downloadPer from timestamp against fileSize, playPer from
		// playback seconds against duration. For example, timestamp 500000 of fileSize 2000000
		// gives 25, and 40 s into a 200 s song gives 20, which is at least 25 - 5, so the branch
		// is taken.
		int downloadPer = (int) (player.currentSong.timestamp * 100L
				/ player.currentSong.fileSize);
		int playPer = player.getCurrentPosition() / 1000 * 100 / player.currentSong.duration;
		if (playPer >= downloadPer - 5) {
			// Nothing happens while player.paused is set.
			if (!player.paused) {
				if (downloadPer > 5 && player.isPlaying()) {
					player.pause();
					player.service.broadcastState(PlayerController.STATE_PREPARING, player.currentSong);
				} else if (player.cacheProgress > player.currentSong.timestamp + 120 * 1024) {
					player.pause();
					player.currentSong.timestamp = player.cacheProgress;
					int pos = player.getCurrentPosition();
					player.loadAndPlay(player.currentSong.tempPath, pos);
				}
			}
		}
	}
	
	@Override
	public void run() {
		FileOutputStream out = null;
		InputStream in = null;
		HttpURLConnection con = null;
		// looping is set first and cleared in finally only if this thread was not interrupted, so
		// an interrupting load keeps it set.
		player.looping = true;
		player.service.broadcastState(PlayerController.STATE_PREPARING, player.currentSong);
		try {
			LogUtil.logDebug("test", player.currentSong.songId);
			player.currentSong.updateTempPath();
			// The existing file size is the resume point, and a fully cached file plays at once
			// without any request.
			player.cacheProgress = FileUtil.getFileSize(player.currentSong.tempPath);
			if (finishIfComplete()) {
				return;
			}
			discardOversizedFile();
			String fileUrl = ImageUtil.getImageUrl(player.currentSong.songId);
			con = HttpUtil.openConnection(fileUrl);
			if (con != null) {
				con.setReadTimeout(player.service.readTimeout);
				con.setConnectTimeout(player.service.connectTimeout);
				// Asks for bytes from cacheProgress onward, for example "bytes=307200-" after 300
				// KB are cached.
				con.setRequestProperty("Range", "bytes=" + player.cacheProgress + "-");
				con.connect();
				int response = con.getResponseCode();
				if (HttpURLConnection.HTTP_OK == response
						|| HttpURLConnection.HTTP_PARTIAL == response) {
					in = con.getInputStream();
					// a server that ignores Range sends the whole file, which replaces the part
					if (HttpURLConnection.HTTP_OK == response) {
						player.cacheProgress = 0;
					}
					// Append mode is used only for 206, so a 200 overwrites the file from the
					// start, matching cacheProgress reset to 0.
					out = new FileOutputStream(player.currentSong.tempPath, HttpURLConnection.HTTP_PARTIAL == response);
					copyStream(in, out);
				}
			}
		} catch (Exception e) {
			LogUtil.printException(e);
			// Any failure, including a connection error, is reported as paused.
			player.service.broadcastState(PlayerController.STATE_PAUSED, player.currentSong);
		} finally {
			try {
				if (out != null)
					out.close();
				if (in != null)
					in.close();
				if (con != null)
					con.disconnect();
				if (!Thread.currentThread().isInterrupted())
					player.looping = false;
			} catch (Exception e) {
				LogUtil.printException(e);
			}
		}
	}

}
