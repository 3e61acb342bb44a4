package com.yaoxing.android.api;

/**
 * Names of the Unity objects and methods that the Android side calls, and the SDKs' ids.
 */
public class YX_Config {

	//Unity 接收回调的对象
	public static final String CALLBACK_GAMEOBJNAME = "GameManager";
	public static final String CALLBACK_NETWORKOBJ = "NetworkManager";

	//Unity 回调方法
	public static final String Resp_method_onRestart = "onRestart";
	public static final String Resp_method_onResume = "onResume";
	public static final String Resp_method_onPause = "onPause";
	public static final String Resp_method_onStop = "onStop";
	public static final String Resp_method_onBatteryChanged = "onBatteryChanged";
	public static final String Resp_method_onSignalStrengthsChanged = "onSignalStrengthsChanged";
	public static final String Resp_method_QQLoginCallBack = "QQLoginCallBack";
	public static final String Resp_method_WXLoginCallBack = "WXLoginCallBack";
	public static final String Resp_method_WXPayCallBack = "WXPayCallBack";
	public static final String Resp_method_onIAppPayCallBack = "onIAppPayCallBack";

	//Placeholders: the real ids and key are issued by QQ, WeChat and iAppPay to the app's publisher.
	public static final String QQ_APPID = "QQ_APPID_PLACEHOLDER";
	public static final String WX_APPID = "WX_APPID_PLACEHOLDER";
	public static final String IAPPPAY_APPID = "IAPPPAY_APPID_PLACEHOLDER";
	public static final String IAPPPAY_PUBLICKEY = "IAPPPAY_PUBLICKEY_PLACEHOLDER";
}
