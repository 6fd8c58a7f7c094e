/*
 * Response holder for a bare list of files with no paging settings.
 */
package com.calranex.ring.objects;

import com.calranex.ring.parse2.Response;
import com.calranex.ring.parse2.ResponseList;

public class RingFileHolder implements Response
{
    public ResponseList files;
}
