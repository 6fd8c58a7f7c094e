/*
 * Response holder that carries a single tag string and nothing else.
 */
package com.calranex.ring.objects;

import com.calranex.ring.parse2.Response;

public class RingTag implements Response
{
    public String tag;
}
