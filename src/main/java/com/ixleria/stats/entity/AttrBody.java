/*
 * Extends Body with one extra string, attr, which only the four-argument constructor sets; the
 * no-argument constructor leaves it null.
 */
package com.ixleria.stats.entity;

import java.io.Serializable;

/**
 * 带属性的实体类
 *
 */
public class AttrBody extends Body implements Serializable {

    private String attr;

    public AttrBody() {
        super();
    }

    public AttrBody(long id, String name, String attr, String value) {
        super(id, name, value);
        this.attr = attr;
    }

    public String getAttr() {
        return attr;
    }
}
