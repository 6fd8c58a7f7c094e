/*
 * Response holder for a labelled start–end range; index is -1000 until it is assigned.
 */
package com.calranex.ring.objects;

import com.calranex.ring.parse2.Response;

public class RingSegment implements Response
{
    public String label;
    public int start;
    public int end;
    public int index = -1000;
}
