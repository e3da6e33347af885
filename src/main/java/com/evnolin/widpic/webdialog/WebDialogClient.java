/*
 * Watches navigation in the login dialog's WebView and shows the dialog's progress dialog from
 * page start to page finish. When a URL begins with the dialog's redirect prefix, it passes the
 * URL to the callback (onError if it contains "error", otherwise onSuccess) and dismisses the
 * dialog.
 */
package com.evnolin.widpic.webdialog;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebDialogClient extends WebViewClient {
	
	final WebLoginDialog dialog;
	WebDialogClient(WebLoginDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		// Returning true tells the WebView not to load the redirect URL itself.
		super.shouldOverrideUrlLoading(view, url);
		return handleUrl(url);
	}
	
	/**
	 * Returns true on any prefix match, even if the callback has been garbage collected. The
	 * callback runs before the dialog is dismissed.
	 */
	private boolean handleUrl(String url) {
		boolean result = false;
		if (!TextUtils.isEmpty(url) && url.startsWith(dialog.redirectPrefix))
        {
			if(dialog.listenerRef.get() != null) {
				// Matches "error" anywhere in the URL, for example the prefix followed by
				// "?error=denied".
				if(url.contains("error"))
					dialog.listenerRef.get().onError(url);
				else
					dialog.listenerRef.get().onSuccess(url);
				dialog.dismiss();
				result = true;
			} else {
				dialog.dismiss();
				result = true;
			}
        }
		return result;
	}
	
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon)
	{
		dialog.progressDialog.show();
		super.onPageStarted(view, url, favicon);
	}
	
	@Override
	public void onPageFinished(WebView view, String url)
	{
		dialog.progressDialog.dismiss();
		// Also checks the URL of each finished page, including the first one started by loadUrl,
		// which does not pass through shouldOverrideUrlLoading.
		handleUrl(url);
		super.onPageFinished(view, url);
	}
}
