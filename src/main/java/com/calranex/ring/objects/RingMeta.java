package com.calranex.ring.objects;

import com.calranex.ring.parse2.Response;

/**
 * Response holder. No range is enforced on type, order or count.
 */
public class RingMeta implements Response
{
    public String name;
    
    public int type;
    
    public int order;
    
    public int count;
}
