// Stand-in for the Unity engine's player, which comes with the game's Unity Android build:
// it prints each message that the game would receive.
package com.unity3d.player;

public class UnityPlayer {

    /**
     * This stub prints the message, unlike Unity, which delivers it to the named GameObject's
     * method.
     */
    public static void UnitySendMessage(String object, String method, String arg) {
        System.out.println("UnitySendMessage " + object + "." + method + " \"" + arg + "\"");
    }
}
