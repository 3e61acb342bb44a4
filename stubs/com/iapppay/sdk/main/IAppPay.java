// Stand-in for the iAppPay SDK (a billing service, not served by any registry): no payment can be
// made here, so every payment answers unpaid.
package com.iapppay.sdk.main;

import android.app.Activity;

import com.iapppay.interfaces.callback.IPayResultCallback;

public class IAppPay {

	public static final int PAY_FAIL = 4;

	private static String appId;

	public static void init(Activity activity, int orientation, String appId) {
		IAppPay.appId = appId;
	}

	public static void startPay(Activity activity, String transData, IPayResultCallback callback) {
		callback.onPayResult(PAY_FAIL, null, "Unpaid: app " + appId + " took no payment for " + transData);
	}
}
