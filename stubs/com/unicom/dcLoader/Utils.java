/*
 * Stand-in for the China Unicom billing SDK, which a game adds as a jar. Not the real SDK:
 * pay answers at once, unpaid (resultId 2), unless initSDK was called first and a test has set
 * pays.
 */
package com.unicom.dcLoader;

import android.content.Context;

public class Utils {
	/** Set only by tests. */
	public static boolean pays;
	private static Utils instances;
	/** The context initSDK was last called with. */
	public Context initContext;

	public static Utils getInstances() {
		if (instances == null) {
			instances = new Utils();
		}
		return instances;
	}

	public void initSDK(Context context, UnipayPayResultListener listener) {
		initContext = context;
	}

	public void pay(Context context, String payCode, UnipayPayResultListener listener) {
		listener.PayResult(payCode, initContext != null && pays ? 1 : 2, 0, "");
	}

	public interface UnipayPayResultListener {
		void PayResult(String paycode, int resultId, int cmResultId, String errMsg);
	}
}
