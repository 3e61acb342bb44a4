package com.zendetro.mwlibrary;

import android.content.Context;
import android.net.Uri;

/**
 * Receives each link that MLink routes to the default route.
 */
public interface MWMsgHandler {

	/**
	 * data: the link's parameters as JSON; uri: the link; context: the context MLink routed it in.
	 */
	void onMsgHandler(String data, Uri uri, Context context);
}
