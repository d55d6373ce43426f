package com.bralator.security.aptiqmobile.context;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.bralator.security.android.aptiqmobile.p2p.R;
import com.bralator.security.aptiqmobile.fragments.WiegandEditDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DrawerFragmentActivityTest extends AppTestSupport {

	private ActivityController<DrawerFragmentActivity> controller;

	private DrawerFragmentActivity start() {
		controller = Robolectric.buildActivity(DrawerFragmentActivity.class, tap());
		DrawerFragmentActivity activity = controller.setup().get();
		idle();
		return activity;
	}

	private static AlertDialog shown() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private static void signIn(String password) {
		AlertDialog login = shown();
		((EditText) login.findViewById(R.id.txt_upass)).setText(password);
		login.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void eulaLoginSignInEnrolsAndShowsBadge() {
		DrawerFragmentActivity activity = start();
		assertEquals("acme", MainApp.getSettings().getDomain());
		shown().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(MainApp.getSettings().getElua());
		// The first run went on to the tutorial; back on the badge the login is asked for.
		assertEquals("Tutorial", activity.getActionBar().getTitle().toString());
		controller.pause().resume();
		idle();
		signIn("secret");

		assertTrue(MainApp.getSettings().isEnrolled());
		assertEquals(64, MainApp.getSettings().getMifare().length);
		assertEquals(MainApp.getSettings().getAid(), server.enrolled.values().iterator().next());
		assertEquals("Security desk of acme", MainApp.getSettings().getAdminName());
		assertTrue(new File(activity.getFilesDir(), "Photo").exists());
		assertTrue(new File(activity.getFilesDir(), "Banner").exists());
		activity.selectDrawerItem(0);
		idle();
		TextView name = (TextView) activity.findViewById(R.id.textViewName);
		assertEquals("jane doe", name.getText().toString());
	}

	@Test
	public void wrongPasswordIsRefusedAndAsksAgain() {
		MainApp.getSettings().setElua(true);
		MainApp.getSettings().setFirstRun(false);
		start();
		signIn("wrong");
		assertFalse(MainApp.getSettings().isEnrolled());
		assertEquals("Unauthorized", ShadowToast.getTextOfLatestToast());
		assertTrue(shown().isShowing());
		assertTrue(shown().findViewById(R.id.txt_upass) != null);
	}

	@Test
	public void drawerAndMenuOpenTheirScreens() {
		MainApp.getSettings().setElua(true);
		MainApp.getSettings().setEnrolled(true);
		MainApp.getSettings().setFirstRun(false);
		MainApp.getSettings().setAdminName("Desk");
		MainApp.getSettings().setViewNumber(1);
		DrawerFragmentActivity activity = start();
		assertEquals(5, activity.getDrawerItems().length);

		activity.selectDrawerItem(1);
		idle();
		assertEquals("Tutorial", activity.getActionBar().getTitle().toString());
		for (int page = 0; page < 3; page++) activity.findViewById(R.id.imageView_tutorialLeft).performClick();
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.imageView_tutorialLeft).getVisibility());
		activity.findViewById(R.id.imageView_tutorialRight).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.imageView_tutorialLeft).getVisibility());

		activity.selectDrawerItem(2);
		assertEquals("vnd.youtube:jkzElNdykZc", shadowOf(activity).getNextStartedActivity().getDataString());

		activity.selectDrawerItem(3);
		idle();
		assertEquals("file:///android_asset/information.html",
				shadowOf((WebView) activity.findViewById(R.id.web_view_about)).getLastLoadedUrl());

		MainApp.getSettings().setFirmwareVersion("AQID");
		activity.selectDrawerItem(4);
		idle();
		assertTrue(shadowOf((WebView) activity.findViewById(R.id.web_view_information)).getLastLoadData().data
				.contains("Firmware Version: </b>01.02.03"));

		activity.selectDrawerItem(0);
		idle();
		activity.showHelpDialog(0);
		idle();
		assertEquals("Help", shadowOf(shown()).getTitle().toString());
		activity.showEditBadgeDialog(0);
		idle();
		((EditText) shadowOf(shown()).getView()).setText("Door badge");
		shown().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("Door badge", MainApp.getSettings().getBadgeName());
	}

	@Test
	public void wiegandValuesAreSavedAndReadBack() {
		MainApp.getSettings().setElua(true);
		MainApp.getSettings().setEnrolled(true);
		MainApp.getSettings().setFirstRun(false);
		DrawerFragmentActivity activity = start();
		WiegandEditDialog dialog = openWiegand(activity);
		((EditText) dialog.getDialog().findViewById(R.id.txt_facilityCode)).setText("42");
		((EditText) dialog.getDialog().findViewById(R.id.txt_badgeCode)).setText("12345");
		dialog.getDialog().findViewById(R.id.buttonOK).performClick();
		idle();
		assertEquals("42", MainApp.getSettings().getWiegandFacilityCode());
		assertEquals("12345", MainApp.getSettings().getWiegandBadgeCode());
		assertEquals("Saved: facility code 42, badge code 12345", ShadowToast.getTextOfLatestToast());
		assertTrue(WiegandEditDialog.saveSucceeded);
		dialog = openWiegand(activity);
		assertEquals("42", ((EditText) dialog.getDialog().findViewById(R.id.txt_facilityCode)).getText().toString());
		assertEquals("12345", ((EditText) dialog.getDialog().findViewById(R.id.txt_badgeCode)).getText().toString());
	}

	private static WiegandEditDialog openWiegand(DrawerFragmentActivity activity) {
		assertTrue(activity.onOptionsItemSelected(shadowOf(activity).getOptionsMenu().findItem(R.id.action_wiegand)));
		idle();
		return (WiegandEditDialog) activity.getSupportFragmentManager().findFragmentByTag("WiegandEditDialog");
	}
}
