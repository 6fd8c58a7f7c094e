package com.calranex.ring.objects;

import com.calranex.ring.parse2.Response;

/**
 * Response holder. No range is enforced on priority, topicType or topicId.
 */
public class RingMeta implements Response
{
    public String name;
    
    public int priority;
    
    public int topicType;
    
    public int topicId;
}
