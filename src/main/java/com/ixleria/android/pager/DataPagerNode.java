/*
 * A pager page whose content type is decided after it is attached. On attach it asks the
 * PageDataLoader for the page's render type. The loader answers through setData, and if that
 * object is a RenderProvider, its PageRender builds the real view, which replaces the empty
 * FrameLayout created first. The render then gets its content via loader.loadData. This node
 * forwards loading, success, error and visibility changes to it until clearView destroys it.
 */
package com.ixleria.android.pager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import net.ixleria.lib.net.IxleriaException;

public class DataPagerNode extends PagerNode implements DataCallbacks.DataCallback {
    private Object data;
    private PageRender render;
    private LayoutInflater inflater;
    private PageDataLoader loader;
    private Object pendingData;

    public DataPagerNode(PageDataLoader loader) {
        this.loader = loader;
    }

    @Override
    public void initialize() {
        // Nothing to do
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, int position) {
        this.inflater = inflater;
        // An empty placeholder filling its parent (-1 is MATCH_PARENT); setData later empties it
        // and adds the render's view.
        FrameLayout frameLayout = new FrameLayout(container.getContext());
        frameLayout.setWillNotDraw(false);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(-1, -1);
        frameLayout.setLayoutParams(lp);
        return frameLayout;
    }

    @Override
    protected void onViewAttached(View view) {
        super.onViewAttached(view);
        // Only a node without data asks for its render type; otherwise setData just stores the
        // existing object.
        if (data == null) {
            loader.LoadRenderType(getPosition(), this);
        }else{
            setData(data);
        }
    }

    @Override
    public void onSuccess(Object data) {
        if (render != null) {
            render.onDataLoadSuccess(data);
        }
    }

    @Override
    public void onError(IxleriaException error) {
        if (render != null) {
            render.onDataLoadError(error);
        }
    }

    @Override
    public void onLoading() {
        if (render != null) {
            render.onDataLoading();
        }
    }

    @Override
    public void setData(Object data) {
        // The view is built for the first data only; later calls just replace the stored object.
        if (this.data == null) {
            ViewGroup parent = (ViewGroup) getView();
            View pageView = createRenderView(inflater, parent, data);
            parent.removeAllViews();
            parent.addView(pageView);
            parent.clearChildFocus(pageView);
        }
        this.data = data;
    }

    protected View createRenderView(LayoutInflater inflater, ViewGroup parent, Object data) {
        View pageView = null;
        if (data instanceof RenderProvider) {
            render = ((RenderProvider) data).getRender();
            render.onCreate(loader);
            pageView = render.onCreateView(inflater, parent, data);
            if (pendingData == null) {
                loader.loadData(getPosition(), DataPagerNode.this);
            } else {
                onSuccess(pendingData);
            }

            // setPrimary may have fired before the render existed, so a page that is already
            // current is resumed here.
            if (isPrimary()) {
                render.onResume();
            }
        }
        return pageView;
    }

    @Override
    protected void onVisibilityChanged(boolean visible) {
        if (render != null) {
            if (visible) {
                render.onResume();
            } else {
                render.onPause();
            }
        }
    }

    /**
     * removeDataLoader must run while loader and position are still set; afterwards the node holds
     * no loader and cannot load again.
     */
    @Override
    protected void clearView() {
        if (render != null) {
            render.onDestroy();
        }
        render = null;
        loader.removeDataLoader(getPosition());
        data = null;
        inflater = null;
        loader = null;
        super.clearView();
    }
}
