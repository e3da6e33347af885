package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the Facebook SDK's session. Sign-in is a plain stand-in: opening with the login UI
 * allowed signs in at once (the callback hears OPENING, then OPENED) with a new access token, and
 * opening without it, or from the cache, restores an earlier open of this process.
 */
public class Session {

	/**
	 * Stand-in for the SDK's session callback.
	 */
	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	/**
	 * Stand-in for the SDK's request for more permissions.
	 */
	public static class NewPermissionsRequest {
		final List<String> permissions;

		public NewPermissionsRequest(Activity activity, List<String> permissions) {
			this.permissions = permissions;
		}
	}

	private static Session activeSession = null;
	/** The token of the last sign-in of this process; it stands for the SDK's token cache. */
	private static String cachedToken = null;

	private SessionState state = SessionState.CREATED;
	private String accessToken = null;
	private final List<String> permissions = new ArrayList<String>();

	public static Session getActiveSession() {
		return activeSession;
	}

	/**
	 * Opens the session of an earlier sign-in of this process, or returns null without one.
	 */
	public static Session openActiveSessionFromCache(Context context) {
		return openActiveSession(context, null, false, null);
	}

	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		return openActiveSession(activity, null, allowLoginUI, callback);
	}

	public static Session openActiveSession(Context context, Fragment fragment, boolean allowLoginUI, StatusCallback callback) {
		if (cachedToken == null && !allowLoginUI) {
			return null;
		}
		Session session = new Session();
		activeSession = session;
		if (cachedToken != null) {
			session.accessToken = cachedToken;
			session.setState(SessionState.OPENED, callback);
		} else {
			session.setState(SessionState.OPENING, callback);
			session.accessToken = cachedToken = "stand-in-" + UUID.randomUUID();
			session.setState(SessionState.OPENED, callback);
		}
		return session;
	}

	private void setState(SessionState newState, StatusCallback callback) {
		state = newState;
		if (callback != null) {
			callback.call(this, newState, null);
		}
	}

	public SessionState getState() {
		return state;
	}

	public String getAccessToken() {
		return accessToken;
	}

	/** Records the permissions. */
	public void requestNewReadPermissions(NewPermissionsRequest request) {
		permissions.addAll(request.permissions);
	}

	/** The stand-in signs in without an activity, so there is no result to take. */
	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		return false;
	}
}
