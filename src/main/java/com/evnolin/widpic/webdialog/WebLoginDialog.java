package com.evnolin.widpic.webdialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;

import java.lang.ref.WeakReference;

/**
 * WebLoginDialog shows a web page in a WebView. When the page navigates
 * to the redirect prefix, the url is handed to the callback and the
 * dialog closes.
 */
public class WebLoginDialog extends Dialog {
	
	//url which is loaded in this form
	private String url = null;
	//requests which are redirected to this url are treated as login callback
	String redirectPrefix = null;
	//context the dialog was created with
	private Context context = null;
	//dialog webview client
	private WebDialogClient client = null;
	//resolver provided by client where requests are resolved 
	//(calback returns web response to client)
	WeakReference<WebDialogCallback> listenerRef = null;
	//shows the loaded page
	private WebView webView = null;
	//shows progress of communication
	ProgressDialog progressDialog = null;
	
	/**
	 * Creates the dialog with provided web url and redirect url.
	 * Javascript's enabled.
	 * 
	 * @param context context the dialog is shown in
	 * @param url provided web url
	 * @param redirectPrefix redirect url
	 * @param listener callback notified when the redirect url is reached
	 */
	public WebLoginDialog(Context context, String url, String redirectPrefix, 
			WebDialogCallback listener) {
		// Translucent theme without a title, so the padding around the page shows the window
		// below.
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		this.context = context;
		this.url = url;
		this.redirectPrefix = redirectPrefix;
		// Held weakly. The caller must keep its own reference, or the redirect only closes the
		// dialog without any callback.
		this.listenerRef = new WeakReference<WebDialogCallback>(listener);
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Must come before setContentView, since window features cannot be requested after content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Created before loading starts, because the client shows it in onPageStarted and onStop
        // dismisses it.
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("Loading...");
        
        client = new WebDialogClient(this);
        webView = new WebView(context);
        webView.setWebViewClient(client);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);

        DisplayMetrics d = new DisplayMetrics();
        WindowManager manager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        manager.getDefaultDisplay().getMetrics(d);

        // Converts 16 dp of padding to pixels, e.g. density 1.5 gives 24 px.
        int margin = (int) (d.density * 16);
        LinearLayout webFrame = new LinearLayout(context);
        webFrame.setPadding(margin, margin, margin, margin);
        LinearLayout.LayoutParams fill = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        webFrame.addView(webView, fill);
        
        setContentView(webFrame);
    }
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	/**
	 * Dismisses the progress dialog if it is still showing.
	 */
	@Override
	protected void onStop() {
		// progressDialog is made in onCreate, so this relies on onCreate having run.
		if(progressDialog.isShowing())
			progressDialog.dismiss();
		
		super.onStop();
	}
}
