package org.a.a.a.a;

/**
 * Stand-in for an outside text codec: it hands its input through unchanged and decodes nothing.
 */
public class a {

	public static byte[] a(byte[] data) {
		return data;
	}
}
