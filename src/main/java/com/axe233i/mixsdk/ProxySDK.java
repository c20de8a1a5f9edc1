/*
 * Process-wide singleton between the game and the channel adapter. init stores the activity and
 * the game's listener, then starts ProxyUser, and onCallBack passes every result code to that
 * listener. Lifecycle calls reach the adapter only through a callback set with
 * setActivityCallback, and getOrientation reads the stored activity, so init must come first.
 */
package com.axe233i.mixsdk;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import com.axe233i.mixsdk.bean.ScreenOrientation;
import com.axe233i.mixsdk.listener.IActivityListener;
import com.axe233i.mixsdk.listener.IMixListener;

public class ProxySDK {
    private static ProxySDK instance;
    private Activity context;
    private IMixListener listener;
    private IActivityListener activityCallback;

    public static ProxySDK getInstance() {
        synchronized (BaseProxySDK.lock) {
            if (instance == null) instance = new ProxySDK();
            return instance;
        }
    }

    public void init(Activity activity, IMixListener listener) {
        this.context = activity;
        this.listener = listener;
        // The listener is set before this, so codes raised while the adapter starts already reach
        // the game.
        ProxyUser.getInstance().init(activity);
    }

    public Activity getContext() {
        return context;
    }

    /**
     * Codes sent before init, when there is no listener, are dropped.
     */
    public void onCallBack(int code, Object data) {
        if (listener != null) {
            listener.onCallBack(code, data);
        }
    }

    public void runOnMainThread(Runnable runnable) {
        // post queues the task even when called on the main thread, so it runs later, never
        // inline.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public void setActivityCallback(IActivityListener callback) {
        this.activityCallback = callback;
    }

    public ScreenOrientation getOrientation() {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? ScreenOrientation.LANDSCAPE : ScreenOrientation.PORTRAIT;
    }

    public void onCreate() {
        if (activityCallback != null) {
            activityCallback.onCreate(context);
        }
    }

    public void onDestroy() {
        if (activityCallback != null) {
            activityCallback.onDestroy(context);
        }
    }
}
