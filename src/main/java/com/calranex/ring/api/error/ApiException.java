/*
 * Base of the API error types thrown by the requesters. Callers can read an optional server error
 * code next to the message.
 */
package com.calranex.ring.api.error;

/**
 * A request that did not give a usable answer. The error code is null unless one was given.
 */
public class ApiException extends Exception {

    private String errorCode;

    public ApiException(String message) {
        super(message);
    }

    public ApiException(String message, String errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
