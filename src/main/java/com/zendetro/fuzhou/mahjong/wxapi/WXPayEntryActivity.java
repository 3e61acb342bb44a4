/*
 * Payment entry activity that adds nothing of its own: onCreate only calls the BaseWXEntryActivity
 * implementation.
 */
package com.zendetro.fuzhou.mahjong.wxapi;

import android.os.Bundle;

import com.zendetro.wechat.BaseWXEntryActivity;

public class WXPayEntryActivity extends BaseWXEntryActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
