// Stand-in for the QQ SDK (a sign-in service, not served by any registry): it asks the QQ app
// through an activity for a result and reads the app's answer back.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

	public static final int REQUEST_LOGIN = 11101;
	public static final int REQUEST_QQ_SHARE = 10103;
	public static final int REQUEST_QZONE_SHARE = 10104;

	/** The instance that asked last: a completed login with a token opens its session. */
	private static Tencent current;

	private final String appId;
	private boolean sessionValid;

	private Tencent(String appId) {
		this.appId = appId;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	public boolean isSessionValid() {
		return sessionValid;
	}

	public void login(Activity activity, String scope, IUiListener listener) {
		request(activity, new Intent().putExtra("scope", scope), REQUEST_LOGIN);
	}

	public void logout(Context context) {
		sessionValid = false;
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		request(activity, new Intent().putExtras(params), REQUEST_QQ_SHARE);
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		request(activity, new Intent().putExtras(params), REQUEST_QZONE_SHARE);
	}

	private void request(Activity activity, Intent intent, int requestCode) {
		current = this;
		intent.setPackage("com.tencent.mobileqq").putExtra("appid", appId);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * Hands the QQ app's answer to one of its requests on to the listener: a cancel, an error
	 * (key_error_code, key_error_detail) or a JSON object (key_response). False for other requests.
	 */
	public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
		if (requestCode != REQUEST_LOGIN && requestCode != REQUEST_QQ_SHARE && requestCode != REQUEST_QZONE_SHARE) {
			return false;
		}
		if (resultCode == Activity.RESULT_CANCELED) {
			listener.onCancel();
		} else if (data.getIntExtra("key_error_code", 0) != 0) {
			listener.onError(new UiError(data.getIntExtra("key_error_code", 0), data.getStringExtra("key_error_detail")));
		} else {
			try {
				JSONObject response = new JSONObject(data.getStringExtra("key_response"));
				if (requestCode == REQUEST_LOGIN && response.has("access_token")) {
					current.sessionValid = true;
				}
				listener.onComplete(response);
			} catch (JSONException e) {
				listener.onError(new UiError(-4, e.getMessage()));
			}
		}
		return true;
	}
}
