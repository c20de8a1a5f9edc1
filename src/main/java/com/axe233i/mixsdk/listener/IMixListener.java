/*
 * Receives each result code and its payload from ProxySDK.onCallBack; the payload's type depends
 * on the code.
 */
package com.axe233i.mixsdk.listener;

public interface IMixListener {
    void onCallBack(int code, Object data);
}
