package com.facebook;

import com.facebook.model.GraphObject;

import org.json.JSONObject;

/**
 * Stand-in for the Facebook SDK's Graph response: the answer's JSON, or an error.
 */
public class Response {

	/**
	 * Stand-in for the SDK's paging directions.
	 */
	public enum PagingDirection {
		NEXT, PREVIOUS
	}

	private final Session session;
	private final JSONObject json;
	private final FacebookRequestError error;

	Response(Session session, JSONObject json, FacebookRequestError error) {
		this.session = session;
		this.json = json;
		this.error = error;
	}

	public FacebookRequestError getError() {
		return error;
	}

	public GraphObject getGraphObject() {
		if (json == null) {
			return null;
		}
		return new GraphObject() {
			@Override
			public JSONObject getInnerJSONObject() {
				return json;
			}
		};
	}

	/**
	 * A request for the answer's paging.next, or null without one.
	 */
	public Request getRequestForPagedResults(PagingDirection direction) {
		JSONObject paging = json == null ? null : json.optJSONObject("paging");
		String link = paging == null ? null : paging.optString(direction == PagingDirection.NEXT ? "next" : "previous", null);
		return link == null ? null : new Request(session, link, true);
	}
}
