package com.google.a.a.a;

public class au {
	private final String a;
	private final at c;
	private final String b;

	public au(String name, String value, at transformer) {
		this.a = name;
		this.b = value;
		this.c = transformer;
	}

	/**
	 * With a '*', the slot after it is appended to the name. Name "cd" and hit "x*3" give "cd3".
	 * "x*" or a non-numeric slot gives null.
	 */
	public String a(String hit) {
		String resolvedName = null;
		if (hit.contains("*")) {
			StringBuilder entryName = new StringBuilder();
			String name = this.a;
			String[] parts = hit.split("\\*");
			if (parts.length > 1) {
				int num = -1;
				try {
					num = Integer.parseInt(parts[1]);
				} catch (NumberFormatException e) {
					ar.h("Unable to parse slot for url parameter " + name);
					return resolvedName;
				}
				entryName.append(name).append(num);
				resolvedName = entryName.toString();
			}
		} else {
			resolvedName = a;
		}
		return resolvedName;
	}

	public String a() {
		return b;
	}

	public at b() {
		return c;
	}
}
