/*
 * Main screen with a navigation drawer that hosts one AMFragment at a time in content_frame,
 * chosen by drawer position and the saved view number. It also receives results from background
 * tasks and dialogs and forwards them to the badge fragment. onCreate builds the drawer items,
 * adapter and toggle. onResume applies any NFC intent, reselects item 0, then chains the EULA,
 * login and first-run tutorial. Signing in flows through onPasswordEntered to SignInTask, then
 * onSignInResult, startAccountSync with EnrollmentTask, and finally onEnrollResult.
 * currentFragment is shared state read by menu preparation and every callback.
 */
package com.bralator.security.aptiqmobile.context;

import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bralator.util.Logger;
import com.bralator.security.android.aptiqmobile.p2p.R;
import com.bralator.security.aptiqmobile.fragments.AMFragment;
import com.bralator.security.aptiqmobile.fragments.AboutFragment;
import com.bralator.security.aptiqmobile.fragments.AboutFragmentAlternate;
import com.bralator.security.aptiqmobile.fragments.BadgeFragment;
import com.bralator.security.aptiqmobile.fragments.BadgeFragmentAlternate;
import com.bralator.security.aptiqmobile.fragments.BadgeFragmentAlternate2;
import com.bralator.security.aptiqmobile.fragments.BadgeFragmentAlternate3;
import com.bralator.security.aptiqmobile.fragments.BadgeFragmentAlternate4;
import com.bralator.security.aptiqmobile.fragments.EULADialogFragment;
import com.bralator.security.aptiqmobile.fragments.EditBadgeDialogFragment;
import com.bralator.security.aptiqmobile.fragments.HelpDialogFragment;
import com.bralator.security.aptiqmobile.fragments.InformationFragment;
import com.bralator.security.aptiqmobile.fragments.InformationFragmentAlternate;
import com.bralator.security.aptiqmobile.fragments.LoginDialogFragment;
import com.bralator.security.aptiqmobile.fragments.TutorialFragment;
import com.bralator.security.aptiqmobile.fragments.WiegandEditDialog;
import com.bralator.security.aptiqmobile.interfaces.ProgressDialogCallback;
import com.bralator.security.aptiqmobile.service.ContactDetailsTask;
import com.bralator.security.aptiqmobile.service.EnrollmentTask;
import com.bralator.security.aptiqmobile.service.MediaDownloadTask;
import com.bralator.security.aptiqmobile.service.SignInTask;
import com.bralator.security.aptiqmobile.utilities.NFCUtilities;

import org.apache.commons.lang3.ArrayUtils;

public class DrawerFragmentActivity extends FragmentActivity implements EULADialogFragment.EULADialogFragmentListener,
		LoginDialogFragment.LoginDialogFragmentListener, ProgressDialogCallback, WiegandEditDialog.WiegandEditDialogListener {

	private DrawerLayout drawerLayout;
	private ListView drawerList;
	private ActionBarDrawerToggle drawerToggle;

	/**
	 * originalTitle is captured once in onCreate; only currentTitle changes afterwards.
	 */
	CharSequence originalTitle;
	CharSequence currentTitle;
	/**
	 * Indexes match drawer positions 0 to 4. In view 0 the array is one entry shorter.
	 */
	private String[] drawerItems;

	/**
	 * Callbacks only reach this fragment when it is a BadgeFragment or BadgeFragmentAlternate
	 * (instanceof also matches their subclasses); results are dropped for any other fragment.
	 */
	private AMFragment currentFragment;

	private DialogFragment helpDialog;
	private DialogFragment editBadgeDialog;

	static final String TAG = DrawerFragmentActivity.class.getSimpleName();

	private void startAccountSync() {
		// The activity is passed twice, as the host and as the ProgressDialogCallback that
		// receives onEnrollResult.
		EnrollmentTask task = new EnrollmentTask(this, this);
		task.execute();
	}

	// =============================================
	// Drawer====================================== //
	public void selectDrawerItem(int position) {
		Logger.debug(TAG, "Drawer Item: " + position, false);
		// Positions map as follows: 0 is a badge variant chosen by view number (0 to 4, with
		// unknown values falling back to BadgeFragment); 1 is the tutorial; 2 shows a badge
		// fragment and launches a video; 3 is About; 4 is Information. For positions 2 to 4, the
		// alternate class is used only when the view number is 1.
		if (position == 0) {
			switch (MainApp.getSettings().getViewNumber()) {
				case 0:
					currentFragment = new BadgeFragment();
					break;
				case 1:
					currentFragment = new BadgeFragmentAlternate();
					break;
				case 2:
					currentFragment = new BadgeFragmentAlternate2();
					break;
				case 3:
					currentFragment = new BadgeFragmentAlternate3();
					break;
				case 4:
					currentFragment = new BadgeFragmentAlternate4();
					break;
				default:
					currentFragment = new BadgeFragment();
					break;
			}
			currentFragment.setFragmentActivity(this);
		} else if (position == 1) {
			currentFragment = new TutorialFragment();
			currentFragment.setFragmentActivity(this);
		} else if (position == 2) {
			if (MainApp.getSettings().getViewNumber() == 1) {
				currentFragment = new BadgeFragmentAlternate();
			} else {
				currentFragment = new BadgeFragment();
			}
			currentFragment.setFragmentActivity(this);
			// The vnd.youtube URI goes to whichever installed app handles it. If none does,
			// startActivity throws ActivityNotFoundException.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:jkzElNdykZc")));
		} else if (position == 3) {
			if (MainApp.getSettings().getViewNumber() == 1) {
				currentFragment = new AboutFragmentAlternate();
			} else {
				currentFragment = new AboutFragment();
			}
			currentFragment.setFragmentActivity(this);
		} else if (position == 4) {
			if (MainApp.getSettings().getViewNumber() == 1) {
				currentFragment = new InformationFragmentAlternate();
			} else {
				currentFragment = new InformationFragment();
			}
			currentFragment.setFragmentActivity(this);
		}

		// The chosen position travels to the fragment as "drawer_item_index".
		Bundle args = new Bundle();
		args.putInt("drawer_item_index", position);
		currentFragment.setArguments(args);

		FragmentManager fragmentManager = getFragmentManager();
		// The hosted fragment goes through the framework FragmentManager, while the dialogs below
		// use getSupportFragmentManager.
		fragmentManager.beginTransaction().replace(R.id.content_frame, currentFragment).commit();

		drawerList.setItemChecked(position, true);
		// position must be below drawerItems.length, which is one shorter in view 0.
		setTitle(drawerItems[position]);
		drawerLayout.closeDrawer(drawerList);
	}

	@Override
	public void setTitle(CharSequence title) {
		// Overridden to write the title straight to the action bar as well as keeping it in
		// currentTitle.
		currentTitle = title;
		getActionBar().setTitle(currentTitle);
	}

	// =============================================
	// Lifecycle Callbacks========================================== //
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		drawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		currentTitle = originalTitle = getTitle();

		drawerItems = getResources().getStringArray(R.array.drawer_array);

		// For example, a saved badge name "Front Door" replaces entry 0. If the saved name is null
		// or empty, entry 0 from the resources is saved as the badge name, so later launches use
		// it.
		String title = MainApp.getSettings().getBadgeName();
		if (title != null && !title.equals("")) {
			drawerItems[0] = MainApp.getSettings().getBadgeName();
		} else {
			title = drawerItems[0];
			MainApp.getSettings().setBadgeName(title);
		}

		// Layout style 0 drops the last drawer entry
		if (MainApp.getSettings().getViewNumber() == 0) {
			// removeElement drops the first entry equal in value to the last one. For five items
			// this leaves four, so position 4 no longer exists.
			drawerItems = (String[]) ArrayUtils.removeElement(drawerItems, drawerItems[drawerItems.length - 1]);
		}

		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

		drawerList = (ListView) findViewById(R.id.left_drawer);

		drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);

		drawerList.setAdapter(new AdapterClass(this, this, drawerItems));

		drawerList.setOnItemClickListener(new DrawerItemClickListener(this));

		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);

		drawerToggle = new DrawerToggle(this, this, drawerLayout, R.drawable.ic_drawer, R.string.drawer_open,
				R.string.drawer_close);
		drawerLayout.setDrawerListener(drawerToggle);

		// This skips selection on recreation, though onResume selects item 0 on every resume
		// regardless.
		if (savedInstanceState == null) {
			selectDrawerItem(0);
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toggle consumes home-button taps first so they open and close the drawer.
		if (drawerToggle.onOptionsItemSelected(item)) {
			return true;
		} else {
			switch (item.getItemId()) {
			case R.id.action_refresh: {
				// "Banner" is passed as the uid for MediaDownloadTask.
				refreshBanner("Banner");
				return true;
			}
			case R.id.action_edit: {
				showEditBadgeDialog(0);
				return true;
			}
			case R.id.action_help: {
				showHelpDialog(0);
				return true;
			}
			case R.id.action_wiegand: {
				showWiegandEditDialog();
				return true;
			}
			default:
				return super.onOptionsItemSelected(item);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		Logger.verbose(TAG, "onPause().", false);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		drawerToggle.syncState();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		Logger.verbose(TAG, "onPrepareOptionsMenu()", false);
		MenuItem refreshItem;
		MenuItem editItem;
		MenuItem helpItem;
		boolean isDrawerOpen = drawerLayout.isDrawerOpen(drawerList);
		refreshItem = menu.findItem(R.id.action_refresh);
		editItem = menu.findItem(R.id.action_edit);
		helpItem = menu.findItem(R.id.action_help);
		// Edit and help show only on BadgeFragment (or a subclass) or BadgeFragmentAlternate2
		// while the drawer is closed. Help is also hidden when the admin name, phone and email are
		// each empty or the literal "null". For example, name "", phone "null" and email "x" keeps
		// help visible. The Wiegand item is not changed here.
		if ((currentFragment != null && currentFragment instanceof BadgeFragment)
				|| currentFragment instanceof BadgeFragmentAlternate2) {
			editItem.setVisible(!isDrawerOpen);
			helpItem.setVisible(!isDrawerOpen);
			if ("".equals(MainApp.getSettings().getAdminName()) || "null".equals(MainApp.getSettings().getAdminName()))
				if ("".equals(MainApp.getSettings().getAdminPhone()) || "null".equals(MainApp.getSettings().getAdminPhone()))
					if ("".equals(MainApp.getSettings().getAdminEmail()) || "null".equals(MainApp.getSettings().getAdminEmail()))
						helpItem.setVisible(false);
		} else {
			editItem.setVisible(false);
			helpItem.setVisible(false);
		}
		// Refresh is hidden in every case.
		refreshItem.setVisible(false);

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.verbose(TAG, "onResume() Begin. " + this.getIntent().getAction(), false);

		// The intent's settings are applied before selectDrawerItem, so the fragment built next is
		// created after they are in place.
		if (NFCUtilities.isUserAuthenticated(this.getIntent())) {
			Logger.info("Setting Settings from Intent", false);
			NFCUtilities.processNfcIntent(this.getIntent(), this);
		}

		// Every resume resets the content to position 0, replacing whatever was shown.
		selectDrawerItem(0);
		
		// If the EULA has not been accepted, it is shown; login is only offered once it has been.
		// Both branches need getElua false and true respectively, so at most one dialog opens
		// here.
		if (!MainApp.getSettings().getElua()
				&& currentFragment instanceof BadgeFragment)
			((BadgeFragment) currentFragment).showEulaDialog();
		else if (!MainApp.getSettings().getElua()
				&& currentFragment instanceof BadgeFragmentAlternate)
			((BadgeFragmentAlternate) currentFragment).showEulaDialog();

		if (!MainApp.getSettings().isEnrolled()
				&& MainApp.getSettings().getElua()
				&& currentFragment instanceof BadgeFragment)
			((BadgeFragment) currentFragment).showLoginDialog();
		else if (!MainApp.getSettings().isEnrolled()
				&& MainApp.getSettings().getElua()
				&& currentFragment instanceof BadgeFragmentAlternate)
			((BadgeFragmentAlternate) currentFragment).showLoginDialog();

		// The flag is cleared before switching, so the tutorial replaces the badge view only on
		// the first run.
		if (MainApp.getSettings().isFirstRun()) {
			MainApp.getSettings().setFirstRun(false);
			selectDrawerItem(1);
		}
		Logger.verbose(TAG, "onResume() Complete.", false);
	}

	// =========================================== Callbacks
	// =========================================== //

	public void fetchSiteContactInfo() {
		ContactDetailsTask task = new ContactDetailsTask(this, this);
		task.execute();
	}

	public void refreshBanner(String uid) {
		MediaDownloadTask task = new MediaDownloadTask(this, this);
		task.execute(uid);
	}

	public String[] getDrawerItems() {
		return drawerItems;
	}

	public void showHelpDialog(int displaySelection) {
		helpDialog = new HelpDialogFragment();
		helpDialog.show(getSupportFragmentManager(), "ContactDialogFragment");
	}

	public void showEditBadgeDialog(int displaySelection) {
		editBadgeDialog = new EditBadgeDialogFragment();
		editBadgeDialog.show(getSupportFragmentManager(), "EditBadgeialogFragment");
	}

	public void showWiegandEditDialog() {
		WiegandEditDialog wiegandDialog = new WiegandEditDialog();
		wiegandDialog.setArguments(new Bundle());
		wiegandDialog.show(getSupportFragmentManager(), "WiegandEditDialog");
	}

	// =========================================== Callback
	// Responses========================================== //

	@Override
	public void onMessage(String message) {
		// Messages are dropped unless one of the two badge fragment types is showing.
		if (currentFragment != null && currentFragment instanceof BadgeFragment)
			((BadgeFragment) currentFragment).showMessage(message);
		else if (currentFragment != null
				&& currentFragment instanceof BadgeFragmentAlternate)
			((BadgeFragmentAlternate) currentFragment).showMessage(message);
	}

	@Override
	public void onContactResult(boolean isSuccessful, String message) {
		if (currentFragment != null && currentFragment instanceof BadgeFragment)
			((BadgeFragment) currentFragment).onContactInfoLoaded(isSuccessful);
		else if (currentFragment != null
				&& currentFragment instanceof BadgeFragmentAlternate)
			((BadgeFragmentAlternate) currentFragment).onContactInfoLoaded(isSuccessful);
	}

	@Override
	public void onEnrollResult(boolean isSuccessful, String message) {
		if (currentFragment != null && currentFragment instanceof BadgeFragment)
			((BadgeFragment) currentFragment).onEnrollComplete(isSuccessful);
		else if (currentFragment != null
				&& currentFragment instanceof BadgeFragmentAlternate)
			((BadgeFragmentAlternate) currentFragment).onEnrollComplete(isSuccessful);
	}

	@Override
	public void onSignInResult(boolean isSuccessful, String message) {
		// On success, enrollment starts; on failure, the server message is shown and the login
		// dialog reopens for another attempt.
		if (isSuccessful) {
			Toast.makeText(this, R.string.sign_in_successful, Toast.LENGTH_LONG).show();
			startAccountSync();
		} else {
			Toast.makeText(this, message, Toast.LENGTH_LONG).show();
			if (currentFragment != null && currentFragment instanceof BadgeFragment)
				((BadgeFragment) currentFragment).showLoginDialog();
			else if (currentFragment != null && currentFragment instanceof BadgeFragmentAlternate)
				((BadgeFragmentAlternate) currentFragment).showLoginDialog();
		}
	}

	@Override
	public void onEulaDismissed(DialogFragment dialog) {
		if (currentFragment != null && currentFragment instanceof BadgeFragment)
			((BadgeFragment) currentFragment).showLoginDialog();
		else if (currentFragment != null
				&& currentFragment instanceof BadgeFragmentAlternate)
			((BadgeFragmentAlternate) currentFragment).showLoginDialog();
	}



	@Override
	public void onEditFinished(boolean edited, String result) {
		Toast.makeText(this, result, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onPasswordEntered(String password) {
		// For example, domain "acme", user "42" and password "pw" give "acme_42:pw", which
		// SignInTask receives as its only param. The password is saved to settings before the task
		// runs.
		String loginName = MainApp.getSettings().getDomain() + "_"
				+ MainApp.getSettings().getUserId() + ":" + password;
		MainApp.getSettings().setUserPassword(password);

		SignInTask task = new SignInTask(this, this);
		task.execute(new String[] { loginName });
	}

	/**
	 * Drawer row adapter that sets each row's text and an icon for positions 0 to 4. Other
	 * positions log a warning and get no icon.
	 */
	public static class AdapterClass extends ArrayAdapter<String> {
		Context context;
		private final String[] items;

		final DrawerFragmentActivity activity;

		public AdapterClass(DrawerFragmentActivity activity, Context contextIn,
				String[] titleIn) {
			super(contextIn, R.layout.drawer_list_item, titleIn);
			this.activity = activity;
			this.context = contextIn;
			this.items = titleIn;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A fresh row is inflated on every call; convertView is not reused.
			View rowView = inflater.inflate(R.layout.drawer_list_item, parent,
					false);
			TextView txtTitle = (TextView) rowView
					.findViewById(R.id.textview_drawer_item);
			txtTitle.setText(items[position]);
			if (position == 0) {
				txtTitle.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.ic_action_accounts, 0, 0, 0);
			} else if (position == 1) {
				txtTitle.setCompoundDrawablesWithIntrinsicBounds(
						android.R.drawable.ic_menu_help, 0, 0, 0);
			} else if (position == 2) {
				txtTitle.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.ic_action_video, 0, 0, 0);
			} else if (position == 3) {
				txtTitle.setCompoundDrawablesWithIntrinsicBounds(
						android.R.drawable.ic_menu_info_details, 0, 0, 0);
			} else if (position == 4) {
				txtTitle.setCompoundDrawablesWithIntrinsicBounds(
						android.R.drawable.ic_lock_idle_lock, 0, 0, 0);
			} else {
				Logger.warn(DrawerFragmentActivity.TAG,
						"WARNING: No Drawable for Drawer List Item "
								+ items[position] + " at position: " + position, false);
			}
			return rowView;
		}
	}
}
