/*
 * Reads each item's id, parent id and name by reflection from its marked fields and wraps the item
 * in a TreeNode. A second pass links each node to its parent by id; the nodes left unlinked come
 * back as roots, in input order.
 */
package com.ixleria.android.mycourse.treehelp;

import com.ixleria.android.mycourse.treehelp.b.IdColumn;
import com.ixleria.android.mycourse.treehelp.b.NameColumn;
import com.ixleria.android.mycourse.treehelp.b.PIdColumn;
import com.ixleria.android.treeadapter.TreeNode;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the course tree from the old entities, whose fields carry @IdColumn, @PIdColumn and
 * @NameColumn. An item whose parent id matches no item is a root.
 */
public class TreeHelper {

    public static List<TreeNode> buildRoots(List<?> datas) {
        List<TreeNode> roots = new ArrayList<>();
        // A null list gives an empty root list, as an empty one does.
        if (datas == null) {
            return roots;
        }
        // With duplicate ids the later item wins here, so children link to it, while both items
        // still get nodes.
        Map<Long, TreeNode> byId = new LinkedHashMap<>();
        List<TreeNode> all = new ArrayList<>();
        for (Object data : datas) {
            // A missing field or a non-number value gives id 0; a missing name becomes the text
            // "null".
            TreeNode node = new TreeNode(longOf(data, IdColumn.class), longOf(data, PIdColumn.class), 0,
                    String.valueOf(valueOf(data, NameColumn.class)));
            node.setData(data);
            all.add(node);
            byId.put(node.getId(), node);
        }
        for (TreeNode node : all) {
            // A node naming itself as parent is made a root, e.g. id 5 with pid 5, which avoids a
            // one-node cycle.
            TreeNode parent = node.getPid() == node.getId() ? null : byId.get(node.getPid());
            if (parent != null) {
                node.setParent(parent);
            } else {
                roots.add(node);
            }
        }
        return roots;
    }

    private static long longOf(Object data, Class<? extends java.lang.annotation.Annotation> mark) {
        Object value = valueOf(data, mark);
        return value instanceof Number ? ((Number) value).longValue() : 0;
    }

    private static Object valueOf(Object data, Class<? extends java.lang.annotation.Annotation> mark) {
        // Superclasses are searched too, and the first marked field found is used.
        for (Class<?> c = data.getClass(); c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(mark)) {
                    try {
                        field.setAccessible(true);
                        return field.get(data);
                    } catch (IllegalAccessException e) {
                        return null;
                    }
                }
            }
        }
        return null;
    }
}
