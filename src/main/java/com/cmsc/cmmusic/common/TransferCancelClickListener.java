/*
 * Lets a transfer view's cancel button close that view: each click is logged under the class name,
 * then TransferView.onCancel runs.
 */
package com.cmsc.cmmusic.common;

import android.util.Log;
import android.view.View;

class TransferCancelClickListener implements View.OnClickListener {
		final TransferView view;
		
		TransferCancelClickListener(TransferView v){
			view=v;
		}
		@Override
		public void onClick(View button) {
			Log.d(this.getClass().getSimpleName(), "cancel button clicked");
			view.onCancel();
		}
	}
