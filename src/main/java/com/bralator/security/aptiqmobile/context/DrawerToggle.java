package com.bralator.security.aptiqmobile.context;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

/**
 * Shows the app's title while the drawer is open and the screen's title once it closes.
 */
class DrawerToggle extends ActionBarDrawerToggle {
	DrawerToggle(DrawerFragmentActivity activity, Activity host, DrawerLayout drawerLayout, int drawerImageRes,
			int openDrawerContentDescRes, int closeDrawerContentDescRes) {
		super(host, drawerLayout, drawerImageRes, openDrawerContentDescRes, closeDrawerContentDescRes);
		this.activity = activity;
	}

	final DrawerFragmentActivity activity;

	@Override
	public void onDrawerClosed(View view) {
		activity.getActionBar().setTitle(activity.currentTitle);
		activity.invalidateOptionsMenu();
	}

	@Override
	public void onDrawerOpened(View drawerView) {
		activity.getActionBar().setTitle(activity.originalTitle);
		activity.invalidateOptionsMenu();
	}
}
