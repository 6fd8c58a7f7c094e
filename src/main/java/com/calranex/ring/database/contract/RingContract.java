/*
 * Holds the ring provider's content URI, built from the authority and the path "ring", and a
 * default sort order by add_date descending.
 */
package com.calranex.ring.database.contract;

import android.net.Uri;
import android.provider.BaseColumns;

public class RingContract implements BaseColumns{

    public static final String BASE_URI_STRING = "content://" + 
            "com.calranex.ring.Ring" + "/" + "ring";
    
    public static final String DEFAULT_SORT_ORDER = "add_date DESC";
    
    public static final Uri CONTENT_URI = Uri.parse(BASE_URI_STRING);
}
