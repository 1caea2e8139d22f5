/*
 * Animates one butterfly from a single-row sprite sheet of ten frames. MyGameView calls onDraw
 * once per frame with a direction code. onDraw sets the speed, places the sprite at a starting
 * corner while its position is still (0,0), and runs the matching move step, which wraps the
 * sprite back after it leaves the view and advances the frame. It then copies that frame to the
 * current position.
 */
package com.minemex.butterfliesonscreen;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import java.util.Random;

public class Sprite {
	private static final int BMP_ROWS = 1;
	private static final int BMP_COLUMNS = 10;

	private int counter;
	private int x = 0;
	private int y = 0;
	private int xSpeed = 5;
	private Bitmap bmp;
	private View gameView;
	private int currentFrame = 0;
	private int width;
	private int height;
	private int myspeed = 5;

	private int currentFrame1 = 0;

	public Sprite(View gameView, Bitmap bmp) {
		this.gameView = gameView;
		this.bmp = bmp;
		// The sheet is split into BMP_COLUMNS equal cells across one row; for example, a 1000 px
		// wide sheet gives 100 px frames.
		this.width = bmp.getWidth() / BMP_COLUMNS;
		this.height = bmp.getHeight() / BMP_ROWS;
		// A view that has not been measured reports 0 width and height, so a Sprite built in a
		// view's constructor starts at (0,0), which onDraw treats as not yet placed.
		x = gameView.getWidth();
		y = gameView.getHeight();
	}

	private float decreaseHeight() {
		y -= 5;
		Log.i("test", "the y decrease height is " + y);
		return y;
	}

	private float decreaseWidth() {
		x -= 5;
		Log.i("test", "the x decrease width is " + x);
		return x;
	}

	private void downToUp() {
		decreaseHeight();
	}

	private float increaseHeight() {
		y += 5;
		Log.i("test", "the y increase height is " + y);
		return y;
	}

	private float increaseWidth() {
		x += 5;
		Log.i("test", "the x increase width is " + x);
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
		int num = randomNumberGenerator.nextInt(4);

		if (num == 0) {
			xSpeed = -5;
			y += xSpeed;
			x += xSpeed - 2;
		}

		else if (num == 1) {
			xSpeed = -5;
			y += xSpeed;
			x += xSpeed - 2;
		}

		else if (num == 2) {
			xSpeed = -5;
			y += xSpeed;
			x += xSpeed - 2;
		}

		else if (num == 3) {
			xSpeed = -5;
			y += xSpeed;
			x += xSpeed - 2;
		}
	}

	private void update() {
		if (x > gameView.getWidth()) {
			xSpeed = -myspeed;
			x = -100;
		}
		if (x < -100) {
			xSpeed = myspeed;
			x = -100;
		}

		if (y > gameView.getHeight()) {
			xSpeed = -myspeed;
			y = -100;
		}
		if (y < -100) {
			xSpeed = myspeed;
			y = -100;
		}
		x = x + xSpeed - 1;
		y = y + xSpeed;
		currentFrame = ++currentFrame % BMP_COLUMNS;
	}

	private void moveUpRight() {
		if (x > gameView.getWidth()) {
			x = -100;
		}
		if (x < -100) {
			x = -100;
		}

		if (y > gameView.getHeight()) {
			y = gameView.getHeight();
		}
		if (y < -100) {
			y = gameView.getHeight();
		}
		// Up-right step: with direction 2's speed of 5, x moves +4 and y moves -5 per frame. Once
		// y passes -100 above the top, it restarts at the bottom edge.
		x = x + xSpeed - 1;
		y = y - xSpeed;
		currentFrame = ++currentFrame % BMP_COLUMNS;
	}

	private void moveDownRight() {
		if (x > gameView.getWidth()) {
			x = -100;
		}
		if (x < -100) {
			x = -100;
		}

		if (y > gameView.getHeight()) {
			y = -100;
		}
		if (y < -100) {
			y = -100;
		}
		// Down-right step for direction 0: with speed 3, x moves +2 and y moves +3 per frame, so
		// (0,0) becomes (2,3). Leaving past the right or bottom edge restarts that axis at -100,
		// just off-screen.
		x = x + xSpeed - 1;
		y = y + xSpeed;
		currentFrame = ++currentFrame % BMP_COLUMNS;
	}

	private void moveUpLeft() {
		// Wraps to 100 px beyond the far edges so the sprite re-enters from off-screen. With
		// direction 1's speed of -4, x and y both drop by 4 per frame.
		if (x > gameView.getWidth() + 100) {
			x = gameView.getWidth() + 100;
		}
		if (x < -100) {
			x = gameView.getWidth() + 100;
		}

		if (y > gameView.getHeight() + 100) {
			y = gameView.getHeight() + 100;
		}
		if (y < -100) {
			y = gameView.getHeight() + 100;
		}
		x = x + xSpeed;
		y = y + xSpeed;
		currentFrame = ++currentFrame % BMP_COLUMNS;
	}

	private void moveDownLeft() {
		if (x > gameView.getWidth()) {
			x = gameView.getWidth();
		}
		if (x < -100) {
			x = gameView.getWidth();
		}

		if (y > gameView.getHeight()) {
			y = 0;
		}
		if (y < -100) {
			y = 0;
		}
		// Down-left step: speed 3 moves x by -4 and y by +3 per frame. Leaving past the left side
		// restarts x at the view's width, and leaving past the bottom restarts y at 0.
		x = x - xSpeed - 1;
		y = y + xSpeed;
		currentFrame = ++currentFrame % BMP_COLUMNS;
	}

	/**
	 * myspeed and xSpeed are reset on every call, so the speed comes from the direction the sprite
	 * is drawn with.
	 */
	public void onDraw(Canvas canvas, int direction) {

		if (direction == 0) {
			myspeed = 3;
			xSpeed = myspeed;
			moveDownRight();
			currentFrame1 = 1;
		} else if (direction == 1) {
			myspeed = -4;
			xSpeed = myspeed;
			// (0,0) marks a sprite that has not been placed, so up-left starts at the bottom-right
			// corner. Direction 0 has no such step and starts from wherever x and y are.
			if (x == 0 && y == 0) {
				x = gameView.getWidth();
				y = gameView.getHeight();
			}
			currentFrame1 = 0;

			moveUpLeft();
		} else if (direction == 2) {
			currentFrame1 = 2;
			myspeed = 5;
			xSpeed = myspeed;
			if (x == 0 && y == 0) {
				x = -100;
				y = gameView.getHeight();
			}
			moveUpRight();
		} else if (direction == 3) {
			currentFrame1 = 3;
			myspeed = 3;
			xSpeed = myspeed;
			if (x == 0 && y == 0) {
				x = gameView.getWidth();
				y = -100;
			}
			moveDownLeft();
		}

		int srcX = currentFrame * width;
		// the sprite sheet has a single row
		int srcY = 0 * height;

		Rect src = new Rect(srcX, srcY, srcX + width, srcY + height);
		Rect dst = new Rect(x, y, x + width, y + height);

		canvas.drawBitmap(bmp, src, dst, null);
	}
}
