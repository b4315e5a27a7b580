/*
 * Drives GameScreen under Robolectric. Each test writes the settings that the menu saves and
 * builds the activity, then plays by sending a press and a lift at cell centres. It checks the
 * static GameView desk, GameScreen's counters and preferences, and the latest dialog.
 */
package com.ralraria.tico;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {

	ActivityController<GameScreen> controller;
	GameScreen game;

	// GameScreen as MenuScreen starts it, with the settings that the menu saves
	void start(String game_type, boolean with_android, int diff_level, String first_turn, int counter) {
		// The settings are written before buildActivity, because GameScreen reads them while it is
		// created.
		SharedPreferences.Editor editor = PreferenceManager
				.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
		editor.putString("game_type", game_type).putBoolean("game_with_android", with_android)
				.putInt("diff_level", diff_level).putString("first_turn", first_turn)
				.putInt("counter", counter).commit();
		MenuScreen.from_menu = true;
		// setup takes the activity through create, start and resume.
		controller = Robolectric.buildActivity(GameScreen.class).setup();
		game = controller.get();
	}

	void touch(float x, float y) {
		// A press and a lift at one point with no move place a piece on that cell.
		game.gameView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		game.gameView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
	}

	// a touch at the centre of the cell at column x, row y
	void put(int x, int y) {
		int cells = game.gameView.cells;
		// This is the (2x+1)/(2cells) fraction of the desk: for column 1 of 3 it is 3/6, which is
		// desk_left+144 when the desk is 288.
		touch(GameView.desk_left + (2 * x + 1) * GameView.desk_size / (2 * cells),
				GameView.desk_top + (2 * y + 1) * GameView.desk_size / (2 * cells));
	}

	int player(int x, int y) {
		return GameView.blocks[x][y] == null ? 0 : GameView.blocks[x][y].player;
	}

	String title() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
	}

	@Test
	public void twoPlayersPlayUntilALineWins() {
		// A counter of 1 skips the help dialog that a counter of 0 brings.
		start("3x3", false, 2, "player", 1);
		put(0, 0);
		put(0, 1);
		put(1, 0);
		put(1, 1);
		assertEquals(2, player(1, 1));
		put(2, 0);
		assertTrue(GameView.game_over);
		assertEquals(game.getString(R.string.win_title), title());
		// A game without Android leaves the counters alone.
		assertEquals(0, GameScreen.prefs.getInt("counter_win", 0));
		// Once the game is over a press starts no piece, so nothing is placed.
		put(2, 2); // the game is over
		assertEquals(0, player(2, 2));
	}

	@Test
	public void androidOfLevelTwoTakesTheCentreBlocksAndCompletesItsLine() {
		start("3x3", true, 2, "player", 1);
		// Android takes the centre, blocks (2,0), then completes the diagonal (2,0), (1,1), (0,2).
		put(0, 0);
		assertEquals(2, player(1, 1));
		put(1, 0);
		assertEquals(2, player(2, 0));
		put(2, 1);
		assertEquals(2, player(0, 2));
		assertEquals(game.getString(R.string.win_title_android), title());
		assertEquals(1, GameScreen.prefs.getInt("counter_lose", 0));
	}

	@Test
	public void androidOfLevelOneMovesFirstWhenItsTurnComesFirst() {
		start("3x3", true, 1, "android", 1);
		// The view's constructor let Android make one move, then passed the turn to player 1.
		assertEquals(1, game.gameView.count_blocks());
		assertEquals(1, GameScreen.prefs.getInt("current_player", 0));
	}

	@Test
	public void onFiveByFiveThreeInARowDoNotWinAndFourDo() {
		start("5x5", false, 2, "player", 1);
		// Player 1 fills row 0 and player 2 row 4, three each, which is not a line when four are
		// needed.
		for (int x = 0; x < 3; x++) {
			put(x, 0);
			put(x, 4);
		}
		assertFalse(GameView.game_over);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		put(3, 0);
		assertTrue(GameView.game_over);
		assertEquals(game.getString(R.string.win_title), title());
	}

	@Test
	public void aFullDeskWithoutALineIsADraw() {
		start("3x3", true, 2, "player", 1);
		put(0, 0);
		put(0, 1);
		put(2, 0);
		put(1, 2);
		// Android's last reply is random between (2,1) and (2,2), so this takes whichever is left.
		put(2, player(2, 1) == 0 ? 1 : 2); // the last empty cell
		assertEquals(9, game.gameView.count_blocks());
		assertEquals(1, GameScreen.prefs.getInt("counter_nobody", 0));
		assertTrue(GameScreen.ad_restart.isShowing());
	}

	@Test
	public void aLiftOnATakenCellOrOffTheDeskPlacesNothing() {
		start("3x3", false, 2, "player", 1);
		put(1, 1);
		// The cell is taken, so the piece is dropped and player 2 keeps the turn.
		put(1, 1);
		game.gameView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
		// A press on the desk, then a lift off it, also places nothing.
		game.gameView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 2, 2, 0));
		assertEquals(1, game.gameView.count_blocks());
		assertEquals(2, GameScreen.current_player);
	}

	// a window over the game pauses it without stopping it
	@Test
	public void aPieceSoundsAgainAfterAPauseWithoutAStop() {
		// Registers media info for this resource, so that Robolectric's shadow can prepare the
		// player that MediaPlayer.create makes from it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.ralraria.tico/" + R.raw.player_1),
				new ShadowMediaPlayer.MediaInfo());
		start("3x3", false, 2, "player", 1);
		// Pausing and resuming stands for a window shown over the game.
		controller.pause().resume();
		put(1, 1);
		MediaPlayer sound = game.gameView.mp1;
		assertNotNull(sound);
		assertTrue(sound.isPlaying());
	}

	@Test
	public void theRestartButtonAsksAndYesEmptiesTheDesk() {
		start("3x3", false, 2, "player", 1);
		put(1, 1);
		GameView view = game.gameView;
		// Four pixels above the baseline lies inside the button's hit box.
		touch(view.btn_restart_left + view.btn_restart_w / 2, view.btn_bottom - 4);
		assertTrue(GameScreen.ad_restart.isShowing());
		game.btnRestartYes.performClick();
		assertEquals(0, game.gameView.count_blocks());
		assertEquals(1, GameScreen.current_player);
	}

	@Test
	public void theMenuButtonAndBackLeaveTheGame() {
		start("3x3", false, 2, "player", 1);
		GameView view = game.gameView;
		touch(view.btn_menu_left + view.btn_menu_w / 2, view.btn_bottom - 4);
		assertTrue(GameScreen.ad_menu.isShowing());
		game.btnMenuYes.performClick();
		assertTrue(game.isFinishing());

		// A second start builds a new activity with the same settings.
		start("3x3", false, 2, "player", 1);
		game.onBackPressed();
		assertTrue(game.isFinishing());
	}

	@Test
	public void helpOnTheFirstLaunchAndTheRatingOnTheHundredth() {
		// A stored counter of 0 shows help and is saved as 1; a counter of 99 brings the rating
		// dialog.
		start("3x3", false, 2, "player", 0);
		assertEquals(game.getString(R.string.help_title), title());
		assertEquals(1, GameScreen.prefs.getInt("counter", 0));
		start("3x3", false, 2, "player", 99);
		assertEquals(game.getString(R.string.set_stars_title), title());
	}
}
