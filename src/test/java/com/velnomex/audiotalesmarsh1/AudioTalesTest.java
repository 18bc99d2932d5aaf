/*
 * Robolectric checks of the launch screen. The test taps the cover and checks that it is hidden
 * and disabled, that the title becomes the Tales string, and that the list fragment in the
 * container shows ten tale names in a fixed order. It then checks that a second tap, and a tap
 * after the activity is recreated, each leave exactly one child in the container.
 */
package com.velnomex.audiotalesmarsh1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The launch job: the cover opens the list of tales. Also the start command of the README. */
@RunWith(RobolectricTestRunner.class)
public class AudioTalesTest {

	/**
	 * Expected row texts in list order; each row is compared through its item's toString.
	 */
	private static final String[] NAMES = { "Багаж", "Воробей", "Теремок", "Мистер Твистер",
			"Неизвестный герой", "Почта", "Рассеянный", "Тихая сказка", "Усатый полосатый",
			"Умный мышонок" };

	@Test
	public void tappingTheCoverShowsOneListOfTheTenTales() {
		ActivityController<AudioTales> controller = Robolectric.buildActivity(AudioTales.class).setup();
		AudioTales activity = controller.get();
		View cover = activity.findViewById(R.id.imageView);
		cover.performClick();
		// Runs whatever the click posted to the main thread before the checks read the screen.
		ShadowLooper.idleMainLooper();

		assertEquals(View.INVISIBLE, cover.getVisibility());
		assertFalse(cover.isEnabled());
		TalesListFragment list = (TalesListFragment) activity.getFragmentManager()
				.findFragmentById(R.id.fragmentContainer);
		assertEquals(activity.getString(R.string.Tales), activity.getTitle().toString());
		ListView rows = list.getListView();
		assertEquals(NAMES.length, rows.getCount());
		for (int i = 0; i < NAMES.length; i++)
			assertEquals(NAMES[i], rows.getItemAtPosition(i).toString());

		// Tapping again, even on the hidden and disabled cover, must not add a second list: the
		// container must still hold one child.
		cover.performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(1, ((ViewGroup) activity.findViewById(R.id.fragmentContainer)).getChildCount());

		// Recreating destroys and rebuilds the activity. The new cover tap must again yield a
		// single TalesListFragment, not a restored one plus a new one.
		activity = controller.recreate().get();
		activity.findViewById(R.id.imageView).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(activity.getFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof TalesListFragment);
		assertEquals(1, ((ViewGroup) activity.findViewById(R.id.fragmentContainer)).getChildCount());
	}
}
