package com.ixleria.android.model;

import java.io.Serializable;

/**
 * A live course of the shark line (LiveResponse.ObjEntity.sharks); passed to the live course unit
 * screen, which shows its name.
 */
public class LiveShark implements Serializable {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
