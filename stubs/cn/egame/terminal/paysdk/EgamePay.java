/*
 * Stand-in for the China Telecom billing SDK, which a game adds as a jar. Not the real SDK:
 * pay answers at once with payFailed, unless init was called first and a test has set pays.
 */
package cn.egame.terminal.paysdk;

import android.app.Activity;

import java.util.Map;

public class EgamePay {
	/** Set only by tests. */
	public static boolean pays;
	/** The Activity init was last called with. */
	public static Activity initActivity;

	public static void init(Activity activity) {
		initActivity = activity;
	}

	public static void pay(Activity activity, Map<String, String> params, EgamePayListener listener) {
		if (initActivity != null && pays) {
			listener.paySuccess(params);
		} else {
			listener.payFailed(params, -1);
		}
	}
}
