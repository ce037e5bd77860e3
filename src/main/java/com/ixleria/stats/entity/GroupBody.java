/*
 * Adds a group string to Body; the four-argument constructor passes id, name and value to Body's
 * constructor and keeps group here.
 */
package com.ixleria.stats.entity;

import java.io.Serializable;

/**
 * 带分组的实体类
 *
 */
@SuppressWarnings("unused")
public class GroupBody extends Body implements Serializable {

    private String group;

    public GroupBody() {
        super();
    }

    public GroupBody(long id, String name, String group, String value) {
        super(id, name, value);
        this.group = group;
    }

    public String getGroup() {
        return group;
    }
}
