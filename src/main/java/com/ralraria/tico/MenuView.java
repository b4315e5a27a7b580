package com.ralraria.tico;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.view.GestureDetector;
import android.view.View;

public class MenuView extends View {
	 
	private static final String LOG_TAG = "myLog"; // TAG для логов
//размер и позиция доски и элементов меню
	
	public static final int menu_count = 4; // всего кнопок меню
	/**
	 * These constants are computed once, when the class is first loaded, from MenuScreen.display_w
	 * and display_h, so those must already hold the screen size by then. For example, display_w
	 * 480 gives desk_size 432 and text_size 48.
	 */
	public static final int desk_size = (int) (0.9*MenuScreen.display_w); //ширина и высота доски
	public static final int desk_left = (MenuScreen.display_w-desk_size)/2; //отступ слева
	public static final int desk_top = (MenuScreen.display_h-desk_size)/2; //отступ сверху
	/**
	 * Buttons 1–4 sit at between*1 to between*4, so the four rows span the desk. With desk_size
	 * 432, between is 86.
	 */
	public static final int between = desk_size/5; //промежуток между кнопками меню
	public static final int text_size = (int) (0.1*MenuScreen.display_w); //размер шрифта
	
	/**
	 * These fields are static, so each new MenuView overwrites the geometry shared by all
	 * instances. Buttons 5–8 stay 0 until the first onDraw.
	 */
	public static int btn1_w, btn2_w, btn3_w, btn4_w, btn5_w, btn6_w, btn7_w, btn8_w; //ширина кнопок 
	public static int btn1_left, btn2_left, btn3_left, btn4_left, btn5_left, btn6_left, btn7_left, btn8_left; //левая граница кнопок
	public static int btn1_bottom, btn2_bottom, btn3_bottom, btn4_bottom, btn5_bottom, btn6_bottom, btn7_bottom, btn8_bottom; //нижняя граница кнопок
// флаги нажатия кнопок	
	public Boolean btn1_tap = false, btn2_tap = false, btn3_tap = false, btn4_tap = false,
		btn5_tap = false, btn6_tap = false, btn7_tap = false, btn8_tap = false; // были ли нажаты кнопки
	
	Paint paint = new Paint(); // отрисовщик
	Bitmap bg, field; // фон и игровое поле
	Context context; // контекст
	String text; // выводимый текст
	GestureDetector gestureDetector;
	MediaPlayer mpTap; // щелчок
	
	public MenuView (Context context) {
		super(context);
				
		this.context = context;
// загружаем тап
		mpTap = null;
		mpTap = MediaPlayer.create(this.context, R.raw.tap);
// загружаем фон и доску
		bg = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg),
		MenuScreen.display_w, MenuScreen.display_h, false);
		field = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.clear_desk),
		desk_size, desk_size, false);
// настраиваем отрисовщик
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setTextSize(text_size); 
		paint.setStyle(Paint.Style.FILL_AND_STROKE );
		paint.setColor(Color.rgb(99, 53, 6)); 
		paint.setStrokeWidth(3);
		paint.setShadowLayer(5, 0, 0, Color.WHITE);  

// подсчитываем ширину, левую и нижнюю границы кнопок
		
		this.text = this.context.getString(R.string.one); //получаем текст
		btn1_w = (int) (paint.measureText(text)); //ширина
		btn1_left = desk_left+(desk_size-btn1_w)/2; //левая граница
		// This is the text baseline for drawText. The hit test treats the text_size pixels above
		// it as the button.
		btn1_bottom = desk_top+text_size/2+between*1;
		text = this.context.getString(R.string.two); //получаем текст
		btn2_w = (int) (paint.measureText(text)); //ширина
		btn2_left = desk_left+(desk_size-btn2_w)/2; //левая граница
		btn2_bottom = desk_top+text_size/2+between*2;
		text = this.context.getString(R.string.online); //получаем текст
		btn3_w = (int) (paint.measureText(text)); //ширина
		btn3_left = desk_left+(desk_size-btn3_w)/2; //левая граница
		btn3_bottom = desk_top+text_size/2+between*3;
		text = this.context.getString(R.string.options); //получаем текст
		btn4_w = (int) (paint.measureText(text)); //ширина
		btn4_left = desk_left+(desk_size-btn4_w)/2; //левая граница
		btn4_bottom = desk_top+text_size/2+between*4;
	};
 
    @Override
    public void onDraw(Canvas canvas) {
    	
    	canvas.drawBitmap(bg, 0, 0, null); //рисуем фон
    	// The rect is 2 px larger than the field on each side, so only a rim shows once the field
    	// is drawn over it. It uses the current paint color, which the end of onDraw resets to
    	// brown.
    	canvas.drawRect(desk_left-2, desk_top-2, desk_left+desk_size+2, desk_top+desk_size+2, paint); //рисуем обводку поля
    	canvas.drawBitmap(field, desk_left, desk_top, null); //рисуем поле
    	// Option labels are drawn and measured at half size. Their widths must be measured after
    	// this call, and the size must be restored before buttons 1–4.
    	paint.setTextSize(text_size/2); // подправляем размер шрифта
    	
    	// выбранное поле
    	
    	text = context.getString(R.string.field_1);
    	// game_type must be non-null, or equals throws here.
    	if (MenuScreen.game_type.equals("5x5")) { text = context.getString(R.string.field_2);}
    	// Widths are recomputed on every draw because the label changes with the current setting.
    	btn5_w = (int) (paint.measureText(text)); //ширина
    	// Centers the label on the left quarter of the desk. With desk_size 432 the center is
    	// desk_left+108.
    	btn5_left = desk_left+desk_size/4-btn5_w/2; // левая граница кнопки
		// The options sit in two rows below the desk, text_size and 2*text_size under its bottom
		// edge.
		btn5_bottom = desk_top+desk_size+text_size*1;
		
		// выбранная сложность
		
    	text = context.getString(R.string.diff_1);
    	if (MenuScreen.diff_level == 2) { text = context.getString(R.string.diff_2);}
    	btn6_w = (int) (paint.measureText(text)); //ширина
    	// Centers the label within the right half of the desk.
    	btn6_left = desk_left+desk_size/2+(desk_size/2-btn6_w)/2; // левая граница кнопки
		btn6_bottom = desk_top+desk_size+text_size*1;
		
		// кто первый
		
    	text = context.getString(R.string.first_1);
    	// first_turn must be non-null, or equals throws here.
    	if (MenuScreen.first_turn.equals("android")) { text = context.getString(R.string.first_2);}
    	btn7_w = (int) (paint.measureText(text)); //ширина
    	btn7_left = desk_left+desk_size/4-btn7_w/2; // левая граница кнопки
		btn7_bottom = desk_top+desk_size+text_size*2;	
		
		// включить звуки
		
    	text = context.getString(R.string.sound_1);
    	if (!MenuScreen.enable_sounds) { text = context.getString(R.string.sound_2);}
    	btn8_w = (int) (paint.measureText(text)); //ширина
    	btn8_left = desk_left+desk_size/2+(desk_size/2-btn8_w)/2; // левая граница кнопки
		btn8_bottom = desk_top+desk_size+text_size*2;
		
    	// рисуем выбранный размер поля
    	
		text = context.getString(R.string.field_1);
		// text is fetched again because the measuring steps above overwrote it.
		if (MenuScreen.game_type.equals("5x5")) { text = context.getString(R.string.field_2);}
		
		// The color is reset before each item, since a tapped item leaves the paint white.
		paint.setColor(Color.rgb(99, 53, 6)); //цвет обычный
		if (btn5_tap) { paint.setColor(Color.WHITE);} // если была нажата
		canvas.drawText(text, btn5_left, btn5_bottom, paint); //рисуем со смещением по центру
		canvas.drawText(text, btn5_left, btn5_bottom, paint); //рисуем со смещением по центру
		
		// рисуем выбранную сложность
		
		text = context.getString(R.string.diff_1);
		if (MenuScreen.diff_level == 2) { text = context.getString(R.string.diff_2);}
		paint.setColor(Color.rgb(99, 53, 6)); //цвет обычный
		if (btn6_tap) { paint.setColor(Color.WHITE);} // если была нажата
		canvas.drawText(text, btn6_left, btn6_bottom, paint); //рисуем со смещением по центру
		canvas.drawText(text, btn6_left, btn6_bottom, paint); //рисуем со смещением по центру
		
    	// рисуем выбранную очередность
    	
		text = context.getString(R.string.first_1);
		if (MenuScreen.first_turn.equals("android")) { text = context.getString(R.string.first_2);}
		
		paint.setColor(Color.rgb(99, 53, 6)); //цвет обычный
		if (btn7_tap) { paint.setColor(Color.WHITE);} // если была нажата
		canvas.drawText(text, btn7_left, btn7_bottom, paint); //рисуем со смещением по центру
		canvas.drawText(text, btn7_left, btn7_bottom, paint); //рисуем со смещением по центру
		
    	// рисуем опцию включения звуков
    	
		text = context.getString(R.string.sound_1);
		if (!MenuScreen.enable_sounds) { text = context.getString(R.string.sound_2);}
		
		paint.setColor(Color.rgb(99, 53, 6)); //цвет обычный
		if (btn8_tap) { paint.setColor(Color.WHITE);} // если была нажата
		canvas.drawText(text, btn8_left, btn8_bottom, paint); //рисуем со смещением по центру
		canvas.drawText(text, btn8_left, btn8_bottom, paint); //рисуем со смещением по центру
		
		// The full size is needed for buttons 1–4, whose geometry the constructor measured at this
		// size.
		paint.setTextSize(text_size); // возвращаем размер шрифта
		
		
		// рисуем первую кнопку меню
		
		paint.setColor(Color.rgb(99, 53, 6)); //цвет обычный
		if (btn1_tap) { paint.setColor(Color.WHITE);} // если была нажата
		this.text = this.context.getString(R.string.one); //получаем текст
		canvas.drawText(this.text,  btn1_left, btn1_bottom, paint); //рисуем со смещением по центру
		
		// рисуем вторую кнопку меню
		
		paint.setColor(Color.rgb(99, 53, 6)); //цвет обычный
		if (btn2_tap) { paint.setColor(Color.WHITE);} // если была нажата
		this.text = this.context.getString(R.string.two); //получаем текст
		canvas.drawText(this.text, btn2_left, btn2_bottom, paint); // рисуем со смещением по центру
		
		// рисуем кнопку настроек
					
		paint.setColor(Color.rgb(99, 53, 6)); //цвет обычный
		if (btn4_tap) { paint.setColor(Color.WHITE);} // если была нажата
		this.text = this.context.getString(R.string.options); // получаем текст
		canvas.drawText(this.text, btn4_left, btn4_bottom, paint); //рисуем со смещением по центру
					
		// стандартный цвет
		paint.setColor(Color.rgb(99, 53, 6));
    }
    
    public void play_tap() {
    	
    	// MediaPlayer.create returns null when it fails, hence the null check.
    	if ((MenuScreen.enable_sounds) && (mpTap != null)) {
			// Rewinding a playing clip makes a quick second tap restart the click instead of being
			// lost.
			if(mpTap.isPlaying()) {
				mpTap.pause();
				mpTap.seekTo(0);
			}
			mpTap.start();
		}
    	return;
    }

    public Boolean is_btn1_tap(float evX, float evY) {
    	
    	Boolean ret = false;
    	// Bounds are inclusive on every edge.
    	if (evX >= btn1_left && evX <= btn1_left+btn1_w && evY >= btn1_bottom-text_size && evY <= btn1_bottom) { ret = true; }
    	return ret;
    }
    
    public Boolean is_btn2_tap(float evX, float evY) {
    	
    	Boolean ret = false;
    	if (evX >= btn2_left && evX <= btn2_left+btn2_w && evY >= btn2_bottom-text_size && evY <= btn2_bottom) { ret = true; }
    	return ret;
    }
    
    public Boolean is_btn3_tap(float evX, float evY) {
    	
    	Boolean ret = false;
    	if (evX >= btn3_left && evX <= btn3_left+btn3_w && evY >= btn3_bottom-text_size && evY <= btn3_bottom) { ret = true; }
    	return ret;
    }
    
    public Boolean is_btn4_tap(float evX, float evY) {
    	
    	Boolean ret = false;
    	if (evX >= btn4_left && evX <= btn4_left+btn4_w && evY >= btn4_bottom-text_size && evY <= btn4_bottom) { ret = true; }   	
    	return ret;
    }
    
    public Boolean is_btn5_tap(float evX, float evY) {
    	
    	Boolean ret = false;
    	// The label is drawn at text_size/2, so this box covers 1.5 times that height above the
    	// baseline and 0.5 times below. With text_size 48 it spans 36 px above to 12 px below.
    	if (evX >= btn5_left && evX <= btn5_left+btn5_w && evY >= btn5_bottom-text_size*0.75 &&
    		evY <= btn5_bottom+text_size*0.25) { ret = true; }
    	
    	return ret;
    }
    
    public Boolean is_btn6_tap(float evX, float evY) {
    	
    	Boolean ret = false;
    	if (evX >= btn6_left && evX <= btn6_left+btn6_w && evY >= btn6_bottom-text_size*0.75 &&
    		evY <= btn6_bottom+text_size*0.25) { ret = true; }
    	
    	return ret;
    }
    
    public Boolean is_btn7_tap(float evX, float evY) {
    	
    	Boolean ret = false;
    	if (evX >= btn7_left && evX <= btn7_left+btn7_w && evY >= btn7_bottom-text_size*0.75 &&
    		evY <= btn7_bottom+text_size*0.25) { ret = true; }
    	
    	return ret;
    }
    
    public Boolean is_btn8_tap(float evX, float evY) {
    	
    	Boolean ret = false;
    	if (evX >= btn8_left && evX <= btn8_left+btn8_w && evY >= btn8_bottom-text_size*0.75 &&
    		evY <= btn8_bottom+text_size*0.25) { ret = true; }
    	
    	return ret;
    }
    
    
}
