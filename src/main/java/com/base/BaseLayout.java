/*
 * Abstract RelativeLayout base in which every constructor runs init. init stores the context,
 * inflates the subclass's layout into this view, then calls initViews and then initData, in that
 * order.
 */
package com.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

public abstract class BaseLayout extends RelativeLayout {

    /*本暴露对象，子类可直接使用*/
    protected Context context;

    public BaseLayout(Context context) {
        super(context);
        init(context);
    }

    public BaseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /*初始化布局文件*/
    private void init(Context context) {
        this.context = context;
        // Inflating comes first so that findViewById in initViews can find the children. The
        // abstract hooks run during the super constructor, before the subclass's own field
        // initializers.
        LayoutInflater.from(context).inflate(getLayoutId(), this);
        initViews();
        initData();
    }

    /*抽象方法--获取ViewID*/
    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void initData();

    /*泛型view获取*/
    protected <T extends View> T getView(int viewId){
        // The generic return is an unchecked cast; asking for the wrong view type fails with
        // ClassCastException where the result is used.
        return findViewById(viewId);
    }
}
