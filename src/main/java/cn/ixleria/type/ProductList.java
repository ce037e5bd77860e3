/*
 * Pairs one page of products, kept in an ArrayList, with a ProductResult that carries the paging,
 * sorting and category data for that listing.
 */
package cn.ixleria.type;

import java.util.ArrayList;

public class ProductList {
    private ArrayList<Product> productChild;
    private ProductResult result;

    public ArrayList<Product> getProductChild() {
        return productChild;
    }

    public ProductResult getResult() {
        return result;
    }

    public void setProductChild(ArrayList<Product> productChild) {
        this.productChild = productChild;
    }

    public void setResult(ProductResult result) {
        this.result = result;
    }
}
