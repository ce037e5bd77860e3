package cn.ixleria.type;

import java.util.ArrayList;

/** A list of app data items, with the "type" that GroupParser reads beside the items. */
public class Group<T extends IxleriaType> extends ArrayList<T> implements IxleriaType {

    private String type;

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
