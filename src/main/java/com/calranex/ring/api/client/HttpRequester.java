/*
 * This interface is the contract between API callers and request runners. An implementation sends
 * the request and parses the answer, reporting unusable answers as ApiException and transport
 * failures as IOException.
 */
package com.calranex.ring.api.client;

import com.calranex.ring.api.error.ApiException;
import com.calranex.ring.parse2.Response;
import com.calranex.ring.parse2.ResponseParser;

import java.io.IOException;

import org.apache.http.client.methods.HttpRequestBase;

/**
 * Sends a request and turns its answer into a Response with the given parser.
 */
public interface HttpRequester {

    Response execute(HttpRequestBase request, ResponseParser parser) throws ApiException, IOException;
}
