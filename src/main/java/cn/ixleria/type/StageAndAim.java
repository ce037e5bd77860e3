/*
 * Describes one study stage with its name, id and type as strings, a Group of StageItem children,
 * and a list of aims, each aim a map from string keys to string values.
 */
package cn.ixleria.type;

import java.util.ArrayList;
import java.util.Map;

/**
 * 学习阶段和目标
 *
 */
public class StageAndAim implements IxleriaType {
    // 学习阶段解析
    private Group<StageItem> children;

    private String cname; // 初中
    /**
     * id is a String here but an int in StageItem, so matching a stage with its items needs a
     * conversion.
     */
    private String id; // 2
    private String type; // 学段

    // 学习目标
    private ArrayList<Map<String, String>> aims;

    /**
     * 学习阶段 (初中)
     *
     * @return
     */
    public String getCname() {
        return cname;
    }

    /**
     * 学习阶段 （2）
     *
     * @return
     */
    public String getId() {
        return id;
    }

    /**
     * 学习阶段 (学段)
     *
     * @return
     */
    public String getType() {
        return type;
    }

    /**
     * 学习阶段 (初中)
     *
     * @param cname
     */
    public void setCname(String cname) {
        this.cname = cname;
    }

    /**
     * 学习阶段 （2）
     *
     * @param id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * 学习阶段 (学段)
     *
     * @param string
     */
    public void setType(String string) {
        type = string;
    }

    /**
     * Null until setAims; the map keys are whatever the data supplied, and nothing here fixes
     * them.
     */
    public ArrayList<Map<String, String>> getAims() {
        return aims;
    }

    public void setAims(ArrayList<Map<String, String>> aims) {
        this.aims = aims;
    }

    public Group<StageItem> getChildren() {
        return children;
    }

    public void setChildren(Group<StageItem> children) {
        this.children = children;
    }
}
