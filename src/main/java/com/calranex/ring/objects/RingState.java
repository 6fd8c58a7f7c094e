package com.calranex.ring.objects;

import com.calranex.ring.parse2.Response;

/**
 * Response holder. latest is false unless assigned.
 */
public class RingState implements Response
{
    public int id;
    public String prompt;
    public String version;
    public boolean latest;
}
