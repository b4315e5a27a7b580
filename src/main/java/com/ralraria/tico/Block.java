/*
 * Plain mutable record of two coordinates, a player number, an on-desk flag and a bitmap, all set
 * by the constructor.
 */
package com.ralraria.tico;

import android.graphics.Bitmap;

public class Block {

    public int x, y, player;
    public Boolean isOnDesk;
    public Bitmap bmp;

    public Block(int x, int y, int player, Boolean isOnDesk, Bitmap bmp) {
        this.x = x;
        this.y = y;
        this.isOnDesk = isOnDesk;
        this.player = player;
        this.bmp = bmp;
    }
}
