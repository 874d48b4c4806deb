/*
 * Stand-in for the China Mobile billing SDK, which a game adds as a jar. Not the real SDK:
 * doBilling answers at once, unpaid (code 2), unless initializeApp was called first and a test
 * has set pays.
 */
package cn.cmgame.billing.api;

import android.app.Activity;
import android.content.Context;

public class GameInterface {
	/** Set only by tests. */
	public static boolean pays;
	/** The Activity initializeApp was last called with. */
	public static Activity initActivity;

	public static void initializeApp(Activity activity) {
		initActivity = activity;
	}

	public static void doBilling(Context context, boolean useSms, boolean isRepeated,
			String billingIndex, String cpParam, IPayCallback callback) {
		callback.onResult(initActivity != null && pays ? 1 : 2, billingIndex, null);
	}

	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object extra);
	}
}
