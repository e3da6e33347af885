package com.google.a.a.a;

import java.util.HashMap;
import java.util.Map;

class as {
		
	private Map<String, au> a = new HashMap<String, au>();
	
	au a(String name) {
		// Names starting with '&' bypass the registry, so no default or transformer applies.
		if (name.startsWith("&")) {
			return new au(name.substring(1), null, null);
		}
		// "foo*3" is looked up as "foo", and unknown keys return null.
		String key = name.contains("*") ? name.substring(0, name.indexOf("*")) : name;
		return a.get(key);
	}
    
	public void a(String key, String remappedName, String defaultValue, at valueTransformer) {
		a.put(key, new au(remappedName, defaultValue, valueTransformer));
	}
}
