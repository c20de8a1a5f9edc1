/*
 * Contract for the channel account class that ProxyUser loads by name; ProxyUser calls each action
 * only after isSupportMethord returns true for it.
 */
package com.axe233i.mixsdk.listener;

import com.axe233i.mixsdk.ProxyUser;
import com.axe233i.mixsdk.bean.User;
import com.axe233i.mixsdk.bean.UserExtraData;

public interface IUser {
    void initSDK();
    void login();
    boolean isSupportMethord(ProxyUser.Method method);
    void switchLogin();
    void logout();
    void submitExtraData(UserExtraData extraData);
    void exit();
    void realNameRegister();
    boolean isLogined();
    boolean isInited();
    User getUser();
}
