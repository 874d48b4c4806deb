/*
 * Drives RennonixManager as a game would, setting the SIM's subscriber id through the telephony
 * shadow. It checks the JSON string each buy sends to the Handler per operator, for missing
 * channels and for SDK results. The billing classes' static pays flags decide whether a payment
 * goes through. The buy and result helpers run getInstance, datainit and buy, then idle the main
 * looper so the posted reply reaches results.
 */
package cn.rennonix.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;
import cn.rennonix.pay.channel.EgamePayCallback;
import cn.rennonix.pay.channel.GamePayCallback;
import cn.rennonix.pay.channel.PayProp;
import cn.rennonix.pay.util.PayListLoader;
import cn.rennonix.pay.util.PayUtils;

import com.unicom.dcLoader.Utils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RennonixManagerTest {
	private static final String MOBILE = "460001234567890";
	private static final String UNICOM = "460011234567890";
	private static final String TELECOM = "460031234567890";
	/**
	 * Money is the number 0 here, while Unicom and Telecom replies carry it as a string.
	 */
	private static final String NO_CHANNEL = "{\"resultCode\":-2,\"desc\":\"没有找到支付通道,操作已取消！\",\"money\":0}";

	private final List<Message> results = new ArrayList<Message>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// The looper recycles a Message once handleMessage returns, so a copy is kept.
			results.add(Message.obtain(msg));
		}
	};
	private Activity activity;

	/** Each test starts as a new process would: no manager, no pay list, every stand-in unpaid. */
	@Before
	public void newProcess() throws Exception {
		// instance and localDate are static, so without clearing them a manager or pay list from
		// an earlier test would carry over.
		Field instance = RennonixManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		RennonixManager.localDate = null;
		GameInterface.pays = Utils.pays = EgamePay.pays = false;
		// Clearing the SDK statics means only an init made in this test can count toward a paid
		// result.
		GameInterface.initActivity = EgamePay.initActivity = null;
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private static void sim(Context context, String subscriberId) {
		shadowOf(context.getSystemService(TelephonyManager.class)).setSubscriberId(subscriberId);
	}

	/** A game's calls on a SIM: getInstance, datainit and buy with what 7. */
	private String buy(String subscriberId, String id) {
		sim(activity, subscriberId);
		RennonixManager manager = RennonixManager.getInstance(activity);
		manager.datainit(activity);
		manager.buy(activity, handler, 7, id);
		return result();
	}

	/** The one result the Handler got, which carries what 7. */
	private String result() {
		// Runs the messages posted to the main looper so the Handler's reply arrives before it is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, results.size());
		Message msg = results.remove(0);
		assertEquals(7, msg.what);
		return (String) msg.obj;
	}

	@Test
	public void datainitReadsTheShippedPayListAndInitialisesTheSimsSdk() {
		Activity later = Robolectric.buildActivity(Activity.class).setup().get();
		RennonixManager.getInstance(activity);
		sim(later, MOBILE);
		RennonixManager.getInstance(later).datainit(later);
		// initializeApp gets the Activity from the first getInstance call, not the one later
		// passed to datainit, and Telecom's init is skipped on a China Mobile SIM.
		assertSame(activity, GameInterface.initActivity);
		assertNull(EgamePay.initActivity);

		List props = RennonixManager.localDate.getProps();
		assertEquals(2, props.size());
		PayProp gold = (PayProp) props.get(0);
		assertEquals("gold600", gold.getId());
		assertEquals("600", gold.getPrice());
		assertEquals("30000800000001", gold.getYidong());
		assertEquals("001", gold.getLiantong());
		assertEquals("TOOL1", gold.getDianxin());
		assertNull(((PayProp) props.get(1)).getDianxin());

		sim(later, TELECOM);
		RennonixManager.getInstance(later).datainit(later);
		// After the SIM changes to Telecom, datainit initialises that SDK with the Activity it was
		// given.
		assertSame(later, EgamePay.initActivity);
	}

	@Test
	public void buyOnChinaMobile() {
		assertEquals("{\"resultCode\":-1,\"desc\":\"支付失败！\",\"money\":0}", buy(MOBILE, "gold600"));
		GameInterface.pays = true;
		// The id is matched after trimming and ignoring case, and a paid buy reports the listed
		// price 600 as a number.
		assertEquals("{\"resultCode\":0,\"desc\":\"支付成功！\",\"money\":600}", buy(MOBILE, " GOLD600 "));
	}

	@Test
	public void buyOnChinaUnicom() {
		// Unicom's reply gives money as the string 0.0 whether or not the payment succeeds.
		assertEquals("{\"resultCode\":-2,\"desc\":\"操作已取消！\",\"money\":\"0.0\"}", buy(UNICOM, "gold600"));
		Utils.pays = true;
		assertEquals("{\"resultCode\":0,\"desc\":\"支付成功！\",\"money\":\"0.0\"}", buy(UNICOM, "gold600"));
	}

	@Test
	public void buyOnChinaTelecom() {
		assertEquals("{\"resultCode\":-1,\"desc\":\"支付失败！\",\"money\":\"0.0\"}", buy(TELECOM, "gold600"));
		EgamePay.pays = true;
		// A paid Telecom buy reports the price 600 in the same form formatAmount gives for 600.
		assertEquals("{\"resultCode\":0,\"desc\":\"支付成功！\",\"money\":\"6.00\"}", buy(TELECOM, "gold600"));
	}

	@Test
	public void noChannelToastsAndSendsMinusTwoWithTheCallersWhat() throws Exception {
		// With no datainit there is no pay list, so the buy finds no channel and shows a toast,
		// yet still replies with the caller's what.
		RennonixManager.getInstance(activity).buy(activity, handler, 7, "gold600");
		assertEquals(NO_CHANNEL, result());
		assertEquals("没有找到支付通道,操作已取消！", ShadowToast.getTextOfLatestToast());
		assertEquals(NO_CHANNEL, buy(MOBILE, "nosuchprop"));
		assertEquals(NO_CHANNEL, buy(null, "gold600"));
		assertEquals(NO_CHANNEL, buy("460201234567890", "gold600"));
		assertEquals(NO_CHANNEL, buy(TELECOM, "life200"));

		// Turning HE_support off in the manifest metadata and starting over drops the China Mobile
		// channel even for a listed id.
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
				.applicationInfo.metaData.putBoolean("HE_support", false);
		newProcess();
		assertEquals(NO_CHANNEL, buy(MOBILE, "gold600"));
	}

	@Test
	public void payListIdsAreTrimmedAndUnreadableListsGiveNull() throws Exception {
		PayListLoader loader = new PayListLoader();
		// Ids in the parsed list are trimmed, so gold600 is found and the Unicom SDK answers
		// unpaid with a cancel instead of NO_CHANNEL.
		RennonixManager.localDate = loader.parseAppConfig(("<app app_id='1' app_key='2'><prop id=' gold600 '>"
				+ "<price>600</price><yidong>#*#</yidong><liantong>001</liantong><dianxin>#*#</dianxin>"
				+ "<extprice>#*#</extprice></prop></app>").getBytes("UTF-8"));
		sim(activity, UNICOM);
		RennonixManager.getInstance(activity).buy(activity, handler, 7, "gold600");
		assertEquals("{\"resultCode\":-2,\"desc\":\"操作已取消！\",\"money\":\"0.0\"}", result());

		// A shipped asset that doesn't read as a pay list and a missing asset both give null.
		assertNull(loader.readEncryptedAsset("yylist.txt", activity));
		assertNull(loader.readEncryptedAsset("missing.xml", activity));
		// Truncated XML and a root other than app give null rather than an empty config.
		assertNull(loader.parseAppConfig("<app app_id='1' app_key='2'><prop".getBytes("UTF-8")));
		assertNull(loader.parseAppConfig("<list/>".getBytes("UTF-8")));
	}

	@Test
	public void subscriberIdPrefixesPickTheOperator() {
		String[] ids = { "460021", "460071", "460061", "460051", "", "46004" };
		// An empty id and the unlisted prefix 46004 both fall back to 0.
		int[] operators = { 1, 1, 2, 3, 0, 0 };
		for (int i = 0; i < ids.length; i++) {
			sim(activity, ids[i]);
			assertEquals(ids[i], operators[i], PayUtils.getOperatorType(activity));
		}
	}

	@Test
	public void formatAmountTurnsFenIntoYuan() throws Exception {
		assertEquals("0.05", PayUtils.formatAmount(5L));
		assertEquals("0.60", PayUtils.formatAmount(60L));
		// Fen are divided by 100 into yuan with two decimals and thousands grouping, so 123456789
		// fen becomes 1,234,567.89.
		assertEquals("1,234,567.89", PayUtils.formatAmount(123456789L));
		assertEquals("-6.00", PayUtils.formatAmount(-600L));
	}

	@Test
	public void otherSdkResultsReadAsCancel() {
		// A GamePayCallback code other than the paid and unpaid ones, here 3, still reads as a
		// cancel.
		new GamePayCallback(activity, handler, 7, 600).onResult(3, "", null);
		assertEquals("{\"resultCode\":-2,\"desc\":\"操作已取消！\",\"money\":0}", result());
		// An Egame cancel has its own wording and, as with Telecom failures, money as the string
		// 0.0.
		new EgamePayCallback(activity, handler, 7, 600).payCancel(null);
		assertEquals("{\"resultCode\":-2,\"desc\":\"支付已取消！\",\"money\":\"0.0\"}", result());
	}
}
