package com.ralraria.tico;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.appbrain.AppBrain;

/**
 * Main menu, drawn entirely by MenuView. Its eight buttons are hit-tested by touch coordinates
 * rather than as separate widgets.
 */
public class MenuScreen extends Activity {

	private final String LOG_TAG = "myLog";
	Activity myAct;

	// меню будет рисоваться здесь
	MenuView menuView;
	// координаты касания экрана
	float evX;
	float evY;
	/**
	 * from_menu tells GameScreen it was started from here and must reset the game before building
	 * its view.
	 */
	public static Boolean enable_sounds, from_menu;
	public static SharedPreferences prefs;
	public static SharedPreferences.Editor editor;
	public static String game_type, first_turn;
	public static int diff_level, display_w, display_h;
	public static Boolean game_with_android;

	@Override
	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		myAct = this;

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

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		editor = prefs.edit();

		enable_sounds = prefs.getBoolean("enable_sounds", true);
		diff_level = prefs.getInt("diff_level", 2);
		game_type = prefs.getString("game_type", "3x3");
		first_turn = prefs.getString("first_turn", "player");

		menuView = new MenuView(this);

		// передаем созданный класс в качестве основного содержимого
		setContentView(menuView);

		// обработчик прикосновений к экрану
		menuView.setOnTouchListener(new View.OnTouchListener() {
			// обрабатываются события нажатия и поднятия
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// начальные координаты касания
					evX = event.getX();
					evY = event.getY();

					// подсвечиваем нажатую кнопку
					if (menuView.is_btn1_tap(evX, evY)) {
						menuView.btn1_tap = true;
					}

					if (menuView.is_btn2_tap(evX, evY)) {
						menuView.btn2_tap = true;
					}

					if (menuView.is_btn3_tap(evX, evY)) {
						menuView.btn3_tap = true;
					}

					if (menuView.is_btn4_tap(evX, evY)) {
						menuView.btn4_tap = true;
					}

					if (menuView.is_btn5_tap(evX, evY)) {
						menuView.btn5_tap = true;
					}

					if (menuView.is_btn6_tap(evX, evY)) {
						menuView.btn6_tap = true;
					}

					if (menuView.is_btn7_tap(evX, evY)) {
						menuView.btn7_tap = true;
					}

					if (menuView.is_btn8_tap(evX, evY)) {
						menuView.btn8_tap = true;
					}
					menuView.invalidate();

					break;

				// The tap sound plays on every lift, even outside the buttons. All highlights are
				// cleared before the action is chosen.
				case MotionEvent.ACTION_UP:

					// звук тыка по кнопке
					// воспроизводим звук при нажатии в любом случае
					menuView.play_tap();

					evX = event.getX();
					evY = event.getY();

					menuView.btn1_tap = false;
					menuView.btn2_tap = false;
					menuView.btn3_tap = false;
					menuView.btn4_tap = false;
					menuView.btn5_tap = false;
					menuView.btn6_tap = false;
					menuView.btn7_tap = false;
					menuView.btn8_tap = false;
					menuView.invalidate();

					// запускаем игру и запоминаем, с кем играем
					// (с компьютером или с другом)
					if (menuView.is_btn1_tap(evX, evY)) {
						// commit is synchronous, so GameScreen reads the new value when it loads
						// its settings.
						editor.putBoolean("game_with_android", true);
						editor.commit();
						from_menu = true;
						Intent intent = new Intent(getBaseContext(),
								GameScreen.class);
						// The no-animation flag plus overridePendingTransition(0, 0) switch
						// screens without a transition.
						intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						startActivity(intent);
						overridePendingTransition(0, 0);

					}

					if (menuView.is_btn2_tap(evX, evY)) {
						editor.putBoolean("game_with_android", false);
						editor.commit();
						from_menu = true;
						Intent intent = new Intent(getBaseContext(),
								GameScreen.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						startActivity(intent);
						overridePendingTransition(0, 0);
					}

					// кнопка 3 ничего не делает
					if (menuView.is_btn3_tap(evX, evY)) {
					}

					if (menuView.is_btn4_tap(evX, evY)) {
						Intent intent = new Intent(getBaseContext(),
								AnotherGames.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						startActivity(intent);
						overridePendingTransition(0, 0);
					}

					if (menuView.is_btn5_tap(evX, evY)) {
						// Both checks read the field's old value, which is refreshed only after
						// commit. So exactly one branch fires and the setting toggles. For
						// example, "3x3" writes "5x5", and the second test still sees "3x3".
						if (game_type.equals("3x3")) {
							editor.putString("game_type", "5x5");
						}
						if (game_type.equals("5x5")) {
							editor.putString("game_type", "3x3");
						}
						editor.commit();
						game_type = prefs.getString("game_type", "3x3");
						menuView.invalidate();

					}

					// This toggles between levels 1 and 2 in the same way: the second test sees
					// the old level. Any other stored value is left unchanged.
					if (menuView.is_btn6_tap(evX, evY)) {
						if (diff_level == 1) {
							editor.putInt("diff_level", 2);
						}
						if (diff_level == 2) {
							editor.putInt("diff_level", 1);
						}
						editor.commit();
						diff_level = prefs.getInt("diff_level", 1);
						menuView.invalidate();
					}

					if (menuView.is_btn7_tap(evX, evY)) {
						if (first_turn.equals("player")) {
							editor.putString("first_turn", "android");
						}
						if (first_turn.equals("android")) {
							editor.putString("first_turn", "player");
						}
						editor.commit();
						first_turn = prefs.getString("first_turn", "player");
						menuView.invalidate();
					}

					if (menuView.is_btn8_tap(evX, evY)) {
						// если звуки включены, то выключаем,
						// если отключены, то включаем
						if (enable_sounds) {
							editor.putBoolean("enable_sounds", false);
						}
						if (!enable_sounds) {
							editor.putBoolean("enable_sounds", true);
						}
						editor.commit();
						enable_sounds = prefs.getBoolean("enable_sounds", true);
						menuView.invalidate();
					}

					break;

				}

				return true;
			}
		});

	}

	@Override
	public void onBackPressed() {
		AppBrain.getAds().showInterstitial(this);
		finish();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	// после onRestart всегда идет onStart()
	@Override
	protected void onRestart() {
		super.onRestart();
		menuView.mpTap = null;
		menuView.mpTap = MediaPlayer.create(menuView.context, R.raw.tap);
	}

	// onPause releases the player; a pause without a stop comes back here and not through onRestart
	@Override
	protected void onResume() {
		super.onResume();
		if (menuView.mpTap == null)
			menuView.mpTap = MediaPlayer.create(menuView.context, R.raw.tap);
	}

	// вызывается когда активность теряет фокус и уходит на задний план
	@Override
	protected void onPause() {
		super.onPause();

		// освобождаем медиаплеер
		if (menuView.mpTap != null)
			menuView.mpTap.release();
		menuView.mpTap = null;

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

}
