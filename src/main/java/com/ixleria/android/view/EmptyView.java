package com.ixleria.android.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.ixleria.android.R;

/**
 * The placeholder a list shows when it has nothing: an image, a line of text and a button whose
 * clicks go to the OnViewClickListener.
 */
public class EmptyView extends FrameLayout implements View.OnClickListener {

    public interface OnViewClickListener {
        void onViewClick(View view);
    }

    private OnViewClickListener listener;

    public EmptyView(@NonNull Context context) {
        this(context, null);
    }

    public EmptyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_empty, this, true);
        findViewById(R.id.btn).setOnClickListener(this);
    }

    public void setOnViewClickListener(OnViewClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onViewClick(v);
        }
    }
}
