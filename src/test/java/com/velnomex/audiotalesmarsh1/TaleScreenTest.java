/*
 * Drives the tale screen the way a user reaches it. openRow launches the cover activity, opens the
 * list, clicks a row and returns the intent the list started, without launching it. Each test
 * feeds that intent to its own TaleConteiner. Before every test each raw track is registered with
 * ShadowMediaPlayer so the screen's player can prepare. The tests cover the name and picture
 * pager, play and pause with the seek bar, seeking by touch, releasing players on destroy,
 * recreation, and reopening from a parcelled intent once the list's static tales are cleared.
 */
package com.velnomex.audiotalesmarsh1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcel;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

/** The tale screen, opened from the list as the user does, and its player. */
@RunWith(RobolectricTestRunner.class)
public class TaleScreenTest {

	/**
	 * Length in milliseconds that every track reports; the seek bar's max is expected to equal it.
	 */
	private static final int DURATION = 10000;

	@Before
	public void registerTracks() {
		// One track per tale. Each is keyed by its android.resource URI with this duration and a
		// preparation delay of 0, so the shadow player has media info for it.
		int[] tracks = { R.raw.a1, R.raw.a2, R.raw.a3, R.raw.a4, R.raw.a5, R.raw.a6, R.raw.a7,
				R.raw.a8, R.raw.a9, R.raw.a10 };
		for (int track : tracks)
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
					+ "com.velnomex.audiotalesmarsh1/" + track), new ShadowMediaPlayer.MediaInfo(DURATION, 0));
	}

	/** Launches the app, taps the cover and row {@code row}; returns the intent that it starts. */
	private static Intent openRow(int row) {
		// setupActivity takes the activity through create, start and resume, as a real launch
		// does.
		AudioTales launcher = Robolectric.setupActivity(AudioTales.class);
		launcher.findViewById(R.id.imageView).performClick();
		ShadowLooper.idleMainLooper();
		ListView rows = ((TalesListFragment) launcher.getFragmentManager()
				.findFragmentById(R.id.fragmentContainer)).getListView();
		// Passes row as both position and id, as a tap on that row's view would.
		rows.performItemClick(rows.getChildAt(row), row, row);
		return shadowOf(launcher).getNextStartedActivity();
	}

	/**
	 * The tale screen holds its TaleFragment in the same container id that the launcher uses for
	 * the list.
	 */
	private static TaleFragment taleOf(TaleConteiner screen) {
		return (TaleFragment) screen.getFragmentManager().findFragmentById(R.id.fragmentContainer);
	}

	private static int imageOf(ImageView view) {
		// Images are compared by the drawable resource they were created from, not by pixels.
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void rowOpensItsTaleWithNameAndPictures() {
		Intent intent = openRow(2);
		assertEquals(TaleConteiner.class.getName(), intent.getComponent().getClassName());
		// The extra is a serializable tale whose toString is its name.
		assertEquals("Теремок", intent.getSerializableExtra(TaleFragment.EXTRA_TALE_ID).toString());
		TaleConteiner screen = Robolectric.buildActivity(TaleConteiner.class, intent).setup().get();

		assertEquals("Теремок", ((TextView) screen.findViewById(R.id.nameTale)).getText().toString());
		ViewPager pager = (ViewPager) screen.findViewById(R.id.viewPager);
		int[] pictures = { R.drawable.tr01, R.drawable.tr02, R.drawable.tr03, R.drawable.tr04,
				R.drawable.tr05, R.drawable.tr06 };
		assertEquals(pictures.length, pager.getAdapter().getCount());
		assertEquals(0, pager.getCurrentItem());
		// A throwaway parent lets instantiateItem build each page's view without scrolling the
		// pager.
		FrameLayout pages = new FrameLayout(screen);
		for (int i = 0; i < pictures.length; i++) {
			ViewGroup page = (ViewGroup) pager.getAdapter().instantiateItem(pages, i);
			assertEquals(pictures[i], imageOf((ImageView) page.findViewById(R.id.imageView)));
		}
	}

	@Test
	public void playPausesAndResetsAtTheEnd() {
		TaleConteiner screen = Robolectric.buildActivity(TaleConteiner.class, openRow(0)).setup().get();
		TaleFragment tale = taleOf(screen);
		SeekBar bar = (SeekBar) screen.findViewById(R.id.seekBar);
		ImageButton play = (ImageButton) screen.findViewById(R.id.btPlay);
		// The bar's range is the track length: 10000 ms here.
		assertEquals(DURATION, bar.getMax());
		assertEquals(R.drawable.play, imageOf(play));

		play.performClick();
		assertTrue(tale.mediaPlayer.isPlaying());
		assertEquals(R.drawable.pause, imageOf(play));
		ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
		// After 2500 ms of play the bar reads 2000, not 2500. The bar therefore moves in steps,
		// and the last step at or before 2500 ms landed on 2000.
		assertEquals(2000, bar.getProgress());

		play.performClick();
		assertFalse(tale.mediaPlayer.isPlaying());
		assertEquals(R.drawable.play, imageOf(play));
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		// While paused, 2 more seconds leave the bar at 2000, so no further progress is shown.
		assertEquals(2000, bar.getProgress());

		play.performClick();
		// Resuming at 2000 and idling 10000 ms runs past the end of the 10000 ms track. After that
		// the button shows play again, and both the player's position and the bar are back at 0.
		ShadowLooper.idleMainLooper(DURATION, TimeUnit.MILLISECONDS);
		assertEquals(R.drawable.play, imageOf(play));
		assertEquals(0, tale.mediaPlayer.getCurrentPosition());
		assertEquals(0, bar.getProgress());
	}

	@Test
	public void touchingTheBarSeeksThePlayerThere() {
		TaleConteiner screen = Robolectric.buildActivity(TaleConteiner.class, openRow(0)).setup().get();
		SeekBar bar = (SeekBar) screen.findViewById(R.id.seekBar);
		// A tap at the bar's centre. The bar must end up with a positive progress equal to the
		// player's position, so the touch has to reach the player as a seek.
		float x = bar.getWidth() / 2f, y = bar.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
		ShadowLooper.idleMainLooper();
		assertTrue(bar.getProgress() > 0);
		assertEquals(bar.getProgress(), taleOf(screen).mediaPlayer.getCurrentPosition());
	}

	@Test
	public void closingReleasesThePlayerPlayedOrNot() {
		Intent intent = openRow(1);
		ActivityController<TaleConteiner> played = Robolectric.buildActivity(TaleConteiner.class, intent).setup();
		// One intent opens two screens for the same tale; only the first is played.
		ActivityController<TaleConteiner> unplayed = Robolectric.buildActivity(TaleConteiner.class, intent).setup();
		played.get().findViewById(R.id.btPlay).performClick();
		// The shadows are taken before destroy, while each screen's fragment can still be found.
		ShadowMediaPlayer playedPlayer = shadowOf(taleOf(played.get()).mediaPlayer);
		ShadowMediaPlayer unplayedPlayer = shadowOf(taleOf(unplayed.get()).mediaPlayer);

		played.destroy();
		unplayed.destroy();
		// Idling a full track length runs anything posted while playing after both screens are
		// gone; each player must still end in END, that is, released.
		ShadowLooper.idleMainLooper(DURATION, TimeUnit.MILLISECONDS);
		assertEquals(State.END, playedPlayer.getState());
		assertEquals(State.END, unplayedPlayer.getState());
	}

	@Test
	public void recreatedScreenKeepsOneTale() {
		ActivityController<TaleConteiner> controller = Robolectric.buildActivity(TaleConteiner.class, openRow(4)).setup();
		// After recreation the container must hold one tale, and the name must still come from the
		// intent.
		TaleConteiner screen = controller.recreate().get();
		assertEquals(1, ((ViewGroup) screen.findViewById(R.id.fragmentContainer)).getChildCount());
		assertEquals("Неизвестный герой", ((TextView) screen.findViewById(R.id.nameTale)).getText().toString());
	}

	@Test
	public void taleReopensInANewProcessWhereTheListNeverRan() throws Exception {
		// A round trip through a Parcel, as when the system restores the screen in a new process.
		// Only what survives parcelling reaches the screen.
		Parcel parcel = Parcel.obtain();
		openRow(3).writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		Intent saved = Intent.CREATOR.createFromParcel(parcel);
		// Sets the list's static tales to null, as in a process where the list never ran, so the
		// screen cannot rely on them.
		Field tales = TalesListFragment.class.getDeclaredField("mTales");
		tales.setAccessible(true);
		tales.set(null, null);

		TaleConteiner screen = Robolectric.buildActivity(TaleConteiner.class, saved).setup().get();
		assertEquals("Мистер Твистер", ((TextView) screen.findViewById(R.id.nameTale)).getText().toString());
		// This tale has 12 pictures, so the pager's page count shows the tale was fully rebuilt
		// from the intent alone.
		assertEquals(12, ((ViewPager) screen.findViewById(R.id.viewPager)).getAdapter().getCount());
	}
}
