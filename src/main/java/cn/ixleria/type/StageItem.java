/*
 * Child entry of a study stage with a name, an int id and a type string, each read and written
 * through a plain accessor.
 */
package cn.ixleria.type;

/**
 * 学习阶段Item
 * 
 */
public class StageItem implements IxleriaType {
    private String cname; // 服务端返回
    private int id; // 服务端返回
    private String type; // 服务端返回学段

    public String getCname() {
        return cname;
    }

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }
}
