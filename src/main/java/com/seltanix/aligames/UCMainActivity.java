/*
 * Connects a Unity game to the UC game SDK for startup, payment and exit, and to NGASDK for video
 * ads. Results go back to a Unity object named SDKManager through UnitySendMessage. onCreate
 * registers the event receiver, starts the UC SDK and then checks runtime permissions. The ad SDK
 * starts only when no permission is missing or when the permission response arrives. Playback is a
 * loop in which PlayAD shows a cached ad or calls LoadAD, whose listener calls PlayAD again when
 * ready or retries the next position id on error, sharing mController and idx.
 */
package com.seltanix.aligames;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.sirius.nga.NGASDK;
import cn.sirius.nga.NGASDKFactory;
import cn.sirius.nga.properties.NGAVideoController;
import cn.sirius.nga.properties.NGAVideoListener;
import cn.sirius.nga.properties.NGAVideoProperties;
import cn.sirius.nga.properties.NGAdController;
import cn.uc.gamesdk.UCGameSdk;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UCMainActivity extends UnityPlayerActivity {

    public int gameid = 0;
    /**
     * Used both for NGASDK init and for each NGAVideoProperties built in LoadAD, so the two calls
     * always send the same value.
     */
    public String appid = "YOUR_APP_ID";
    /**
     * Position ids are tried in order through idx, and onErrorAd moves to the next one, so the
     * array length limits the retries for one playback request.
     */
    public String[] posIds = new String[] {"YOUR_POS_ID_1", "YOUR_POS_ID_2", "YOUR_POS_ID_3", "YOUR_POS_ID_4"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The receiver is registered before InitSDK runs, so the init outcome events already have
        // their subscribed handlers when the SDK reports them.
        super.onCreate(savedInstanceState);

        // 注册事件回调
        UCGameSdk.defaultSdk().registerSDKEventReceiver(rEventReceiver);
        // 初始化SDK
        InitSDK();

        // 动态权限申请 android6.0
        checkAndRequestPermission();

        // Only prints a separator line on the UI thread and changes no state.
        runOnUiThread(new Runnable() {
            public void run() {
                System.out.println("********************************");
            }
        });
    }

    // 初始化UC 游戏SDK
    void InitSDK() {
        // Builds the init parameters from the gameid field and a landscape orientation, stored
        // under the key gameParams.
        ParamInfo gameparInfo = new ParamInfo();
        gameparInfo.setGameId(gameid);
        gameparInfo.setOrientation(UCOrientation.LANDSCAPE);

        SDKParams sdkParams = new SDKParams();
        sdkParams.put("gameParams", gameparInfo);

        // Exceptions from initSdk are caught and printed, so onCreate still goes on to the
        // permission check; the async outcome arrives through the receiver's subscribed handlers.
        try {
            System.out.println("InitSDK.........................");
            UCGameSdk.defaultSdk().initSdk(this, sdkParams);
            System.out.println("InitSDK END.........................");
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("初始化异常");
        }
    }

    // 同一流量联盟广告 初始化
    void InitADSDK(){
        //1. 获取NGASDK对象
        NGASDK ngasdk = NGASDKFactory.getNGASDK();
        //2. 构造初始化参数
        Map<String, Object> argsMap = new HashMap<>();
        argsMap.put("appId", appid);//设置您申请的appID
        argsMap.put("debugMode", false); //调试日志开关
        //3. 初始化SDK
        ngasdk.init(this, argsMap, new NGASDK.InitCallback() {
            // Both callbacks only log and set no flag, so later LoadAD calls do not depend on
            // whether init succeeded.
            @Override
            public void success() { //初始化成功回调
                System.out.println(".........广告初始化成功");
            }

            @Override
            public void fail(Throwable error) { //初始化失败回调
                System.out.println("...........广告初始化失败");
            }
        });
    }

    // 检测权限
    @TargetApi(Build.VERSION_CODES.M)
    void checkAndRequestPermission(){
        // 申请哪些权限在此处添加
        List<String> lackedpermissionList = new ArrayList<String>();
        // Permissions are checked only on API 23 or higher. Below that the list stays empty and
        // the ad SDK starts at once.
        List<String> necessaryPermissions = this.getNecessaryPermissions();
        for(String permission : necessaryPermissions){
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED){
                lackedpermissionList.add(permission);
            }
        }

        // 1024 is the request code that onRequestPermissionsResult matches before calling
        // InitADSDK.
        if(lackedpermissionList.size() != 0 ){
            requestPermissions(lackedpermissionList.toArray(new String[0]), 1024);
        }else{
            InitADSDK();
        }
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults are not read, so ad init follows any answer that carries code 1024.
        if(requestCode == 1024){
            System.out.println("请求权限成功");
            InitADSDK();
        }else{
            System.out.println("请求权限失败");
        }
    }

    /**
     * 返回app必须运行的permission 列表，在动态申请权限的时候需要
     * @return permission列表
     */
    List<String> getNecessaryPermissions(){
        // Returns a fixed three-entry list; the Arrays.asList view can be iterated but not
        // resized.
        return Arrays.asList(      //访问手机imei
                Manifest.permission.READ_PHONE_STATE,      //写入外存
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                //定位权限
                Manifest.permission.ACCESS_FINE_LOCATION                                        );
    }


    /**
     * Starts the UC exit flow; the receiver's event 15 handler then sends ExitResult to Unity.
     * Both exceptions are only logged, and nothing reaches Unity in those cases.
     */
    public void exit() {
        try {
            System.out.println("返回退出游戏");
            UCGameSdk.defaultSdk().exit(this, null);
        } catch (AliLackActivityException e) {
            System.out.println("1111111111111111111111");
            e.printStackTrace();
        } catch (AliNotInitException e) {
            e.printStackTrace();
            System.out.println("22222222222222222222222");
            // 没初始化
        }
    }

    // 支付
    public void Pay(String productName, String price){

        // Order parameters for the UC pay call; price is passed through unchanged as the order
        // amount string.
        SDKParams sdkParams = new SDKParams();
        sdkParams.put("app_name", "无敌极光侠");
        sdkParams.put("product_name", productName);
        sdkParams.put("order_amount", price);//订单金额
        sdkParams.put("notify_url", "http://192.168.1.1/notifypage.do");
        sdkParams.put("attach_info", "test1111");
        // The order id is a fixed prefix followed by the current millisecond time, so calls in
        // different milliseconds get different ids.
        sdkParams.put("cp_order_id", "2016000" + System.currentTimeMillis());

        // The result arrives asynchronously: the event 7 handler sends PayResult 0 and the event 8
        // handler sends PayResult 1. These catch branches only log and send nothing to Unity.
        try {
            System.out.println("开始付款。。。。。。。。。。1");
            //调用 SDK 的支付接口
            UCGameSdk.defaultSdk().pay(this, sdkParams);
            System.out.println("开始付款。。。。。。。。。。2");
        } catch (IllegalArgumentException e) {
            // 参数错误异常处理
            System.out.println("传入参数错误异常处理");
        } catch (AliNotInitException e) {
            // 未初始化或正在初始化时，异常处理
            System.out.println("未初始化或正在初始化时，异常处理");
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        }
    }

    private SDKEventReceiver rEventReceiver = new SDKEventReceiver() {

        @Subscribe(event = 15)
        private void onExit(final String desc) {
            // Releases any held video controller before telling Unity ExitResult with an empty
            // payload.
            if (mController != null) {
                mController.destroyAd();
                mController = null;
            }
            UnityPlayer.UnitySendMessage("SDKManager", "ExitResult", "");
        }

        @Subscribe(event = 16)
        private void onExitCanceled(final String desc) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {

                }
            });
        }

        @Subscribe(event = 4)
        private void onLoginSucc(final String sid) {

            runOnUiThread(new Runnable() {

                @Override
                public void run() {

                }
            });
        }

        @Subscribe(event = 5)
        private void onLoginFailed(final String desc) {

            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                }
            });
        }

        @Subscribe(event = 1)
        private void onInitSucc() {
            System.out.println("初始化成功........");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                }
            });
        }

        @Subscribe(event = 2)
        private void onInitFailed(final String msg) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    System.out.println("初始化失败 ........" + msg);
                }
            });
        }

        @Subscribe(event = 7)
        private void onPaySucc(final Bundle data) {   //付款成功，
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    System.out.println("付款成功 ........");
                    // PayResult 0 is sent from the UI thread, and the Bundle data is not read.
                    UnityPlayer.UnitySendMessage("SDKManager", "PayResult", "0");
                }

            });
        }

        @Subscribe(event = 8)
        private void onPayFail(final String data) {  //付款失败

            System.out.println("付款失败 ........" + data);
            // Unlike the success handler, this sends PayResult 1 on the calling thread, before the
            // empty UI-thread post.
            UnityPlayer.UnitySendMessage("SDKManager", "PayResult", "1");

            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                }
            });
        }

    };

    // 广告部分
    private NGAVideoController mController;
    /**
     * Index into posIds for the next LoadAD. It starts at 0, goes up in onErrorAd and returns to 0
     * after the last id fails or an ad completes.
     */
    int idx;
    NGAVideoListener mAdListener = new NGAVideoListener() {
        @Override
        public void onRequestAd() {
        }

        @Override
        public <T extends NGAdController> void onReadyAd(T ad) {
            // The old controller is destroyed before being replaced, so only one is held. PlayAD
            // then shows the ad if hasCacheAd reports one, and otherwise loads again.
            if (mController != null) {
                mController.destroyAd();
            }
            mController = (NGAVideoController) ad;
            System.out.println("视频加载完成  ");
            PlayAD();
        }

        @Override
        public void onShowAd() {

        }

        @Override
        public void onErrorAd(int code, String message) {

            if (mController != null) {
                mController.destroyAd();
            }
            mController = null;
            System.out.println(String.format("onErrorAd code=%s, message=%s", code, message));

            // With four ids, failures at idx 0, 1 and 2 each move to the next id and reload. A
            // failure at idx 3 fails 3 < 3, so Unity gets PlayVideoResult 1 and idx returns to 0.
            if (idx < posIds.length - 1){//posid不够，继续请求下一个posid
                idx ++;
                LoadAD();
            }else {//posid全用完了，通知，不再加载。
                UnityPlayer.UnitySendMessage("SDKManager", "PlayVideoResult", "1");
                idx = 0;
            }
        }

        @Override
        public void onCloseAd() {

            System.out.println("onCloseAd");
            // Closing, not completion, reports PlayVideoResult 0 to Unity, and idx is left
            // unchanged here.
            UnityPlayer.UnitySendMessage("SDKManager", "PlayVideoResult", "0");
        }

        @Override
        public void onClickAd() {

        }

        @Override
        public void onCompletedAd() {
            // Completion only resets idx, so the next request starts from the first position id.
            System.out.println("onCompletedAd");

            idx = 0;//重置一下posids
        }
    };

    // 同一流量联盟请求广告
    void LoadAD(){
        //1. 构建广告参数
        NGAVideoProperties vProp = new NGAVideoProperties(this, appid, posIds[idx]);
        // 设置listener
        vProp.setListener(mAdListener);
        //2. 加载视频广告
        NGASDK ngasdk = NGASDKFactory.getNGASDK();
        // The outcome comes back to mAdListener through onReadyAd or onErrorAd.
        ngasdk.loadAd(vProp);
    }

    public void PlayAD() {
        // Shows only when a controller exists and reports a cached ad. Otherwise it starts a load,
        // and onReadyAd calls back here.
        if (mController != null && mController.hasCacheAd()) {  //播放广告
            mController.showAd();
        } else {
            LoadAD();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key starts the UC exit flow, then still falls through to super.onKeyDown, so
        // the default key handling also runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            System.out.println("onKeyDown..................");
            exit();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Only logs before the default back handling.
        System.out.println("onBackPressed.....................");
        super.onBackPressed();
    }


}
