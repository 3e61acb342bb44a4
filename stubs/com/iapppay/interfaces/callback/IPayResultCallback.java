// Stand-in for the iAppPay SDK's result callback (a billing service, not served by any registry).
package com.iapppay.interfaces.callback;

public interface IPayResultCallback {

	void onPayResult(int resultCode, String signvalue, String resultInfo);
}
