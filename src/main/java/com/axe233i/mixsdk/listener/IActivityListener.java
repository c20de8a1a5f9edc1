/*
 * Activity lifecycle hooks for the channel adapter; of these, ProxySDK forwards only onCreate and
 * onDestroy, each with the activity given to init.
 */
package com.axe233i.mixsdk.listener;

import android.app.Activity;
import android.content.Intent;

public interface IActivityListener {
    void onCreate(Activity activity);
    void onStart(Activity activity);
    void onPause(Activity activity);
    void onResume(Activity activity);
    void onRestart(Activity activity);
    void onBackPressed(Activity activity);
    void onNewIntent(Intent intent);
    void onStop(Activity activity);
    void onDestroy(Activity activity);
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
}
