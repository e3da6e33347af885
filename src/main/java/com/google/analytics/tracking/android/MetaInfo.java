/*
 * Describes one hit parameter: the URL name it maps to, a default value and a formatter.
 */
package com.google.analytics.tracking.android;

public class MetaInfo {
	private final String urlParam;
	private final Formatter formatter;
	private final String defaultValue;

	public MetaInfo(String name, String value, Formatter transformer) {
		this.urlParam = name;
		this.defaultValue = value;
		this.formatter = transformer;
	}

	/**
	 * In a key with a star, the text after the first star must be an integer slot, which is
	 * appended to the URL name: with URL name "cd", the key "dim*3" gives "cd3". A slot that is
	 * not a number logs a warning and returns null. "dim*" splits into one part and also returns
	 * null.
	 */
	public String getUrlParam(String hit) {
		String resolvedName = null;
		if (hit.contains("*")) {
			StringBuilder entryName = new StringBuilder();
			String name = this.urlParam;
			String[] parts = hit.split("\\*");
			if (parts.length > 1) {
				int num = -1;
				try {
					num = Integer.parseInt(parts[1]);
				} catch (NumberFormatException e) {
					Log.w("Unable to parse slot for url parameter " + name);
					return resolvedName;
				}
				entryName.append(name).append(num);
				resolvedName = entryName.toString();
			}
		} else {
			resolvedName = urlParam;
		}
		return resolvedName;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public Formatter getFormatter() {
		return formatter;
	}
}
