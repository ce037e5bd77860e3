package com.ixleria.android.fragments;

/**
 * Implemented by the host of a BaseRegisterRetrievFragment; the fragment requires it on attach.
 */
public interface FragmentInteractionListener {
}
