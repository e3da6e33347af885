package com.evnolin.widpic.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.evnolin.widpic.themeing.WidgetFreeTextFontsEnum;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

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

	@Test
	public void sampledStreamIsDecodedAfterItsBoundsAreRead() throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		Bitmap decoded = BitmapUtils.decodeSampledStream(new ByteArrayInputStream(png.toByteArray()), 20, 15);
		assertEquals(20, decoded.getWidth());
	}

	private static int lastInkedRow(Bitmap bitmap) {
		for (int y = bitmap.getHeight() - 1; y >= 0; y--) {
			for (int x = 0; x < bitmap.getWidth(); x++) {
				if (Color.alpha(bitmap.getPixel(x, y)) > 128) {
					return y;
				}
			}
		}
		return -1;
	}

	@Test
	public void textMaskFillsItsHeightWordByWordAndSkipsRunsOfSpaces() throws Exception {
		String font = WidgetFreeTextFontsEnum.values()[0].getFontFilename();
		// each line fits its own word, so the lines after a tall word do not shrink
		Bitmap lines = BitmapUtils.renderMultilineBitmap("HI ace ace ace ace ace", 200, 600, font, 0);
		assertTrue("last row " + lastInkedRow(lines), lastInkedRow(lines) > 570);

		Bitmap[] spaced = new Bitmap[1];
		Thread render = new Thread(() -> spaced[0] = BitmapUtils.renderMultilineBitmap(" ace  ace ", 200, 200, font, 0));
		render.setDaemon(true);
		render.start();
		render.join(30000);
		assertTrue(spaced[0] != null && spaced[0].sameAs(BitmapUtils.renderMultilineBitmap("ace ace", 200, 200, font, 0)));
	}
}
