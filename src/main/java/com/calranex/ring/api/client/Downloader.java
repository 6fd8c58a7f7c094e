/*
 * Streams one URL into a local file with HttpURLConnection, using BaseRequester's timeouts.
 * Expected failures are reported as a false result, while I/O errors propagate as IOException.
 */
package com.calranex.ring.api.client;

import android.content.Context;

import com.calranex.ring.util.HttpUtil;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * Fetches a file in one piece on the calling thread.
 */
public class Downloader {

    /**
     * True only when a 200 answer's whole body (its Content-Length, when the server gives one) is
     * written to path. Context and tag are not used.
     */
    public static boolean download(Context context, String url, String path, String tag) throws IOException {
        HttpURLConnection con = HttpUtil.openConnection(url);
        // A null connection from HttpUtil counts as a failed download, not as an exception.
        if (con == null) {
            return false;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            con.setConnectTimeout(BaseRequester.CONNECT_TIMEOUT);
            con.setReadTimeout(BaseRequester.SOCKET_TIMEOUT);
            if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            // getContentLength gives -1 when the server sends no length, and the final check
            // accepts that case.
            long expected = con.getContentLength();
            long written = 0;
            in = con.getInputStream();
            out = new FileOutputStream(path);
            byte[] buffer = new byte[8 * 1024];
            int size;
            // read returns -1 at the end of the stream, and the loop stops on any value that is
            // not positive.
            while ((size = in.read(buffer)) > 0) {
                out.write(buffer, 0, size);
                written += size;
            }
            out.flush();
            // For example, expected 5000 and written 4096 returns false, and the partial file
            // remains at path.
            return expected < 0 || written == expected;
        } finally {
            // The streams and the connection are released on every exit, including the early false
            // return and thrown errors.
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
            con.disconnect();
        }
    }
}
