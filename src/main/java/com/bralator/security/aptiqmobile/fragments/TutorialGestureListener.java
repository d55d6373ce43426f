package com.bralator.security.aptiqmobile.fragments;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A swipe right goes back a page and a swipe left goes forward; equal x positions do nothing.
 */
class TutorialGestureListener extends GestureDetector.SimpleOnGestureListener {
	TutorialGestureListener(TutorialFragment fragment) {
		super();
		this.tutorialFragment = fragment;
	}

	final TutorialFragment tutorialFragment;

	@Override
	public boolean onDown(MotionEvent e) {
		// Returning true on down is needed, or the detector never reports a fling.
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
	    if(e1.getRawX() < e2.getRawX()) {
			tutorialFragment.previousPage();
		}
	    else if(e1.getRawX() > e2.getRawX()) {
			tutorialFragment.nextPage();
		}
	    return super.onFling(e1, e2, velocityX, velocityY);
    }
}
