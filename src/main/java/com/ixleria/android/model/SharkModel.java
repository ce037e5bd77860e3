/*
 * Holds one course or product entry as a serializable bean, with child entries in
 * catalogCourseList and an optional link to another entry in pModel, so entries can form a tree.
 * Almost every field is reached through a plain getter and setter pair, and pModel is also a
 * public field. The season checks test seasonCode for substrings. copyObject makes a deep copy by
 * writing the object to an in-memory Java serialization stream and reading it back, so every
 * object reachable from an entry, including NearestLiveModel values, must be serializable for a
 * copy to succeed.
 */
package com.ixleria.android.model;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

public class SharkModel implements Serializable{
    private String admissionUrl;
    private long buyTime;
    private int courseId;
    private int courseStatus;
    private int courseType;
    private String endDateString;
    private String name;
    private NearestLiveModel nearestLive;
    private boolean needAdmission;
    private boolean needDropout;
    private boolean needSign;
    private String orderNo;
    private long productId;
    private int productLine;
    private int productType;
    private int seasonId;
    private String signURL;
    private int sort;
    private String userId;
    private long dropoutStartTime;
    private long dropoutEndTime;
    /**
     * Starts as an empty string rather than null, so the contains checks below return false
     * instead of throwing before a code is set. Passing null to setSeasonCode makes those checks
     * throw NullPointerException.
     */
    private String seasonCode="";
    private long userProductId;
    /**
     * Child entries of the same type; copyObject copies them along with this entry, and a null
     * list stays null in the copy.
     */
    private List<SharkModel> catalogCourseList;
    private boolean isTop;
    private boolean isHide;
    private boolean needArchives;
    private String archivesUrl;
    private String courseWapUrl;
    /**
     * Public as well as exposed through getpModel and setpModel, so it can be changed by either
     * route; copyObject also serializes the object it points to.
     */
    public SharkModel pModel;

    public List<SharkModel> getCatalogCourseList()
    {
        return this.catalogCourseList;
    }

    public SharkModel getpModel() {
        return pModel;
    }

    public void setpModel(SharkModel pModel) {
        this.pModel = pModel;
    }

    public void setCatalogCourseList(List<SharkModel> catalogCourseList)
    {
        this.catalogCourseList = catalogCourseList;
    }

    public boolean isHide() {
        return isHide;
    }

    public void setHide(boolean hide) {
        isHide = hide;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setTop(boolean isTop)
    {
        this.isTop = isTop;
    }
    public String getAdmissionUrl()
    {
        return this.admissionUrl;
    }
    
    public void setAdmissionUrl(String admissionUrl)
    {
        this.admissionUrl = admissionUrl;
    }
    
    public long getBuyTime()
    {
        return this.buyTime;
    }
    
    public void setBuyTime(long buyTime)
    {
        this.buyTime = buyTime;
    }
    
    public int getCourseId()
    {
        return this.courseId;
    }
    
    public void setCourseId(int courseId)
    {
        this.courseId = courseId;
    }
    
    public int getCourseStatus()
    {
        return this.courseStatus;
    }
    
    public void setCourseStatus(int courseStatus)
    {
        this.courseStatus = courseStatus;
    }
    
    public int getCourseType()
    {
        return this.courseType;
    }
    
    public void setCourseType(int courseType)
    {
        this.courseType = courseType;
    }
    
    public String getEndDateString()
    {
        return this.endDateString;
    }
    
    public void setEndDateString(String endDateString)
    {
        this.endDateString = endDateString;
    }
    
    public String getName()
    {
        return this.name;
    }
    
    public void setName(String name)
    {
        this.name = name;
    }
    
    public NearestLiveModel getNearestLive()
    {
        return this.nearestLive;
    }
    
    public void setNearestLive(NearestLiveModel nearestLive)
    {
        this.nearestLive = nearestLive;
    }
    
    public boolean isNeedAdmission()
    {
        return this.needAdmission;
    }
    
    public void setNeedAdmission(boolean needAdmission)
    {
        this.needAdmission = needAdmission;
    }
    
    public boolean isNeedDropout()
    {
        return this.needDropout;
    }
    
    public void setNeedDropout(boolean needDropout)
    {
        this.needDropout = needDropout;
    }
    
    public boolean isNeedSign()
    {
        return this.needSign;
    }
    
    public void setNeedSign(boolean needSign)
    {
        this.needSign = needSign;
    }
    
    public String getOrderNo()
    {
        return this.orderNo;
    }
    
    public void setOrderNo(String orderNo)
    {
        this.orderNo = orderNo;
    }
    
    public long getProductId()
    {
        return this.productId;
    }
    
    public void setProductId(long productId)
    {
        this.productId = productId;
    }
    
    public int getProductLine()
    {
        return this.productLine;
    }
    
    public void setProductLine(int productLine)
    {
        this.productLine = productLine;
    }
    
    public int getProductType()
    {
        return this.productType;
    }
    
    public void setProductType(int productType)
    {
        this.productType = productType;
    }
    
    public int getSeasonId()
    {
        return this.seasonId;
    }
    
    public void setSeasonId(int seasonId)
    {
        this.seasonId = seasonId;
    }
    
    public String getSignURL()
    {
        return this.signURL;
    }
    
    public void setSignURL(String signURL)
    {
        this.signURL = signURL;
    }
    
    public int getSort()
    {
        return this.sort;
    }
    
    public void setSort(int sort)
    {
        this.sort = sort;
    }
    
    public String getUserId()
    {
        return this.userId;
    }
    
    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    public long getDropoutStartTime() {
        return dropoutStartTime;
    }

    public void setDropoutStartTime(long dropoutStartTime) {
        this.dropoutStartTime = dropoutStartTime;
    }

    public long getDropoutEndTime() {
        return dropoutEndTime;
    }

    public void setDropoutEndTime(long dropoutEndTime) {
        this.dropoutEndTime = dropoutEndTime;
    }

    public String getSeasonCode() {
        return seasonCode;
    }

    /**
     * The substring tests overlap. With seasonCode "2018a", isQiuJiBan and is2018KaoYan both
     * return true while is2019KaoYan and is2020KaoYan return false. A code such as "2019" makes
     * only is2019KaoYan true, so any branching on these must test the narrower "2018a" check
     * before the "2018" one.
     */
    public boolean isQiuJiBan()
    {
        return this.seasonCode.contains("2018a");
    }

    public boolean is2018KaoYan()
    {
        return this.seasonCode.contains("2018");
    }

    public boolean is2019KaoYan()
    {
        return this.seasonCode.contains("2019");
    }

    public boolean is2020KaoYan()
    {
        return this.seasonCode.contains("2020");
    }

    public void setSeasonCode(String seasonCode) {
        this.seasonCode = seasonCode;
    }

    public long getUserProductId() {
        return userProductId;
    }

    public void setUserProductId(long userProductId) {
        this.userProductId = userProductId;
    }

    public boolean isNeedArchives() {
        return needArchives;
    }

    public void setNeedArchives(boolean needArchives) {
        this.needArchives = needArchives;
    }

    public String getArchivesUrl() {
        return archivesUrl;
    }

    public void setArchivesUrl(String archivesUrl) {
        this.archivesUrl = archivesUrl;
    }

    public String getCourseWapUrl() {return this.courseWapUrl;}

    public void setCourseWapUrl(String courseWapUrl) {this.courseWapUrl = courseWapUrl;}

    /**
     * Round-trips the whole object graph through a byte array. ObjectOutputStream writes this
     * entry and everything it references, and ObjectInputStream rebuilds fresh instances, so later
     * changes to the copy's lists or linked entry do not reach the original. An object reached
     * twice is written once, so shared references and cycles stay shared inside the copy. Any
     * failure, including a field that is not serializable, prints the stack trace and returns
     * null, so callers must check the result.
     */
    public SharkModel copyObject() {
        ByteArrayOutputStream memoryBuffer = null;
        ObjectOutputStream out = null;
        ObjectInputStream in = null;
        try {
            memoryBuffer = new ByteArrayOutputStream();
            out = new ObjectOutputStream(memoryBuffer);
            out.writeObject(this);
            ByteArrayInputStream memoryInput = new ByteArrayInputStream(memoryBuffer.toByteArray());
            in = new ObjectInputStream(memoryInput);
            // The cast holds because the stream contains exactly the object written above;
            // readObject returns a new SharkModel, never this instance.
            return (SharkModel) in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // memoryBuffer is assigned first, and its constructor does not throw, so it is
            // non-null here without a check.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
                memoryBuffer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Reached only when serialization or deserialization threw, since the try block otherwise
        // returns the copy.
        return null;
    }
}
