/*
 * Sends the phone number and encrypted password as a wrapped XML request to the member register
 * endpoint, then closes the activity with the parsed RegistResult. Any exception shows a failure
 * toast and leaves the activity open. The progress bar is hidden in either case.
 */
package com.cmsc.cmmusic.common;

import com.cmsc.cmmusic.common.model.RegistResult;

/**
 * 处理注册的task
 */
class RegisterTask implements Runnable {
    final RegisterView owner;
    private final String phone;
    private final String password;

    RegisterTask(RegisterView owner, String phone, String password) {
        this.owner = owner;
        this.phone = phone;
        this.password = password;
    }

    @Override
    public void run() {
        RegistResult registResult = null;

        try {
            String data = "<MSISDN>" + phone + "</MSISDN><password>" + Crypto.encrypt(password, "CHANGEME") + "</password>";
            String xml = CmmusicApi.wrapRequestXml(data);
            registResult = CmmusicApi.parseIdentityResponse(HttpUtil.postRequest(owner.activity, "http://203.0.113.10:90/wapServer/1.0/pay/member/register", xml));

            //return result
            owner.activity.closeActivity(registResult);
        } catch (Exception e) {
            e.printStackTrace();
            owner.activity.showToast("查询失败，请重试");
        } finally {
            owner.activity.hideProgressBar();
        }
    }

}
