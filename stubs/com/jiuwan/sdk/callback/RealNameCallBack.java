/*
 * Stand-in for the game's plug-in host (com.jiuwan.sdk), which loads this plug-in: only the members
 * that the plug-in calls or implements.
 */
package com.jiuwan.sdk.callback;

public interface RealNameCallBack {
}
