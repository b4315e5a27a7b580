/*
 * Runs one game session: onCreate reads the screen size and text resources, builds the win,
 * menu-exit and restart dialogs, then calls create_view. create_view loads saved settings into
 * static fields, counts the launch and installs a fresh GameView as content. Both restart paths
 * call GameView.restart and then create_view again, so each restart rebuilds the view and re-reads
 * preferences. The five sound players live on the GameView: onPause releases and nulls them, and
 * onRestart and onResume create them again. Settings and dialogs sit in public static fields,
 * reachable without an instance.
 */
package com.ralraria.tico;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.appbrain.AppBrain;

public class GameScreen extends Activity {

	// количество отдельных запусков приложения до появления окошка
	// с просьбой поставить оценку
	public static SharedPreferences prefs;
	/**
	 * Opened from prefs in create_view; every write through it is followed by commit, which saves
	 * synchronously.
	 */
	public static SharedPreferences.Editor editor;
	/**
	 * Filled in create_view from preference keys of the same names; diff_level defaults to 2,
	 * current_player to 1 and the counters to 0.
	 */
	public static int counter, counter_win, counter_lose, counter_nobody,
			current_player, diff_level;
	/**
	 * game_type defaults to "3x3" and first_turn to "player"; the four win strings are loaded from
	 * resources in onCreate.
	 */
	public static String game_type, first_turn, win_text, win_title, win_text_android,
			win_title_android;

	/**
	 * Boxed Booleans that default to true when their keys are absent.
	 */
	public static Boolean enable_sounds, game_with_android;

	/**
	 * Pixel size of the default display, read once in onCreate through the deprecated getters.
	 */
	public static int display_w, display_h;
	private static final String LOG_TAG = "myLog";

	Activity myAct;
	Context context;

	// класс для игрового поля
	GameView gameView;

	/**
	 * Built once in onCreate; the yes and no buttons inside these dialogs close them through these
	 * references.
	 */
	public static AlertDialog ad_restart;
	public static AlertDialog ad_menu;
	/**
	 * Only a builder is kept for the win dialog; its positive button restarts the game.
	 */
	public static AlertDialog.Builder alert_dialog_win;
	public static AlertDialog.Builder alert_dialog_restart;
	public static AlertDialog.Builder alert_dialog_menu;

	Button btnRestartYes;
	Button btnRestartNo;
	Button btnMenuYes;
	Button btnMenuNo;

	/**
	 * Ids given to showDialog and matched in onCreateDialog; the framework builds each dialog on
	 * first use and then reuses it.
	 */
	public static final int HELP_DIALOG = 0;
	public static final int SET_STARS_DIALOG = 1;

	@Override
	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myAct = this;
		// Initialised here, before onBackPressed asks AppBrain for an interstitial.
		AppBrain.init(this);
		// если установлена эта команда на фулскрин - то без actionbar
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// фулскрин без строки уведомлений
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// нужно для определения размеров экрана
		Display display = getWindowManager().getDefaultDisplay();
		display_w = display.getWidth(); // deprecated
		display_h = display.getHeight(); // deprecated

		win_text = getString(R.string.win_text);
		win_title = getString(R.string.win_title);
		win_text_android = getString(R.string.win_text_android);
		win_title_android = getString(R.string.win_title_android);

		// The dialogs are built before gameView exists; their listeners touch gameView only on
		// click, and by then create_view has assigned it.
		create_alert_win_dialog();
		create_menu_exit_dialog();
		create_restart_dialog();
		create_view();
	}

	/**
	 * Called from onCreate and from both restart handlers, so every restart also re-reads settings
	 * and advances the launch counter.
	 */
	public void create_view() {

		// читаем настройки и определяем сколько раз запускалось приложение
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// читаем настройки и определяем - включены ли звуки в игре
		enable_sounds = prefs.getBoolean("enable_sounds", true);
		counter = prefs.getInt("counter", 0);
		counter_win = prefs.getInt("counter_win", 0);
		counter_lose = prefs.getInt("counter_lose", 0);
		counter_nobody = prefs.getInt("counter_nobody", 0);
		diff_level = prefs.getInt("diff_level", 2);

		game_type = prefs.getString("game_type", "3x3");
		current_player = prefs.getInt("current_player", 1);
		first_turn = prefs.getString("first_turn", "player");
		game_with_android = prefs.getBoolean("game_with_android", true);

		// The check runs before the increment, so a stored 0 or a missing key shows help on the
		// first call.
		if (counter == 0) {
			Log.d(LOG_TAG, "Это первый запуск");
			showDialog(HELP_DIALOG);
		}

		// Incremented and committed at once; for example a stored 99 becomes 100 here, which opens
		// the rating dialog below, and later calls only see larger values.
		counter++;
		editor = prefs.edit();
		editor.putInt("counter", counter);
		editor.commit();

		if (counter == 100) {
			showDialog(SET_STARS_DIALOG);
		}

		// MenuScreen sets this flag just before starting this activity; clearing it means only the
		// first create_view after a menu tap calls GameView.restart here, while the restart
		// handlers call it themselves.
		if (MenuScreen.from_menu) {
			MenuScreen.from_menu = false;
			GameView.restart();
			gameView = new GameView(this);
		} else {
			gameView = new GameView(this);

		}

		// A new layout replaces the previous content view, so the old GameView is dropped.
		RelativeLayout rl = new RelativeLayout(this);
		rl.addView(gameView);
		setContentView(rl);

	}

	@Override
	public void onBackPressed() {
		// Asks AppBrain for an interstitial, then finishes the activity.
		AppBrain.getAds().showInterstitial(this);
		finish();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	// эта активность уже была запущена и ожидает своего возврата на передний
	// план
	// после onRestart следует вызов onStart()
	@Override
	protected void onRestart() {
		// Recreates the players released in onPause; MediaPlayer.create returns null when it
		// fails, so any field may still be null afterwards.
		gameView.mpTap = null;
		gameView.mpTap = MediaPlayer.create(gameView.context, R.raw.tap);
		gameView.mpWin = null;
		gameView.mpWin = MediaPlayer.create(gameView.context, R.raw.win);
		gameView.mpDrop = null;
		gameView.mpDrop = MediaPlayer.create(gameView.context, R.raw.drop);
		gameView.mp1 = null;
		gameView.mp1 = MediaPlayer.create(gameView.context, R.raw.player_1);
		gameView.mp2 = null;
		gameView.mp2 = MediaPlayer.create(gameView.context, R.raw.player_2);

		super.onRestart();
	}

	// вызывается после метода onStart
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	// используется для сохранения данных о состоянии активности
	// используется парный к методу onRestoreInstanceState
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	// вызывается чтобы активность приготовилась взаимодействовать с
	// пользователем
	// всегда вызывается после onStart
	// onPause releases the players; a pause without a stop comes back here and not through onRestart
	@Override
	protected void onResume() {
		super.onResume();
		// This also runs after onRestart, so returning from a stop goes through both player
		// set-ups.
		gameView.create_players();
	}

	// вызывается когда активность теряет фокус и уходит на задний план
	@Override
	protected void onPause() {

		// освобождаем медиаплееры
		if (gameView.mpTap != null)
			gameView.mpTap.release();
		// Each player is released only when present and then nulled, so a later pause or a failed
		// create never releases the same player twice.
		gameView.mpTap = null;
		if (gameView.mpWin != null)
			gameView.mpWin.release();
		gameView.mpWin = null;
		if (gameView.mpDrop != null)
			gameView.mpDrop.release();
		gameView.mpDrop = null;
		if (gameView.mp1 != null)
			gameView.mp1.release();
		gameView.mp1 = null;
		if (gameView.mp2 != null)
			gameView.mp2.release();
		gameView.mp2 = null;

		super.onPause();
	}

	// вызывается когда окно активности становится невидимым для
	// пользователя
	@Override
	protected void onStop() {
		super.onStop();
	}

	// вызывается непосредственно до того как активность будет уничтожена.
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Called by the deprecated showDialog on first use of an id; any id other than the two
	 * constants returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog dialog = null;
		AlertDialog.Builder builder;

		switch (id) {
		case HELP_DIALOG: {
			builder = new AlertDialog.Builder(this);
			// Cancelable, so the back key closes help as well as the close button.
			builder.setMessage(getString(R.string.help_text))
					.setTitle(getString(R.string.help_title))
					.setCancelable(true)
					.setNegativeButton(getString(R.string.win_button_close),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
								}
							});
			dialog = builder.create();
			break;
		}

		case SET_STARS_DIALOG:
			builder = new AlertDialog.Builder(this);
			// Not cancelable: only the two buttons can close it.
			builder.setMessage(getString(R.string.set_stars_text))
					.setIcon(R.drawable.set_stars)
					.setTitle(getString(R.string.set_stars_title))
					.setCancelable(false)
					.setPositiveButton(getString(R.string.set_stars_button_pos),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									// при отсутствии маркета открываем страницу в браузере
									try {
										// The market URI needs an installed handler; when there is
										// none, startActivity throws ActivityNotFoundException and
										// the web store page opens instead.
										startActivity(new Intent(
												Intent.ACTION_VIEW, Uri
														.parse("market://details?id="
																+ "com.ralraria.tico")));
									} catch (ActivityNotFoundException anfe) {
										startActivity(new Intent(
												Intent.ACTION_VIEW, Uri
														.parse("http://play.google.com/store/apps/details?id="
																+ "com.ralraria.tico")));
									}
								}
							})
					.setNegativeButton(getString(R.string.set_stars_button_neg),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
								}
							});
			dialog = builder.create();
			break;

		}
		return dialog;

	}

	/**
	 * Prepares the builder without creating or showing a dialog; the message and title come
	 * straight from resources.
	 */
	public void create_alert_win_dialog() {
		alert_dialog_win = new AlertDialog.Builder(GameScreen.this);
		alert_dialog_win
				.setMessage(getString(R.string.win_text))
				.setIcon(R.drawable.win)
				.setTitle(getString(R.string.win_title))
				.setCancelable(true)
				.setNegativeButton(getString(R.string.win_button_close),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {
								dialog.cancel();
							}
						})
				.setPositiveButton(getString(R.string.win_button_new),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {
								// Closes the dialog, resets the game through GameView.restart,
								// then rebuilds the screen with create_view.
								dialog.cancel();
								GameView.restart();
								create_view();
							}
						});

	}

	// создаем диалоговое окно о выходе в меню

	public void create_menu_exit_dialog() {

		// The menu dialog uses image buttons in its own layout rather than builder buttons, with
		// yes pinned to the left and no to the right.
		btnMenuYes = new Button(this);
		btnMenuYes.setBackgroundResource(R.drawable.yes);
		RelativeLayout.LayoutParams lp_MenuYes = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp_MenuYes.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		btnMenuYes.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				gameView.play_tap();
				// Closes the dialog before the activity finishes, so it is not left attached to a
				// finishing window.
				ad_menu.cancel();

				finish();

				// Zero animation ids suppress the closing transition.
				overridePendingTransition(0, 0);
			}
		});
		btnMenuYes.setLayoutParams(lp_MenuYes);

		btnMenuNo = new Button(this);
		btnMenuNo.setBackgroundResource(R.drawable.no);
		RelativeLayout.LayoutParams lp_MenuNo = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp_MenuNo.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		btnMenuNo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				gameView.play_tap();
				ad_menu.cancel();
			}
		});
		btnMenuNo.setLayoutParams(lp_MenuNo);

		RelativeLayout rl_menu = new RelativeLayout(this);
		rl_menu.addView(btnMenuYes);
		rl_menu.addView(btnMenuNo);

		alert_dialog_menu = new AlertDialog.Builder(GameScreen.this);
		alert_dialog_menu.setMessage(getString(R.string.menu_confirm)).setView(
				rl_menu);
		// The listeners above read ad_menu only when clicked, so assigning it after they are set
		// is enough.
		ad_menu = alert_dialog_menu.create();
	}

	// создаем диалоговое окно о рестарте игры

	public void create_restart_dialog() {

		// Mirrors the menu dialog, except that yes restarts the game instead of leaving.
		btnRestartYes = new Button(this);
		btnRestartYes.setBackgroundResource(R.drawable.yes);
		RelativeLayout.LayoutParams lp_RestartYes = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp_RestartYes.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		btnRestartYes.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				gameView.play_tap();
				ad_restart.cancel();
				// Same order as the win dialog: reset the game, then rebuild the view, which also
				// re-reads preferences and advances the counter.
				GameView.restart();
				create_view();
			}
		});
		btnRestartYes.setLayoutParams(lp_RestartYes);

		btnRestartNo = new Button(this);
		btnRestartNo.setBackgroundResource(R.drawable.no);
		RelativeLayout.LayoutParams lp_RestartNo = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp_RestartNo.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		btnRestartNo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				gameView.play_tap();
				ad_restart.cancel();
			}
		});
		btnRestartNo.setLayoutParams(lp_RestartNo);

		RelativeLayout rl_restart = new RelativeLayout(this);
		rl_restart.addView(btnRestartYes);
		rl_restart.addView(btnRestartNo);

		alert_dialog_restart = new AlertDialog.Builder(GameScreen.this);
		alert_dialog_restart.setMessage(getString(R.string.restart_confirm))
				.setView(rl_restart);
		ad_restart = alert_dialog_restart.create();
	}
}
