/*
 * Runs the launcher's activity under Robolectric with native graphics, so drawing gives real
 * pixels. Buttons are tapped through the geometry that MenuView stores in static fields once
 * drawn. The tests check the started intents, the saved preferences and the list of other games.
 */
package com.ralraria.tico;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuScreenTest {

	MenuScreen menu;
	Bitmap screen;

	// the launcher's activity, drawn once so that MenuView measures the options under the desk
	@Before
	public void start() {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.ralraria.tico");
		// The launcher entry of the package must be MenuScreen.
		assertEquals(MenuScreen.class.getName(), intent.getComponent().getClassName());
		menu = Robolectric.buildActivity(MenuScreen.class, intent).setup().get();
		View decor = menu.getWindow().getDecorView();
		// The bitmap has the window's size, so getPixel reads screen coordinates.
		screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(screen));
	}

	void tap(float x, float y) {
		menu.menuView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		menu.menuView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
	}

	// a point inside a button: its middle, just above the baseline
	void tap(int left, int w, int bottom) {
		tap(left + w / 2, bottom - 4);
	}

	@Test
	public void drawsTheMenuOnTheScreen() {
		// Robolectric's default screen is 320 by 470.
		assertEquals(320, screen.getWidth());
		assertEquals(470, screen.getHeight());
		// Colours are compared as whole ARGB ints, with an alpha of FF.
		assertEquals(0xFFF5DEB3, screen.getPixel(2, 2)); // bg
		assertEquals(0xFFD2B48C, screen.getPixel(160, MenuView.desk_top + 4)); // clear_desk
		// A width above zero shows that drawing measured the option labels.
		assertTrue(MenuView.btn8_w > 0);
	}

	@Test
	public void buttonsOneAndTwoStartAGameWithAndroidOrOfTwoPlayers() {
		tap(MenuView.btn1_left, MenuView.btn1_w, MenuView.btn1_bottom);
		// getNextStartedActivity takes the intent off the queue, so the next call sees the second
		// start.
		assertEquals(GameScreen.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		assertTrue(MenuScreen.prefs.getBoolean("game_with_android", false));
		assertTrue(MenuScreen.from_menu);

		tap(MenuView.btn2_left, MenuView.btn2_w, MenuView.btn2_bottom);
		assertEquals(GameScreen.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		assertEquals(false, MenuScreen.prefs.getBoolean("game_with_android", true));
	}

	@Test
	public void buttonFourOpensTheListOfOtherGames() {
		tap(MenuView.btn4_left, MenuView.btn4_w, MenuView.btn4_bottom);
		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(AnotherGames.class.getName(), intent.getComponent().getClassName());

		AnotherGames games = Robolectric.buildActivity(AnotherGames.class, intent).setup().get();
		ListView list = games.getListView();
		// The list is laid out by hand so that it makes its rows.
		list.layout(0, 0, 320, 470);
		assertEquals(2, list.getChildCount());
		String[] names = { games.getString(R.string.ag_1), games.getString(R.string.ag_2) };
		for (int i = 0; i < 2; i++) {
			TextView row = list.getChildAt(i).findViewById(R.id.textView1);
			assertEquals(names[i], row.getText().toString());
			assertNotNull(row.getCompoundDrawables()[0]); // the game's icon
			assertNotNull(row.getCompoundDrawables()[2]); // "free"
		}
	}

	@Test
	public void eachOptionTogglesItsSettingAndBack() {
		// The first pass flips every option and the second flips them back.
		for (int i = 0; i < 2; i++) {
			tap(MenuView.btn5_left, MenuView.btn5_w, MenuView.btn5_bottom);
			tap(MenuView.btn6_left, MenuView.btn6_w, MenuView.btn6_bottom);
			tap(MenuView.btn7_left, MenuView.btn7_w, MenuView.btn7_bottom);
			tap(MenuView.btn8_left, MenuView.btn8_w, MenuView.btn8_bottom);
			assertEquals(i == 0 ? "5x5" : "3x3", MenuScreen.prefs.getString("game_type", ""));
			assertEquals(i == 0 ? 1 : 2, MenuScreen.prefs.getInt("diff_level", 0));
			assertEquals(i == 0 ? "android" : "player", MenuScreen.prefs.getString("first_turn", ""));
			// The default is the opposite of the expected value, so a missing key fails too.
			assertEquals(i == 1, MenuScreen.prefs.getBoolean("enable_sounds", i == 0));
			// The static game_type must follow the preference.
			assertEquals(i == 0 ? "5x5" : "3x3", MenuScreen.game_type);
		}
	}

	// a window over the menu pauses it without stopping it
	@Test
	public void theTapSoundsAgainAfterAPauseWithoutAStop() {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.ralraria.tico/" + R.raw.tap),
				new ShadowMediaPlayer.MediaInfo());
		// A new activity, paused and resumed as if a window had covered it.
		menu = Robolectric.buildActivity(MenuScreen.class).setup().pause().resume().get();
		// A tap at the corner, away from every button, is expected to play the tap sound.
		tap(0, 0);
		MediaPlayer sound = menu.menuView.mpTap;
		assertNotNull(sound);
		assertTrue(sound.isPlaying());
	}

	@Test
	public void backFinishesTheMenu() {
		menu.onBackPressed();
		assertTrue(menu.isFinishing());
	}
}
