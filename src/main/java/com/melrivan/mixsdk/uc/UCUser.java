/*
 * Implements the proxy's IUser for the game SDK by keeping the activity passed in and forwarding
 * each call to the UCSDK singleton. The state queries read UCSDK's flags and user. switchLogin and
 * logout both end in UCSDK.logout. realNameRegister does nothing.
 */
package com.melrivan.mixsdk.uc;

import android.app.Activity;
import android.util.Log;

import com.axe233i.mixsdk.ProxyUser;
import com.axe233i.mixsdk.bean.User;
import com.axe233i.mixsdk.bean.UserExtraData;
import com.axe233i.mixsdk.constant.ArraysUtil;
import com.axe233i.mixsdk.listener.IUser;

public class UCUser implements IUser {
    /**
     * isSupportMethord compares method.toString() against these names. realNameRegister is not
     * listed.
     */
    private String[] supportedMethods = new String[]{"login", "logout", "submitExtraData", "switchLogin", "exit"};
    private Activity context;

    public UCUser(Activity activity){this.context=activity;}

    @Override
    public void initSDK() {
        UCSDK.getInstance().initSDK(context);
    }

    @Override
    public void login() {
        UCSDK.getInstance().login(context);
    }

    @Override
    public boolean isSupportMethord(ProxyUser.Method method) {
        return ArraysUtil.contain(supportedMethods,method.toString());
    }

    @Override
    public void switchLogin() {
        Log.e("tag","=====切换账号调用====");
        UCSDK.getInstance().logout(context);
    }

    @Override
    public void logout() {
        Log.e("tag","=====注销账号调用====");
        UCSDK.getInstance().logout(context);
    }

    @Override
    public void submitExtraData(UserExtraData extraData) {
        UCSDK.getInstance().submitExtraData(context,extraData);
    }

    @Override
    public void exit() {
        UCSDK.getInstance().exit(context);
    }

    @Override
    public void realNameRegister() {

    }

    @Override
    public boolean isLogined() {
        return UCSDK.getInstance().isLogined();
    }

    @Override
    public boolean isInited() {
        return UCSDK.getInstance().isInited();
    }

    @Override
    public User getUser() {
        return UCSDK.getInstance().getUser();
    }
}
