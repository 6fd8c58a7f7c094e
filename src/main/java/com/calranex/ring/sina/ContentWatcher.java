/*
 * Recomputes the remaining-character counter after every edit of the share text. The before and
 * on-change callbacks do nothing, because only the final text is needed.
 */
package com.calranex.ring.sina;

import android.text.Editable;
import android.text.TextWatcher;

import com.calranex.ring.util.StringUtil;

/**
 * Keeps counterView at the number of characters still free in the Weibo text, as a plain integer
 * that is negative when the text is too long.
 */
class ContentWatcher implements TextWatcher {

	final SinaShareActivity activity;

	ContentWatcher(SinaShareActivity activity) {
		this.activity = activity;
	}

	/**
	 * Example: a text whose getDisplayWidth is 150 shows "-10".
	 */
	@Override
	public void afterTextChanged(Editable s) {
		// Weibo takes 140, counted as getDisplayWidth counts: two Latin letters make one.
		activity.counterView.setText(String.valueOf(140 - StringUtil.getDisplayWidth(s.toString())));
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

}
