package com.bralator.security.aptiqmobile.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.bralator.security.android.aptiqmobile.p2p.R;
import com.bralator.security.aptiqmobile.context.DrawerFragmentActivity;
import com.bralator.security.aptiqmobile.context.MainApp;

/**
 * Shows the reader firmware version in a web view, with a banner image loaded from the file system
 * under the name "Banner".
 */
public class InformationFragment extends AMFragment {
	private ImageView bannerView;
	private WebView webView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_information,container, false);
		
		// The index must be set in the arguments and fall inside the drawer title array, or the
		// lookup throws.
		int i = getArguments().getInt("drawer_item_index");
		DrawerFragmentActivity mainMenu = (DrawerFragmentActivity) getActivity();
		String title = mainMenu.getDrawerItems()[i];
		
		bannerView = (ImageView) rootView.findViewById(R.id.imageViewBanner);
		
        webView = (WebView) rootView.findViewById(R.id.web_view_information);
        // A null or empty stored firmware version shows "UNKNOWN" instead of calling the
        // formatter.
        String html = "<html><body><b>Firmware Version: </b>" + 
        		((MainApp.getSettings().getFirmwareVersion() != null && !MainApp.getSettings().getFirmwareVersion().equals("")) ?
        			MainApp.getSettings().getFirmwareVersionString() :
        			"UNKNOWN") + "</body></html>";
		webView.loadData(html, "text/html", null);
		
        
        getActivity().setTitle(title);
		loadMediaFromFileSystem("Banner",bannerView);
		return rootView;
	}
}
