package com.ixleria.android.treeadapter;

/**
 * One entry of a course layer list: its name and the data object behind it.
 */
public class TreeItem {
    private String name;
    private Object data;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
