package com.zendetro.mwlibrary;

import android.content.Context;
import android.net.Uri;

import com.google.gson.Gson;
import com.zxinsight.mlink.MLinkCallback;

import java.util.Map;

/**
 * The default MLink route: hands each link on to its MWMsgHandler, the link's parameters in JSON.
 */
public class MWMsgCallback implements MLinkCallback {

	private MWMsgHandler handler;

	public MWMsgCallback(MWMsgHandler handler) {
		this.handler = handler;
	}

	@Override
	public void execute(Map<String, String> paramMap, Uri uri, Context context) {
		handler.onMsgHandler(new Gson().toJson(paramMap), uri, context);
	}
}
