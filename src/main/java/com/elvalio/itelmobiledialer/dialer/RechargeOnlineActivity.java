/*
 * Shows the online recharge page in a WebView, opened with a POST that carries the stored username
 * and password as form fields. A progress dialog shown in onCreate stays up until a page finishes
 * loading, and link navigation stays inside the WebView. A certificate error cancels that load and
 * shows an alert instead of the page. Like the other dialer screens, it registers a status
 * receiver in onCreate, unregisters it in onDestroy, and posts title and icon updates through a
 * Handler.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dialer.ayatel.R;
import com.elvalio.itelmobiledialer.signalling.SIPProvider;

public class RechargeOnlineActivity extends Activity {

	private WebView webView;
	private SharedPreferences prefs;
	private ProgressDialog progressDialog;
	private Handler handler;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recharge_web_activity);
		handler = new Handler();
		prefs = getApplicationContext().getSharedPreferences("MobileDialer", MODE_PRIVATE);
        View button = findViewById(R.id.back_button);
        button.setOnClickListener(new BackClickListener(this));
		webView = findViewById(R.id.webView1);
		webView.setWebViewClient(new BillingWebViewClient());
		webView.getSettings().setJavaScriptEnabled(true);
		progressDialog = ProgressDialog.show(this, "", "Loading..", true);
		progressDialog.setCancelable(true);

		 // Wide viewport with overview mode fits the page's width to the screen, and the built-in
		 // zoom controls let the user enlarge it.
		 webView.getSettings().setLoadWithOverviewMode(true);
		 webView.getSettings().setUseWideViewPort(true);
		 webView.getSettings().setBuiltInZoomControls(true);
		// user and password go in the body of a POST, not in the URL
		String onlineRechargeUrl = "https://recharge.example/api/";
		// Both values are URL-encoded and joined as user=...&password=..., the form body that
		// postUrl sends. Empty strings are sent when nothing is stored.
		String postData = "user="+Uri.encode(prefs.getString("username", ""));
		postData += "&";
		postData += "password="+Uri.encode(prefs.getString("password", ""));


		webView.postUrl(onlineRechargeUrl, postData.getBytes());
		LocalBroadcastManager.getInstance(this).registerReceiver(statusReceiver,
                new IntentFilter("com.elvalio.dialer.dialpad_intent_filter"));
		showTitle(ITelMobileDialerGUI.statusText);
		setActiveIcon(SIPProvider.registered);
	}

	protected void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(statusReceiver);
		super.onDestroy();
	}

	private BroadcastReceiver statusReceiver = new DialpadReceiver(this);

	public final void showTitle(String str) {
		handler.post(new SetStatusTextRunnable(this, str));
	}

	public final void setActiveIcon(boolean isActive) {
        int activeImage = isActive ? R.drawable.active : R.drawable.inactive;
        handler.post(new SetStatusIconRunnable(this, activeImage));
    }

	final class BillingWebViewClient extends WebViewClient {

		/**
		 * Loading the URL in the same view and returning true keeps links from opening in an
		 * external browser.
		 */
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		public void onPageFinished(WebView view, String url) {
			// Only the first finished page dismisses the dialog; the null check makes later page
			// loads do nothing here.
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}

		}
		@Override
		public void onReceivedSslError(WebView view,SslErrorHandler handler, SslError error) {
			// cancel() refuses the connection, so the page does not load; the alert with its
			// cancel button is the only feedback.
			handler.cancel();
			AlertDialog.Builder builder = new AlertDialog.Builder(RechargeOnlineActivity.this);
			builder.setMessage(R.string.notification_error_ssl_cert_invalid)

			.setNegativeButton("cancel",
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.dismiss();
				}
			});
			final AlertDialog dialog = builder.create();
			dialog.show();
		}

	}

	/**
	 * Click handler for a view; it delegates to the normal back behaviour.
	 */
	public void onBack(View v) {
		onBackPressed();
	}
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	protected void onPause() {
		super.onPause();
		CookieManager.getInstance().acceptCookie();
    }
}
