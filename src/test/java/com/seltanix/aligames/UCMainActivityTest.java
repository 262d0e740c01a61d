/*
 * Robolectric tests drive UCMainActivity through the UnityHost helpers and check what reaches the
 * game by reading standard output, where the UnityPlayer stub prints every message it is asked to
 * send. Each test swaps System.out for an in-memory buffer before it runs and puts the real stream
 * back afterwards. gameGot and count then search that buffer. The stub SDKs store the application
 * they were initialised for, and each test gets a fresh application, so every test starts from an
 * uninitialised SDK.
 */
package com.seltanix.aligames;

import static com.seltanix.aligames.UnityHost.answerExitDialog;
import static com.seltanix.aligames.UnityHost.grantRequestedPermissions;
import static com.seltanix.aligames.UnityHost.launch;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class UCMainActivityTest {

    /**
     * assertArrayEquals compares in order, so this list must name the permissions in the same
     * order the activity requests them.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION};

    private final PrintStream stdout = System.out;
    /**
     * JUnit builds a new instance for each test, so this buffer holds only what the current test
     * printed.
     */
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    @Before
    public void capturePrints() {
        // Autoflush makes each println reach the buffer before the assertions read it.
        System.setOut(new PrintStream(printed, true));
    }

    @After
    public void restorePrints() {
        System.setOut(stdout);
    }

    private boolean gameGot(String method, String arg) {
        // For example, gameGot("PayResult", "1") finds the stub's line UnitySendMessage
        // SDKManager.PayResult "1". The match is a substring search, so an empty arg matches any
        // call to that method.
        return printed.toString().contains("SDKManager." + method + " \"" + arg + "\"");
    }

    private int count(String text) {
        // The text is used as a regex. The limit of -1 keeps trailing empty pieces, so a match at
        // the very end still counts: "x onErrorAd" splits into two pieces and gives 1.
        return printed.toString().split(text, -1).length - 1;
    }

    @Test
    public void launchInitialisesTheSdkAndAsksForThePermissions() {
        PermissionsRequest request = shadowOf(launch()).getLastRequestedPermission();

        assertTrue(printed.toString().contains("初始化成功"));
        assertEquals(1024, request.requestCode);
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);
    }

    @Test
    public void permissionsGrantedBeforeLaunchInitialiseTheAds() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        UCMainActivity activity = launch();
        activity.PlayAD();

        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertTrue(gameGot("PlayVideoResult", "0"));
    }

    @Test
    public void adPlaysAfterThePermissionAnswer() {
        UCMainActivity activity = launch();
        grantRequestedPermissions(activity);
        activity.PlayAD();

        assertTrue(gameGot("PlayVideoResult", "0"));
        assertEquals(0, count("onErrorAd"));
    }

    @Test
    public void adTriesEveryPosIdThenFailsBeforeThePermissionAnswer() {
        UCMainActivity activity = launch();
        activity.PlayAD();

        // The NGA stub answers onErrorAd to every load until it is initialised for this
        // application, so four errors means four load attempts before the failure result "1".
        assertEquals(4, count("onErrorAd"));
        assertTrue(gameGot("PlayVideoResult", "1"));
    }

    @Test
    public void anEmptyPosIdFallsThroughToTheNext() {
        UCMainActivity activity = launch();
        grantRequestedPermissions(activity);
        // The stub rejects the empty pos id with one onErrorAd, and the next id then loads and
        // plays.
        activity.posIds[0] = "";
        activity.PlayAD();

        assertEquals(1, count("onErrorAd"));
        assertTrue(gameGot("PlayVideoResult", "0"));
    }

    @Test
    public void unpaidPaymentTellsTheGameItFailed() {
        // The UC stub answers every valid payment with its unpaid event, which the activity turns
        // into PayResult "1".
        launch().Pay("钻石", "6");

        assertTrue(gameGot("PayResult", "1"));
    }

    @Test
    public void badPaymentParametersAreCaughtAndSendNothing() {
        UCMainActivity activity = launch();
        // An empty product name and an unparsable amount each make the stub throw
        // IllegalArgumentException. Both are caught, each printing the message once, and no result
        // is sent.
        activity.Pay("", "6");
        activity.Pay("钻石", "abc");

        assertEquals(2, count("传入参数错误异常处理"));
        assertFalse(printed.toString().contains("PayResult"));
    }

    @Test
    public void paidPaymentTellsTheGameItSucceeded() throws Exception {
        UCMainActivity activity = launch();
        // The UC stub never reports a paid order, so the test reaches the private receiver and
        // calls its onPaySucc directly with an empty Bundle.
        Field receiver = UCMainActivity.class.getDeclaredField("rEventReceiver");
        receiver.setAccessible(true);
        Object sdkReceiver = receiver.get(activity);
        Method onPaySucc = sdkReceiver.getClass().getDeclaredMethod("onPaySucc", Bundle.class);
        onPaySucc.setAccessible(true);
        onPaySucc.invoke(sdkReceiver, new Bundle());

        assertTrue(gameGot("PayResult", "0"));
    }

    @Test
    public void backKeyAndConfirmedExitTellTheGame() {
        launch().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The positive button makes the UC stub send its exit event, which the activity passes on
        // as ExitResult with an empty argument.
        answerExitDialog(DialogInterface.BUTTON_POSITIVE);

        assertTrue(gameGot("ExitResult", ""));
    }

    @Test
    public void gameCallToExitAsksThePlayerToo() {
        launch().exit();
        answerExitDialog(DialogInterface.BUTTON_POSITIVE);

        assertTrue(gameGot("ExitResult", ""));
    }

    @Test
    public void cancelledExitSendsNothing() {
        launch().exit();
        // The negative button sends the stub's stay event, which produces no ExitResult.
        answerExitDialog(DialogInterface.BUTTON_NEGATIVE);

        assertFalse(printed.toString().contains("ExitResult"));
    }
}
