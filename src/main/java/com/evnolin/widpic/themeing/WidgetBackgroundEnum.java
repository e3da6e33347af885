/*
 * Maps background ids 0 to 16 to a color. NONE and TRANSPERENT carry -1 in place of a color, and
 * the rest use Color constants or opaque Color.rgb values.
 */
package com.evnolin.widpic.themeing;

import android.graphics.Color;

public enum WidgetBackgroundEnum {
	NONE(0, -1), TRANSPERENT(1, -1), BLUE( 2,
			Color.BLUE), BLACK(3, Color.BLACK), CYAN(4, Color.CYAN), DKGRAY(5,
			Color.DKGRAY), PINK(6, Color.rgb( 255, 105, 180 )), GREEN( 7,
			Color.rgb( 0, 255, 0 )), NAVYBLYE(8, Color.rgb( 51, 102, 153 )), LIGHTPRUPLE(
			9, Color.rgb( 153, 153, 204 )), DARKPURPLE( 10, Color.rgb( 143, 21,
			112 )), GRAY(11, Color.GRAY), LTGRAY(12, Color.LTGRAY), MAGENTA( 13,
			Color.MAGENTA), RED(14, Color.RED), WHITE( 15, Color.WHITE), YELLOW(
			16, Color.YELLOW);

	private WidgetBackgroundEnum(int id, int defaultcolor) {
		this.color = defaultcolor;
		this.mId = id;
	}

	/**
	 * Linear scan over values(); an unknown id such as 99 returns NONE rather than null.
	 */
	public static WidgetBackgroundEnum fromId(int id) {
		for (WidgetBackgroundEnum b : values()) {
			if (b.getId() == id) { return b; }
		}
		return NONE;
	}

	public int getId() {
		return mId;
	}

	/**
	 * Public and not final, so assigning to it changes that constant's color for the whole
	 * process.
	 */
	public int color = 0;
	private int mId;

}
