/*
 * Node of a mutable in-memory tree: it holds a children list, a parent link, and expanded and
 * selected flags. setParent links a node into its parent's children under the type rule.
 * setExpanded and getVisibleNodes together turn the expanded part of a subtree into a flat list in
 * display order.
 */
package com.ixleria.android.treeadapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 树节点
 */
public class TreeNode {

    private long id;
    private long pid = 0;
    private int level = 0;
    /**
     * Defaults to -1; setParent uses it to decide whether to link.
     */
    private long type = -1;
    private String name;
    private boolean expanded = false;
    private List<TreeNode> children = new ArrayList<>();
    private TreeNode parent;
    private boolean selected;

    private Object data;

    public TreeNode() {
    }

    public TreeNode(long id, long pid, int level, String name) {
        this.id = id;
        this.pid = pid;
        this.level = level;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public long getPid() {
        return pid;
    }

    public int getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public long getType() {
        return type;
    }

    public void setType(long type) {
        this.type = type;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public List<TreeNode> getChildren() {
        return children;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    public TreeNode getParent() {
        return parent;
    }

    public void setParent(TreeNode parent) {
        // A node of type -1 joins any parent's children, while a typed node joins only a parent of
        // type 1 and otherwise gets only the parent link. parent must be non-null, and each call
        // appends again without leaving an earlier parent's list.
        if (getType() != -1) {
            if (parent.getType() == 1) {
                parent.getChildren().add(this);
            }
        } else {
            parent.getChildren().add(this);
        }
        this.parent = parent;
    }

    //节点没有父亲时为根节点
    public boolean isRoot() {
        return parent == null;
    }

    //节点没有孩子时为叶子节点
    public boolean isLeaf() {
        return children.size() == 0;
    }

    //获取此节点的深度
    public int getDepth() {
        // Counts parent links recursively: a root is 0, its child 1 and a grandchild 2; the level
        // field plays no part.
        return parent == null ? 0 : parent.getDepth() + 1;
    }

    /**
     * 设置节点是否展开
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        // Collapsing cascades to every descendant, so re-expanding shows only the direct children;
        // expanding does not cascade.
        if (!expanded) {
            for (TreeNode child : children) {
                child.setExpanded(expanded);
            }
        }
    }

    /**
     * 如果所有的父节点都展开，则该节点可见
     */
    public List<TreeNode> getVisibleNodes() {
        List<TreeNode> nodes = new ArrayList<TreeNode>();
        // The node itself is never included, and a collapsed node yields an empty list; e.g. an
        // expanded root with children A (expanded, with child A1) and B gives [A, A1, B].
        if (isExpanded()) {
            collectVisible(nodes, getChildren());
        }
        return nodes;
    }

    private static void collectVisible(List<TreeNode> nodes, List<TreeNode> candidates) {
        for (TreeNode node : candidates) {
            // Each candidate is added whatever its own state; only expanded ones are descended
            // into.
            nodes.add(node);
            if (node.isExpanded()) {
                collectVisible(nodes, node.getChildren());
            }
        }
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
