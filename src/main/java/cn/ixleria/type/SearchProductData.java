/*
 * Layer under a search response that pairs a product Group named child with a Search result;
 * Search also has its own product Group, kept separately.
 */
package cn.ixleria.type;

/**
 * 附加层
 * 
 */
public class SearchProductData {

    private Group<Product> child;
    private Search result;

    public Group<Product> getChild() {
        return child;
    }

    public Search getResult() {
        return result;
    }

    public void setChild(Group<Product> child) {
        this.child = child;
    }

    public void setResult(Search result) {
        this.result = result;
    }

}
