package com.bralator.security.aptiqmobile.fragments;

/**
 * The badge for layout style 3.
 */
public class BadgeFragmentAlternate3 extends BadgeFragment {
}
