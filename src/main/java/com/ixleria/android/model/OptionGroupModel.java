package com.ixleria.android.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A group of optional nodes shown under one name, of which the user picks one.
 */
public class OptionGroupModel<T> implements Serializable {
    private String groupName;
    private String typeName;
    private List<OptionsBean<T>> options = new ArrayList<>();

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getTypeName() {
        return typeName;
    }

    public List<OptionsBean<T>> getOptions() {
        return options;
    }

    public void setOptions(List<OptionsBean<T>> options) {
        this.options = options;
    }

    /**
     * One option: its name, the node it stands for, whether it is the chosen one, and its nodes.
     */
    public static class OptionsBean<T> implements Serializable {
        private String optionName;
        private long optionNodeId;
        private boolean selected;
        private List<T> children = new ArrayList<>();

        public String getOptionName() {
            return optionName;
        }

        public long getOptionNodeId() {
            return optionNodeId;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public List<T> getChildren() {
            return children;
        }
    }
}
