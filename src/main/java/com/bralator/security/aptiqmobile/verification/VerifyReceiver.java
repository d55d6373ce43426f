/*
 * Shows a verification cue on CardEmulatorActivity when a broadcast carries VERIFY_EXTRA set to
 * true. It looks up verifiedView in the activity's window, makes it visible and fades it out over
 * one second, with AnimationEndListener hiding it at the end. If that view is not in the current
 * layout, a short toast is shown instead. A false or missing extra does nothing.
 */
package com.bralator.security.aptiqmobile.verification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.bralator.security.android.aptiqmobile.p2p.R;
import com.bralator.security.aptiqmobile.context.CardEmulatorActivity;

public class VerifyReceiver extends BroadcastReceiver {
	
	private CardEmulatorActivity cardActivity;
	
	public VerifyReceiver(CardEmulatorActivity cardActivity) {
		this.cardActivity = cardActivity;
	}
 
    @Override
    public void onReceive(Context context, Intent intent) {
        intent.getExtras();
        // A missing extra defaults to false, which is ignored.
        boolean verified = intent.getBooleanExtra("VERIFY_EXTRA", false);
        if(verified) {
        	View view = cardActivity.getWindow().getDecorView().getRootView().findViewById(R.id.verifiedView);
        	if (view == null) {
        		Toast.makeText(context, context.getString(R.string.verified), Toast.LENGTH_SHORT).show();
        	} else {
        		view.bringToFront();
        		view.setVisibility(View.VISIBLE);
        		Animation animation = AnimationUtils.loadAnimation(cardActivity, R.anim.fade_out);
        		// The 1000 ms duration overrides whatever the fade_out resource defines.
        		animation.setDuration(1000);
        		// The listener sets the view to GONE at the end, so it does not stay visible after
        		// fading.
        		animation.setAnimationListener(new AnimationEndListener(this, view));
        		view.setAnimation(animation);
        		view.getAnimation().start();
        	}
        }
    }
}
