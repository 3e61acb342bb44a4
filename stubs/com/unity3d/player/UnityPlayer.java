// Stand-in for Unity's player (not rebuilt): a plain view for the game, and a message log in place of the engine.
package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {

	public static final String TAG = "Unity";

	public UnityPlayer(Context context) {
		super(context);
	}

	/** The view that shows the game: the player itself. */
	public View getView() {
		return this;
	}

	public void configurationChanged(Configuration newConfig) {
		requestLayout();
	}

	/** Each message the Android side sends to a Unity script is logged as gameObject.method(message). */
	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.i(TAG, gameObject + "." + method + "(" + message + ")");
	}
}
