/*
 * Forwards each signal-strength change to Unity's NetworkManager object as
 * SignalStrength.getLevel, a level from 0 to 4, sent as its decimal text, so a full signal arrives
 * as 4.
 */
package com.yaoxing.android.api;

import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.unity3d.player.UnityPlayer;

/**
 * Sends Unity the signal level, 0 to 4, on each signal-strength change.
 */
public class YX_PhoneSignalStreng extends PhoneStateListener {

	public TelephonyManager telephoneManager;

	@Override
	public void onSignalStrengthsChanged(SignalStrength signalStrength) {
		super.onSignalStrengthsChanged(signalStrength);
		UnityPlayer.UnitySendMessage(YX_Config.CALLBACK_NETWORKOBJ, YX_Config.Resp_method_onSignalStrengthsChanged, String.valueOf(signalStrength.getLevel()));
	}
}
