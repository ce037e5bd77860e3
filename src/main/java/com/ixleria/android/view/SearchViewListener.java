package com.ixleria.android.view;

/**
 * Told by SearchView what to search for, once the user submits the text.
 */
public interface SearchViewListener {
    void onSearch(String text);
}
