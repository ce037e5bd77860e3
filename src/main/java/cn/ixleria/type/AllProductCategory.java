/*
 * Serializable node of the product category tree. Each category keeps its ids, name, status, SEO
 * text, tag data and ordering, and holds its children in subsetList, so a whole tree hangs from
 * each root. Every value except the child list and the parent flag is a String, including
 * numeric-looking ones such as treeLevel and displayOrder, so callers must parse them before
 * comparing or sorting. The getters and setters pass values through without conversion or checks.
 */
package cn.ixleria.type;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 产品分类总列表
 */
public class AllProductCategory implements Serializable{

	/**
	 * The id is a String. Matching a child's parentId against a parent's id needs equals, not ==.
	 */
	private String id;
	private String name;
	private String status;
	private String seoTitle;
	private String seoKeywords;
	private String seoDescription;
	private String description;
	private String productCategoryIds;
	private String parentId;
	/**
	 * Kept as text, so "10" sorts before "2" unless it is parsed first.
	 */
	private String treeLevel;
	private String productCateIdAll;
	private String fullPath;
	/**
	 * Kept as text like treeLevel. A numeric ordering requires parsing, so "10" would otherwise
	 * come before "9".
	 */
	private String displayOrder;
	private String type;
	private String tagsId;
	private String tagsName;
	private String tagCategoryId;
	private String tagCategoryName;
	/**
	 * Child categories of the same type, so nesting can go to any depth. It stays null until set.
	 */
	private ArrayList<AllProductCategory> subsetList;
	/**
	 * Read through isParent() and written through setParent(), not through getIsParent or
	 * setIsParent.
	 */
	private boolean isParent;
	

	public String getDescription() {
		return description;
	}
	public String getDisplayOrder() {
		return displayOrder;
	}
	public String getFullPath() {
		return fullPath;
	}
	public String getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public String getParentId() {
		return parentId;
	}
	public String getProductCateIdAll() {
		return productCateIdAll;
	}
	public String getProductCategoryIds() {
		return productCategoryIds;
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

	public String getStatus() {
		return status;
	}
	public ArrayList<AllProductCategory> getSubsetList() {
		return subsetList;
	}
	public String getTagCategoryId() {
		return tagCategoryId;
	}
	public String getTagCategoryName() {
		return tagCategoryName;
	}
	public String getTagsId() {
		return tagsId;
	}
	public String getTagsName() {
		return tagsName;
	}
	public String getTreeLevel() {
		return treeLevel;
	}
	public String getType() {
		return type;
	}
	public boolean isParent() {
		return isParent;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setDisplayOrder(String displayOrder) {
		this.displayOrder = displayOrder;
	}
	public void setFullPath(String fullPath) {
		this.fullPath = fullPath;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setParent(boolean isParent) {
		this.isParent = isParent;
	}
	public void setParentId(String parentId) {
		this.parentId = parentId;
	}
	public void setProductCateIdAll(String productCateIdAll) {
		this.productCateIdAll = productCateIdAll;
	}
	public void setProductCategoryIds(String productCategoryIds) {
		this.productCategoryIds = productCategoryIds;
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
	public void setStatus(String status) {
		this.status = status;
	}
	public void setSubsetList(ArrayList<AllProductCategory> subsetList) {
		this.subsetList = subsetList;
	}
	public void setTagCategoryId(String tagCategoryId) {
		this.tagCategoryId = tagCategoryId;
	}
	public void setTagCategoryName(String tagCategoryName) {
		this.tagCategoryName = tagCategoryName;
	}
	public void setTagsId(String tagsId) {
		this.tagsId = tagsId;
	}
	public void setTagsName(String tagsName) {
		this.tagsName = tagsName;
	}
	public void setTreeLevel(String treeLevel) {
		this.treeLevel = treeLevel;
	}
	public void setType(String type) {
		this.type = type;
	}
}
