/*
 * Reads the fragment's callback and module list at the moment of each tap, so it follows whatever
 * the fragment holds then.
 */
package com.ixleria.android.mycourse.view.chuguo;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a module row hands the module to the screen (ChuGuoModuleCallback).
 */
public class ModuleItemClickListener implements AdapterView.OnItemClickListener {
    private final ChuGuoCourseMoudleFragment fragment;

    public ModuleItemClickListener(ChuGuoCourseMoudleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With no callback set, or a position outside the module list, the tap is ignored.
        if (fragment.callback != null && position >= 0 && position < fragment.modules.size()) {
            fragment.callback.onModuleLoaded(fragment.modules.get(position));
        }
    }
}
