package com.bralator.security.aptiqmobile.fragments;

/**
 * The badge for layout style 2.
 */
public class BadgeFragmentAlternate2 extends BadgeFragment {
}
