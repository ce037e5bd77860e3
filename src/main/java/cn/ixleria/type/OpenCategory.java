/*
 * Category tree node with an id, a name and child categories. It flattens its subtree into one row
 * per depth and compares by id and name.
 */
package cn.ixleria.type;

public class OpenCategory implements IxleriaType{
 
	private int cateId;
	private String cateName;
	private Group<OpenCategory> child;

	public OpenCategory() {
		child = new Group<>();
	}
	
	public int getCateId() {
		return cateId;
	}
	
	public String getCateName() {
		return cateName;
	}
	
	public Group<OpenCategory> getChild() {
		return child;
	}
	
	/**
	 * 将数据结构摊开成列表
	 * @param list
	 * @param level 树高
	 */
	public void parserRowListGroup(Group<Group<OpenCategory>> list, int level) {
		// Appends each descendant to the row for its depth, depth first. Called with level 0 and
		// an empty list on a root whose children are A (with child A1) and B, it adds A to row 0,
		// A1 to row 1 and then B to row 0, giving [[A, B], [A1]].
		if (getChild() == null || getChild().isEmpty()) {
			return ;
		}
		int l = level + 1;
		/*级数从1 开始 */
		if (list.isEmpty() || list.size() < l || list.get(l - 1) == null) {
			// Recursion goes one depth at a time, so a row appended here lands at index l - 1 when
			// the starting level equals the number of rows already present.
			list.add(new Group<OpenCategory>());
		}
		for (int i = 0; i < getChild().size(); i++) {
			OpenCategory c = getChild().get(i);
			// 当前级数的管理
			list.get(l - 1).add(c);
			// 低级的管理
			if (c.getChild() != null && !c.getChild().isEmpty()) {
				c.parserRowListGroup(list, l);
			}
		}
	}
	
	@Override
	public boolean equals(Object o) {
		boolean equal = false;
		if (o instanceof OpenCategory) {
			OpenCategory openCategory = (OpenCategory) o;
			if (openCategory.getCateName().equals(getCateName()) && openCategory.getCateId() == getCateId()) {
				equal = true;
			}
		}
		return equal;
	}
	
	@Override
	public int hashCode() {
		// Uses the same two fields as equals, so equal categories hash alike; a null name adds 0.
		return 31 * cateId + (cateName == null ? 0 : cateName.hashCode());
	}
	
	public void setCateId(int cateId) {
		this.cateId = cateId;
	}
	
	public void setCateName(String cateName) {
		this.cateName = cateName;
	}
	
	public void setChild(Group<OpenCategory> child) {
		this.child = child;
	}
}
