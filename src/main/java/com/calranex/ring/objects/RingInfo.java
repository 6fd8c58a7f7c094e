/*
 * Response holder for descriptive data: an id, a name, a description, an image URL and an ad URL.
 */
package com.calranex.ring.objects;

import com.calranex.ring.parse2.Response;

public class RingInfo implements Response
{
    public int id;
    public String description;
    public String imageUrl;
    public String name;
    public String adUrl;
    
}
