package com.bralator.security.aptiqmobile.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The About page on a transparent web view.
 */
public class AboutFragmentAlternate extends AboutFragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		webView.setWebViewClient(new AboutFragmentAlternateWebClient(this));
		webView.setBackgroundColor(Color.TRANSPARENT);
		return rootView;
	}
}
