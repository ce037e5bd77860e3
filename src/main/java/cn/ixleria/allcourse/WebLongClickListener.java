package cn.ixleria.allcourse;

import android.app.Activity;
import android.view.View;

/**
 * Takes a long press on a screen's web page, so the page shows no text-selection menu.
 */
public class WebLongClickListener implements View.OnLongClickListener {
    private final Activity activity;

    public WebLongClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
