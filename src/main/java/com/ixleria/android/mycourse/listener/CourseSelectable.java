package com.ixleria.android.mycourse.listener;

import com.ixleria.android.treeadapter.TreeNode;
import com.ixleria.downLoad.IxleriaDownLoadInfo;

import java.util.List;

/**
 * The page behind a unit list adapter: a leaf row was opened (type: the tab the list was built
 * for; infos: the downloads of the course), or the selection changed in edit mode.
 */
public interface CourseSelectable {

    void onItemClick(TreeNode node, int type, List<IxleriaDownLoadInfo> infos);

    void onSelectCountChanged(int count, boolean isAllSelect);
}
