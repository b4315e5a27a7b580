/*
 * Plays a game of placing pieces: on a 3 by 3 desk three in a line win, and on a 5 by 5 desk four
 * do. It is played by two people, or by one person against Android as player 2. Lifting a dragged
 * piece over an empty cell calls put_block, which stores it in the static blocks, then ends the
 * game or passes the turn; android_turn then answers if Android is to move. Screen size, settings,
 * the preferences editor and the dialogs come from GameScreen's static fields, which must be set
 * before this view is built.
 */
package com.ralraria.tico;

import java.util.ArrayList;
import java.util.Random;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;

/**
 * The game field of GameScreen, drawn and touched like MenuView. The pieces and the end of the game
 * are static, so a GameView built again without restart() shows the same game.
 */
public class GameView extends View {

	// size and position of the desk as in MenuView, from the screen size that GameScreen reads
	public static final int desk_size = (int) (0.9*GameScreen.display_w);
	/**
	 * These finals are computed once, when the class is first loaded, so GameScreen.display_w and
	 * display_h must already hold the screen size then. With 320 by 470 they give a desk_size of
	 * 288, a desk_left of 16, a desk_top of 91 and a text_size of 32.
	 */
	public static final int desk_left = (GameScreen.display_w-desk_size)/2;
	public static final int desk_top = (GameScreen.display_h-desk_size)/2;
	public static final int text_size = (int) (0.1*GameScreen.display_w);

	// pieces on the desk by column and row, null where the cell is empty
	public static Block[][] blocks = new Block[5][5];
	/**
	 * Set by put_block on a win or a full desk and cleared only by restart; while it is true no
	 * piece starts on the desk and android_turn does nothing.
	 */
	public static Boolean game_over = false;

	/**
	 * cells is 3 or 5, and only the first cells columns and rows of the 5 by 5 blocks are read or
	 * written.
	 */
	public int cells, line; // cells in a row of the desk, pieces in a winning line
	public int cell_size;
	// the text buttons under the desk, measured and hit-tested like MenuView's option labels
	public int btn_menu_w, btn_menu_left, btn_restart_w, btn_restart_left, btn_bottom;
	/**
	 * True between a press and a lift on that button, so onDraw shows it white while held.
	 */
	public Boolean btn_menu_tap = false, btn_restart_tap = false;
	public Block moving_block; // the piece under the finger, null when none

	Paint paint = new Paint();
	Bitmap bg, desk, moving, icon_1, icon_2, icon_android;
	Bitmap[] bmp_1 = new Bitmap[6], bmp_2 = new Bitmap[6];
	Context context;
	String text;
	Random random = new Random();
	MediaPlayer mpTap, mpWin, mpDrop, mp1, mp2;

	public GameView(Context context) {
		super(context);

		this.context = context;
		create_players();

		cells = 3;
		line = 3;
		if (GameScreen.game_type.equals("5x5")) { cells = 5; line = 4; }
		// Integer division: 288/3 gives 96 and 288/5 gives 57.
		cell_size = desk_size/cells;

		bg = load(R.drawable.bg, GameScreen.display_w, GameScreen.display_h);
		// Every bitmap is scaled once here to its drawn size, so onDraw never scales.
		desk = load(cells == 3 ? R.drawable.desk3 : R.drawable.desk5, desk_size, desk_size);
		moving = load(R.drawable.moving_block, cell_size, cell_size);
		int[] ids_1 = { R.drawable.player_1_1, R.drawable.player_1_2, R.drawable.player_1_3,
				R.drawable.player_1_4, R.drawable.player_1_5, R.drawable.player_1_6 };
		int[] ids_2 = { R.drawable.player_2_1, R.drawable.player_2_2, R.drawable.player_2_3,
				R.drawable.player_2_4, R.drawable.player_2_5, R.drawable.player_2_6 };
		// Each player has six piece bitmaps, and put_block picks one of them at random for every
		// piece.
		for (int i = 0; i < 6; i++) {
			bmp_1[i] = load(ids_1[i], cell_size, cell_size);
			bmp_2[i] = load(ids_2[i], cell_size, cell_size);
		}
		icon_1 = load(R.drawable.player_1, text_size, text_size);
		icon_2 = load(R.drawable.player_2, text_size, text_size);
		icon_android = load(R.drawable.android, text_size, text_size);

		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setStrokeWidth(3);
		paint.setShadowLayer(5, 0, 0, Color.WHITE);

		// The half size must be set before measureText, since widths depend on it; onDraw draws
		// the buttons at the same size, so the hit boxes match the text.
		paint.setTextSize(text_size/2);
		btn_menu_w = (int) (paint.measureText(context.getString(R.string.menu)));
		// Menu is centred in the left half and restart in the right half: with desk_left 16,
		// desk_size 288 and a width of 60, menu starts at 16+72-30 = 58.
		btn_menu_left = desk_left+desk_size/4-btn_menu_w/2;
		btn_restart_w = (int) (paint.measureText(context.getString(R.string.restart)));
		btn_restart_left = desk_left+desk_size/2+(desk_size/2-btn_restart_w)/2;
		// The baseline of the buttons lies one text_size below the desk.
		btn_bottom = desk_top+desk_size+text_size;

		// on an empty desk Android makes the first move when it is its turn
		if (count_blocks() == 0) { android_turn(); }
	}

	// each sound player that is not there yet; GameScreen.onPause releases them
	public void create_players() {
		// A player already made is kept, so a second call fills only fields that are null;
		// MediaPlayer.create gives null when it fails, and play skips null.
		if (mpTap == null)
			mpTap = MediaPlayer.create(context, R.raw.tap);
		if (mpWin == null)
			mpWin = MediaPlayer.create(context, R.raw.win);
		if (mpDrop == null)
			mpDrop = MediaPlayer.create(context, R.raw.drop);
		if (mp1 == null)
			mp1 = MediaPlayer.create(context, R.raw.player_1);
		if (mp2 == null)
			mp2 = MediaPlayer.create(context, R.raw.player_2);
	}

	Bitmap load(int id, int w, int h) {
		// The aspect ratio is not kept, and false turns off filtering while scaling.
		return Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), id), w, h, false);
	}

	/**
	 * Empties the desk for a new game, which the first mover of the settings begins.
	 */
	public static void restart() {
		// A new array replaces the old one, and every view reads the static field, so all of them
		// see the empty desk.
		blocks = new Block[5][5];
		game_over = false;
		// Any first_turn other than "android" makes player 1 begin.
		set_player(GameScreen.first_turn.equals("android") ? 2 : 1);
	}

	// create_view reads the player to move back from the preferences
	public static void set_player(int player) {
		GameScreen.current_player = player;
		// The static field and the preference are set together so they agree; commit writes at
		// once.
		GameScreen.editor.putInt("current_player", player);
		GameScreen.editor.commit();
	}

	@Override
	public void onDraw(Canvas canvas) {

		// Drawing order sets what lies on top: background, a brown frame 2 pixels wider than the
		// desk, the desk, the placed pieces, and last the dragged piece.
		canvas.drawBitmap(bg, 0, 0, null);
		paint.setColor(Color.rgb(99, 53, 6));
		canvas.drawRect(desk_left-2, desk_top-2, desk_left+desk_size+2, desk_top+desk_size+2, paint);
		canvas.drawBitmap(desk, desk_left, desk_top, null);
		for (int x = 0; x < cells; x++) {
			for (int y = 0; y < cells; y++) {
				if (blocks[x][y] != null) {
					// Multiplying before dividing keeps the spacing exact: at x = 2 on a 5 by 5
					// desk of 288 this gives 115, where 2*cell_size would give 114.
					canvas.drawBitmap(blocks[x][y].bmp, desk_left+x*desk_size/cells, desk_top+y*desk_size/cells, null);
				}
			}
		}
		if (moving_block != null) {
			// The dragged piece is drawn centred on the finger.
			canvas.drawBitmap(moving_block.bmp, moving_block.x-cell_size/2, moving_block.y-cell_size/2, null);
		}

		// above the desk: the score against Android, or the icon of the player to move
		int icon_top = desk_top-text_size*3/2;
		if (GameScreen.game_with_android) {
			canvas.drawBitmap(icon_1, desk_left, icon_top, null);
			canvas.drawBitmap(icon_android, desk_left+desk_size-text_size, icon_top, null);
			paint.setTextSize(text_size);
			// Wins, draws and losses of player 1, in that order.
			text = GameScreen.counter_win+" : "+GameScreen.counter_nobody+" : "+GameScreen.counter_lose;
			canvas.drawText(text, desk_left+(desk_size-paint.measureText(text))/2, desk_top-text_size*2/3, paint);
		} else {
			canvas.drawBitmap(GameScreen.current_player == 1 ? icon_1 : icon_2, desk_left+(desk_size-text_size)/2, icon_top, null);
		}

		// under the desk: menu, restart and the tip, at half size
		paint.setTextSize(text_size/2);
		// The paint is still brown from the frame, and it is reset to brown after each white
		// label.
		if (btn_menu_tap) { paint.setColor(Color.WHITE); }
		canvas.drawText(context.getString(R.string.menu), btn_menu_left, btn_bottom, paint);
		paint.setColor(Color.rgb(99, 53, 6));
		if (btn_restart_tap) { paint.setColor(Color.WHITE); }
		canvas.drawText(context.getString(R.string.restart), btn_restart_left, btn_bottom, paint);
		paint.setColor(Color.rgb(99, 53, 6));
		text = context.getString(R.string.tip);
		canvas.drawText(text, desk_left+(desk_size-paint.measureText(text))/2, btn_bottom+text_size, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		float evX = event.getX();
		float evY = event.getY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			btn_menu_tap = is_btn_tap(btn_menu_left, btn_menu_w, evX, evY);
			btn_restart_tap = is_btn_tap(btn_restart_left, btn_restart_w, evX, evY);
			// Pressing on a button sets only its flag; a piece starts only on the desk and only
			// while the game runs. It holds pixel coordinates, not a cell.
			if (!game_over && is_desk_tap(evX, evY)) {
				moving_block = new Block((int) evX, (int) evY, GameScreen.current_player, false, moving);
			}
			break;

		case MotionEvent.ACTION_MOVE:
			if (moving_block != null) {
				moving_block.x = (int) evX;
				moving_block.y = (int) evY;
			}
			break;

		case MotionEvent.ACTION_UP:
			// The flags clear first, and a button acts only when the lift is inside it too, so
			// sliding off a pressed button cancels it.
			btn_menu_tap = false;
			btn_restart_tap = false;
			if (is_btn_tap(btn_menu_left, btn_menu_w, evX, evY)) {
				play_tap();
				GameScreen.ad_menu.show();
			}
			if (is_btn_tap(btn_restart_left, btn_restart_w, evX, evY)) {
				play_tap();
				GameScreen.ad_restart.show();
			}
			if (moving_block != null) {
				moving_block = null;
				// The cell comes from the lift point. With evX 200, desk_left 16, cells 3 and
				// desk_size 288, (184*3)/288 = 1.9 gives column 1. Off the desk the index may be
				// out of range, but is_desk_tap short-circuits before blocks is read.
				int x = (int) ((evX-desk_left)*cells/desk_size);
				int y = (int) ((evY-desk_top)*cells/desk_size);
				if (is_desk_tap(evX, evY) && blocks[x][y] == null) {
					put_block(x, y);
					// After every placed piece; android_turn returns at once unless Android is to
					// move in a running game.
					android_turn();
				} else {
					// A piece dropped off the desk or on a taken cell is lost and the turn stays.
					play(mpDrop);
				}
			}
			break;
		}

		// Every event redraws, and true keeps the following move and lift events coming to this
		// view.
		invalidate();
		return true;
	}

	/**
	 * Gives the player to move a piece at column x, row y, then ends the game on a line or a full
	 * desk, or passes the turn.
	 */
	public void put_block(int x, int y) {
		int player = GameScreen.current_player;
		// Unlike the dragged piece, a placed Block holds its column and row.
		blocks[x][y] = new Block(x, y, player, true, (player == 1 ? bmp_1 : bmp_2)[random.nextInt(6)]);
		play(player == 1 ? mp1 : mp2);

		// Only the mover's line is checked, since only their piece changed.
		if (is_line(player)) {
			game_over = true;
			play(mpWin);
			// The shared dialog is given the default text first, then the text of Android's win
			// when Android won.
			GameScreen.alert_dialog_win.setTitle(GameScreen.win_title).setMessage(GameScreen.win_text);
			if (GameScreen.game_with_android) {
				if (player == 1) {
					GameScreen.counter_win++;
				} else {
					GameScreen.counter_lose++;
					GameScreen.alert_dialog_win.setTitle(GameScreen.win_title_android)
							.setMessage(GameScreen.win_text_android);
				}
				save_counters();
			}
			GameScreen.alert_dialog_win.show();
		} else if (count_blocks() == cells*cells) {
			game_over = true;
			if (GameScreen.game_with_android) {
				GameScreen.counter_nobody++;
				save_counters();
			}
			GameScreen.ad_restart.show();
		} else {
			// 3-player swaps 1 and 2.
			set_player(3-player);
		}
	}

	void save_counters() {
		GameScreen.editor.putInt("counter_win", GameScreen.counter_win);
		GameScreen.editor.putInt("counter_lose", GameScreen.counter_lose);
		GameScreen.editor.putInt("counter_nobody", GameScreen.counter_nobody);
		GameScreen.editor.commit();
	}

	// Android is player 2 in a game with Android
	public void android_turn() {
		if (!game_over && GameScreen.game_with_android && GameScreen.current_player == 2) {
			ArrayList<int[]> free = new ArrayList<int[]>();
			for (int x = 0; x < cells; x++) {
				for (int y = 0; y < cells; y++) {
					if (blocks[x][y] == null) { free.add(new int[] { x, y }); }
				}
			}
			// level 1 takes a random cell; level 2 its own line, else player 1's line, else the
			// centre, so the later choices below win over the earlier ones
			int[] cell = free.get(random.nextInt(free.size()));
			if (GameScreen.diff_level == 2) {
				// cells/2 is 1 on 3 by 3 and 2 on 5 by 5.
				if (blocks[cells/2][cells/2] == null) { cell = new int[] { cells/2, cells/2 }; }
				int[] block_cell = find_line(free, 1);
				if (block_cell != null) { cell = block_cell; }
				// Checked last so a win beats a block. With player 1 on (0,0) and (1,0) and
				// Android on the centre, find_line(free, 1) gives (2,0); once player 1 has also
				// taken (2,1), Android's (2,0) and (1,1) make find_line(free, 2) give (0,2).
				int[] win_cell = find_line(free, 2);
				if (win_cell != null) { cell = win_cell; }
			}
			put_block(cell[0], cell[1]);
		}
	}

	// an empty cell that would give the player a line, or null
	public int[] find_line(ArrayList<int[]> free, int player) {
		for (int[] cell : free) {
			// Each free cell is tried with a piece that has no bitmap, then emptied again before
			// any return, so the desk is unchanged; nothing draws in between.
			blocks[cell[0]][cell[1]] = new Block(cell[0], cell[1], player, true, null);
			Boolean found = is_line(player);
			blocks[cell[0]][cell[1]] = null;
			if (found) { return cell; }
		}
		return null;
	}

	// a line of the player across, down or diagonally
	public Boolean is_line(int player) {
		// Steps go right, down, down-right and up-right, and every cell is tried as the start of a
		// run.
		int[][] steps = { { 1, 0 }, { 0, 1 }, { 1, 1 }, { 1, -1 } };
		for (int x = 0; x < cells; x++) {
			for (int y = 0; y < cells; y++) {
				for (int[] step : steps) {
					int n = 0;
					// Counting stops at line, so a longer run also wins; is_player returns false
					// past the edge, which ends the run. On 5 by 5, a start of (1,0) with step
					// (1,0) checks (1,0) to (4,0).
					while (n < line && is_player(x+step[0]*n, y+step[1]*n, player)) { n++; }
					if (n == line) { return true; }
				}
			}
		}
		return false;
	}

	public Boolean is_player(int x, int y, int player) {
		// The bounds come first, so the indexes that is_line walks to outside the desk never reach
		// the array; with cells 3, columns 3 and 4 are refused even though the array has them.
		return x >= 0 && y >= 0 && x < cells && y < cells && blocks[x][y] != null && blocks[x][y].player == player;
	}

	public int count_blocks() {
		int n = 0;
		for (int x = 0; x < cells; x++) {
			for (int y = 0; y < cells; y++) {
				if (blocks[x][y] != null) { n++; }
			}
		}
		return n;
	}

	public Boolean is_desk_tap(float evX, float evY) {
		// The right and bottom edges are excluded, so the cell computed from a lift point is
		// always below cells.
		return evX >= desk_left && evX < desk_left+desk_size && evY >= desk_top && evY < desk_top+desk_size;
	}

	// bounds as MenuView's option labels: 1.5 times the half size above the baseline, 0.5 below
	public Boolean is_btn_tap(int left, int w, float evX, float evY) {
		// With a btn_bottom of 411 and a text_size of 32, a touch hits when y is from 387 to 419.
		return evX >= left && evX <= left+w && evY >= btn_bottom-text_size*0.75 && evY <= btn_bottom+text_size*0.25;
	}

	public void play_tap() {
		play(mpTap);
	}

	// as MenuView.play_tap: a clip that is still playing starts again from the beginning
	public void play(MediaPlayer mp) {
		if ((GameScreen.enable_sounds) && (mp != null)) {
			if (mp.isPlaying()) {
				// Pausing and seeking to 0 before start lets quick repeats sound each time.
				mp.pause();
				mp.seekTo(0);
			}
			mp.start();
		}
	}

}
