/*
 * Pairs a user and product id with a SharkModel, an IxleriaModel and an int type, as a plain
 * holder with no behaviour.
 */
package com.ixleria.android.model.entry;

import com.ixleria.android.model.IxleriaModel;
import com.ixleria.android.model.SharkModel;

public class ProductList {

    /**
     * 用户Id
     */
    private String userId;

    /**
     * 产品Id
     */
    private String userProductId;

    /**
     * sharkModel
     */
    private SharkModel sharkModel;

    /**
     * ixleriaModel
     */
    private IxleriaModel ixleriaModel;

    /**
     * 类型
     * */
    private int type;


    /**
     * userProductId is a String here, while LiveCourse, NearestLive and SubjectProduct keep it as
     * a long, so matching across them needs a conversion.
     */
    public ProductList(String userId, String userProductId, SharkModel sharkModel,
            IxleriaModel ixleriaModel, int type) {
        this.userId = userId;
        this.userProductId = userProductId;
        this.sharkModel = sharkModel;
        this.ixleriaModel = ixleriaModel;
        this.type = type;
    }

    /**
     * Leaves both models and ids null and type 0.
     */
    public ProductList() {
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserProductId() {
        return this.userProductId;
    }

    public void setUserProductId(String userProductId) {
        this.userProductId = userProductId;
    }

    /**
     * The getters return the held model references themselves, so changes made through them show
     * up in this object.
     */
    public SharkModel getSharkModel() {
        return this.sharkModel;
    }

    public void setSharkModel(SharkModel sharkModel) {
        this.sharkModel = sharkModel;
    }

    public IxleriaModel getIxleriaModel() {
        return this.ixleriaModel;
    }

    public void setIxleriaModel(IxleriaModel ixleriaModel) {
        this.ixleriaModel = ixleriaModel;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

}
