package com.velnomex.audiotalesmarsh1;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** The interstitials: the launch ad, and the list's ad shown once per run. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	/** Each interstitial shown writes one line under this tag (the stand-in in stubs/). */
	private static int shown() {
		// Robolectric clears its logs between tests, so this counts only the shows of the running
		// test.
		return ShadowLog.getLogsForTag("InterstitialAd").size();
	}

	@Test
	public void launchShowsItsInterstitialOnceLoaded() {
		Robolectric.setupActivity(AudioTales.class);
		// The stub finishes a load only when the main looper runs, so nothing is shown before this
		// idle.
		ShadowLooper.idleMainLooper();
		assertEquals(1, shown());
	}

	@Test
	public void listShowsItsInterstitialOnlyOnFirstResumeAfterLoading() throws Exception {
		// The counter is static and outlives other tests in this JVM: start as a new process does.
		Field countReklama = TalesListFragment.class.getDeclaredField("countReklama");
		countReklama.setAccessible(true);
		countReklama.setInt(null, 0);

		ActivityController<AudioTales> controller = Robolectric.buildActivity(AudioTales.class).setup();
		// The idle below also finishes the list's ad load, but only after the list has already
		// resumed.
		controller.get().findViewById(R.id.imageView).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("the launch ad only: the list resumed before its ad loaded", 1, shown());

		// The first resume after that load shows the list's ad.
		controller.pause().resume();
		assertEquals(2, shown());
		controller.pause().resume();
		assertEquals(2, shown());

		// The static counter survives recreation because only the reset above clears it.
		controller.recreate();
		ShadowLooper.idleMainLooper();
		controller.pause().resume();
		assertEquals("the new launch ad only: the list's ad loaded again but is not shown", 3, shown());
	}
}
