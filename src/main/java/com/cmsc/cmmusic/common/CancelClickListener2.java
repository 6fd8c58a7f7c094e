package com.cmsc.cmmusic.common;

import android.util.Log;
import android.view.View;

class CancelClickListener2 implements View.OnClickListener {
		final TransferView view;
		
		CancelClickListener2(TransferView v){
			view=v;
		}
		@Override
		public void onClick(View button) {
			Log.d(this.getClass().getSimpleName(), "cancel button clicked");
			view.onCancel();
		}
	}
