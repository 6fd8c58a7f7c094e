/*
 * Runs Apache HttpClient requests for the API layer. createHttpClient builds one client with fixed
 * timeouts and a per-host connection limit, and each requester wraps such a client. execute
 * returns the parser's Response only for a 200 answer that has a body. Any other status becomes
 * ApiResponseException, a missing body or runtime failure becomes UnknownApiException, and an
 * IOException passes through. Subclasses such as BasicAuthRequester adjust the request and then
 * call this execute.
 */
package com.calranex.ring.api.client;

import com.calranex.ring.api.error.ApiException;
import com.calranex.ring.api.error.ApiResponseException;
import com.calranex.ring.api.error.UnknownApiException;
import com.calranex.ring.parse2.Response;
import com.calranex.ring.parse2.ResponseParser;
import com.calranex.ring.util.JsonUtil;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * Runs requests on a shared client. Only a 200 answer is parsed; its body is read as UTF-8.
 */
public class BaseRequester implements HttpRequester {

    /**
     * These are milliseconds: 15 s to connect and 30 s of read inactivity. Downloader reuses both
     * values for its HttpURLConnection.
     */
    static final int CONNECT_TIMEOUT = 15 * 1000;
    static final int SOCKET_TIMEOUT = 30 * 1000;

    private final DefaultHttpClient httpClient;

    public BaseRequester(DefaultHttpClient httpClient) {
        this.httpClient = httpClient;
    }

    /**
     * Several tasks use the client at the same time, so it gets a thread-safe connection manager.
     */
    public static DefaultHttpClient createHttpClient() {
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, CONNECT_TIMEOUT);
        HttpConnectionParams.setSoTimeout(params, SOCKET_TIMEOUT);
        // At most 10 connections to one host are open at once, and further requests to that host
        // wait for one to be released.
        ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(10));
        SchemeRegistry registry = new SchemeRegistry();
        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        return new DefaultHttpClient(new ThreadSafeClientConnManager(params, registry), params);
    }

    @Override
    public Response execute(HttpRequestBase request, ResponseParser parser) throws ApiException, IOException {
        try {
            HttpResponse response = httpClient.execute(request);
            HttpEntity entity = response.getEntity();
            // The body of a non-200 answer is consumed first, so the connection returns to the
            // pool before the exception leaves.
            if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                if (entity != null) {
                    entity.consumeContent();
                }
                throw new ApiResponseException(response.getStatusLine().toString());
            }
            if (entity == null) {
                throw new UnknownApiException("Empty response");
            }
            // The whole body is read into a string before the parser sees it.
            return JsonUtil.parseResponse(parser, EntityUtils.toString(entity, "UTF-8"));
        } catch (RuntimeException e) {
            // abort() releases the connection when a runtime error escapes mid-request. Only
            // RuntimeException is caught here, so IOException and ApiException reach the caller
            // unchanged.
            request.abort();
            throw new UnknownApiException(String.valueOf(e));
        }
    }
}
