/*
 * Helpers that act for Android and the player around UCMainActivity, shared statically with
 * UCMainActivityTest. run chains them in the order a real session would use them.
 * grantRequestedPermissions needs a prior launch that asked for permissions, or the request it
 * reads is null and the call throws NullPointerException. answerExitDialog needs an exit dialog to
 * have been shown.
 */
package com.seltanix.aligames;

import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;

// The start: does what Android, the player and the game do around UCMainActivity.
// Run it with: mvn -q test -Dtest=UnityHost
@RunWith(RobolectricTestRunner.class)
public class UnityHost {

    @Test
    public void run() {
        UCMainActivity activity = launch();
        grantRequestedPermissions(activity);
        activity.PlayAD();
        activity.Pay("钻石", "6");
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        answerExitDialog(DialogInterface.BUTTON_POSITIVE);
    }

    static UCMainActivity launch() {
        // setup drives the activity through create, start and resume, so the SDK initialisation
        // and the permission request have already happened when this returns.
        return Robolectric.buildActivity(UCMainActivity.class).setup().get();
    }

    // the player grants every permission asked for (PERMISSION_GRANTED is 0)
    static void grantRequestedPermissions(UCMainActivity activity) {
        // This reads the activity's last permission request; the zero-filled array answers every
        // permission with the granted value.
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);
    }

    static void answerExitDialog(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // The dialog's click is delivered through a message on the main looper, so idling it runs
        // the button listener before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
