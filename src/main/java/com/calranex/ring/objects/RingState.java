package com.calranex.ring.objects;

import com.calranex.ring.parse2.Response;

/**
 * Response holder. selected is false unless assigned.
 */
public class RingState implements Response
{
    public int id;
    public String name;
    public String url;
    public boolean selected;
}
