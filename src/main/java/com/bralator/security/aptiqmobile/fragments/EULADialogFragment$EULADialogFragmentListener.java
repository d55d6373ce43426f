package com.bralator.security.aptiqmobile.fragments;

import android.support.v4.app.DialogFragment;

public interface EULADialogFragment$EULADialogFragmentListener {
	void onEulaDismissed(DialogFragment dialog);
}
