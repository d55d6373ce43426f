package com.bralator.security.aptiqmobile.fragments;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.bralator.security.android.aptiqmobile.p2p.R;
import com.bralator.security.aptiqmobile.context.DrawerFragmentActivity;

import java.util.ArrayList;

/**
 * Four-page tutorial that advances by itself through fade animations and can also be paged with
 * the arrows or by swiping.
 */
public class TutorialFragment extends AMFragment implements View.OnClickListener {
	private ImageView tutorialImage;
	private ImageView leftArrow;
	private ImageView rightArrow;
	/**
	 * Static, so it is shared by every instance and by TutorialAnimationListener; onCreateView
	 * resets it to 0.
	 */
	static int currentPage = 0;
	private final int pageImages[] = new int[] {R.drawable.tutorial_android_1,R.drawable.tutorial_android_2,R.drawable.tutorial_android_3,R.drawable.tutorial_android_4};
	private View rootView;

	/**
	 * pageNumber must be from 0 to 3; anything else throws when indexing pageImages.
	 */
	void showPage(ImageView target, int pageNumber) {
		currentPage = pageNumber;
		
		target.setImageResource(pageImages[pageNumber]);
		
		// If on first page, hide left arrow
		if(isFirstPage(pageNumber)) {
			leftArrow.setVisibility(View.INVISIBLE);
		} 
		// If last page, hide Right arrow
		else if (isLastPage(pageNumber)) {
			// Only hides the right arrow, so the left arrow's state is left as it was on the
			// earlier page.
			rightArrow.setVisibility(View.INVISIBLE);
		}
		// Operating in normal page range
		else {
			leftArrow.setVisibility(View.VISIBLE);
			rightArrow.setVisibility(View.VISIBLE);
		}
		
		// The last page stays visible after the fade-out
		float endAnimationAlpha = 0;
		if(isLastPage(pageNumber)) {
			endAnimationAlpha = 1;
		}
		
		// Fade in animation
		Animation fadeInAnimation = new AlphaAnimation(0,1);
		fadeInAnimation.setInterpolator(new DecelerateInterpolator());
		fadeInAnimation.setDuration(250);
		// The fade-out starts 2250 ms in, so a page is fully shown for about 2 seconds between the
		// two 250 ms fades.
		Animation fadeOutAnimation = new AlphaAnimation(1,endAnimationAlpha);
		fadeOutAnimation.setInterpolator(new AccelerateInterpolator());
		fadeOutAnimation.setStartOffset(2250);
		fadeOutAnimation.setDuration(250);
 
		ArrayList<Animation> animationCombination = new ArrayList<Animation>();
		animationCombination.add(fadeInAnimation);
		animationCombination.add(fadeOutAnimation);
		
		// When the set ends, the listener moves on to the next page, which makes the tutorial
		// chain forward until the last page.
		playAnimations(animationCombination,target);
		
	}

	public Boolean isFirstPage(int pageNumber) {
		if(pageNumber == 0)
			return true;
		else
			return false;
	}

	public void playAnimations(ArrayList<Animation> animations, ImageView target) {
		// false means each animation keeps its own interpolator rather than sharing one.
		AnimationSet as = new AnimationSet(false);
		for(Animation animation: animations) {
			as.addAnimation(animation);
		}
		target.setAnimation(as);
		as.setAnimationListener(new TutorialAnimationListener(this,target));
		
	}

	public Boolean isLastPage(int pageNumber) {
		if(pageNumber == pageImages.length-1) 
			return true; 
		else 
			return false;
	}

	public void previousPage() {
		//if current page == first page, do nothing
		if(currentPage != 0) {
			showPage(tutorialImage,currentPage-1);
		} 
	}

	public void nextPage() {
		//if current page == last page, do nothing
		if(currentPage < pageImages.length - 1) {
			showPage(tutorialImage,currentPage+1);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.imageView_tutorialLeft) {
			//load previous page
			previousPage();
		} else if(v.getId() == R.id.imageView_tutorialRight) {
			//load next page
			nextPage();
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_tutorial, container, false);
		
		tutorialImage = (ImageView)rootView.findViewById(R.id.imageView_tutorial);
		leftArrow = (ImageView)rootView.findViewById(R.id.imageView_tutorialLeft);
		rightArrow = (ImageView)rootView.findViewById(R.id.imageView_tutorialRight);
		
		int i = getArguments().getInt("drawer_item_index");
		
		DrawerFragmentActivity mainMenu = (DrawerFragmentActivity) getActivity();
		String title = mainMenu.getDrawerItems()[i];
		getActivity().setTitle(title);
		
		// Clears the static page left over from an earlier instance before showing the first page.
		currentPage = 0;
		leftArrow.setOnClickListener(this);
		rightArrow.setOnClickListener(this);
		showPage(tutorialImage, currentPage);
		
		GestureDetector gd = new GestureDetector(getActivity(), new TutorialGestureListener(this));
		
		rootView.setOnTouchListener(new TutorialTouchListener(this,gd));
		return rootView;
	}
}
