package com.ixleria.android.util.materialdialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.ixleria.android.R;
import com.ixleria.android.util.ActivityUtil;

/**
 * Dialog that sizes its window from the screen dimensions each time it is created.
 */
public class PromptDialog extends Dialog
{

    private Context context;


    /**
     * Keeps the context because onCreate needs it for dp conversion and screen size.
     */
    protected PromptDialog(Context context, int theme)
    {
        super(context, theme);
        this.context = context;
    }

    public PromptDialog(Context context)
    {
        this(context, R.style.PromptDialogStyle);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        final Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Leaves 60 dp at each side and 180 dp above and below.
        int marginWidth = ActivityUtil.dpToPx(context, 60.0f);
        int marginHeight = ActivityUtil.dpToPx(context, 180.0f);
        lp.width = ActivityUtil.getScreenWidth(context) - marginWidth * 2;
        lp.height = ActivityUtil.getScreenHeight(context) - marginHeight * 2;
        // on wide screens size the dialog relative to the screen width
        if (ActivityUtil.getScreenWidth(context) >= 1536)
        {
            // For example, a 2048 px screen gives a width of 819 px and a height of 1023 px, a 4:5
            // ratio.
            lp.width = (int) (ActivityUtil.getScreenWidth(context) * 0.4f);
            lp.height = (int) (lp.width * 5 / 4.0f);
        }
        window.setAttributes(lp);

    }
}
