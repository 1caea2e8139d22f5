/*
 * Hops in random diagonal steps, drawn from a sheet cut into tenths across and quarters down.
 * onDrawImg counts calls in a static counter. On every sixth count it picks the frame to show, and
 * update reads the canvas size and moves one random step, wrapping the position when it leaves the
 * screen. Each call draws the frame 100 px wider and taller than its cell.
 */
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
	boolean isStartWidth, isEndWidth, isStartHeight, isEndHeight;
	int screenWidth, screenHeight;
	int whichMethod;
	Random random;

	public Sprite1(MyGameView gameView, Bitmap bmp) {
		// The cell size ignores BMP_ROWS and BMP_COLUMNS: width is a tenth of the sheet and height
		// a quarter.
		this.width = bmp.getWidth() / 10;
		this.height = bmp.getHeight() / 4;
		this.gameView = gameView;
		this.bmp = bmp;
		random = new Random();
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

	/**
	 * Static, so all Sprite1 instances share this counter and exitSide. The counter runs from 1 to
	 * 201 and then restarts at 1.
	 */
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

	/**
	 * Field initializers run before the constructor body, so width is still 0 here and deerWidth
	 * holds -10.
	 */
	int deerWidth = width - 10;

	private float increaseWidth() {
		x += 30;
		return x;
	}

	private void leftBottomToTopRight() {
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
		// A new direction is drawn at every step, giving a random walk of 30 px horizontal and 50
		// px vertical jumps. exitSide records which case last wrapped the sprite.
		int num = randomNumberGenerator.nextInt(4);

		if (num == 0) {
			animationRow = 0;
			leftBottomToTopRight();
			if (x > screenWidth) {
				y = screenHeight;
				x = 0;
				exitSide = 0;
			}
		}

		else if (num == 1) {
			animationRow = 1;
			leftTopToRightBottom();
			if (y > screenHeight) {
				x = -width;
				y = screenHeight;
				exitSide = 1;
			}
		}

		else if (num == 2) {
			animationRow = 2;
			rightBottomToLeftTop();
			if (y < -height) {
				x = -width;
				y = screenHeight;
				exitSide = 2;
			}
		}

		else if (num == 3) {
			animationRow = 3;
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

	int animationRow = 3;

	private void update(Canvas canvas) {
		screenWidth = canvas.getWidth();
		screenHeight = canvas.getHeight();
		selectMove();
		// Frames cycle from 0 to 5, so only six of the ten columns are used.
		currentFrame = ++currentFrame % 6;
	}

	public void onDrawImg(Canvas canvas) {

		if (frameCounter > 200) {
			frameCounter = 0;
		}

		frameCounter++;

		// advance the animation every sixth frame
		if (frameCounter % 6 == 0) {
			// The cell is chosen before update moves the sprite, so the drawn frame lags one
			// update behind; row 0 is shown from row 1.
			srcY = (animationRow == 0 ? 1 : animationRow) * height;
			srcX = currentFrame * width;
			update(canvas);
		}

		Rect src = new Rect(srcX, srcY, srcX + width, srcY + height);
		Rect dst = new Rect(x, y, x + width + 100, y + height + 100);

		canvas.drawBitmap(bmp, src, dst, null);

	}
}
