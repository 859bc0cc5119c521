/*
 * Delivers one boolean, showRegist, through controlRegist.
 */
package com.galderen.sdk_juhe.callback;

public interface OnCtrlRegistCallback {
    void controlRegist(boolean showRegist);
}
