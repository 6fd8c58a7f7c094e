/*
 * Response holder that combines SMS details with a list of files and its paging settings.
 */
package com.calranex.ring.objects;

import com.calranex.ring.parse2.Response;
import com.calranex.ring.parse2.ResponseList;

public class SmsRingBundle implements Response
{
    public SmsInfo sms;
    public ResponseList files;
    public RingSettings settings;
    
    
}
