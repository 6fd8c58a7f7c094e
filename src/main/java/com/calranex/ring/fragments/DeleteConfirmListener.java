/*
 * Confirm handler for a delete prompt: a click first cancels the dialog, then asks the owning menu
 * fragment to delete its ring.
 */
package com.calranex.ring.fragments;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final LocalRingMenuFragment fragment;

    DeleteConfirmListener(LocalRingMenuFragment frg) {
        fragment = frg;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
        fragment.deleteRing();
    }
}
