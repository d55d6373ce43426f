package com.bralator.security.aptiqmobile.context;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import com.bralator.security.android.aptiqmobile.p2p.R;
import com.bralator.security.aptiqmobile.fragments.BadgeFragment;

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
}
