/*
 * Sets up a base dialog fragment whose window has no title and a transparent background, with
 * gravity and alpha taken from overridable hooks. onCreateView inflates the subclass layout and
 * then runs initView, initData and initEvent in that order, so those hooks can already reach the
 * view through getmView. onStart then reads the screen width and sizes the window to
 * getDialogWidth wide and wrap-content high.
 */
package com.ixleria.android.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.ixleria.android.utils.AppUtils;

public abstract class AbsDialogFragment extends DialogFragment {

    private View mView;
    /**
     * Set only in onStart, which runs after onCreateView, so it is still 0 while the init hooks
     * run on first creation.
     */
    protected int mScreenWidth;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        window.setGravity(setGravity());
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = setAlpha();
        window.setAttributes(params);
        mView = inflater.inflate(getLayoutId(), container, false);
        init();
        return mView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Context context = getActivity();
        mScreenWidth = AppUtils.getScreenWidth(context);
        // The float width is cast to int by truncation; for example, a subclass returning 0.8f
        // times a 1080 screen width gets 864 pixels.
        getDialog().getWindow().setLayout((int) getDialogWidth(), WindowManager.LayoutParams.WRAP_CONTENT);
    }

    private void init(){
        initView();
        initData();
        initEvent();
    }

    public View getmView() {
        return mView;
    }

    protected float getDialogWidth(){
        return mScreenWidth;
    }

    protected float setAlpha(){
        return 1f;
    }

    protected int setGravity(){
        return Gravity.CENTER;
    }

    protected abstract int getLayoutId();

    protected abstract void initData();

    protected abstract void initView();

    protected abstract void initEvent();
}
