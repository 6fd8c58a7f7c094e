/*
 * Forwards a register-button click to RegisterView.onRegister, which validates the inputs before
 * registering.
 */
package com.cmsc.cmmusic.common;

import android.view.View;

/**
 * 执行注册操作
 */
class RegisterClickListener implements View.OnClickListener {
    final RegisterView owner;

    RegisterClickListener(RegisterView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.onRegister();
    }

}
