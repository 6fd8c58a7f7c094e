/*
 * Shows a prompt and a digits-only phone field; on confirm, a number that passes isValidPhone
 * starts OrderQueryRunnable on a new thread behind the progress bar, otherwise the field shows an
 * error.
 */
package com.cmsc.cmmusic.common;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.regex.Pattern;

public class VibrateRingQueryView extends BaseOrderView {

    private EditText phoneInput;

    public VibrateRingQueryView(Context cxt, Bundle args) {
        super(cxt, args);
        setVisibility(View.VISIBLE);

        TextView queryPrompt = new TextView(activity);
        queryPrompt.setTextAppearance(activity,
                android.R.style.TextAppearance_Medium);
        queryPrompt.setText("\n尊敬的用户，您正在使用查询对应手机号是否开通了彩铃功能。");
        contentLayout.addView(queryPrompt);
        phoneInput = new EditText(activity);
        phoneInput.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        phoneInput.setHint("请输入要查询的手机号码");
        phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
        // DigitsKeyListener(false, false) accepts only the digits 0 to 9, with no sign or decimal
        // point.
        phoneInput.setKeyListener(new DigitsKeyListener(false, false));
        contentLayout.addView(phoneInput);
    }

    private boolean isValidPhone(String str) {
        // Accepts an optional leading 0, then 1, then exactly ten digits: "12345678901" and
        // "012345678901" match, while "1234567890" (one digit short) and "22345678901" do not.
        return Pattern.compile("^0{0,1}(1)[0-9]{10}$").matcher(str).matches();
    }

    @Override
    protected void onConfirm() {
        String phoneValue = phoneInput.getText().toString();
        if (null != phoneValue && isValidPhone(phoneValue)) {
            activity.showProgressBar("请稍候...");
            new Thread(new OrderQueryRunnable(this, phoneValue)).start();
        } else {
            phoneInput.setError("请正确输入手机号码");
        }
    }
}
