/*
 * Keeps the owning RegisterView's register button enabled only while the agreement checkbox is
 * checked, so registration cannot start before the box is ticked.
 */
package com.cmsc.cmmusic.common;

import android.widget.CompoundButton;

/**
 * 选中checkbox 进行注册
 * 
 */
class AgreeCheckListener implements CompoundButton.OnCheckedChangeListener {
    final RegisterView owner;

    AgreeCheckListener(RegisterView owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            owner.registerButton.setEnabled(true);
        } else {
            owner.registerButton.setEnabled(false);
        }
    }
}
