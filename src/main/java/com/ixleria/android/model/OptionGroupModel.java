package com.ixleria.android.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A group of optional nodes shown under one name, of which the user picks one.
 */
public class OptionGroupModel<T> implements Serializable {
    private String groupName;
    private List<T> options = new ArrayList<>();

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public List<T> getOptions() {
        return options;
    }

    public void setOptions(List<T> options) {
        this.options = options;
    }
}
