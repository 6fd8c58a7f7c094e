/*
 * Single-method callback that receives the final Result of a request.
 */
package com.cmsc.cmmusic.common;

import com.cmsc.cmmusic.common.model.Result;

public interface ResultCallback {
    void onResult(Result callbackRet);
}
