/*
 * Checks under Robolectric that the manifest's application is a CmgameApplication that initialised
 * the Unicom SDK with itself. It also checks that RennonixManager.getInstance hands out a single
 * manager and that ChannelConfig reads all three channel switches as on.
 */
package cn.rennonix.pay;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.rennonix.pay.channel.ChannelConfig;

import com.unicom.dcLoader.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CmgameApplicationTest {

	@Test
	public void hostStartsTheManifestsApplicationWhichInitialisesUnicom() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof CmgameApplication);
		// initContext is set only by initSDK, so this sameness shows the application passed itself
		// there.
		assertSame(RuntimeEnvironment.getApplication(), Utils.getInstances().initContext);
	}

	@Test
	public void getInstanceKeepsOneManagerAndTheSwitchesComeFromTheManifest() {
		Activity first = Robolectric.buildActivity(Activity.class).setup().get();
		Activity second = Robolectric.buildActivity(Activity.class).setup().get();
		// Two separately built Activities still yield the same manager.
		assertSame(RennonixManager.getInstance(first), RennonixManager.getInstance(second));
		ChannelConfig config = new ChannelConfig(second);
		assertTrue(config.getHeSupport() && config.getWostoreSupport() && config.getEgameSupport());
	}
}
