package com.ixleria.android.view;

/**
 * Told when the user asks a LoadingView to load again. The bought list (home/view/LearnCourseFragment)
 * holds no LoadingView: it acts on its rows (adapter.ItemClickListener) and has nothing to load here.
 */
public interface BoughtActionListener {
    default void doAction() {
    }
}
