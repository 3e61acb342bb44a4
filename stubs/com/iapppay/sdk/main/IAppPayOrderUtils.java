// Stand-in for the iAppPay SDK's order check (a billing service, not served by any registry).
package com.iapppay.sdk.main;

public class IAppPayOrderUtils {

	/** No payment can be confirmed here: no signature verifies. */
	public static boolean checkPayResult(String sign, String publicKey) {
		return false;
	}
}
