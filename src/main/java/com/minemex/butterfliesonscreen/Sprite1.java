package com.minemex.butterfliesonscreen;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.util.Random;

public class Sprite1 {
	private static final int BMP_ROWS = 8;
	private static final int BMP_COLUMNS = 4;

	private int x = 0;
	private int y = 0;

	private int xSpeed = 5;
	private int ySpeed;
	private Bitmap bmp;
	private MyGameView gameView;
	private int currentFrame = 0;
	private int width;
	private int height;

	int srcX, srcY;
	int directionToTheMap[] = { 0, 1, 2, 3, 4, 5, 6, 7 };

	int startX, startY, endX, endY;
	boolean isStarwidth, isEndWidth, isStartHeight, isEndHeight;
	int scrnWidth, scrmHeight;
	int whichMethod;
	Random randome;

	public Sprite1(MyGameView gameView, Bitmap bmp) {
		this.width = bmp.getWidth() / 10;
		this.height = bmp.getHeight() / 4;
		this.gameView = gameView;
		this.bmp = bmp;
		randome = new Random();
		xSpeed = 10;
		ySpeed = 10;
		startX = 0;
		startY = 0;
		x = startX;
	}

	private float decreaseHeight() {
		y -= 50;
		return y;
	}

	static int frameCounter;
	static int exitSide = 0;

	private float decreaseWidth() {
		x -= 30;
		return x;
	}

	private void downToUp() {
		decreaseHeight();
	}

	private float increaseHeight() {
		y += 50;
		return y;

	}

	int deerWidth = width - 10;

	private float increaseWidth() {
		x += 30;
		return x;
	}

	private void leftBottomToToRight() {
		increaseWidth();
		decreaseHeight();
	}

	private void leftToRight() {
		increaseWidth();
	}

	private void leftTopToRightBottom() {
		increaseWidth();
		increaseHeight();
	}

	private void rightBottomToLeftTop() {
		decreaseWidth();
		decreaseHeight();
	}

	private void rightToLeft() {
		decreaseWidth();
	}

	private void rightTopToLeftBottom() {
		decreaseWidth();
		increaseHeight();
	}

	private void selectMove() {

		Random randomNumberGenerator = new Random();
		int num = randomNumberGenerator.nextInt(4);

		if (num == 0) {
			animation1 = 0;
			leftBottomToToRight();
			if (x > scrnWidth) {
				y = scrmHeight;
				x = 0;
				exitSide = 0;
			}
		}

		else if (num == 1) {
			animation1 = 1;
			leftTopToRightBottom();
			if (y > scrmHeight) {
				x = -width;
				y = scrmHeight;
				exitSide = 1;
			}
		}

		else if (num == 2) {
			animation1 = 2;
			rightBottomToLeftTop();
			if ((y < -height)) {
				x = -width;
				y = scrmHeight;
				exitSide = 2;
			}
		}

		else if (num == 3) {
			animation1 = 3;
			rightTopToLeftBottom();
			if (x < -width) {
				y = height;
				x = width;

				exitSide = 3;
			}
		}
	}

	private void upToDown() {
		increaseHeight();
	}

	int animation1 = 3;

	private void update(Canvas canvas) {
		scrnWidth = canvas.getWidth();
		scrmHeight = canvas.getHeight();
		selectMove();
		currentFrame = ++currentFrame % 6;
	}

	public void onDrawImg(Canvas canvas) {

		if (frameCounter > 200) {
			frameCounter = 0;
		}

		frameCounter++;

		// advance the animation every sixth frame
		if (frameCounter % 6 == 0) {

			if (frameCounter % 6 == 0) {

				srcY = (animation1 == 0 ? 1 : animation1) * height;
				srcX = currentFrame * width;

			}
			update(canvas);
		}

		Rect src = new Rect(srcX, srcY, srcX + width, srcY + height);
		Rect dst = new Rect(x, y, x + width + 100, y + height + 100);

		canvas.drawBitmap(bmp, src, dst, null);

	}
}
