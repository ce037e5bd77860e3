/*
 * Merges two kinds of related-course item into one shape: an int type chooses between a plain
 * Product and an OpenVideo, alongside a shared title and cover photo.
 */
package cn.ixleria.type;

/**
 * 关联课程数据Item 的整合
 */
public class RelateProduct implements IxleriaType {

    // 普通商品
    public static final int TYPE_NOMARL_PRODUCT = 1;

    // 公开课
    public static final int TYPE_OEPN_VIDEO = 0;
    // 公开课视频数据
    private OpenVideo mOpenVideo;
    // 封面
    private String mPhoto;
    // 普通商品数据
    private Product mProduct;

    // 标题
    private String mTittle;

    // 类型
    private int mType;

    /**
     * Starts with type -1, which matches neither constant, empty title and photo, and both
     * payloads null; a caller sets the type and the matching payload afterwards, as nothing here
     * keeps them consistent.
     */
    public RelateProduct() {
        setType(-1);
        setTittle("");
        setPhoto("");
        setOpenVideo(null);
        setProduct(null);
    }

    public OpenVideo getOpenVideo() {
        return mOpenVideo;
    }

    public String getPhoto() {
        return mPhoto;
    }

    public Product getProduct() {
        return mProduct;
    }

    public String getTittle() {
        return mTittle;
    }

    public int getType() {
        return mType;
    }

    public void setOpenVideo(OpenVideo openVideo) {
        mOpenVideo = openVideo;
    }

    public void setPhoto(String photo) {
        mPhoto = photo;
    }

    public void setProduct(Product product) {
        mProduct = product;
    }

    public void setTittle(String tittle) {
        mTittle = tittle;
    }

    public void setType(int type) {
        mType = type;
    }

}
