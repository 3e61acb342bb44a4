// Replacement for MagicWindow's Session (the SDK is served by no registry): its calls report to
// MagicWindow's server, which is not here, so they do nothing.
package com.zxinsight;

import android.content.Context;

public class Session {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onKillProcess() {
	}
}
