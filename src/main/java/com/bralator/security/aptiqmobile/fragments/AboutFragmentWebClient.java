package com.bralator.security.aptiqmobile.fragments;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Sends every link clicked in the About page to a fixed video instead of loading it.
 */
class AboutFragmentWebClient extends WebViewClient {
	AboutFragmentWebClient(AboutFragment fragment) {
		super();
		this.aboutFragment = fragment;
	}

	final AboutFragment aboutFragment;

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:jkzElNdykZc"));

		aboutFragment.startActivity(i);

		// true stops the web view from loading the clicked URL itself.
		return true;
	}
}
