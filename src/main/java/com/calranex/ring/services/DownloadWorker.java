/*
 * Works through the rings that RingDatabase.findFirstPending returns, one at a time, downloading
 * each into its alarmPath and resuming from the bytes already there. Each ring is marked status 1
 * and broadcast before the request, then broadcast again after every chunk. It ends either at
 * status 4 with a ringtonePath or marked failed. ring.duration holds the bytes written so far and
 * is compared with ring.source at the end. The loop ends when no ring is returned or no connection
 * opens, then clears service.running.
 */
package com.calranex.ring.services;

import android.content.Intent;
import android.net.Uri;

import com.calranex.ring.R;
import com.calranex.ring.database.RingDatabase;
import com.calranex.ring.objects.LocalRing;
import com.calranex.ring.util.FileUtil;
import com.calranex.ring.util.HttpUtil;
import com.calranex.ring.util.ImageUtil;
import com.calranex.ring.util.LogUtil;
import com.calranex.ring.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

class DownloadWorker implements Runnable {

    final DownloadService service;
    
    DownloadWorker(DownloadService service) {
    	this.service = service;
    }
    
	@Override
	public void run() {
		service.running = true;
		while (true) {
			LocalRing ring = RingDatabase.findFirstPending();
			if (ring == null) {
				break;
			}
			OutputStream out = null;
			InputStream in = null;
			HttpURLConnection con = null;
			try {
				File file = new File(ring.alarmPath);
				// The length of an existing partial file becomes the resume offset; for example,
				// 40960 bytes on disk produce "bytes=40960-".
				ring.duration = file.exists() ? file.length() : 0L;
				ring.status = 1;
				RingDatabase.updateDownloadState(ring.id, ring.status);
				service.broadcastRing(ring);
				String fileUrl = ImageUtil.getImageUrl(ring.name);
				con = HttpUtil.openConnection(fileUrl);
				if (con == null) {
					ToastUtil.showToastResId(R.string.toast_request_exception);
					service.markFailed(ring);
					// No connection available: stop working through the queue
					break;
				}
				con.setRequestProperty("Range", "bytes=" + ring.duration + "-");
				con.setConnectTimeout(DownloadService.getConnectTimeout());
				con.setReadTimeout(DownloadService.getReadTimeout());
				// getResponseCode sends the request, so the Range header and the timeouts must be
				// set before it.
				int response = con.getResponseCode();
				if (HttpURLConnection.HTTP_OK == response
						|| HttpURLConnection.HTTP_PARTIAL == response) {
					in = con.getInputStream();
					if (in == null) {
						service.markFailed(ring);
					} else {
						// a server that ignores Range sends the whole file, which replaces the part
						if (HttpURLConnection.HTTP_OK == response) {
							ring.duration = 0L;
						}
						// Append mode is used only for 206, so a 200 rewrites the file, matching
						// duration reset to 0.
						out = new FileOutputStream(file, HttpURLConnection.HTTP_PARTIAL == response);
						byte[] buffer = new byte[DownloadService.getBufferSize()];
						while (true) {
							int size = in.read(buffer);
							if (size <= 0) {
								break;
							}
							out.write(buffer, 0, size);
							ring.duration += size;
							service.broadcastRing(ring);
						}
						out.flush();
						// Exact equality with source is the completion test. Both a short and an
						// overlong file fail, and the partial file is deleted.
						if (ring.duration == ring.source) {
					        ring.status = 4;
					        RingDatabase.updateDownloadState(ring.id, ring.status);
					        // A new ringtonePath is generated and stored with updateFileUri, and
					        // the alarmPath file is deleted after FileUtil.copyFile, all before
					        // the finished broadcast.
					        ring.generateRingtonePath();
					        FileUtil.copyFile(ring.ringtonePath, ring.alarmPath);
					        RingDatabase.updateFileUri(ring.id, ring.ringtonePath);
					        FileUtil.deleteFilePath(ring.alarmPath);
					        ToastUtil.postToastText(service.getString(R.string.toast_download_finish, ring.artist));
					        service.broadcastRing(ring);
					        // Asks the media scanner to index the file at ringtonePath.
					        Uri uri = Uri.parse("file://" + ring.ringtonePath);
				    		Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
				    		service.sendBroadcast(scanIntent);
						} else {
							service.markFailed(ring);
							FileUtil.deleteFilePath(ring.alarmPath);
						}
					}
				} else {
					service.markFailed(ring);
				}
			} catch (Exception e) {
				LogUtil.printException(e);
				// An exception marks only this ring failed, and the loop goes on.
				service.markFailed(ring);
			} finally {
				try {
					if (in != null)
						in.close();
					if (out != null)
						out.close();
					if (con != null)
						con.disconnect();
				} catch (Exception e) {
					LogUtil.printException(e);
				}
			}
			try {
				// A two-second pause separates rings, including after a failure.
				Thread.sleep(2000);
			} catch (Exception e) {
				LogUtil.printException(e);
			}
		}
		service.running = false;
	}

}
