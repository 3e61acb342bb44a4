package com.zendetro.mwlibrary;

//MagicWindow 的配置, MWManager.init 读取
public class MWConfig {

	public static final String channelId = "default";

	public static final boolean isDebug = false;
}
