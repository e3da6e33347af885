package org.a.a.a.b;

/**
 * Stand-in for an outside text codec: it hands its input through unchanged and decodes nothing.
 */
public class a {

	public static byte[] b(String text) {
		return text.getBytes();
	}
}
