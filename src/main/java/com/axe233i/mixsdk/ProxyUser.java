/*
 * Singleton front for the channel's account functions: init builds the class named by the
 * "mix_user" meta-data through its Activity constructor and calls its initSDK. Each action is
 * forwarded only if an adapter exists and answers true to isSupportMethord for it; without an
 * adapter the queries give false or null.
 */
package com.axe233i.mixsdk;

import android.app.Activity;
import android.util.Log;

import com.axe233i.mixsdk.bean.User;
import com.axe233i.mixsdk.bean.UserExtraData;
import com.axe233i.mixsdk.listener.IUser;

public class ProxyUser {
    /**
     * Keys passed to isSupportMethord, one per forwarded action.
     */
    public enum Method {
        login, logout, switchLogin, submitExtraData, exit, realNameRegister
    }

    private static ProxyUser instance;
    private IUser user;

    public static ProxyUser getInstance() {
        synchronized (BaseProxySDK.lock) {
            if (instance == null) instance = new ProxyUser();
            return instance;
        }
    }

    /**
     * Any failure here (key missing, class absent, wrong type, no Activity constructor,
     * constructor throwing) is logged and leaves user as it was.
     */
    void init(Activity activity) {
        try {
            user = (IUser) Class.forName(BaseProxySDK.metaData(activity).getString("mix_user"))
                    .getConstructor(Activity.class).newInstance(activity);
        } catch (Exception e) {
            Log.e("MixSDK", "no channel user", e);
            return;
        }
        user.initSDK();
    }

    private boolean supports(Method method) {
        return user != null && user.isSupportMethord(method);
    }

    public void login() {
        if (supports(Method.login)) user.login();
    }

    public void logout() {
        if (supports(Method.logout)) user.logout();
    }

    public void switchLogin() {
        if (supports(Method.switchLogin)) user.switchLogin();
    }

    public void submitExtraData(UserExtraData extraData) {
        if (supports(Method.submitExtraData)) user.submitExtraData(extraData);
    }

    public void exit() {
        if (supports(Method.exit)) user.exit();
    }

    public void realNameRegister() {
        if (supports(Method.realNameRegister)) user.realNameRegister();
    }

    public boolean isLogined() {
        return user != null && user.isLogined();
    }

    public boolean isInited() {
        return user != null && user.isInited();
    }

    public User getUser() {
        return user == null ? null : user.getUser();
    }
}
