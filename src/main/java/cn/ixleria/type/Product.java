/*
 * Holds one course-shop product and carries it between screens as a Parcelable, such as the intent
 * extra DetailFragment reads. The Parcel constructor and writeToParcel must stay in step: both
 * handle the same eighteen fields in the same order, strings through ParcelUtil, the four prices
 * as floats and the teachers as a typed list. The remaining members are plain getters and setters.
 */
package cn.ixleria.type;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixleria.android.util.ParcelUtil;

/** A product of the course shop, as ProductParser reads it; passed between screens as a Parcel. */
public class Product implements Parcelable, IxleriaType {

    /**
     * Android finds this static CREATOR field by name to rebuild a Product from a Parcel, and
     * newArray makes the typed array used for parcelled arrays.
     */
    public static final Creator<Product> CREATOR = new Creator<Product>() {
        public Product createFromParcel(Parcel in) {
            return new Product(in);
        }

        public Product[] newArray(int size) {
            return new Product[size];
        }
    };

    private String categoryId;
    private String categoryName;
    private String iconFileUrl;
    private String intro;
    private String lessonNum2;
    private float price;
    private String productId;
    private String productName;
    private float purchasePrice;
    private String studyGoal;
    private String versionId;
    private String parentCategoryId;
    private String parentCategoryName;
    private String saleOnClass;
    /**
     * Possibly null when built with the default constructor; after a parcel round trip it is a new
     * Group, and Group's type is not carried across.
     */
    private Group<Teacher> teachers;
    private float discountAmount;
    private float nowPrice;
    private String productShitingURL_new;

    /**
     * Leaves every field unset, with strings and teachers null and floats 0, for the parser or
     * setters to fill.
     */
    public Product() {
    }

    /**
     * Package-private, so outside code rebuilds a Product only through CREATOR.
     */
    Product(Parcel in) {
        // Each read must match the write at the same position in writeToParcel; adding, dropping
        // or moving a field on one side only shifts every later value, so for example a string is
        // read where a float was written.
        categoryId = ParcelUtil.readString(in);
        categoryName = ParcelUtil.readString(in);
        iconFileUrl = ParcelUtil.readString(in);
        intro = ParcelUtil.readString(in);
        lessonNum2 = ParcelUtil.readString(in);
        price = in.readFloat();
        productId = ParcelUtil.readString(in);
        productName = ParcelUtil.readString(in);
        purchasePrice = in.readFloat();
        studyGoal = ParcelUtil.readString(in);
        versionId = ParcelUtil.readString(in);
        parentCategoryId = ParcelUtil.readString(in);
        parentCategoryName = ParcelUtil.readString(in);
        saleOnClass = ParcelUtil.readString(in);
        // A fresh Group is filled here because readTypedList adds into an existing list rather
        // than making one.
        teachers = new Group<Teacher>();
        in.readTypedList(teachers, Teacher.CREATOR);
        discountAmount = in.readFloat();
        nowPrice = in.readFloat();
        productShitingURL_new = ParcelUtil.readString(in);
    }

    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // This order is the contract the Parcel constructor reads back; keep both lists identical.
        ParcelUtil.writeString(dest, categoryId);
        ParcelUtil.writeString(dest, categoryName);
        ParcelUtil.writeString(dest, iconFileUrl);
        ParcelUtil.writeString(dest, intro);
        ParcelUtil.writeString(dest, lessonNum2);
        dest.writeFloat(price);
        ParcelUtil.writeString(dest, productId);
        ParcelUtil.writeString(dest, productName);
        dest.writeFloat(purchasePrice);
        ParcelUtil.writeString(dest, studyGoal);
        ParcelUtil.writeString(dest, versionId);
        ParcelUtil.writeString(dest, parentCategoryId);
        ParcelUtil.writeString(dest, parentCategoryName);
        ParcelUtil.writeString(dest, saleOnClass);
        // Writes each Teacher through its own writeToParcel, and the reading side passes
        // Teacher.CREATOR to readTypedList to rebuild them.
        dest.writeTypedList(teachers);
        dest.writeFloat(discountAmount);
        dest.writeFloat(nowPrice);
        ParcelUtil.writeString(dest, productShitingURL_new);
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getIconFileUrl() {
        return iconFileUrl;
    }

    public void setIconFileUrl(String iconFileUrl) {
        this.iconFileUrl = iconFileUrl;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getLessonNum2() {
        return lessonNum2;
    }

    public void setLessonNum2(String lessonNum2) {
        this.lessonNum2 = lessonNum2;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public float getPurchasePrice() {
        return purchasePrice;
    }

    public void setPurchasePrice(float purchasePrice) {
        this.purchasePrice = purchasePrice;
    }

    public String getStudyGoal() {
        return studyGoal;
    }

    public void setStudyGoal(String studyGoal) {
        this.studyGoal = studyGoal;
    }

    public String getVersionId() {
        return versionId;
    }

    public void setVersionId(String versionId) {
        this.versionId = versionId;
    }

    public String getParentCategoryId() {
        return parentCategoryId;
    }

    public void setParentCategoryId(String parentCategoryId) {
        this.parentCategoryId = parentCategoryId;
    }

    public String getParentCategoryName() {
        return parentCategoryName;
    }

    public void setParentCategoryName(String parentCategoryName) {
        this.parentCategoryName = parentCategoryName;
    }

    public String getSaleOnClass() {
        return saleOnClass;
    }

    public void setSaleOnClass(String saleOnClass) {
        this.saleOnClass = saleOnClass;
    }

    public Group<Teacher> getTeachers() {
        return teachers;
    }

    public void setTeachers(Group<Teacher> teachers) {
        this.teachers = teachers;
    }

    public float getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(float discountAmount) {
        this.discountAmount = discountAmount;
    }

    /**
     * nowPrice is stored beside price, purchasePrice and discountAmount but not derived from them;
     * each is set on its own.
     */
    public float getNowPrice() {
        return nowPrice;
    }

    public void setNowPrice(float nowPrice) {
        this.nowPrice = nowPrice;
    }

    /** The address of the product's trial video (played at the top of its page). */
    public String getProductShitingURL_new() {
        return productShitingURL_new;
    }

    public void setProductShitingURL_new(String productShitingURL_new) {
        this.productShitingURL_new = productShitingURL_new;
    }
}
