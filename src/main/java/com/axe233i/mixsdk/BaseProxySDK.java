/*
 * Base for a channel adapter: it loads the manifest meta-data, gates start-up on a consent dialog,
 * and asks the aggregator server named by "mix_server" to verify a session id and to create
 * orders. Both server calls run through request, which fetches on a new thread and answers on the
 * main thread. A successful verify sets gameUser, which getOrderId then sends as user_id.
 * initBaseSDK must run first, since request reads configData.
 */
package com.axe233i.mixsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.axe233i.mixsdk.bean.PayParams;
import com.axe233i.mixsdk.bean.User;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public abstract class BaseProxySDK {
    /**
     * Shared with ProxySDK and ProxyUser, whose getInstance methods create their singletons under
     * it.
     */
    protected static final Object lock = new Object();
    protected boolean isInited, isLogined;
    protected User gameUser;
    protected Bundle configData;

    public interface OnAccountCallBack {
        void onSuccess();

        void onFailure();
    }

    public interface OnOrderCallBack {
        void onOrderCallBack(String orderId, String content);
    }

    /** The server's "data" and whole answer, or null and the reason. */
    private interface Answer {
        void on(JSONObject data, String text);
    }

    static Bundle metaData(Activity activity) {
        try {
            return activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, an empty Bundle makes later getString calls give null
            // instead of throwing.
            return new Bundle();
        }
    }

    protected void initBaseSDK(Activity activity) {
        configData = metaData(activity);
    }

    protected abstract void onProtocolAgree(Activity activity);

    protected void showProtocolDialog(final Activity activity) {
        // The dialog can't be cancelled, so it closes only by a choice: Agree runs onProtocolAgree
        // and Refuse finishes the activity.
        new AlertDialog.Builder(activity).setMessage("Agree to the privacy policy?").setCancelable(false)
                .setPositiveButton("Agree", (dialog, which) -> onProtocolAgree(activity))
                .setNegativeButton("Refuse", (dialog, which) -> activity.finish()).show();
    }

    protected void getGameUser(String sid, final OnAccountCallBack callBack) {
        request("user/verify?sid=" + Uri.encode(sid), (data, text) -> {
            if (data == null) {
                callBack.onFailure();
            } else {
                gameUser = new User(data.optString("user_id"));
                isLogined = true;
                callBack.onSuccess();
            }
        });
    }

    protected void getOrderId(Activity activity, PayParams payParams, final OnOrderCallBack callBack) {
        // With nobody verified, user_id goes out empty. A failure skips callBack and reports code
        // 121 to the game with the server's msg or the exception text.
        request("order/create?user_id=" + Uri.encode(gameUser == null ? "" : gameUser.getUserId())
                + "&price=" + payParams.getPrice() + "&extension=" + Uri.encode(payParams.getExtension()), (data, text) -> {
            if (data == null) {
                ProxySDK.getInstance().onCallBack(121, text);
            } else {
                // On success, text is the whole response body, not just data.
                callBack.onOrderCallBack(data.optString("order_id"), text);
            }
        });
    }

    /** Asks the "mix_server" setting's server on a background thread; answers on the main thread. */
    private void request(String path, final Answer answer) {
        // The setting is prefixed verbatim, so it needs its trailing slash for paths such as
        // user/verify.
        final String url = configData.getString("mix_server") + path;
        new Thread(() -> {
            JSONObject data = null;
            String text;
            try (InputStream in = new URL(url).openStream()) {
                text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                JSONObject body = new JSONObject(text);
                // A missing code counts as -1, so only an explicit 0 succeeds.
                if (body.optInt("code", -1) == 0) {
                    // If data is absent or not an object, this throws: data stays null and text
                    // becomes the exception string.
                    data = body.getJSONObject("data");
                } else {
                    text = body.optString("msg");
                }
            } catch (Exception e) {
                text = e.toString();
            }
            // These copies are needed because data and text are reassigned, and the lambda may
            // capture only effectively final locals.
            JSONObject result = data;
            String message = text;
            ProxySDK.getInstance().runOnMainThread(() -> answer.on(result, message));
        }).start();
    }

    protected void Log(String msg) {
        android.util.Log.d("MixSDK", msg);
    }

    public boolean isInited() {
        return isInited;
    }

    public boolean isLogined() {
        return isLogined;
    }

    public User getUser() {
        return gameUser;
    }
}
