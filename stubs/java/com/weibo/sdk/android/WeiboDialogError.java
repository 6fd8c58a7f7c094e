package com.weibo.sdk.android;

/**
 * Stands in for the Weibo SDK's error of the web sign-in page. This stand-in shows no such page,
 * so it never raises one.
 */
public class WeiboDialogError extends Throwable {
}
