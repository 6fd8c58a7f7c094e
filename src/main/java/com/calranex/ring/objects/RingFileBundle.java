/*
 * Response holder that pairs a list of files with its paging settings.
 */
package com.calranex.ring.objects;

import com.calranex.ring.parse2.Response;
import com.calranex.ring.parse2.ResponseList;

public class RingFileBundle implements Response
{
    public ResponseList files;
    public RingSettings settings;
}
