/*
 * Dialog button handler whose click simply cancels the dialog that delivered it, leaving the menu
 * fragment untouched.
 */
package com.calranex.ring.fragments;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final LocalRingMenuFragment fragment;

    CancelDialogListener(LocalRingMenuFragment frg) {
        fragment = frg;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
