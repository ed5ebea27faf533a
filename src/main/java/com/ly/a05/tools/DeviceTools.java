/*
 * Opens an asset path through ScreenManager's AssetManager and wraps it for reading binary values.
 */
package com.ly.a05.tools;

import java.io.DataInputStream;
import java.io.IOException;

import com.ly.a05.screen.ScreenManager;

public class DeviceTools {

	/**
	 * 获取资源文件的数据流
	 * @param sPath 资源路径
	 */
	public static DataInputStream getStream(String sPath) throws IOException {
		return new DataInputStream(ScreenManager.getAssetManager().open(sPath));
	}
}
