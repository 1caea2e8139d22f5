package com.minemex.butterfliesonscreen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import java.util.Random;

public class MyGameView extends View {

	Canvas canvas;
	private Sprite sprite3, sprite4, sprite5, sprite6;
	int[] upImg;
	int x = 20, y = 50;
	Bitmap bitMap;
	Sprite1 sprite1;
	Sprite1 sprite;
	private Sprite1 sprite2;
	Random randome = new Random();

	int width;
	int height;
	int counter;
	int grtPointY;

	public Bitmap getBitMap() {
		return bitMap;
	}

	public void setBitMap(Bitmap bitMap) {
		this.bitMap = bitMap;
	}

	private Runnable m_handlerTask;

	public MyGameView(Context context, Bitmap newBitMap) {
		super(context);
		bitMap = newBitMap;

		setBackgroundColor(Color.TRANSPARENT);

		sprite3 = new Sprite(this, BitmapFactory.decodeResource(getResources(),
				R.drawable.butterfly_sprite_1));
		sprite4 = new Sprite(this, BitmapFactory.decodeResource(getResources(),
				R.drawable.butterfly_sprite_2));

		sprite5 = new Sprite(this, BitmapFactory.decodeResource(getResources(),
				R.drawable.butterfly_sprite_3));
		sprite6 = new Sprite(this, BitmapFactory.decodeResource(getResources(),
				R.drawable.butterfly_sprite_4));
	}

	protected void onDraw(Canvas newCanvas) {
		super.onDraw(newCanvas);

		canvas = newCanvas;
		try {
			Thread.sleep(2);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		sprite3.onDraw(newCanvas, 1);
		sprite4.onDraw(newCanvas, 0);
		sprite5.onDraw(newCanvas, 3);
		sprite6.onDraw(newCanvas, 2);

		// keep redrawing to animate the butterflies
		invalidate();
	}
}
