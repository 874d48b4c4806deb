/*
 * At process start, loads the native library megjb, then initializes the Unicom payment SDK with
 * an InitPayResultListener.
 */
package cn.rennonix.pay;

import android.app.Application;

import com.unicom.dcLoader.Utils;

public class CmgameApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		System.loadLibrary("megjb");
		Utils.getInstances().initSDK(this, new InitPayResultListener(this));
	}
}
