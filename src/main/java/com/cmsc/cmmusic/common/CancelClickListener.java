/*
 * Logs a cancel-button click and forwards it to RegisterView.onCancel, which closes the activity
 * with a null result.
 */
package com.cmsc.cmmusic.common;

import android.util.Log;
import android.view.View;

/**
 * when cancel register, call this method.
 */
class CancelClickListener implements View.OnClickListener {
    final RegisterView owner;

    CancelClickListener(RegisterView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Log.d(getClass().getSimpleName(), "cancel button clicked");
        owner.onCancel();
    }

}
