/*
 * Connects the proxy SDK framework to the game SDK through one lazily created singleton. initSDK
 * reads the game id and app key from configData and registers activityCallback. Its onCreate shows
 * the protocol dialog, and agreeing leads to onProtocolAgree. That method registers the event
 * receiver, reads the pull-up info and starts the game SDK's init. The receiver's subscribed
 * handlers keep the shared isInited and isLogined flags up to date and pass numeric result codes
 * to ProxySDK, mostly on the UI thread. Payment first gets an order id, then signs the parameters
 * with the app key and hands them to the game SDK.
 */
package com.melrivan.mixsdk.uc;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.axe233i.mixsdk.BaseProxySDK;
import com.axe233i.mixsdk.ProxySDK;
import com.axe233i.mixsdk.bean.PayParams;
import com.axe233i.mixsdk.bean.ScreenOrientation;
import com.axe233i.mixsdk.bean.UserExtraData;
import com.axe233i.mixsdk.constant.MixUtil;
import com.axe233i.mixsdk.listener.IActivityListener;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class UCSDK extends BaseProxySDK {
    private static UCSDK instance = null;
    /**
     * Set when the launching intent carries FLAG_ACTIVITY_BROUGHT_TO_FRONT. While it is true, the
     * lifecycle callbacks return early, and onDestroy clears it again.
     */
    private boolean mRepeatCreate = false;
    /**
     * Holds 0 and an empty key until initSDK loads "gameid" and "appkey". ucSdkInit reads the id,
     * and sign appends the key to the signed string.
     */
    private int gameID = 0;
    private String appkey = "";
    private boolean isPaySuccess=false;
    /**
     * Filled in onProtocolAgree and passed to the game SDK's init as "pullup_info".
     */
    public static String pullupInfo="";
    private SDKEventReceiver receiver=new SDKEventReceiver(){

        //初始化成功回调
        @Subscribe(event = 1)
        private void onInitSuccess(){
            Log.e("tag","success");
            // The flag is set before the callback is posted, so login() already passes its
            // isInited check when the proxy receives code 100.
            isInited=true;
            ProxySDK.getInstance().getContext().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ProxySDK.getInstance().onCallBack(100,null);
                }
            });
        }

        //初始化失败回调
        @Subscribe(event = 2)
        private void onInitFailed(final String data){
            Log.e("tag","=====data==="+data);
            isInited=false;
            ProxySDK.getInstance().getContext().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ProxySDK.getInstance().onCallBack(101,data);
                }
            });
        }


        //登录成功回调
        @Subscribe(event = 4)
        private void onLoginSucc(final String sid){
            // The sid is turned into gameUser by getGameUser on the main thread. The proxy then
            // gets code 102 with that user, or code 105 if the lookup fails.
            ProxySDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    Log.e("tag","====sid = "+sid);
                    getGameUser(sid, new OnAccountCallBack() {
                        @Override
                        public void onSuccess() {
                            ProxySDK.getInstance().onCallBack(102,gameUser);
                        }

                        @Override
                        public void onFailure() {
                                ProxySDK.getInstance().onCallBack(105,null);
                        }
                    });
                }
            });
        }

        //登录失败回调
        @Subscribe(event = 5)
        private  void onLoginFailed(final String desc){
            isLogined=false;
            ProxySDK.getInstance().getContext().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ProxySDK.getInstance().onCallBack(105,desc);
                }
            });
        }


        //支付订单创建成功回调
        @Subscribe(event = 7)
        private void onCreateOrderSucc(final OrderInfo info){
            // Only records that an order was created. pay() resets this flag at the start of every
            // payment.
            isPaySuccess=true;
            Log.e("tag","====333===info=====下单成功====支付中");
        }

        //支付界面退出回调
        @Subscribe(event = 8)
        private void onPayUserExit(OrderInfo info){
            Log.e("tag","====2222===info==支付退出");
            ProxySDK.getInstance().getContext().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ProxySDK.getInstance().onCallBack(122,null);
                }
            });
        }

        @Subscribe(event = 13)
        private void onLogoutSucc(){
            isLogined=false;
            ProxySDK.getInstance().getContext().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The two codes are always sent in this order, 115 first and then 106.
                    ProxySDK.getInstance().onCallBack(115,null);
                    ProxySDK.getInstance().onCallBack(106,null);
                }
            });
        }

        @Subscribe(event = 14)
        private void onLogoutFailed(){
            // Unlike the other handlers, this one restores the logged-in state and calls back
            // directly on the thread that raised the event.
            isLogined=true;
            ProxySDK.getInstance().onCallBack(107,null);
        }

        @Subscribe(event = 15)
        private void onExit(final String desc){
           // Clearing both flags turns login, logout and submitExtraData into no-ops until init
           // succeeds again.
           isInited=false;
           isLogined=false;
            ProxySDK.getInstance().getContext().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ProxySDK.getInstance().onCallBack(111,desc);
                }
            });
        }

        @Subscribe(event = 16)
        private void onExitCanceled(final String desc){
            ProxySDK.getInstance().getContext().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ProxySDK.getInstance().onCallBack(112,desc);
                }
            });

        }
    };

    private UCSDK() {

    }

    /**
     * The instance is created at most once, using a null check both outside and inside a lock on
     * the inherited lock object.
     */
    public static UCSDK getInstance(){
        if(instance==null){
            synchronized (lock){
                if (instance==null){
                    instance=new UCSDK();
                }
            }
        }
        return instance;
    }

    /**
     * configData is read only after initBaseSDK(activity) has run. Registering activityCallback
     * here is what makes the later onCreate show the protocol dialog.
     */
    public void initSDK(Activity activity) {
        this.initBaseSDK(activity);
        gameID=configData.getInt("gameid");
        appkey=configData.getString("appkey");
        ProxySDK.getInstance().setActivityCallback(activityCallback);
    }

    @Override
    protected void onProtocolAgree(Activity activity) {
        // The receiver is registered before any init call, so the init success or failure event
        // reaches its handlers.
        UCGameSdk.defaultSdk().registerSDKEventReceiver(receiver);
        Intent intent = activity.getIntent();
        // pull-up info comes from the intent data, or from the "data" extra
        pullupInfo = intent.getDataString();
        if (TextUtils.isEmpty(pullupInfo)) {
            pullupInfo = intent.getStringExtra("data");
        }
        // An activity brought back to the front is marked as a repeat and finished, and init is
        // skipped for it. The receiver stays registered.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            mRepeatCreate = true;
            activity.finish();
            return;
        }
        // Cleared here so that only onInitSuccess can set the flag to true.
        isInited=false;
        ucSdkInit(activity,pullupInfo);
    }

    public void login(Activity activity){
        // Does nothing before init succeeds. The SDK exceptions are caught and send no callback to
        // the proxy.
        if (!isInited)return;
        try{
            UCGameSdk.defaultSdk().login(activity,null);
        }catch (AliLackActivityException|AliNotInitException e){

        }
    }

    public void submitExtraData(Activity activity, UserExtraData extraData){
        // Only role-creation and role-upgrade data are forwarded, and only after login. Every
        // other data type is dropped.
        if (!isLogined)return;
        if(extraData.getDataType()== UserExtraData.DataType.TYPE_CREATE_ROLE
                ||extraData.getDataType()== UserExtraData.DataType.TYPE_ROLE_UPGRADE){
            SDKParams sdkParams = new SDKParams();
            sdkParams.put("roleId", extraData.getRoleId());
            sdkParams.put("roleName", extraData.getRoleName());
            sdkParams.put("roleLevel", extraData.getRoleLevel());
            sdkParams.put("roleCTime", extraData.getRoleCreateTime());
            sdkParams.put("zoneId", extraData.getZoneId());
            sdkParams.put("zoneName", extraData.getZoneName());
            try{
                UCGameSdk.defaultSdk().submitRoleData(activity,sdkParams);
            }catch (AliNotInitException|AliLackActivityException e){
            }
        }
    }

    public void logout(Activity activity){
        Log.e("tag","====退出登录==");
        if (!isInited)return;
        try{
            UCGameSdk.defaultSdk().logout(activity,null);
        }catch (AliLackActivityException|AliNotInitException e){

        }
    }

    public void exit(Activity activity){
        try{
            UCGameSdk.defaultSdk().exit(activity,null);
        }catch (Exception e){
            ProxySDK.getInstance().onCallBack(112,"====退出异常===");
        }
    }

    public void pay(final Activity activity, final PayParams payParams){
        // Reset here so the flag reflects only this payment's order creation.
        isPaySuccess=false;
        getOrderId(activity, payParams, new OnOrderCallBack() {
            @Override
            public void onOrderCallBack(String orderId,String content) {
                // The price is divided by 100; for example, 650 becomes 6.5, which sdkPay formats
                // as "6.50".
                double money = payParams.getPrice()/100.00;
                JSONObject contentObj;
                try {
                    contentObj = new JSONObject(content);
                    JSONObject dataObj = contentObj.optJSONObject("data");
                    // notify_url is read from data.data in the order response. If either level is
                    // missing, the exception is caught and reported as code 121.
                    String notify_url = dataObj.optJSONObject("data").optString("notify_url");
                     sdkPay(activity,orderId,money,payParams.getExtension(),notify_url);
                }catch (Exception e){
                    ProxySDK.getInstance().onCallBack(121,e.toString());
                }

            }
        });
    }

    private void sdkPay(Activity activity,String orderId,double money,String info,String notifyUrl) {
        Map<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("callbackInfo",info);  //cp自定义参数
        parameterMap.put("notifyUrl",notifyUrl);
        parameterMap.put("amount",String.format("%.2f",money));
        parameterMap.put("cpOrderId",orderId);
        // The account id comes from gameUser, which onLoginSucc fills in, so paying needs a
        // completed login.
        parameterMap.put("accountId", gameUser.getUserId());
        parameterMap.put("signType","MD5");
        SDKParams params = new SDKParams();
        //待签名添加的参数
        params.putAll(parameterMap);
        // The signature is computed from parameterMap, which holds no "sign" key yet, so only the
        // SDKParams copy receives it.
        String sign = sign(parameterMap, appkey);
        params.put("sign", sign);
        try {
            UCGameSdk.defaultSdk().pay(activity,params);
        }catch(Exception  e){
            ProxySDK.getInstance().onCallBack(121,"Activity 为null!");
        }
    }






    private void ucSdkInit(Activity context, String pullInfo){
        ParamInfo gameParamInfo = new ParamInfo();
        gameParamInfo.setGameId(gameID); //入驻开发者后台的游戏ID
        //设置游戏横竖屏
        ScreenOrientation orientation = ProxySDK.getInstance().getOrientation();
        // Only LANDSCAPE selects landscape. Every other orientation value, including null, falls
        // through to portrait.
        if (orientation== ScreenOrientation.LANDSCAPE){//横屏
            gameParamInfo.setOrientation(UCOrientation.LANDSCAPE);
        }else{//竖屏
            gameParamInfo.setOrientation(UCOrientation.PORTRAIT);
        }
        SDKParams sdkParams = new SDKParams();
        sdkParams.put("gameParams",gameParamInfo);
        sdkParams.put("pullup_info",pullInfo);
        try {
            UCGameSdk.defaultSdk().initSdk(context,sdkParams);
        } catch (AliLackActivityException e) {
            Log("Activity上下文为空");
        }
    }

    /**
     * The TreeMap sorts the entries by key, and each non-null key=value pair is joined with no
     * separator, skipping sign and signType. The secret is appended, any '&' is removed, and the
     * result is encoded and lowercased. With keys accountId=a, amount=6.50 and cpOrderId=o and
     * secret K, the source string is "accountId=aamount=6.50cpOrderIdoK" with "=" before o, that
     * is "accountId=aamount=6.50cpOrderId=oK".
     */
    private String sign(Map<String, String> reqMap, String appSecretKey) {

        TreeMap<String, String> signMap = new TreeMap<String, String>(reqMap);
        StringBuilder originSb = new StringBuilder(1024);

        for (Map.Entry<String, String> entry : signMap.entrySet()) {
            if (!"sign".equals(entry.getKey()) && !"signType".equals(entry.getKey())) {
                if (entry.getValue() != null) {
                    originSb.append(entry.getKey()).append("=").append(entry.getValue());
                }
            }
        }

        originSb.append(appSecretKey);

        // Any '&' inside a parameter value or the secret is removed as well.
        String signSrc = originSb.toString().replaceAll("&", "");
        return MixUtil.encode(signSrc.getBytes()).toLowerCase();
    }


    /**
     * Every callback except onCreate, onDestroy, onBackPressed and onRequestPermissionsResult only
     * returns early on a repeat create and otherwise does nothing.
     */
    private IActivityListener activityCallback = new IActivityListener() {
        @Override
        public void onCreate(Activity activity) {
            showProtocolDialog(activity);
        }

        @Override
        public void onStart(Activity activity) {
            if (mRepeatCreate){
                return;
            }

        }

        @Override
        public void onPause(Activity activity) {
            if (mRepeatCreate){
                return;
            }
        }

        @Override
        public void onResume(Activity activity) {
            if (mRepeatCreate){
                return;
            }

        }

        @Override
        public void onRestart(Activity activity) {
            if (mRepeatCreate){
                return;
            }

        }

        @Override
        public void onBackPressed(Activity activity) {


        }

        @Override
        public void onNewIntent(Intent intent) {
            if (mRepeatCreate){
                return;
            }


        }

        @Override
        public void onStop(Activity activity) {
            if (mRepeatCreate){
                return;
            }


        }

        @Override
        public void onDestroy(Activity activity) {
            // On a repeat create, the flag is cleared and the receiver is left registered. On any
            // other destroy, the receiver is unregistered.
            if (mRepeatCreate){
                mRepeatCreate = false;
                return;
            }
            UCGameSdk.defaultSdk().unregisterSDKEventReceiver(receiver);//***注销监听

        }

        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            if (mRepeatCreate){
                return;
            }
        }

        @Override
        public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

        }
    };


}
