/*
 * Receives WeChat's answers in an activity that WeChat starts. onCreate builds the WeChat API, and
 * both onCreate and onNewIntent hand their intent to it, which calls back onReq or onResp. Each
 * answer becomes one JSON message to Unity's GameManager, and then the activity finishes.
 */
package com.zendetro.wechat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unity3d.player.UnityPlayer;
import com.yaoxing.android.api.YX_Config;

import java.util.HashMap;

/**
 * Hands WeChat's answers on to Unity in QQControl's JSON style: payment answers to the pay method,
 * login and share answers to the WeChat login method. result is WeChat's errCode (0 done, -2
 * cancelled, other values failed).
 */
public class BaseWXEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, YX_Config.WX_APPID, false);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent on the newest WeChat intent rather than the one that first
		// started the activity.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		HashMap<String,Object> respMap = new HashMap<String, Object>();
		respMap.put("result", resp.errCode);
		respMap.put("msg", resp.errStr);
		respMap.put("loginType", "WX");
		// Only a login answer carries a code: a SendAuth answer with code C1 adds "code":"C1", and
		// other answers have no code field.
		if (resp instanceof SendAuth.Resp) {
			respMap.put("code", ((SendAuth.Resp) resp).code);
		}
		String method = resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX
				? YX_Config.Resp_method_WXPayCallBack : YX_Config.Resp_method_WXLoginCallBack;

		UnityPlayer.UnitySendMessage(YX_Config.CALLBACK_GAMEOBJNAME, method, new Gson().toJson(respMap));
		// Finishing after the send closes the activity once the answer has gone out.
		finish();
	}
}
