/*
 * Adds the stored credentials as an Authorization header in execute, then leaves sending and
 * parsing to BaseRequester. setHeader replaces any Authorization header already on the request, so
 * executing the same request again does not duplicate it.
 */
package com.calranex.ring.api.client;

import com.calranex.ring.api.error.ApiException;
import com.calranex.ring.parse2.Response;
import com.calranex.ring.parse2.ResponseParser;

import java.io.IOException;

import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Sends the given Basic credentials (already encoded) with each request. Null sends none.
 */
public class BasicAuthRequester extends BaseRequester {

    private final String credentials;

    public BasicAuthRequester(DefaultHttpClient httpClient, String credentials) {
        super(httpClient);
        this.credentials = credentials;
    }

    @Override
    public Response execute(HttpRequestBase request, ResponseParser parser) throws ApiException, IOException {
        if (credentials != null) {
            request.setHeader("Authorization", "Basic " + credentials);
        }
        return super.execute(request, parser);
    }
}
