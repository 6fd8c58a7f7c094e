/*
 * Plain name/value holder; HttpManager passes a new empty one to the factory for each attempt.
 */
package com.calranex.ring.api;

public class RequestParam {

    public String name;
    public String value;

    public RequestParam() {
    }
}
