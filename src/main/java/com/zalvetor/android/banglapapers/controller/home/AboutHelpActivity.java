/*
 * Shows the help or the about page in a WebView, chosen by the screen-type extra. The URL is the
 * API base URL plus a path read from preferences. The WebViewClient shows BaseActivity's progress
 * indicator while a page loads and hides it when loading ends. A load error raises an
 * internet-error alert, unless the activity is finishing.
 */
package com.zalvetor.android.banglapapers.controller.home;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.zalvetor.android.banglapapers.BaseActivity;
import com.zalvetor.android.banglapapers.R;
import com.zalvetor.android.banglapapers.model.api.BPapersAPI;
import com.zalvetor.android.banglapapers.util.AppConstants;
import com.zalvetor.android.banglapapers.util.PreferenceHelper;

public class AboutHelpActivity extends BaseActivity {

	/**
	 * Stays empty without extras or without the screen key. Then no page is loaded, and onStart
	 * tracks "About".
	 */
	private String pageType = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (getIntent().getExtras() != null) {
			// The empty default keeps pageType non-null, so the equalsIgnoreCase calls below never
			// fail.
			pageType = getIntent().getExtras().getString(AppConstants.keyRequestScreen, "");
		}
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_about_help);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

		WebView webView = (WebView) findViewById(R.id.web_view);
		if (webView != null) {
			// JavaScript is enabled so scripted help and about pages can run.
			webView.getSettings().setJavaScriptEnabled(true);
			webView.setWebViewClient(webViewClient);
		}
		setupBackButton();
		if (getSupportActionBar() != null) {
			getSupportActionBar().hide();
		}

		// Matching ignores case, so both "Help" and "help" select the help page.
		if (pageType.equalsIgnoreCase("help")) {
			if (webView != null)
			webView.loadUrl(BPapersAPI.BASE_URL + PreferenceHelper.getString(this,
					"KEY_HELP_BANGLA", ""));
		}
		else if (pageType.equalsIgnoreCase("about")) {
			if (webView != null)
			webView.loadUrl(BPapersAPI.BASE_URL + PreferenceHelper.getString(this,
					"KEY_ABOUT_BANGLA", ""));
		}
		// Progress is shown at once, and onPageFinished hides it when loading ends.
		showProgress();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Any value other than help, including "about" or an empty string, is tracked as "About".
		trackScreen(pageType.equalsIgnoreCase("help") ? "Help" : "About");
	}

	@Override
	public void onStatusChanged(boolean status) {

	}

	private void setupBackButton () {
		ImageView backButton = (ImageView) findViewById(R.id.ic_back_button);
		if (backButton != null) {
			backButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					finish();
					// Called right after finish, this applies the slide animation to the exit.
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}
			});
		}
	}

	/**
	 * As a field initializer this runs when the activity is constructed, so it already exists when
	 * onCreate attaches it.
	 */
	private final WebViewClient webViewClient = new WebViewClient() {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			showProgress();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			hideProgress();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			try {
				// The alert is skipped while the activity is finishing. Any exception it throws is
				// printed rather than passed to the WebView.
				if (!isFinishing()) {
					showAlert(R.integer.NO_TITLE, R.string.error_internet);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
}
