/*
 * BaseRequester throws this for an empty body or a runtime failure, with the error's text as the
 * message.
 */
package com.calranex.ring.api.error;

/**
 * Anything unexpected while a request was sent or its answer read.
 */
public class UnknownApiException extends ApiException {

    public UnknownApiException(String message) {
        super(message);
    }
}
