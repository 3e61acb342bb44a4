/*
 * Wraps the Tencent QQ SDK in a singleton that is also its own IUiListener. Login, logout and the
 * three share methods call through one Tencent instance, using the latest context cast to
 * Activity. The hosting activity must forward onActivityResult so that results reach onComplete,
 * onError or onCancel. Each of these builds a map with result 0, -1 or -2 and loginType "QQ",
 * serialises it with Gson and sends it to the Unity login callback, so share outcomes arrive there
 * too.
 */
package com.zendetro.qq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.unity3d.player.UnityPlayer;
import com.yaoxing.android.api.YX_Config;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class QQControl implements IUiListener{
	
	public static final String TAG = QQControl.class.getSimpleName();
	
	public static final int QQ_SHARE_TYPE_IMG_AND_TXT = 1;
	public static final int QQ_SHARE_TYPE_IMG = 2;
	
	/**
	 * This is created once, with the first context. Later getInstance calls replace only the
	 * context field.
	 */
	private Tencent mTencent = null;

	private Context context;
	
	private static QQControl mControl = null;
	
	/**
	 * The context of the latest getInstance call is kept and must be an Activity, because login
	 * and share cast it.
	 */
	private QQControl(Context context){
		this.context = context;
		mTencent =  Tencent.createInstance(YX_Config.QQ_APPID,context);
		
	}
	
	
	public static QQControl getInstance(Context context){
		if(mControl == null){
			mControl = new QQControl(context);
		}
		mControl.context = context;
		
		return mControl;
	}
	
	
	/**
	 * qq登录
	 */
	public void login(String scope){
		if(mTencent != null){
			// When a session is already valid, login does nothing, so no callback fires in that
			// case.
			if(!mTencent.isSessionValid()){
				mTencent.login((Activity) context, scope, this);
			}
		}
	}
	
	/**
	 * qq登出
	 */
	public void logout(){
		if(mTencent != null){
			mTencent.logout(context);
		}
	}
	
	/**
	 * title:标题
	 * summary:摘要
	 * targetUrl:跳转的Web地址
	 * imgPath:分享图片的Web地址
	 */
	public void shareRichTxt(String title, String summary, String targetUrl, String imgPath){
		Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", title);
		params.putString("summary", summary);
		params.putString("targetUrl", targetUrl);
		params.putString("imageUrl", imgPath);
		
		// Results reach this object's onComplete, onError or onCancel, the same handlers that
		// login uses.
		mTencent.shareToQQ((Activity) context, params, this);
	}
	
	/**
	 * imgPath:图片的本地地址
	 * appName:应用名称
	 * @param imgPath
	 */
	public void shareImg(String imgPath, String appName){
		Bundle params = new Bundle();
		params.putString("imageLocalUrl", imgPath);
		params.putInt("req_type", 5);
		mTencent.shareToQQ((Activity) context, params, this);
	}
	
	
	/**
	 * title:标题
	 * summary:摘要
	 * targetUrl:跳转的Web地址
	 * imgPaths:图片的本地地址
	 */
	public void shareToQQZone(String title, String summary,
							  String targetUrl, ArrayList<String> imgPaths){
		Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", targetUrl);
        
        // Unlike shareRichTxt, this passes imageUrl as a list of paths instead of a single string.
        params.putStringArrayList("imageUrl", imgPaths);
        mTencent.shareToQzone((Activity)context, params, this);
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		// Passing this routes the SDK result into the callbacks below.
		Tencent.onActivityResultData(requestCode, resultCode, data, this);
		Log.v("unity_qq", String.valueOf(data));
	}
	
	@Override
	public void onCancel() {
		Log.v("QQ", "\ufffd\ufffd\u00bc\u0221\ufffd\ufffd;");
        
        HashMap<String,Object> loginMap = new HashMap<String, Object>();
        // -2 marks a cancellation. Unity gets a JSON object with result, msg and loginType.
        loginMap.put("result", -2);
        loginMap.put("msg", "\ufffd\ufffd\u00bc\u0221\ufffd\ufffd;");
        loginMap.put("loginType", "QQ");
        String jsonStr=new Gson().toJson(loginMap);
        
        UnityPlayer.UnitySendMessage(YX_Config.CALLBACK_GAMEOBJNAME, YX_Config.Resp_method_QQLoginCallBack, jsonStr);
	}

	@Override
	public void onComplete(Object obj) {
		// obj is cast to JSONObject, so any other type throws ClassCastException.
		Log.v("QQ", "\ufffd\ufffd\u00bc\ufffd\u0279\ufffd;;msg:" + ((JSONObject) obj).toString());
		
		HashMap<String,Object> loginMap = new HashMap<String, Object>();
		JSONObject data = (JSONObject) obj;
		try {
	    	loginMap.put("result", 0);
			// JSONObject.get throws JSONException when a key is missing.
			loginMap.put("pay_token", data.get("pay_token"));
			loginMap.put("expires_in", data.get("expires_in"));
			loginMap.put("openId", data.get("openid"));
			loginMap.put("pfke", data.get("pfkey"));
			loginMap.put("msg", data.get("msg"));
			loginMap.put("access_token", data.get("access_token"));
			
		} catch (JSONException e) {
			e.printStackTrace();
			// The finally block still runs after this return. Unity then receives only the fields
			// gathered before the missing key: if pay_token is absent, that is result 0 plus
			// loginType.
			return;
		}
		finally{
			loginMap.put("loginType", "QQ");
	        String jsonStr  = new Gson().toJson(loginMap);
			
			UnityPlayer.UnitySendMessage(YX_Config.CALLBACK_GAMEOBJNAME, YX_Config.Resp_method_QQLoginCallBack, jsonStr);
		}

		
	}

	@Override
	public void onError(UiError err) {
		Log.v("QQ", "\ufffd\ufffd\u00bc\u02a7\ufffd\ufffd;errCode:" + err.errorCode +";msg:"+err.errorDetail);
		
		HashMap<String,Object> loginMap = new HashMap<String, Object>();
		loginMap.put("result", -1);
        // For example, error code 5 with detail "x" gives "errCode:5;msg:x".
        loginMap.put("msg", "errCode:" + err.errorCode +";msg:"+err.errorDetail);
        loginMap.put("loginType", "QQ");
        
        String jsonStr  = new Gson().toJson(loginMap);
		
		UnityPlayer.UnitySendMessage(YX_Config.CALLBACK_GAMEOBJNAME, YX_Config.Resp_method_QQLoginCallBack, jsonStr);
		
	}

}
