package com.evnolin.widpic.webdialog;

/**
 * WebDialogCallback is used by WebLoginDialog for returning 
 * web response to client.
 */
public interface WebDialogCallback {
	/**
	 * callback which is notifying client about success
	 */
	public void onSuccess(String url);
	/**
	 * callback which is notifying client about error
	 */
	public void onError(String url);
}
