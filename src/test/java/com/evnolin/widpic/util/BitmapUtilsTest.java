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
	public void boxBlurMixesTheColoursOfASharpEdgeAndKeepsTheFarSide() {
		int navy = Color.rgb(0, 0, 0x80);
		int lime = Color.rgb(0, 0xff, 0);
		Bitmap bitmap = Bitmap.createBitmap(20, 4, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < 20; x++) {
			for (int y = 0; y < 4; y++) {
				bitmap.setPixel(x, y, x < 10 ? navy : lime);
			}
		}

		BitmapUtils.boxBlur(bitmap, 3);

		for (int x = 0; x < 20; x++) {
			int pixel = bitmap.getPixel(x, 2);
			String at = "x=" + x + ": " + Integer.toHexString(pixel);
			assertEquals(at, 0xff, Color.alpha(pixel));
			assertEquals(at, 0, Color.red(pixel));
			assertTrue(at, Color.blue(pixel) <= 0x80);
		}
		int left = Color.green(bitmap.getPixel(9, 2));
		int right = Color.green(bitmap.getPixel(10, 2));
		assertTrue("graded left of the edge: " + left, left > 0 && left < 255);
		assertTrue("graded right of the edge: " + right, right > left && right < 255);
		assertTrue(Color.blue(bitmap.getPixel(10, 2)) < Color.blue(bitmap.getPixel(9, 2)));
		assertEquals(navy, bitmap.getPixel(0, 0));
		assertEquals(lime, bitmap.getPixel(19, 3));
	}
}
