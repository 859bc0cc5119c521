/*
 * Single method receiving a title and a content string to show.
 */
package com.galvelin.sdk.sdk_inter.base;

public interface AppInfoView {
    void showAppInfo(String title, String content);
}
