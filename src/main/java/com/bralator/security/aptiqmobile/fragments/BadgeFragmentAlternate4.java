package com.bralator.security.aptiqmobile.fragments;

/**
 * The badge for layout style 4.
 */
public class BadgeFragmentAlternate4 extends BadgeFragment {
}
