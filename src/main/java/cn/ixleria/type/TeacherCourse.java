/*
 * Named bundle of Product entries held in a Group, with a plain getter and setter for each field.
 */
package cn.ixleria.type;

public class TeacherCourse implements IxleriaType {
	private String mName;
	private Group<Product> mProducts;

	public String getName() {
		return mName;
	}

	public Group<Product> getProducts() {
		return mProducts;
	}

	public void setName(String name) {
		this.mName = name;
	}

	public void setProducts(Group<Product> products) {
		this.mProducts = products;
	}
}
