// Stand-in for the QQ SDK's error (a sign-in service, not served by any registry).
package com.tencent.tauth;

public class UiError {

	public int errorCode;
	public String errorDetail;

	public UiError(int errorCode, String errorDetail) {
		this.errorCode = errorCode;
		this.errorDetail = errorDetail;
	}
}
