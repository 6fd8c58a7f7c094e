/*
 * Response holder for paging values: the current page, the page size and the totals.
 */
package com.calranex.ring.objects;

import com.calranex.ring.parse2.Response;

public class RingSettings implements Response
{
    public int page;
    public int pageSize;
    public int totalPages;
    public int totalResults;
}
