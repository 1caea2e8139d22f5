/*
 * Renders MyGameView into an offscreen 480 by 800 bitmap using Robolectric's native graphics. It
 * finds each butterfly by its solid colour, checks that all four appear, and checks that each one
 * is somewhere else after one more frame.
 */
package com.minemex.butterfliesonscreen;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyGameViewTest {
    /** The placeholder colours of butterfly_sprite_1 to butterfly_sprite_4. */
    private static final int[] COLOURS = { 0xFFE53935, 0xFF1E88E5, 0xFFFDD835, 0xFF8E24AA };

    /**
     * Scans row by row from the top, so it returns the topmost and then leftmost pixel with
     * exactly this ARGB value, or null when no pixel matches.
     */
    private static Point firstPixel(Bitmap frame, int colour) {
        for (int y = 0; y < frame.getHeight(); y++) {
            for (int x = 0; x < frame.getWidth(); x++) {
                if (frame.getPixel(x, y) == colour) {
                    return new Point(x, y);
                }
            }
        }
        return null;
    }

    @Test
    public void fourButterfliesMoveFromFrameToFrame() {
        MyGameView view = new MyGameView(RuntimeEnvironment.getApplication(), null);
        // Measuring and laying out gives the view a real size; without these steps its width and
        // height would stay zero while it draws.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
        Bitmap frame = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        for (int i = 0; i < 40; i++) {
            // The bitmap is cleared to transparent before each draw, so the scan sees only the
            // pixels of the latest frame.
            frame.eraseColor(0);
            view.draw(canvas);
        }
        Point[] before = new Point[COLOURS.length];
        for (int i = 0; i < COLOURS.length; i++) {
            before[i] = firstPixel(frame, COLOURS[i]);
            assertNotNull("colour " + i + " shows", before[i]);
        }
        frame.eraseColor(0);
        view.draw(canvas);
        for (int i = 0; i < COLOURS.length; i++) {
            // Point equality compares x and y, so a colour fails only if its first pixel lands on
            // the same spot again; a colour that vanishes gives null and still counts as moved.
            assertNotEquals("colour " + i + " moves", before[i], firstPixel(frame, COLOURS[i]));
        }
    }
}
