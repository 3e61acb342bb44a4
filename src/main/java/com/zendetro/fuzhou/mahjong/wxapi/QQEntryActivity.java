/*
 * Hosts the Unity player and bridges Android events to it. onCreate builds the battery and
 * signal-strength helpers, lays the "defaulticon" drawable over the player as a splash until
 * HideSplash removes it, and records the screen size for onConfigurationChanged. It then starts
 * the MLink SDK and routes the launch URI. Link payloads reach the registered handler, which
 * brings this activity forward and writes the payload to temp.txt in the external files directory.
 * Restart, resume, pause and stop are each reported to a Unity object by name, and activity
 * results are passed on to QQControl.
 */
package com.zendetro.fuzhou.mahjong.wxapi;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.zendetro.mwlibrary.MWManager;
import com.zendetro.mwlibrary.MWMsgHandler;
import com.zendetro.qq.QQControl;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.yaoxing.android.api.YX_Battery;
import com.yaoxing.android.api.YX_Config;
import com.yaoxing.android.api.YX_PhoneSignalStreng;
import com.zxinsight.MLink;
import com.zxinsight.MagicWindowSDK;
import com.zxinsight.Session;

import java.io.File;
import java.io.FileOutputStream;

public class QQEntryActivity extends UnityPlayerActivity {
	
	
	public static final String TAG = QQEntryActivity.class.getSimpleName();

	
	Context mContext = null; 
	//Banner Bg View 
	private  ImageView bgView = null;
	private View view = null;
	
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		mContext = this;
		
		batteryChangedReceiver = new YX_Battery();
		
		phoneStateListener = new YX_PhoneSignalStreng();
		
		// The listener keeps its own TelephonyManager reference, and both phoneSignalStreng and
		// onDestroy call listen through it, so it has to be set here before either of them runs.
		phoneStateListener.telephoneManager = (TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE); 
		
		bgView = new ImageView(this);
		String bg_name = "defaulticon";
		// getIdentifier returns 0 when the package has no drawable with this name, and
		// setBackgroundResource(0) then leaves the splash view with no background.
		int splash_bg = getResources().getIdentifier(bg_name, "drawable", getPackageName());
		bgView.setBackgroundResource(splash_bg);
		// The view is added on top of the Unity view, so it covers the game until HideSplash takes
		// it away.
		mUnityPlayer.addView(bgView);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		// These values are captured only once, at creation. onConfigurationChanged writes them
		// back onto the player view.
		width = dm.widthPixels;
		height = dm.heightPixels;
		
		//1.配置 DebugModel
        MWManager.getInstance().init(this);
		
        // Registration fetches the MLink object from the SDK that init configured just above, so
        // this call has to come second.
        MWManager.getInstance().registerForMLinkCallback(new MWMsgHandler( ){

			@Override
			public void onMsgHandler(String data, Uri uri, Context context) {
			//data :  the data str
			//"uri" : the data uri
			//"context":the activity context
				Intent intent = new Intent(context,QQEntryActivity.class);
				// NEW_TASK lets the start succeed from a context that is not an Activity.
				// CLEAR_TOP removes any activities above an existing instance of this one.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intent);
		
				Log.d(TAG, "onMsgHandler callback " + data);
				
				// The payload is delivered by file, not by a Unity message. filePath below is only
				// logged.
				String externalFileDir = context.getExternalFilesDir(null).getPath()+File.separator;
				
				String filePath = context.getFilesDir().getPath()+File.separator;
				Log.d(TAG, "Write Path -----"+filePath);
				Log.d(TAG, "Write externalFileDir "+externalFileDir);
				
					
				String fileName = externalFileDir+"temp.txt";
				// try-with-resources closes the stream on both paths. Each callback truncates and
				// overwrites the previous contents, and a failed write is printed and dropped.
				try (FileOutputStream fout = new FileOutputStream(fileName)) {
					// getBytes uses the platform default charset, which is UTF-8 on Android.
					byte[] bytes = data.getBytes();
					fout.write(bytes);
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
        });
        
        // This is null for a launch that carries no data URI.
        Uri uri = this.getIntent().getData();
        
        // The deferred router runs on every creation, before the branch on the URI below.
        MLink.getInstance(this).deferredRouter();

		if (uri != null) {
		    MLink.getInstance(this).router(uri);
		} else {
		    MLink.getInstance(this).checkYYB();//如果是下载唤醒操作，就是从应用宝下载的app这里必须处理下
		}
	}
	
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // QQControl hands this result to Tencent.onActivityResultData with itself as listener.
        // That is how login and share outcomes reach its onComplete, onError and onCancel.
        QQControl.getInstance(this).onActivityResult(requestCode, resultCode, data);
    }
	
	/***************************************************
	 *启动时的屏幕宽高，配置变化时用来恢复视图尺寸
	 ***************************************************/
	private int width;
	private int height;
	/***************************************************
	 *获取电池电量、是否处于充电状态相关变量
	 ***************************************************/
	private YX_Battery batteryChangedReceiver;
	/**
	 * The flag guards unregisterReceiver, which throws IllegalArgumentException for a receiver
	 * that is not registered. onDestroy calls unRegistBatter whether or not registBatter ever ran.
	 */
	private boolean batteryRegistered = false;
	
	public  void registBatter(){ 
      IntentFilter ifilter = new IntentFilter();
      // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current battery
      // state right after it is registered.
      ifilter.addAction(Intent.ACTION_BATTERY_CHANGED); 
      ifilter.addAction(Intent.ACTION_BATTERY_LOW); 
      ifilter.addAction(Intent.ACTION_BATTERY_OKAY); 
     //注册BroadcastReceiver 
      registerReceiver(batteryChangedReceiver, ifilter); 
      batteryRegistered = true;
     }

    public void unRegistBatter(){
      if (batteryRegistered) {
        unregisterReceiver(batteryChangedReceiver);
        batteryRegistered = false;
      }
    }
    
    //////////////////////////////////////////////////
    ///////////////////获取信号强度////////////////////
    //////////////////////////////////////////////////
    
    private YX_PhoneSignalStreng phoneStateListener;
    
    public  void phoneSignalStreng(){
    	// The signal-strength callbacks keep arriving until onDestroy calls listen with
    	// LISTEN_NONE.
    	phoneStateListener.telephoneManager.listen(phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
       }
    
	@Override
	protected void onRestart() {
		super.onRestart();
		// getIntent still returns the launch intent unless onNewIntent replaced it through
		// setIntent. The same URI is therefore routed again on every restart.
		Uri uri = this.getIntent().getData();
		if (uri != null) {
		    MagicWindowSDK.getMLink().router(uri);
		} else {
		    MLink.getInstance(this).checkYYB();//如果是下载唤醒操作，就是从应用宝下载的app这里必须处理下
		}
		// UnitySendMessage calls the named method on the named scene object with a string
		// argument. An empty string is passed because no data goes with this event.
		UnityPlayer.UnitySendMessage(YX_Config.CALLBACK_NETWORKOBJ, YX_Config.Resp_method_onRestart, "");
	}
	
	@Override
	protected void onResume() {
		Session.onResume(this);
		super.onResume();
		UnityPlayer.UnitySendMessage(YX_Config.CALLBACK_NETWORKOBJ, YX_Config.Resp_method_onResume, "");
	}

	@Override
	protected void onPause() {
		Session.onPause(this);
		super.onPause();
		UnityPlayer.UnitySendMessage(YX_Config.CALLBACK_NETWORKOBJ, YX_Config.Resp_method_onPause, "");
	}

	@Override
	protected void onStop() {
		super.onStop();
		UnityPlayer.UnitySendMessage(YX_Config.CALLBACK_NETWORKOBJ, YX_Config.Resp_method_onStop, "");
	}

	@Override
	protected void onDestroy() {
		// 6.kill session
        MWManager.getInstance().killSession();
		super.onDestroy();
		// This releases the receiver only if registBatter had set batteryRegistered.
		unRegistBatter();
		// LISTEN_NONE stops the callbacks started by phoneSignalStreng, and the call works whether
		// or not they were ever started.
		phoneStateListener.telephoneManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Uri uri = intent.getData();
		// setIntent makes later getIntent calls, such as the one in onRestart, see this intent
		// instead of the launch one.
		setIntent(intent);
		if (uri != null) {
		    MagicWindowSDK.getMLink().router(uri);
		} else {
		    MLink.getInstance(this).checkYYB();//如果是下载唤醒操作，就是从应用宝下载的app这里必须处理下
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) { 
		super.onConfigurationChanged(newConfig); 
		// The size comes from creation time. With a 1080x1920 launch, the view stays 1080 wide and
		// 1920 high after rotation instead of taking the new screen size.
		mUnityPlayer.getView().getLayoutParams().width = width;
		mUnityPlayer.getView().getLayoutParams().height = height;
		mUnityPlayer.configurationChanged(newConfig);
	} 

	//隐藏闪屏
	public void HideSplash() {
		Log.d(TAG, "HideSplash");
		// Views must be changed on the main thread, so the removal is posted there. HideSplash
		// returns before the splash is actually gone.
		Handler mHandler = new Handler(Looper.getMainLooper());
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				Log.d(TAG, "HideSplash run");
				mUnityPlayer.removeView(QQEntryActivity.this.bgView);
				mUnityPlayer.removeView(QQEntryActivity.this.view);
				// Clearing the fields drops this activity's references to the removed views.
				QQEntryActivity.this.bgView = null;
				QQEntryActivity.this.view = null;
			}
		});
	}

}
