// Replacement for MagicWindow's configuration (the SDK is served by no registry): keeps what
// MagicWindowSDK reads, the context and whether MLink is open; channel, debug and share settings
// serve MagicWindow's server, which is not here.
package com.zxinsight;

import android.content.Context;

public class MWConfiguration {

	final Context context;
	boolean mLinkOpen;

	public MWConfiguration(Context context) {
		this.context = context;
	}

	public MWConfiguration setChannel(String channel) {
		return this;
	}

	public MWConfiguration setDebugModel(boolean debug) {
		return this;
	}

	public MWConfiguration setSharePlatform(int sharePlatform) {
		return this;
	}

	public MWConfiguration setMLinkOpen() {
		this.mLinkOpen = true;
		return this;
	}
}
