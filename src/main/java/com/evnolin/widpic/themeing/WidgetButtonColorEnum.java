/*
 * Declares the single constant DEFAULT, with a public id field set to 0.
 */
package com.evnolin.widpic.themeing;

public enum WidgetButtonColorEnum {
	DEFAULT;

	public static WidgetButtonColorEnum fromId(int id) {
		return null;
	}
	public int id = 0;
}
