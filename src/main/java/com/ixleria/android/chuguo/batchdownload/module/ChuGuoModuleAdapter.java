/*
 * Binds the module tree rows of the batch-download list on top of CourseTreeAdapter. Every row has
 * its arrow hidden, and leaf rows get a left icon picked from their name. Each module's selection
 * state is read straight from the module's own selectModel field, and dividers are never hidden.
 */
package com.ixleria.android.chuguo.batchdownload.module;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixleria.android.R;
import com.ixleria.android.batchdownload.chapter.adapter.ChapterViewHolder;
import com.ixleria.android.batchdownload.chapter.adapter.CourseTreeAdapter;
import com.ixleria.android.model.SelectModel;
import com.ixleria.android.model.entry.ChuGuoModule;
import com.ixleria.android.treeadapter.TreeNode;
import com.ixleria.android.treeadapter.TreeNodeViewHolder;

import java.util.List;

public class ChuGuoModuleAdapter extends CourseTreeAdapter {

    @Override
    public SelectModel getSelectModel(Object o) {
        // The cast requires every item handed in to be a ChuGuoModule; any other type throws
        // ClassCastException.
        return getModuleSelectModel((ChuGuoModule) o);
    }

    @Override
    public void onBindViewHolder(TreeNode node, TreeNodeViewHolder aHolder, int aLevel) {
        bindNode(node, (ChapterViewHolder) aHolder, aLevel);
    }

    public ChuGuoModuleAdapter(Context context, List models) {
        super(context, models);
        // Replaces the base indentation step with the x20 dimension, read in pixels.
        basePadding = context.getResources().getDimensionPixelSize(R.dimen.x20);
    }

    @Override
    public boolean shouldHideDivider(int aPosition, RecyclerView aRecyclerView) {
        return false;
    }


    @Override
    public void bindNode(TreeNode node, ChapterViewHolder holder, int aLevel) {
        super.bindNode(node, holder, aLevel);
        holder.arrowView.setVisibility(View.GONE);

        String text = node.getName();
        if (node.isLeaf()) {
            Drawable leftDrawable;
            // The first matching keyword wins, so a name holding both 口语 and 阅读 gets the
            // icon_kouyu icon. A leaf that matches none of the four falls back to icon_mokao.
            if (text.contains("口语"))
                leftDrawable = context.getResources().getDrawable(R.drawable.icon_kouyu);
            else if (text.contains("阅读"))
                leftDrawable = context.getResources().getDrawable(R.drawable.icon_yuedu);
            else if (text.contains("听力"))
                leftDrawable = context.getResources().getDrawable(R.drawable.icon_tingli);
            else if (text.contains("写作"))
                leftDrawable = context.getResources().getDrawable(R.drawable.icon_xiezuo);
            else leftDrawable = context.getResources().getDrawable(R.drawable.icon_mokao);
            // setCompoundDrawables draws with the drawable's own bounds, so they must be set first
            // or the icon has zero size.
            leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
            holder.nameView.setCompoundDrawables(leftDrawable, null, null, null);
        } else {
            // Holders are recycled, so inner rows must clear an icon that a leaf may have left
            // behind.
            holder.nameView.setCompoundDrawables(null, null, null, null);
        }
    }

    public SelectModel getModuleSelectModel(ChuGuoModule module) {
        SelectModel selectModel = module.selectModel;

        return selectModel;
    }
}
