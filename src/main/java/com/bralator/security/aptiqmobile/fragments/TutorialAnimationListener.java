package com.bralator.security.aptiqmobile.fragments;

import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * When a page's animation ends, moves on to the next page, so the pages play in sequence by
 * themselves.
 */
class TutorialAnimationListener implements Animation.AnimationListener {
	TutorialAnimationListener(TutorialFragment fragment, ImageView imageView) {
		super();
		this.tutorialFragment = fragment;
		this.imageView = imageView;
	}

	final TutorialFragment tutorialFragment;
	private final ImageView imageView;

	@Override
	public void onAnimationEnd(Animation arg0) {

		// Advance one page
		if(tutorialFragment.isLastPage(TutorialFragment.currentPage) == false) {
			tutorialFragment.showPage(imageView,TutorialFragment.currentPage + 1);
		}
	
	}

	@Override
	public void onAnimationRepeat(Animation arg0) {}

	@Override
	public void onAnimationStart(Animation arg0) {}
}
