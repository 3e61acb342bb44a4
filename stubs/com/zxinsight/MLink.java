// Replacement for MagicWindow's MLink (the SDK is served by no registry): routes links to the default route.
package com.zxinsight;

import android.content.Context;
import android.net.Uri;

import com.zxinsight.mlink.MLinkCallback;

import java.util.HashMap;
import java.util.Map;

public class MLink {

	private static MLink instance;

	private Context context;
	private MLinkCallback defaultCallback;

	private MLink() {
	}

	/** The one MLink of the process; it keeps the application context of the latest caller. */
	public static synchronized MLink getInstance(Context context) {
		if (instance == null) {
			instance = new MLink();
		}
		instance.context = context.getApplicationContext();
		return instance;
	}

	static MLink getInstance() {
		return instance;
	}

	public void registerDefault(MLinkCallback callback) {
		defaultCallback = callback;
	}

	public void router(Uri uri) {
		Map<String, String> params = new HashMap<String, String>();
		for (String name : uri.getQueryParameterNames()) {
			params.put(name, uri.getQueryParameter(name));
		}
		if (defaultCallback != null) {
			defaultCallback.execute(params, uri, context);
		}
	}

	/** Links from before the install are kept on MagicWindow's server; there is none here, so none is found. */
	public void deferredRouter() {
	}

	/** Links handed on by an app-store download are kept on MagicWindow's server too: none is found. */
	public void checkYYB() {
	}
}
