/*
 * The two values ProxySDK.getOrientation chooses between; anything not landscape counts as
 * portrait.
 */
package com.axe233i.mixsdk.bean;

public enum ScreenOrientation {
    LANDSCAPE, PORTRAIT
}
