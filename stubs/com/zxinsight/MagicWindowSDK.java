// Replacement for MagicWindow's SDK entry (the SDK is served by no registry).
package com.zxinsight;

public class MagicWindowSDK {

	public static final String SDK_VERSION = "stub-1.0";

	public static void initSDK(MWConfiguration config) {
		if (config.mLinkOpen) {
			MLink.getInstance(config.context);
		}
	}

	public static MLink getMLink() {
		return MLink.getInstance();
	}

	public static String getSDKVersion() {
		return SDK_VERSION;
	}
}
