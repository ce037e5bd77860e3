/*
 * Adds a group string to AttrBody; the five-argument constructor takes attr before group but
 * passes only id, name, attr and value to AttrBody.
 */
package com.ixleria.stats.entity;

import java.io.Serializable;

/**
 * 带分组和属性的实体类
 *
 */
@SuppressWarnings("unused")
public class GroupAttrBody extends AttrBody implements Serializable {


    private String group;


    public GroupAttrBody() {
        super();

    }

    public GroupAttrBody(long id, String name, String attr, String group, String value) {
        super(id, name, attr, value);
        this.group = group;
    }

    public String getGroup() {
        return group;
    }
}
