/*
 * Describes one course category node from the server, with ids, audit fields, display and SEO
 * text, and a subsetList of child nodes of the same type. Through subsetList a list of these forms
 * a tree of any depth, which callers walk by recursing into getSubsetList. All accessors store and
 * return values unchanged, with no parsing of the path or level strings.
 */
package com.ixleria.android.selectcourse.modle;

import java.util.List;

public class ProductCategoryList$ResultEntity {
    /**
     * subsetList : []
     * cateId : 473
     * create_time : 1470048226226
     * create_user : admin
     * displayOrder : 0
     * fullPath : /492/473
     * id : 4
     * isParent : 0
     * name : 英语专业四级
     * objectId : 409
     * parentId : 473
     * seoDescription : null
     * seoKeywords : null
     * seoTitle : null
     * status : 1
     * tagCategoryId : 134
     * treeLevel : 0/0,1/473,2/4
     * type : 0
     * update_time : 1470048226226
     * update_user : admin
     */

    private int cateId;
    /**
     * Both timestamps are long and keep the underscore names, like create_user and update_user, as
     * they appear in the server fields.
     */
    private long create_time;
    private String create_user;
    /**
     * Stored as a String, so sorting by it without parsing is lexical: "10" comes before "9".
     */
    private String displayOrder;
    private String fullPath;
    private int id;
    /**
     * A String flag; compare it with equals, since == on strings tests identity.
     */
    private String isParent;
    private String name;
    private int objectId;
    /**
     * A String while id and cateId are ints, so comparing them needs a conversion such as
     * String.valueOf(cateId).
     */
    private String parentId;
    /**
     * The SEO fields may be null, as in the sample above.
     */
    private String seoDescription;
    private String seoKeywords;
    private String seoTitle;
    private int status;
    private int tagCategoryId;
    /**
     * Kept as the raw server string; nothing here splits it into levels.
     */
    private String treeLevel;
    private int type;
    private long update_time;
    private String update_user;
    /**
     * May be null or empty for a leaf, so recursion should check both before iterating.
     */
    private List<ProductCategoryList$ResultEntity> subsetList;

    public List<ProductCategoryList$ResultEntity> getSubsetList() {
        return subsetList;
    }

    /**
     * Replaces the child list reference; children hold no link back to this node apart from their
     * own parentId string.
     */
    public void setSubsetList(List<ProductCategoryList$ResultEntity> subsetList) {
        this.subsetList = subsetList;
    }

    /**
     * Setters store the value as given, with no range or null checks.
     */
    public void setCateId(int cateId) {
        this.cateId = cateId;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public void setCreate_user(String create_user) {
        this.create_user = create_user;
    }

    public void setDisplayOrder(String displayOrder) {
        this.displayOrder = displayOrder;
    }

    public void setFullPath(String fullPath) {
        this.fullPath = fullPath;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsParent(String isParent) {
        this.isParent = isParent;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setObjectId(int objectId) {
        this.objectId = objectId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setSeoDescription(String seoDescription) {
        this.seoDescription = seoDescription;
    }

    public void setSeoKeywords(String seoKeywords) {
        this.seoKeywords = seoKeywords;
    }

    public void setSeoTitle(String seoTitle) {
        this.seoTitle = seoTitle;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTagCategoryId(int tagCategoryId) {
        this.tagCategoryId = tagCategoryId;
    }

    public void setTreeLevel(String treeLevel) {
        this.treeLevel = treeLevel;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    public void setUpdate_user(String update_user) {
        this.update_user = update_user;
    }

    public int getCateId() {
        return cateId;
    }

    public long getCreate_time() {
        return create_time;
    }

    public String getCreate_user() {
        return create_user;
    }

    public String getDisplayOrder() {
        return displayOrder;
    }

    public String getFullPath() {
        return fullPath;
    }

    public int getId() {
        return id;
    }

    public String getIsParent() {
        return isParent;
    }

    public String getName() {
        return name;
    }

    public int getObjectId() {
        return objectId;
    }

    public String getParentId() {
        return parentId;
    }

    public String getSeoDescription() {
        return seoDescription;
    }

    public String getSeoKeywords() {
        return seoKeywords;
    }

    public String getSeoTitle() {
        return seoTitle;
    }

    public int getStatus() {
        return status;
    }

    public int getTagCategoryId() {
        return tagCategoryId;
    }

    public String getTreeLevel() {
        return treeLevel;
    }

    public int getType() {
        return type;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public String getUpdate_user() {
        return update_user;
    }
}
