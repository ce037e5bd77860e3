/*
 * Turns plain data objects into TreeNodes by reading their annotated fields through reflection,
 * links each node to the item whose id equals its parent id, and opens nodes by depth. It also
 * lists a tree's shown rows, searches a tree by id and collects a node's ancestors. TreeAdapter
 * builds its roots with buildTree and its rows with visibleNodes.
 */
package com.ixleria.android.treeadapter.util;

import com.ixleria.android.model.annotation.NodeExPand;
import com.ixleria.android.model.annotation.NodeId;
import com.ixleria.android.model.annotation.NodeName;
import com.ixleria.android.model.annotation.NodePid;
import com.ixleria.android.model.annotation.NodeType;
import com.ixleria.android.treeadapter.TreeNode;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds TreeNode trees from data objects whose fields carry @NodeId, @NodePid and @NodeName
 * (and optionally @NodeType, @NodeExPand), and finds nodes in them.
 */
public class TreeNodeUtils {

    /**
     * The roots built from the data, in the data's order; a node whose parent id matches no
     * item is a root. TreeNodes in the list are taken as they are (their roots).
     */
    public static List<TreeNode> buildTree(List<?> datas, int defaultExpandLevel) {
        List<TreeNode> roots = new ArrayList<>();
        // A null list gives an empty, modifiable list of roots, not null.
        if (datas == null) {
            return roots;
        }
        // With a duplicate id the later item replaces the earlier one here, so children link to
        // the last item with that id, yet both still become nodes.
        Map<Long, TreeNode> byId = new LinkedHashMap<>();
        List<TreeNode> all = new ArrayList<>();
        // Entry i records whether item i's class has an @NodeExPand field; if so, the depth rule
        // never overrides it.
        List<Boolean> expandGiven = new ArrayList<>();
        for (Object data : datas) {
            if (data instanceof TreeNode) {
                // A TreeNode passed in is kept only if it is a root, and it is neither converted
                // nor linked to the other items.
                if (((TreeNode) data).isRoot()) {
                    roots.add((TreeNode) data);
                }
                continue;
            }
            TreeNode node = toTreeNode(data);
            all.add(node);
            expandGiven.add(hasField(data.getClass(), NodeExPand.class));
            byId.put(node.getId(), node);
        }
        for (TreeNode node : all) {
            // A node whose parent id is its own id is a root. For example id 5 with pid 5 is a
            // root, id 6 with pid 5 becomes a child of 5, and id 7 with pid 99 is a root when no
            // item has id 99.
            TreeNode parent = node.getPid() == node.getId() ? null : byId.get(node.getPid());
            if (parent != null) {
                node.setParent(parent);
            } else {
                roots.add(node);
            }
        }
        // Runs after all links exist, since depth depends on the parents; with level 1, only nodes
        // of depth 0 open.
        for (int i = 0; i < all.size(); i++) {
            TreeNode node = all.get(i);
            if (!expandGiven.get(i) && node.getDepth() < defaultExpandLevel) {
                node.setExpanded(true);
            }
        }
        return roots;
    }

    /**
     * Roots and, under each expanded node, its visible descendants, in display order.
     */
    public static List<TreeNode> visibleNodes(List<TreeNode> roots) {
        List<TreeNode> visible = new ArrayList<>();
        for (TreeNode root : roots) {
            visible.add(root);
            visible.addAll(root.getVisibleNodes());
        }
        return visible;
    }

    private static TreeNode toTreeNode(Object data) {
        long id = 0;
        long pid = 0;
        String name = null;
        Long type = null;
        Boolean expanded = null;
        try {
            // Superclasses are walked too, and a field counts only for the first annotation
            // matched in the order id, pid, name, type, expand.
            for (Class<?> c = data.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    field.setAccessible(true);
                    if (field.isAnnotationPresent(NodeId.class)) {
                        // These fields must hold a Number; a null value throws, and a class
                        // without @NodeId or @NodePid leaves that value at 0.
                        id = ((Number) field.get(data)).longValue();
                    } else if (field.isAnnotationPresent(NodePid.class)) {
                        pid = ((Number) field.get(data)).longValue();
                    } else if (field.isAnnotationPresent(NodeName.class)) {
                        Object value = field.get(data);
                        name = value == null ? null : value.toString();
                    } else if (field.isAnnotationPresent(NodeType.class)) {
                        type = ((Number) field.get(data)).longValue();
                    } else if (field.isAnnotationPresent(NodeExPand.class)) {
                        expanded = (Boolean) field.get(data);
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        TreeNode node = new TreeNode(id, pid, 0, name);
        node.setData(data);
        if (type != null) {
            node.setType(type);
        }
        // A null @NodeExPand value leaves the node's default, and buildTree still skips the depth
        // rule because the field exists.
        if (expanded != null) {
            node.setExpanded(expanded);
        }
        return node;
    }

    private static boolean hasField(Class<?> type, Class<? extends java.lang.annotation.Annotation> annotation) {
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(annotation)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The node with this id among the nodes or anywhere below them, or null.
     */
    public static TreeNode findNodeById(List<TreeNode> nodes, long id) {
        if (nodes == null) {
            return null;
        }
        // The search is depth-first in list order, so with duplicate ids the first match in
        // pre-order wins.
        for (TreeNode node : nodes) {
            if (node.getId() == id) {
                return node;
            }
            TreeNode found = findNodeById(node.getChildren(), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Adds the node and then each of its ancestors, so the root comes last.
     */
    public static void collectPath(List<TreeNode> path, TreeNode node) {
        // For C under B under root A, the path gets C, B, A; a null node adds nothing.
        for (TreeNode n = node; n != null; n = n.getParent()) {
            path.add(n);
        }
    }
}
