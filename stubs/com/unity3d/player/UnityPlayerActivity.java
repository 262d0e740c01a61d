// Stand-in for the Unity engine's activity, which comes with the game's Unity Android build.
package com.unity3d.player;

import android.app.Activity;

/**
 * This stub is empty, unlike Unity's, which creates and shows the player view.
 */
public class UnityPlayerActivity extends Activity {
}
