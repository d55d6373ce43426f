/*
 * Hides a view once its animation finishes. onAnimationEnd clears the animation and sets the view
 * to GONE, so the verified view disappears after its fade. Start and repeat events do nothing.
 */
package com.bralator.security.aptiqmobile.verification;

import android.view.View;
import android.view.animation.Animation;

class AnimationEndListener implements Animation.AnimationListener {
	private final View view;
	final VerifyReceiver receiver;
	AnimationEndListener(VerifyReceiver receiver, View view) {
		this.receiver = receiver;
		this.view = view;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		view.clearAnimation();
		view.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
