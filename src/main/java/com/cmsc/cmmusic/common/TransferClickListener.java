/*
 * Click handler for the transfer button that forwards each click to TransferView.onTransfer.
 */
package com.cmsc.cmmusic.common;

import android.view.View;

class TransferClickListener implements View.OnClickListener {
	final TransferView view;
	
	TransferClickListener(TransferView v){
		view=v;
	}
	@Override
	public void onClick(View v) {
		view.onTransfer();
	}

}
