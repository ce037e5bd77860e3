/*
 * Generic tree node that links to its parent and children and carries a typed payload bean. It
 * also holds an id, a parent id, a level, a title and display flags for expansion, position,
 * selection, lines, download type and manager select mode. Collapsing a node collapses its whole
 * subtree. isRoot, isParentExpand and isLeaf read the links to report a node's place in the tree.
 */
package com.ixleria.android.model;

import java.util.ArrayList;
import java.util.List;

public class NodeElement<T> {

    private long id;
    /**
     * pId defaults to 0 and is kept apart from the parent link; isRoot looks only at the link,
     * never at pId.
     */
    private long pId = 0;
    private int level;
    private String title;
    private boolean isExpand = false;
    private boolean isLast;
    private boolean isFirst;
    private boolean isMiddle;
    private boolean isSelected;
    private T bean;
    /**
     * Starts as an empty list so isLeaf and setExpand work on a fresh node. setChildren can
     * replace it, and a null list would make both throw NullPointerException.
     */
    private List<NodeElement<T>> children = new ArrayList<>();
    private NodeElement<T> parent;
    private boolean line_visible;
    private boolean can_show_line;
    private int download_type;
    private int manager_select_mode;

    public void setId(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void setpId(long pId) {
        this.pId = pId;
    }

    public long getpId() {
        return pId;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    public boolean isExpand() {
        return isExpand;
    }

    /**
     * Expanding changes only this node, but collapsing recurses so that no descendant stays
     * expanded under a closed ancestor. For A>B>C, collapsing A sets B and C to collapsed, while
     * expanding A leaves B and C as they were.
     */
    public void setExpand(boolean isExpand) {
        this.isExpand = isExpand;
        if (!isExpand) {
            for (NodeElement<T> child : children) {
                child.setExpand(isExpand);
            }
        }
    }

    public void setBean(T bean) {
        this.bean = bean;
    }

    public T getBean() {
        return this.bean;
    }

    public void setChildren(List<NodeElement<T>> children) {
        this.children = children;
    }

    public List<NodeElement<T>> getChildren() {
        return this.children;
    }

    public void setParent(NodeElement<T> parent) {
        this.parent = parent;
    }


    public NodeElement<T> getParent() {
        return this.parent;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public boolean isRoot() {
        return parent == null;
    }

    /**
     * A root reports false here because it has no parent to be expanded.
     */
    public boolean isParentExpand() {
        if (parent == null)
            return false;
        return parent.isExpand();
    }

    /**
     * A node counts as a leaf whenever its children list is empty, whatever its level.
     */
    public boolean isLeaf() {
        return children.size() == 0;
    }

    /**
     * The first, middle and last position flags are stored exactly as given; nothing here keeps
     * them consistent with each other or with the children list.
     */
    public boolean isLast() {
        return isLast;
    }

    public void setLast(boolean isLast) {
        this.isLast = isLast;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }


    public boolean isMiddle() {
        return isMiddle;
    }

    public void setMiddle(boolean isMiddle) {
        this.isMiddle = isMiddle;
    }

    public void setLine_visible(boolean line_visible) {
        this.line_visible = line_visible;
    }

    public boolean isLine_visible() {
        return line_visible;
    }

    public void setCan_show_line(boolean can_show_line) {
        this.can_show_line = can_show_line;
    }

    public boolean isCan_show_line() {
        return can_show_line;
    }

    public void setDownload_type(int download_type) {
        this.download_type = download_type;
    }

    public int getDownload_type() {
        return download_type;
    }

    public int getManager_select_mode() {
        return manager_select_mode;
    }

    public void setManager_select_mode(int manager_select_mode) {
        this.manager_select_mode = manager_select_mode;
    }
}
