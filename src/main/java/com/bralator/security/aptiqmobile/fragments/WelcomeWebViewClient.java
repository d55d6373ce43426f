package com.bralator.security.aptiqmobile.fragments;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Redirects every link in the welcome page to a fixed video and blocks loading it in the view.
 */
class WelcomeWebViewClient extends WebViewClient {
	WelcomeWebViewClient(WelcomeDialogFragment fragment) {
		super();
		this.welcomeFragment = fragment;
	}

	final WelcomeDialogFragment welcomeFragment;

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:jkzElNdykZc"));

		welcomeFragment.startActivity(i);

		// Returning true stops the web view from navigating.
		return true;
	}
}
