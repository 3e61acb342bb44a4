package com.zendetro.fuzhou.mahjong.wxapi;

import static com.zendetro.fuzhou.mahjong.wxapi.QQEntryActivityTest.tempTxt;
import static com.zendetro.fuzhou.mahjong.wxapi.QQEntryActivityTest.unityMessages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: does the host's part, launching QQEntryActivity as Android does (with -Dlink=... as
 * the intent's data) through resume, then prints each message that reached Unity and temp.txt.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchExample {

	@Test
	public void launch() throws Exception {
		String link = System.getProperty("link");
		QQEntryActivityTest.launch(link);
		for (String message : unityMessages()) {
			System.out.println("Unity: " + message);
		}
		if (link != null) {
			System.out.println("temp.txt: " + tempTxt());
		}
	}
}
