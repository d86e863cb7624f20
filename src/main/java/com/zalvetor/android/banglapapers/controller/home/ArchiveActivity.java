/*
 * Opens the URL in AppConstants.facebookUrl in a WebView, with its own back button and the action
 * bar hidden. A ProgressDialog owned by the activity opens when each page starts loading and
 * closes when the page finishes. A load error shows an internet-error alert.
 */
package com.zalvetor.android.banglapapers.controller.home;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.zalvetor.android.banglapapers.BaseActivity;
import com.zalvetor.android.banglapapers.R;
import com.zalvetor.android.banglapapers.util.AppConstants;

public class ArchiveActivity extends BaseActivity {

	private ProgressDialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_archive);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

		// Initialize views

		WebView webView = (WebView) findViewById(R.id.web_view);
		if (webView != null) {
			webView.getSettings().setJavaScriptEnabled(true);
			webView.setWebViewClient(webViewClient);
			// Loading starts before progressDialog is created below; the WebView callbacks check
			// it for null before using it.
			webView.loadUrl(AppConstants.facebookUrl);
		}

		// One dialog is reused for every page load in this WebView, including redirects and links
		// the user follows.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.loading_text));

		setupBackButton();
		if (getSupportActionBar() != null) {
			getSupportActionBar().hide();
		}
	}

	@Override
	public void onStatusChanged(boolean status) {

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Screen name reported to BaseActivity's tracking each time the activity starts.
		trackScreen("BanglaPapersArchiveFacebookPage");
	}

	private void setupBackButton () {
		ImageView backButton = (ImageView) findViewById(R.id.ic_back_button);
		if (backButton != null) {
			backButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					finish();
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}
			});
		}
	}

	private final WebViewClient webViewClient = new WebViewClient() {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			try {
				// The dialog is not shown on a window that is finishing, and any exception is
				// printed rather than thrown.
				if (progressDialog != null && !isFinishing()) {
					progressDialog.show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			try {
				if (progressDialog != null && !isFinishing()) {
					// Dismissing a dialog that is not showing has no effect, so a finish without a
					// matching start does no harm.
					progressDialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			showAlert(R.integer.NO_TITLE, R.string.error_internet);
		}
	};
}
