/*
 * Runs QQEntryActivity and its QQ, iAppPay, WeChat and MagicWindow helpers under Robolectric and
 * checks what reaches Unity, read back from the log lines under UnityPlayer.TAG. Tests launch the
 * activity, drive its lifecycle or send broadcasts, idle the main looper so posted work runs, then
 * compare the logged gameObject.method(message) lines. QQ answers come back as activity results,
 * iAppPay answers as direct callback calls, and WeChat answers through the WeChat SDK's own
 * message channel into the entry activities. The package-level helpers are also used by
 * LaunchExample.
 */
package com.zendetro.fuzhou.mahjong.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.iapppay.interfaces.callback.IPayResultCallback;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.unity3d.player.UnityPlayer;
import com.zendetro.iapppay.IAppPayControl;
import com.zendetro.mwlibrary.MWManager;
import com.zendetro.qq.QQControl;
import com.zxinsight.MagicWindowSDK;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.CellSignalStrengthGsmBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.SignalStrengthBuilder;
import org.robolectric.util.ReflectionHelpers;

/**
 * The exact-list asserts below rely on the Unity log starting empty in each test.
 */
@RunWith(RobolectricTestRunner.class)
public class QQEntryActivityTest {

	/** Each message that reached Unity, as gameObject.method(message). */
	static List<String> unityMessages() {
		// Each UnitySendMessage call writes one info line under this tag, so the list has one
		// entry per message, in send order.
		return ShadowLog.getLogsForTag(UnityPlayer.TAG).stream().map(item -> item.msg).collect(Collectors.toList());
	}

	static String lastUnityMessage() {
		List<String> messages = unityMessages();
		// Throws if nothing has reached Unity yet, since index -1 is out of range.
		return messages.get(messages.size() - 1);
	}

	static ActivityController<QQEntryActivity> launch(String link) {
		// With no link the activity gets a plain MAIN intent; with one, a VIEW intent whose data
		// is the parsed link. setup runs create, start, postCreate, resume and visible, so
		// onResume has already messaged Unity when this returns.
		Intent intent = link == null ? new Intent(Intent.ACTION_MAIN) : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
		return Robolectric.buildActivity(QQEntryActivity.class, intent).setup();
	}

	static String tempTxt() throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "temp.txt");
		// Fails if the activity never wrote temp.txt into the app's external files directory.
		return new String(Files.readAllBytes(file.toPath()));
	}

	private static ViewGroup unityView(Activity activity) {
		// The first child of the content frame is the view the activity set as its content.
		return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	private static void idle() {
		// Runs every task queued on the main looper, such as posted view changes and broadcast
		// deliveries, before the next assert.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Before
	public void newControls() {
		// The controls live for the process: each test starts them anew.
		ReflectionHelpers.setStaticField(QQControl.class, "mControl", null);
		ReflectionHelpers.setStaticField(IAppPayControl.class, "mControl", null);
	}

	@Test
	public void launchShowsTheSplashOverTheUnityView() {
		QQEntryActivity activity = launch(null).get();
		ImageView splash = (ImageView) unityView(activity).getChildAt(0);
		// getIdentifier looks the drawable up by name at run time; it returns 0 if no such
		// drawable exists.
		int defaulticon = activity.getResources().getIdentifier("defaulticon", "drawable", activity.getPackageName());
		assertEquals(defaulticon, shadowOf(splash.getBackground()).getCreatedFromResId());
	}

	@Test
	public void linksAtLaunchAndWhileRunningAreWrittenAndRestartTheActivity() throws Exception {
		ActivityController<QQEntryActivity> controller = launch("zdmahjong://open?room=1");
		// Each link's query becomes JSON: room=1 gives {"room":"1"}, and the later link replaces
		// it with room 2.
		assertEquals("{\"room\":\"1\"}", tempTxt());
		controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("zdmahjong://open?room=2")));
		assertEquals("{\"room\":\"2\"}", tempTxt());
		// One restart is expected per link, two in all, each with exactly NEW_TASK and CLEAR_TOP
		// as flags.
		for (int i = 0; i < 2; i++) {
			Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(QQEntryActivity.class.getName(), restart.getComponent().getClassName());
			assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, restart.getFlags());
		}
	}

	@Test
	public void lifecycleStepsReachUnity() {
		// setup has already resumed once, so the list opens with that onResume; create and start
		// add no message.
		launch(null).pause().stop().restart().resume();
		assertEquals(List.of("NetworkManager.onResume()", "NetworkManager.onPause()", "NetworkManager.onStop()",
				"NetworkManager.onRestart()", "NetworkManager.onResume()"), unityMessages());
	}

	@Test
	public void hideSplashRemovesTheSplash() {
		QQEntryActivity activity = launch(null).get();
		activity.HideSplash();
		// idle lets any work that HideSplash posts to the main thread run before the child count
		// is checked.
		idle();
		assertEquals(0, unityView(activity).getChildCount());
	}

	@Test
	public void configurationChangePutsTheUnityViewBackToItsLaunchSize() {
		ActivityController<QQEntryActivity> controller = launch(null);
		QQEntryActivity activity = controller.get();
		int width = activity.getResources().getDisplayMetrics().widthPixels;
		// Shrinking the view to 1 by 1 first means only a reset by the configuration change can
		// bring its width back to the screen width.
		unityView(activity).setLayoutParams(new ViewGroup.LayoutParams(1, 1));
		Configuration landscape = new Configuration(activity.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		controller.configurationChange(landscape);
		assertEquals(width, unityView(activity).getLayoutParams().width);
	}

	@Test
	public void batteryBroadcastsReachUnityWhileRegistered() {
		QQEntryActivity activity = launch(null).get();
		activity.registBatter();
		// Level 40 on scale 50 gives 40 * 100 / 50 = 80, and CHARGING gives isCharging true.
		activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 40)
				.putExtra(BatteryManager.EXTRA_SCALE, 50).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
		// BATTERY_LOW carries no level: the current one is read.
		activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_LOW));
		idle();
		activity.unRegistBatter();
		// Sent after unregistering, so it must add no message.
		activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_OKAY));
		idle();
		String battery = "NetworkManager.onBatteryChanged({\"level\":80,\"isCharging\":true})";
		// subList skips the launch's onResume: the sticky change and BATTERY_LOW each give the
		// same report, two in all.
		assertEquals(List.of(battery, battery), unityMessages().subList(1, unityMessages().size()));
	}

	@Test
	public void signalChangesReachUnity() {
		QQEntryActivity activity = launch(null).get();
		activity.phoneSignalStreng();
		// A GSM RSSI of -60 dBm falls in the top level, 4.
		shadowOf(activity.getSystemService(TelephonyManager.class)).setSignalStrength(SignalStrengthBuilder.newBuilder()
				.setCellSignalStrengths(List.of(CellSignalStrengthGsmBuilder.newBuilder().setRssi(-60).build())).build());
		idle();
		assertEquals("NetworkManager.onSignalStrengthsChanged(4)", lastUnityMessage());
	}

	@Test
	public void versionIsMagicWindowsVersion() {
		// Compared with the SDK's own value rather than a fixed text.
		assertEquals(MagicWindowSDK.getSDKVersion(), MWManager.getInstance().getVersion());
	}

	@Test
	public void destroyEndsBatteryReports() {
		launch(null).pause().stop().destroy();
		ActivityController<QQEntryActivity> controller = launch(null);
		controller.get().registBatter();
		controller.pause().stop().destroy();
		// Neither destroyed activity should still receive this, so the last message stays the
		// second activity's onStop.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED));
		idle();
		assertEquals("NetworkManager.onStop()", lastUnityMessage());
	}

	/** The QQ app's answer to the last request, fed back as Android does; returns Unity's last message. */
	private static String answerQQ(Activity activity, int resultCode, Intent data) {
		// getNextStartedActivityForResult takes the pending request off the queue, so each answer
		// matches one request; with none pending, .intent throws a NullPointerException.
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, resultCode, data);
		return lastUnityMessage();
	}

	@Test
	public void qqLoginAnswersReachUnityAndTheSessionHoldsUntilLogout() {
		// getInstance is first given an activity that is already destroyed; the checks below find
		// the login requests started from the second activity.
		QQControl.getInstance(launch(null).pause().stop().destroy().get());
		QQEntryActivity activity = launch(null).get();
		QQControl qq = QQControl.getInstance(activity);
		qq.login("all");
		assertEquals("all", shadowOf(activity).peekNextStartedActivityForResult().intent.getStringExtra("scope"));
		assertTrue(answerQQ(activity, Activity.RESULT_CANCELED, null).contains("\"result\":-2"));
		qq.login("all");
		// Error code -6 with detail "no net" arrives as result -1, with code and detail joined in
		// msg.
		assertEquals("GameManager.QQLoginCallBack({\"result\":-1,\"msg\":\"errCode:-6;msg:no net\",\"loginType\":\"QQ\"})",
				answerQQ(activity, Activity.RESULT_OK, new Intent().putExtra("key_error_code", -6).putExtra("key_error_detail", "no net")));
		qq.login("all");
		String login = answerQQ(activity, Activity.RESULT_OK, new Intent().putExtra("key_response", "{\"pay_token\":\"p\","
				+ "\"expires_in\":1,\"openid\":\"O1\",\"pfkey\":\"k\",\"msg\":\"\",\"access_token\":\"A1\"}"));
		// An answer with access_token A1 and openid O1 gives result 0, with the id under openId.
		assertTrue(login, login.contains("\"result\":0") && login.contains("\"openId\":\"O1\"") && login.contains("\"access_token\":\"A1\""));

		qq.login("all");
		// The token opened the session, so login starts no request until logout closes it.
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		qq.logout();
		qq.login("all");
		assertEquals("all", shadowOf(activity).getNextStartedActivityForResult().intent.getStringExtra("scope"));
	}

	@Test
	public void qqSharesReachTheQQAppAndTheirAnswersUnity() {
		QQEntryActivity activity = launch(null).get();
		QQControl qq = QQControl.getInstance(activity);
		qq.shareRichTxt("T", "S", "http://u", "http://i");
		Bundle rich = shadowOf(activity).peekNextStartedActivityForResult().intent.getExtras();
		assertEquals(List.of("T", "S", "http://u", "http://i"),
				List.of(rich.getString("title"), rich.getString("summary"), rich.getString("targetUrl"), rich.getString("imageUrl")));
		// An empty JSON answer counts as success, result 0.
		assertTrue(answerQQ(activity, Activity.RESULT_OK, new Intent().putExtra("key_response", "{}")).contains("\"result\":0"));

		qq.shareImg("/a.png", "Mahjong");
		assertEquals("/a.png", shadowOf(activity).peekNextStartedActivityForResult().intent.getStringExtra("imageLocalUrl"));
		// Answering here takes this request off the queue, so the Qzone check below reads its own.
		answerQQ(activity, Activity.RESULT_CANCELED, null);

		ArrayList<String> images = new ArrayList<>(List.of("/1.png", "/2.png"));
		qq.shareToQQZone("T", "S", "http://u", images);
		assertEquals(images, shadowOf(activity).peekNextStartedActivityForResult().intent.getStringArrayListExtra("imageUrl"));
		assertTrue(answerQQ(activity, Activity.RESULT_CANCELED, null).contains("\"result\":-2"));
	}

	@Test
	public void paymentAnswersUnpaidAndAnUnverifiedSuccessSendsNothing() {
		IAppPayControl pay = IAppPayControl.getInstance(launch(null).get());
		pay.startPay("T1");
		assertTrue(ShadowToast.getTextOfLatestToast().contains("transid=T1&appid=IAPPPAY_APPID_PLACEHOLDER"));
		// The payment answers unpaid, which reaches Unity as the string "-1".
		assertEquals("GameManager.onIAppPayCallBack({\"result\":\"-1\"})", lastUnityMessage());
		IPayResultCallback callback = ReflectionHelpers.getField(pay, "iPayResultCallback");
		callback.onPayResult(0, "signature", "paid");
		// A result of 0 whose signature fails the order check adds nothing, so the count stays at
		// onResume plus the unpaid answer, 2.
		assertEquals(2, unityMessages().size());
	}

	/** Starts the entry activity with WeChat's answer, sent through the SDK's own channel. */
	private static Activity answerWX(Class<? extends Activity> entry, BaseResp resp) {
		// The Args carry what the WeChat app would send: the entry activity's package and class,
		// the message token, and the answer written into the bundle.
		MMessageActV2.Args args = new MMessageActV2.Args();
		args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
		args.targetClassName = entry.getName();
		args.bundle = new Bundle();
		args.bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
		resp.toBundle(args.bundle);
		MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
		// send starts the activity through the application, so its intent is taken from the
		// started-activity queue and built here.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return Robolectric.buildActivity(entry, intent).setup().get();
	}

	@Test
	public void weChatLoginAnswerReachesUnityAndFinishes() {
		SendAuth.Resp resp = new SendAuth.Resp();
		resp.code = "C1";
		assertTrue(answerWX(WXEntryActivity.class, resp).isFinishing());
		// errCode is 0 and errStr is null, and Gson leaves null fields out, so msg is absent.
		assertEquals("GameManager.WXLoginCallBack({\"result\":0,\"code\":\"C1\",\"loginType\":\"WX\"})", lastUnityMessage());
	}

	@Test
	public void weChatPayAnswerReachesThePayMethod() {
		PayResp resp = new PayResp();
		resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
		answerWX(WXPayEntryActivity.class, resp);
		// ERR_USER_CANCEL is -2, and a PayResp adds no code.
		assertEquals("GameManager.WXPayCallBack({\"result\":-2,\"loginType\":\"WX\"})", lastUnityMessage());
	}
}
