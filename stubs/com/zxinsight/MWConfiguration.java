// Replacement for MagicWindow's configuration (the SDK is served by no registry): keeps the chained settings.
package com.zxinsight;

import android.content.Context;

public class MWConfiguration {

	final Context context;
	String channel;
	boolean debug;
	int sharePlatform;
	boolean mLinkOpen;

	public MWConfiguration(Context context) {
		this.context = context;
	}

	public MWConfiguration setChannel(String channel) {
		this.channel = channel;
		return this;
	}

	public MWConfiguration setDebugModel(boolean debug) {
		this.debug = debug;
		return this;
	}

	public MWConfiguration setSharePlatform(int sharePlatform) {
		this.sharePlatform = sharePlatform;
		return this;
	}

	public MWConfiguration setMLinkOpen() {
		this.mLinkOpen = true;
		return this;
	}
}
