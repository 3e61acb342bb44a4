/*
 * Groups the MLink SDK calls behind a stateless singleton. init builds the configuration from
 * MWConfig and initialises the SDK. registerForMLinkCallback wraps a handler in MWMsgCallback and
 * registers it on the SDK's MLink object. killSession and getVersion pass straight through to the
 * SDK.
 */
package com.zendetro.mwlibrary;

import android.content.Context;

import com.zxinsight.MLink;
import com.zxinsight.MWConfiguration;
import com.zxinsight.MagicWindowSDK;
import com.zxinsight.Session;

//这是最外层封窗类,初始化配置类，注册消息回调,结束Session
//注册回调消息需在 MWManager.getInstance().init(this); 之后调用 registerForMLinkCallback


public class MWManager {

	public static final String TAG = MWManager.class.getSimpleName();
	
	/**
	 * The singleton is created lazily in getInstance and holds no fields, so the instance only
	 * serves to group the calls.
	 */
	private static MWManager manager = null;
	
	private  MWManager(){
	};
	
	public static MWManager getInstance(){
		if(manager == null)
		{
			manager = new MWManager();
		}
		return manager;
	}
	
	
	public void init(Context context){
        MWConfiguration config = new MWConfiguration(context);
        config.setChannel(MWConfig.channelId)//设置默认渠道名称
                .setDebugModel(MWConfig.isDebug)//设置是否开启debug模式
                .setSharePlatform(0)
                .setMLinkOpen();  //打开Mlink功能
        MagicWindowSDK.initSDK(config);
	}

	public void registerForMLinkCallback(MWMsgHandler handler)
	{
		MLink mLink = MagicWindowSDK.getMLink();
		// Each call registers a new MWMsgCallback around the handler it is given.
		mLink.registerDefault(new MWMsgCallback(handler));
	}
	
	//销毁Session,设置在onDestroy里
	public void killSession()
	{
		// 6.kill session
		Session.onKillProcess();
	}
	
	//获取MWSDKVersion Version
	public String getVersion(){
		
        return  MagicWindowSDK.getSDKVersion();
        
	}
 }
