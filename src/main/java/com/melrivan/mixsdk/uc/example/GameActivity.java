package com.melrivan.mixsdk.uc.example;

import android.app.Activity;
import android.os.Bundle;

import com.axe233i.mixsdk.ProxySDK;

/** An example game: starts the adapter, forwards its lifecycle and prints each result. */
public class GameActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ProxySDK.getInstance().init(this, (code, data) -> System.out.println("callback " + code + " " + data));
        ProxySDK.getInstance().onCreate();
    }

    @Override
    protected void onDestroy() {
        ProxySDK.getInstance().onDestroy();
        super.onDestroy();
    }
}
