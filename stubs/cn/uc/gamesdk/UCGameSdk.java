/* Stand-in for the UC game SDK, which no registry serves. */
package cn.uc.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** Keeps what each call was last given and answers with events to the receiver's @Subscribe methods; it never bills. */
public class UCGameSdk {
    private static UCGameSdk instance;
    private final Map<String, SDKParams> received = new HashMap<>();
    private SDKEventReceiver receiver;
    private boolean inited, logined;

    public static synchronized UCGameSdk defaultSdk() {
        if (instance == null) instance = new UCGameSdk();
        return instance;
    }

    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        this.receiver = receiver;
    }

    public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
        if (this.receiver == receiver) this.receiver = null;
    }

    public Map<String, SDKParams> received() {
        return received;
    }

    public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
        keep("initSdk", activity, params);
        ParamInfo info = (ParamInfo) params.get("gameParams");
        inited = info != null && info.getGameId() != 0;
        fire(inited ? 1 : 2, "game id missing");
    }

    public void login(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        keepInited("login", activity, params);
        logined = true;
        // Login succeeds at once here with no account screen and hands the receiver a random UUID
        // string, unlike the UC SDK, which shows its own login UI.
        fire(4, UUID.randomUUID().toString());
    }

    public void logout(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        keepInited("logout", activity, params);
        fire(logined ? 13 : 14);
        logined = false;
    }

    public void submitRoleData(Activity activity, SDKParams params) throws AliNotInitException, AliLackActivityException {
        keepInited("submitRoleData", activity, params);
    }

    public void exit(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        keepInited("exit", activity, params);
        new AlertDialog.Builder(activity).setMessage("Exit the game?").setCancelable(false)
                .setPositiveButton("Exit", (dialog, which) -> {
                    inited = logined = false;
                    fire(15, "exit");
                })
                .setNegativeButton("Cancel", (dialog, which) -> fire(16, "cancel")).show();
    }

    public void pay(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        keepInited("pay", activity, params);
        fire(8, new OrderInfo());
    }

    private void keepInited(String call, Activity activity, SDKParams params)
            throws AliLackActivityException, AliNotInitException {
        if (activity != null && !inited) throw new AliNotInitException();
        keep(call, activity, params);
    }

    private void keep(String call, Activity activity, SDKParams params) throws AliLackActivityException {
        if (activity == null) throw new AliLackActivityException();
        received.put(call, params);
    }

    /** Posts the event on the main thread; it reaches the receiver registered by then. */
    private void fire(int event, Object... args) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (Method method : receiver == null ? new Method[0] : receiver.getClass().getDeclaredMethods()) {
                Subscribe subscribe = method.getAnnotation(Subscribe.class);
                if (subscribe == null || subscribe.event() != event) continue;
                method.setAccessible(true);
                try {
                    method.invoke(receiver, Arrays.copyOf(args, method.getParameterCount()));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }
}
