/*
 * Checks that TreeAdapter turns flat records into a tree through the NodeId, NodePid and NodeName
 * annotations. It shows only top-level nodes at first. A click on a branch expands or collapses
 * its children, and a click on a leaf goes to the leaf listener with the visible position.
 * TreeNodeUtils can still find a collapsed node and walk its parents up to the root.
 */
package com.ixleria.android.treeadapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ixleria.android.model.annotation.NodeId;
import com.ixleria.android.model.annotation.NodeName;
import com.ixleria.android.model.annotation.NodePid;
import com.ixleria.android.treeadapter.util.TreeNodeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TreeAdapterTest {

    /**
     * A record whose annotations mark which field is the node id, the parent id and the label;
     * parentId 0 makes a chapter a top-level node, as the first assertion expects.
     */
    static class Chapter {
        @NodeId
        long id;
        @NodePid
        long parentId;
        @NodeName
        String name;

        Chapter(long id, long parentId, String name) {
            this.id = id;
            this.parentId = parentId;
            this.name = name;
        }
    }

    /**
     * Binding does nothing, so the tests reach only the adapter's tree and click logic.
     */
    static class Adapter extends TreeAdapter {
        Adapter(List<?> data) {
            super(RuntimeEnvironment.getApplication(), data);
        }

        @Override
        public void onBindViewHolder(TreeNode node, TreeNodeViewHolder holder, int position) {
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TreeNodeViewHolder(new View(parent.getContext()));
        }
    }

    /**
     * Chapter 1 has children 11 and 12, 11 has leaf 111, and chapter 2 has no children.
     */
    private final List<Chapter> course = Arrays.asList(
            new Chapter(1, 0, "第一章"),
            new Chapter(11, 1, "1.1"),
            new Chapter(111, 11, "1.1 视频"),
            new Chapter(12, 1, "1.2"),
            new Chapter(2, 0, "第二章"));

    private static List<String> names(List<TreeNode> nodes) {
        List<String> names = new ArrayList<>();
        for (TreeNode node : nodes) {
            names.add(node.getName());
        }
        return names;
    }

    @Test
    public void branchClicksExpandAndCollapseAndLeafClicksGoToTheListener() {
        Adapter adapter = new Adapter(course);
        final List<String> clicked = new ArrayList<>();
        adapter.setOnLeafNodeClickListener(new TreeAdapter.OnLeafNodeClickListener() {
            @Override
            public void onLeafNodeClick(View view, TreeNode node, int position) {
                clicked.add(node.getName() + "@" + position);
            }

            @Override
            public void onLeafNodeLongClick(View view, TreeNode node, int position) {
            }
        });
        assertEquals(Arrays.asList("第一章", "第二章"), names(adapter.getNodeTree()));

        // Expanding position 0 shows only direct children; 111 appears only after 1.1, now at
        // position 1, is expanded too.
        adapter.onItemClick(null, 0);
        assertEquals(Arrays.asList("第一章", "1.1", "1.2", "第二章"), names(adapter.getNodeTree()));
        adapter.onItemClick(null, 1);
        assertEquals(Arrays.asList("第一章", "1.1", "1.1 视频", "1.2", "第二章"), names(adapter.getNodeTree()));

        // Position 2 is the leaf 111, so the listener records it instead of the tree changing.
        adapter.onItemClick(null, 2);
        assertEquals(Arrays.asList("1.1 视频@2"), clicked);

        // Collapsing chapter one hides its whole subtree, even the still-expanded 1.1, so the
        // count drops back to 2.
        adapter.onItemClick(null, 0);
        assertEquals(Arrays.asList("第一章", "第二章"), names(adapter.getNodeTree()));
        assertEquals(2, adapter.getItemCount());
    }

    @Test
    public void findsHiddenNodesAndTheirPathToTheRoot() {
        Adapter adapter = new Adapter(course);
        // Only roots are visible here, so the search must reach nodes under collapsed parents.
        TreeNode video = TreeNodeUtils.findNodeById(adapter.getNodeTree(), 111);
        assertEquals("1.1 视频", video.getName());
        assertSame(course.get(2), video.getData());

        List<TreeNode> path = new ArrayList<>();
        // The path is filled from the node upward, node first and root last.
        TreeNodeUtils.collectPath(path, video);
        assertEquals(Arrays.asList("1.1 视频", "1.1", "第一章"), names(path));
    }
}
