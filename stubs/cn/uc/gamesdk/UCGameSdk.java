// Stand-in for the UC game SDK, which comes with the game's Unity Android build. A billing service is
// not rebuilt here: it checks a payment's parameters and always answers unpaid, and it calls no server.
package cn.uc.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.Method;

public class UCGameSdk {

    private static final UCGameSdk SDK = new UCGameSdk();

    private SDKEventReceiver receiver;
    // the application the SDK was initialised for: each start of the app initialises it anew
    private Context application;

    public static UCGameSdk defaultSdk() {
        return SDK;
    }

    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        this.receiver = receiver;
    }

    public void initSdk(Activity activity, SDKParams params) {
        if (params.get("gameParams") instanceof ParamInfo) {
            application = activity.getApplicationContext();
            send(1, null);
        } else {
            send(2, "gameParams is not set");
        }
    }

    public void pay(Activity activity, SDKParams params) throws AliNotInitException, AliLackActivityException {
        check(activity);
        Object product = params.get("product_name");
        double amount;
        try {
            amount = Double.parseDouble(String.valueOf(params.get("order_amount")));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (product == null || product.toString().isEmpty() || !(amount > 0)) {
            throw new IllegalArgumentException("product_name or order_amount");
        }
        send(8, "not paid");
    }

    public void exit(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        new AlertDialog.Builder(activity)
                .setMessage("Leave the game?")
                .setPositiveButton("Leave", (dialog, which) -> send(15, "exit"))
                .setNegativeButton("Stay", (dialog, which) -> send(16, "stay"))
                .show();
    }

    private void check(Activity activity) throws AliLackActivityException, AliNotInitException {
        if (activity == null) {
            throw new AliLackActivityException();
        }
        if (application != activity.getApplicationContext()) {
            throw new AliNotInitException();
        }
    }

    // calls the receiver's methods subscribed to the event, with its argument where they take one
    private void send(int event, Object arg) {
        for (Method method : receiver.getClass().getDeclaredMethods()) {
            Subscribe subscribe = method.getAnnotation(Subscribe.class);
            if (subscribe != null && subscribe.event() == event) {
                method.setAccessible(true);
                try {
                    method.invoke(receiver, method.getParameterCount() == 0 ? new Object[0] : new Object[] {arg});
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
