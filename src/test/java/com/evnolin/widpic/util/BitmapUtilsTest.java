package com.evnolin.widpic.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BitmapUtilsTest {

	@Test
	public void boxBlurGradesASharpEdgeAndKeepsTheFarSide() {
		Bitmap bitmap = Bitmap.createBitmap(20, 4, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < 20; x++) {
			for (int y = 0; y < 4; y++) {
				bitmap.setPixel(x, y, x < 10 ? Color.BLACK : Color.WHITE);
			}
		}

		BitmapUtils.boxBlur(bitmap, 3);

		int left = Color.red(bitmap.getPixel(9, 2));
		int right = Color.red(bitmap.getPixel(10, 2));
		assertTrue("graded left of the edge: " + left, left > 0 && left < 255);
		assertTrue("graded right of the edge: " + right, right > left && right < 255);
		assertEquals(Color.BLACK, bitmap.getPixel(0, 0));
		assertEquals(Color.WHITE, bitmap.getPixel(19, 3));
	}
}
