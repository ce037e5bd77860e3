/*
 * Holds an id, name and value that only the three-argument constructor sets and getters read; the
 * no-argument constructor leaves id at 0 and both strings null.
 */
package com.ixleria.stats.entity;

import java.io.Serializable;

/**
 * 主体内容实体类
 *
 */
@SuppressWarnings("unused")
public class Body implements Serializable {

    private long id;
    private String name;
    private String value;

    public Body() {

    }

    public Body(long id, String name, String value) {
        this.id = id;
        this.name = name;
        this.value = value;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
