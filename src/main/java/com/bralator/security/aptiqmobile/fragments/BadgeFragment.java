package com.bralator.security.aptiqmobile.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bralator.security.android.aptiqmobile.p2p.R;
import com.bralator.security.aptiqmobile.context.MainApp;
import com.bralator.security.aptiqmobile.utilities.Settings;

/**
 * The badge: the holder's name and photo, the site's banner and its contact details.
 */
public class BadgeFragment extends AMFragment {
	private TextView nameView;
	private TextView contactView;
	private ImageView photoView;
	private ImageView bannerView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_badge, container, false);
		nameView = (TextView) rootView.findViewById(R.id.textViewName);
		contactView = (TextView) rootView.findViewById(R.id.textViewContact);
		photoView = (ImageView) rootView.findViewById(R.id.imageViewPhoto);
		bannerView = (ImageView) rootView.findViewById(R.id.imageViewBanner);
		showBadge();
		return rootView;
	}

	void showBadge() {
		if (nameView == null) {
			return;
		}
		Settings settings = MainApp.getSettings();
		nameView.setText(settings.getFullName());
		contactView.setText(settings.getAdminName() + "\n" + settings.getAdminPhone() + "\n" + settings.getAdminEmail());
		loadMediaFromFileSystem("Photo", photoView);
		loadMediaFromFileSystem("Banner", bannerView);
	}

	public void showEulaDialog() {
		new EULADialogFragment().show(fragmentActivity.getSupportFragmentManager(), "EULADialogFragment");
	}

	public void showLoginDialog() {
		new LoginDialogFragment().show(fragmentActivity.getSupportFragmentManager(), "LoginDialogFragment");
	}

	public void showMessage(String message) {
		Toast.makeText(fragmentActivity, message, Toast.LENGTH_LONG).show();
		showBadge();
	}

	public void onContactInfoLoaded(boolean isSuccessful) {
		if (isSuccessful) {
			showBadge();
			fragmentActivity.refreshBanner("Photo");
			fragmentActivity.refreshBanner("Banner");
		}
	}

	public void onEnrollComplete(boolean isSuccessful) {
		if (isSuccessful) {
			new WelcomeDialogFragment().show(fragmentActivity.getSupportFragmentManager(), "WelcomeDialogFragment");
			fragmentActivity.fetchSiteContactInfo();
		} else {
			Toast.makeText(fragmentActivity, R.string.enroll_failed, Toast.LENGTH_LONG).show();
			showLoginDialog();
		}
	}
}
