package com.facebook.model;

import org.json.JSONObject;

/**
 * Stand-in for the Facebook SDK's graph object: a JSON answer.
 */
public interface GraphObject {
	JSONObject getInnerJSONObject();
}
