package com.bralator.security.aptiqmobile.fragments;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Sends every link clicked in the alternate About page to a fixed video; the URL that was clicked
 * is ignored.
 */
class AboutFragmentAlternateWebClient extends WebViewClient {
	AboutFragmentAlternateWebClient(AboutFragmentAlternate fragment) {
		super();
		this.aboutFragmentAlternate = fragment;
	}

	final AboutFragmentAlternate aboutFragmentAlternate;

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:jkzElNdykZc"));

		aboutFragmentAlternate.startActivity(i);

		// Returning true keeps the web view on its page.
		return true;
	}
}
