package cn.rennonix.pay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The example: plays a game's part on a China Mobile, a China Unicom and a China Telecom SIM in
 * turn, then buys an id that the pay list lacks. Run it with: mvn -q test -Dtest=PayExample
 */
@RunWith(RobolectricTestRunner.class)
public class PayExample {

	@Test
	public void run() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				System.out.println("what=" + msg.what + " " + msg.obj);
			}
		};
		String[] subscriberIds = { "460001234567890", "460011234567890", "460031234567890" };
		RennonixManager manager = null;
		for (int i = 0; i < subscriberIds.length; i++) {
			// The device's part: the SIM in the phone.
			shadowOf(activity.getSystemService(TelephonyManager.class)).setSubscriberId(subscriberIds[i]);
			System.out.println("SIM " + subscriberIds[i] + ":");
			manager = RennonixManager.getInstance(activity);
			manager.datainit(activity);
			manager.buy(activity, handler, i + 1, "gold600");
			shadowOf(Looper.getMainLooper()).idle();
		}
		System.out.println("unknown id:");
		manager.buy(activity, handler, 9, "nosuchprop");
		shadowOf(Looper.getMainLooper()).idle();
	}
}
