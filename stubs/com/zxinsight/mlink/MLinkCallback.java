// Replacement for MagicWindow's MLink route callback (the SDK is served by no registry).
package com.zxinsight.mlink;

import android.content.Context;
import android.net.Uri;

import java.util.Map;

public interface MLinkCallback {

	/** Called with the routed link's query parameters, the link and the context. */
	void execute(Map<String, String> paramMap, Uri uri, Context context);
}
