package com.bralator.security.aptiqmobile.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.bralator.security.android.aptiqmobile.p2p.R;
import com.bralator.security.aptiqmobile.context.DrawerFragmentActivity;
import com.bralator.security.aptiqmobile.context.MainApp;

/**
 * Same firmware version page as InformationFragment, drawn as white text on a transparent web view
 * with no banner.
 */
public class InformationFragmentAlternate extends AMFragment {
	
	private WebView webView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_information_alternate,container, false);
		
		int i = getArguments().getInt("drawer_item_index");
		DrawerFragmentActivity mainMenu = (DrawerFragmentActivity) getActivity();
		String title = mainMenu.getDrawerItems()[i];

        webView = (WebView) rootView.findViewById(R.id.web_view_information);
        // A null or empty version shows "UNKNOWN"; the closing tags are appended separately below.
        String html = "<html><body><font color=\"white\"><b>Firmware Version: </b>" + 
        		((MainApp.getSettings().getFirmwareVersion() != null && !MainApp.getSettings().getFirmwareVersion().equals("")) ?
        			MainApp.getSettings().getFirmwareVersionString() :
        			"UNKNOWN");
        html += "</font></body></html>";
		webView.loadData(html, "text/html", null);
		// A fully transparent background lets the layout behind show through the white text.
		webView.setBackgroundColor(Color.TRANSPARENT);
        
        getActivity().setTitle(title);
		
		return rootView;
	}
}
