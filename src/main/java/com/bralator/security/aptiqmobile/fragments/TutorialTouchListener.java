package com.bralator.security.aptiqmobile.fragments;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Sends every touch on the tutorial root view to the gesture detector.
 */
class TutorialTouchListener implements View.OnTouchListener {
	TutorialTouchListener(TutorialFragment fragment, GestureDetector gestureDetector) {
		super();
		this.tutorialFragment = fragment;
		this.gestureDetector = gestureDetector;
	}

	final TutorialFragment tutorialFragment;
	private final GestureDetector gestureDetector;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The detector's result decides whether the touch is consumed.
		return gestureDetector.onTouchEvent(event);
	}
}
