package com.ixleria.android.event;

/** An event of the old screens' bus: a type the receiver switches on and the data it carries. */
public class BusEvent {
    public int type;
    public Object data;

    public BusEvent(int type, Object data) {
        this.type = type;
        this.data = data;
    }
}
