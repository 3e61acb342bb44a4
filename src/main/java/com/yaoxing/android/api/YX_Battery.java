package com.yaoxing.android.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.google.gson.Gson;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;

/**
 * Sends Unity the battery level in percent and whether it is charging, on each battery broadcast.
 */
public class YX_Battery extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// BATTERY_LOW and BATTERY_OKAY carry no level: the sticky ACTION_BATTERY_CHANGED holds the current one.
		Intent battery = Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction()) ? intent
				: context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
		int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
		int status = battery.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);

		HashMap<String,Object> batteryMap = new HashMap<String, Object>();
		batteryMap.put("level", level * 100 / scale);
		batteryMap.put("isCharging", status == BatteryManager.BATTERY_STATUS_CHARGING
				|| status == BatteryManager.BATTERY_STATUS_FULL);

		UnityPlayer.UnitySendMessage(YX_Config.CALLBACK_NETWORKOBJ, YX_Config.Resp_method_onBatteryChanged, new Gson().toJson(batteryMap));
	}
}
