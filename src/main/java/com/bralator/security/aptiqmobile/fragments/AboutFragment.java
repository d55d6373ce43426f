package com.bralator.security.aptiqmobile.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.bralator.security.android.aptiqmobile.p2p.R;

public class AboutFragment extends AMFragment {
	protected WebView webView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_about, container, false);
		webView = (WebView) rootView.findViewById(R.id.web_view_about);
		webView.setWebViewClient(new AboutFragmentWebClient(this));
		webView.loadUrl("file:///android_asset/information.html");
		return rootView;
	}
}
