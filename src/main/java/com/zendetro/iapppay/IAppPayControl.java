/*
 * Wraps the IAppPay SDK in a process-wide singleton. The first getInstance initialises the SDK
 * with the app id. startPay builds a query-style string from the transaction id and opens the
 * payment flow. The shared callback checks the signature before it shows a toast and sends
 * {"result":"0"} or {"result":"-1"} to a Unity object.
 */
package com.zendetro.iapppay;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.iapppay.interfaces.callback.IPayResultCallback;
import com.iapppay.sdk.main.IAppPay;
import com.iapppay.sdk.main.IAppPayOrderUtils;
import com.unity3d.player.UnityPlayer;
import com.yaoxing.android.api.YX_Config;

public class IAppPayControl {
	public static final String TAG = IAppPayControl.class.getSimpleName();

	private Context context;
	
	private static IAppPayControl mControl = null;
	
	private IAppPayControl(Context context){
		this.context = context;
		// The context is cast to Activity, so the first context passed in must be an Activity or
		// this throws ClassCastException.
		IAppPay.init((Activity)context, 0,YX_Config.IAPPPAY_APPID);
	}
	
	/**
	 * Created on the first call. Later calls replace the context used for payments.
	 */
	public static IAppPayControl getInstance(Context context){
		if(mControl == null){
			mControl = new IAppPayControl(context);
		}
		mControl.context = context;
		
		return mControl;
	}
	
	/**
	 * 开始支付
	 * @param transid
	 */
	public void startPay(String transid){
		Log.d(TAG, "startPay---------");
		// For example, transid "T1" with app id A gives "transid=T1&appid=A". transid is inserted
		// as given, with no encoding.
		String transData = "transid="+transid+ "&appid="+ YX_Config.IAPPPAY_APPID;
		Log.d(TAG, "transid=" +transid+"&appid="+ YX_Config.IAPPPAY_APPID);
		// The latest context from getInstance is used here and is cast to Activity again.
		IAppPay.startPay((Activity) context,transData, iPayResultCallback);	
	}
	
	IPayResultCallback iPayResultCallback=new IPayResultCallback(){
		@Override
		public void onPayResult(int resultCode, String signvalue, String resultInfo) {
			Log.d(TAG, "iPayResultCallback " + resultCode + " resultInfo " + resultInfo);
			switch(resultCode){
			case 0://支付成功
				// An SDK success counts only if signvalue verifies against the public key. When it
				// does not verify, no toast is shown and nothing is sent to Unity.
				boolean payState = IAppPayOrderUtils.checkPayResult(signvalue,YX_Config.IAPPPAY_PUBLICKEY);
				if(payState){
					Toast.makeText(context, "支付成功",Toast.LENGTH_LONG).show();
					UnityPlayer.UnitySendMessage(YX_Config.CALLBACK_GAMEOBJNAME, YX_Config.Resp_method_onIAppPayCallBack, "{\"result\":\"0\"}");
				}
				break;
			default:
				// Any non-zero code shows the SDK's resultInfo text and reports -1.
				Toast.makeText(context, resultInfo, Toast.LENGTH_LONG).show();
				UnityPlayer.UnitySendMessage(YX_Config.CALLBACK_GAMEOBJNAME, YX_Config.Resp_method_onIAppPayCallBack, "{\"result\":\"-1\"}");
				break;
			}
			Log.d(TAG, "requestCode:" + resultCode + ",signvalue:" + signvalue+ "," + "resultInfo:" +resultInfo);
		};
	};
}
