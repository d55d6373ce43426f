package com.bralator.security.aptiqmobile.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.webkit.WebView;

import com.bralator.security.android.aptiqmobile.p2p.R;

/**
 * Welcome dialog that shows a bundled HTML page; any link in it opens a video instead.
 */
public class WelcomeDialogFragment extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Use the Builder class for convenient dialog construction
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		
		WebView mWebView = new WebView(getActivity()); 
        mWebView.loadUrl("file:///android_asset/welcome.html"); 
        // Tapping any link is redirected by WelcomeWebViewClient rather than loaded in the view.
        mWebView.setWebViewClient(new WelcomeWebViewClient(this));
		
		builder.setTitle(R.string.welcome);
		builder.setView(mWebView);
		builder.setPositiveButton(R.string.ok, new WelcomeOkListener(this));		

		// Create the AlertDialog object and return it
		return builder.create();
	}
}
