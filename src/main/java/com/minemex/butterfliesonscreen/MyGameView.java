/*
 * Transparent view that animates four butterflies. The constructor decodes four sprite sheets and
 * wraps each in a Sprite tied to this view. Each onDraw pauses briefly, has every sprite advance
 * and draw itself along its own path, then invalidates itself so the framework calls onDraw again,
 * forming a continuous redraw loop on the UI thread.
 */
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
	private Sprite butterfly1, butterfly2, butterfly3, butterfly4;
	int[] upImg;
	int x = 20, y = 50;
	Bitmap bitMap;
	Sprite1 sprite1;
	Sprite1 sprite;
	private Sprite1 sprite2;
	Random random = new Random();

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

		butterfly1 = new Sprite(this, BitmapFactory.decodeResource(getResources(),
				R.drawable.butterfly_sprite_1));
		butterfly2 = new Sprite(this, BitmapFactory.decodeResource(getResources(),
				R.drawable.butterfly_sprite_2));

		butterfly3 = new Sprite(this, BitmapFactory.decodeResource(getResources(),
				R.drawable.butterfly_sprite_3));
		butterfly4 = new Sprite(this, BitmapFactory.decodeResource(getResources(),
				R.drawable.butterfly_sprite_4));
	}

	protected void onDraw(Canvas newCanvas) {
		super.onDraw(newCanvas);

		canvas = newCanvas;
		try {
			// Each frame moves the sprites a fixed number of pixels, so this 2 ms sleep on the UI
			// thread adds at least that much to every frame and slows the loop down.
			Thread.sleep(2);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// Direction codes, as handled in Sprite.onDraw: 0 down-right, 1 up-left, 2 up-right, 3
		// down-left. Each sprite keeps its own position between calls.
		butterfly1.onDraw(newCanvas, 1);
		butterfly2.onDraw(newCanvas, 0);
		butterfly3.onDraw(newCanvas, 3);
		butterfly4.onDraw(newCanvas, 2);

		// keep redrawing to animate the butterflies
		invalidate();
	}
}
