package com.bralator.security.aptiqmobile.context;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bralator.security.android.aptiqmobile.p2p.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** The README's start: the app launched from a reader's tap, walked through its first run. */
@RunWith(RobolectricTestRunner.class)
public class Start extends AppTestSupport {

	@Test
	public void start() {
		ActivityController<DrawerFragmentActivity> controller = Robolectric.buildActivity(DrawerFragmentActivity.class, tap()).setup();
		DrawerFragmentActivity activity = controller.get();
		idle();
		ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
		for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
			System.out.println("Drawer: " + drawer.getAdapter().getItem(i));
		}
		AlertDialog eula = (AlertDialog) ShadowDialog.getLatestDialog();
		System.out.println("Dialog: " + shadowOf(eula).getTitle() + ", accepted");
		eula.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		System.out.println("Screen: " + activity.getActionBar().getTitle());
		controller.pause().resume();
		idle();
		AlertDialog login = (AlertDialog) ShadowDialog.getLatestDialog();
		System.out.println("Dialog: " + shadowOf(login).getTitle() + ", password entered");
		((EditText) login.findViewById(R.id.txt_upass)).setText("secret");
		login.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
		activity.selectDrawerItem(0);
		idle();
		System.out.println("Screen: " + activity.getActionBar().getTitle());
		System.out.println("Badge: " + ((TextView) activity.findViewById(R.id.textViewName)).getText());
		System.out.println("Contact: " + ((TextView) activity.findViewById(R.id.textViewContact)).getText());
	}
}
