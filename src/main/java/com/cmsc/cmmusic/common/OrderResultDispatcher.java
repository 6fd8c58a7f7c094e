/*
 * Finishes the activity and delivers a result to the static CMMusicActivity.callback, then clears
 * the callback so it fires at most once per dispatch. The intent's ReqType decides the shape:
 * types 1, 3, 14 and 15 get a DownloadResult and type 11 a RegistResult, wrapping the result
 * unless it already has that class; everything else is passed on unchanged.
 */
package com.cmsc.cmmusic.common;

import com.cmsc.cmmusic.common.model.DownloadResult;
import com.cmsc.cmmusic.common.model.RegistResult;
import com.cmsc.cmmusic.common.model.Result;

class OrderResultDispatcher implements Runnable {
    final CMMusicActivity activity;
    private final Result result;

    OrderResultDispatcher(CMMusicActivity activity, Result result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void run() {
        activity.finish();
        if (CMMusicActivity.callback != null) {
            // A missing ReqType extra gives -1, which matches no case and falls through to
            // unchanged delivery.
            int reqType = activity.getIntent().getIntExtra("ReqType", -1);
            // Example: ReqType 3 with a plain Result wraps it in a new DownloadResult; ReqType 3
            // with a DownloadResult or a null result goes to the last branch as is.
            if ((reqType == 1 || reqType == 3 || reqType == 14 || reqType == 15)
                    && result != null && !(result instanceof DownloadResult)) {
                Logger.logInfo("TAG", "mCallbackRet class type : "
                        + result.getClass());
                if (result instanceof Result) {
                    DownloadResult downloadResult = new DownloadResult(
                            result);
                    CMMusicActivity.callback.onResult(downloadResult);
                } else {
                    DownloadResult downloadResult = new DownloadResult();
                    CMMusicActivity.callback.onResult(downloadResult);
                }
                CMMusicActivity.callback = null;
            } else if ((reqType == 11) && result != null
                    && !(result instanceof RegistResult)) {
                Logger.logInfo("TAG", "mCallbackRet class type : "
                        + result.getClass());
                if (result instanceof Result) {
                    RegistResult registResult = new RegistResult(result);
                    CMMusicActivity.callback.onResult(registResult);
                } else {
                    RegistResult registResult = new RegistResult();
                    CMMusicActivity.callback.onResult(registResult);
                }
                CMMusicActivity.callback = null;
            } else {
                CMMusicActivity.callback.onResult(result);
                CMMusicActivity.callback = null;
            }
        }
    }
}
