/*
 * Unity's real UnitySendMessage calls the named method on the named GameObject, whereas here the
 * message is only logged.
 */
package com.unity3d.player;

import android.util.Log;

/**
 * Stand-in for Unity's own UnityPlayer, which Unity's player supplies at run time. It only logs
 * what Unity would receive, under the tag "UnityPlayer", so a run shows it and a test reads it back.
 * The plug-in jar leaves this class out.
 */
public class UnityPlayer {

	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.i("UnityPlayer", gameObject + " " + method + " " + message);
	}
}
