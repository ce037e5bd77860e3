/*
 * Shows downloaded ChuGuo modules through the generic DownloadedCourseAdapter, passing each
 * module's selection model and downloaded count to the base class. When a row is bound, a leaf row
 * gets a left-hand icon picked from keywords in the node name, and any other row has its icon
 * cleared.
 */
package com.ixleria.android.chuguo.downloaded.module;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.ixleria.android.R;
import com.ixleria.android.downloaded.adapter.course.CourseNodeViewHolder;
import com.ixleria.android.downloaded.adapter.course.DownloadedCourseAdapter;
import com.ixleria.android.model.SelectModel;
import com.ixleria.android.model.entry.ChuGuoModule;
import com.ixleria.android.treeadapter.TreeNode;
import com.ixleria.android.treeadapter.TreeNodeViewHolder;

import java.util.List;

public class ChuGuoModuleDownloadedAdapter extends DownloadedCourseAdapter<ChuGuoModule> {
    public ChuGuoModuleDownloadedAdapter(Context context, List<ChuGuoModule> items) {
        super(context, items);
    }

    @Override
    public void bindNode(TreeNode node, CourseNodeViewHolder itemHolder, int position) {
        super.bindNode(node, itemHolder, position);

        String text = node.getName();
        // The keywords are tried in order and the first one found in the name wins; a name that
        // matches none gets icon_mokao.
        if (node.isLeaf()) {
            Drawable drawable;
            if (text.contains("口语")) {
                drawable = mContext.getResources().getDrawable(R.drawable.icon_kouyu);
            } else if (text.contains("阅读")) {
                drawable = mContext.getResources().getDrawable(R.drawable.icon_yuedu);
            } else if (text.contains("听力")) {
                drawable = mContext.getResources().getDrawable(R.drawable.icon_tingli);
            } else if (text.contains("写作")) {
                drawable = mContext.getResources().getDrawable(R.drawable.icon_xiezuo);
            } else {
                drawable = mContext.getResources().getDrawable(R.drawable.icon_mokao);
            }

            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size first; otherwise the drawable would have empty bounds.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            itemHolder.nameView.setCompoundDrawables(drawable, null, null, null);
        } else {
            // A non-leaf row clears the icon, so a holder bound earlier as a leaf does not keep
            // it.
            itemHolder.nameView.setCompoundDrawables(null, null, null, null);
        }
    }

    @Override
    public SelectModel getSelectModel(ChuGuoModule item) {
        return item.selectModel;
    }

    @Override
    public int getDownloadedCount(ChuGuoModule item) {
        return item.downLoadedCount;
    }

    @Override
    public void onBindViewHolder(TreeNode treeNode, TreeNodeViewHolder holder, int position) {
        // The holder passed in must be a CourseNodeViewHolder, or the cast fails.
        bindNode(treeNode, (CourseNodeViewHolder) holder, position);
    }
}
