/*
 * Runs a Graph request over a plain HttpURLConnection: the address is base() plus the path, or a
 * whole paging link whose graph.facebook.com prefix is swapped for base(). POST parameters go in a
 * form body and GET ones in the query string, with the session's access token appended last. A
 * thrown exception, a status of 400 or more, or an "error" key in the answer comes back as a
 * Response holding a FacebookRequestError rather than being thrown.
 */
package com.facebook;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Stand-in for the Facebook SDK's Graph request. It goes to graph.facebook.com, or to the base URL
 * of the setting "widpic.api.base" when that is set (the replacement server). A Bitmap parameter
 * travels as the base64 of its PNG.
 */
public class Request {

	/**
	 * Stand-in for the SDK's request callback.
	 */
	public interface Callback {
		void onCompleted(Response response);
	}

	private final Session session;
	private final String graphPath;
	private final String url;
	private Bundle parameters = new Bundle();
	private HttpMethod method = HttpMethod.GET;
	private Callback callback = null;

	public Request(Session session, String graphPath) {
		this(session, graphPath, null, HttpMethod.GET, null);
	}

	public Request(Session session, String graphPath, Bundle parameters, HttpMethod method, Callback callback) {
		this.session = session;
		this.graphPath = graphPath;
		this.url = null;
		if (parameters != null) {
			this.parameters = parameters;
		}
		if (method != null) {
			this.method = method;
		}
		this.callback = callback;
	}

	/** A request for a whole address, as a paged answer gives it. */
	Request(Session session, String url, boolean absolute) {
		this.session = session;
		this.graphPath = null;
		this.url = url;
	}

	public void setParameters(Bundle parameters) {
		this.parameters = parameters;
	}

	public static Response executeAndWait(Request request) {
		return request.execute();
	}

	/**
	 * Runs the request off the UI thread and hands the response to the callback on it.
	 */
	public void executeAsync() {
		new AsyncTask<Void, Void, Response>() {
			@Override
			protected Response doInBackground(Void... params) {
				return Request.this.execute();
			}

			@Override
			protected void onPostExecute(Response response) {
				if (callback != null) {
					callback.onCompleted(response);
				}
			}
		}.execute();
	}

	private static String base() {
		String base = System.getProperty("widpic.api.base");
		return base != null ? base : "https://graph.facebook.com";
	}

	private String encodedParameters() throws Exception {
		StringBuilder query = new StringBuilder();
		for (String key : parameters.keySet()) {
			Object value = parameters.get(key);
			if (value instanceof Bitmap) {
				ByteArrayOutputStream png = new ByteArrayOutputStream();
				((Bitmap) value).compress(Bitmap.CompressFormat.PNG, 100, png);
				value = Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);
			}
			query.append(URLEncoder.encode(key, "UTF-8")).append('=')
					.append(URLEncoder.encode(String.valueOf(value), "UTF-8")).append('&');
		}
		if (session != null && session.getAccessToken() != null) {
			query.append("access_token=").append(URLEncoder.encode(session.getAccessToken(), "UTF-8"));
		}
		return query.toString();
	}

	Response execute() {
		HttpURLConnection connection = null;
		try {
			String address;
			String body = null;
			if (url != null) {
				address = url.startsWith("https://graph.facebook.com") ? base() + url.substring(26) : url;
			} else {
				address = base() + (graphPath.startsWith("/") ? "" : "/") + graphPath;
				if (method == HttpMethod.POST) {
					body = encodedParameters();
				} else {
					address += "?" + encodedParameters();
				}
			}
			connection = (HttpURLConnection) new URL(address).openConnection();
			connection.setRequestMethod(method.name());
			if (body != null) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = connection.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			int status = connection.getResponseCode();
			InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int read; in != null && (read = in.read(buffer)) != -1; ) {
				answer.write(buffer, 0, read);
			}
			JSONObject json = new JSONObject(answer.size() == 0 ? "{}" : answer.toString("UTF-8"));
			if (status >= 400 || json.has("error")) {
				JSONObject error = json.optJSONObject("error");
				return new Response(session, null, new FacebookRequestError(
						error != null ? error.optString("message") : "HTTP " + status));
			}
			return new Response(session, json, null);
		} catch (Exception e) {
			return new Response(session, null, new FacebookRequestError(String.valueOf(e)));
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
