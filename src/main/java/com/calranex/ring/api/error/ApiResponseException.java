/*
 * The message is the HTTP status line text, set by BaseRequester.
 */
package com.calranex.ring.api.error;

/**
 * The server answered with an HTTP status other than 200.
 */
public class ApiResponseException extends ApiException {

    public ApiResponseException(String message) {
        super(message);
    }
}
