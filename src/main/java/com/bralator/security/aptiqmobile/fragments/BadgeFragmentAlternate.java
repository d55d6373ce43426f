package com.bralator.security.aptiqmobile.fragments;

/**
 * The badge for layout style 1.
 */
public class BadgeFragmentAlternate extends BadgeFragment {
}
