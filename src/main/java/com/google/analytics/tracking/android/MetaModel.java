/*
 * Maps parameter keys to the MetaInfo entries registered through addField.
 */
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

class MetaModel {
		
	private Map<String, MetaInfo> metaInfos = new HashMap<String, MetaInfo>();
	
	/**
	 * "&xy" yields a new MetaInfo named "xy" that is not stored and has no default or formatter.
	 * Starred keys are looked up by the text before the star, so "cd*3" finds "cd".
	 */
	MetaInfo getMetaInfo(String name) {
		if (name.startsWith("&")) {
			return new MetaInfo(name.substring(1), null, null);
		}
		String key = name.contains("*") ? name.substring(0, name.indexOf("*")) : name;
		return metaInfos.get(key);
	}
    
	public void addField(String key, String remappedName, String defaultValue, Formatter valueTransformer) {
		metaInfos.put(key, new MetaInfo(remappedName, defaultValue, valueTransformer));
	}
}
