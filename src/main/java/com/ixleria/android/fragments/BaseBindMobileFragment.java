package com.ixleria.android.fragments;


/**
 * Adds nothing to BaseIxleriaFragment; it serves only as a distinct type.
 */
public class BaseBindMobileFragment extends BaseIxleriaFragment {
}
