/*
 * Holds one entry of the download manager: product and course ids, names, season and product line,
 * download count and type, edit-mode selection and nested subject entries. copyObject makes a deep
 * copy by serializing the whole object graph to a byte array and reading it back. Because the copy
 * goes through serialization, kaoyanSubjectModels and every entry nested inside it are duplicated
 * as well, not shared with the original.
 */
package com.ixleria.android.download.model;

import com.ixleria.android.download.downloadmanager.DownLoadType;
import com.ixleria.downLoad.IxleriaDownLoadProductType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DownLoadManagerModel implements  Serializable, Cloneable {

    public String spareId="";
    public String downloaded_product_name="";
    public  boolean isKaoyan;
    public  boolean isXuanXiuKe;
    public int productLine;
    public int seasonId;
    public String productName="";
    public long product_id;
    public long courseId;
    public boolean isSharkLive;
    public int downloadedCount;
    /**
     * Child entries of this same type; copyObject duplicates them together with their parent
     * because they pass through the same serialization.
     */
    public List<DownLoadManagerModel> kaoyanSubjectModels=new ArrayList<DownLoadManagerModel>();
    public long startDownloadTime;
    public IxleriaDownLoadProductType downLoadProductType;
    public DownLoadType downLoadType;
    public boolean isSelect;
    public int courseStatus=1;
    public int courseType;
    public int level=1;

    //深度copy
    public DownLoadManagerModel copyObject() {
        // Stays null unless deserialization completes, so any exception during the write or the
        // read, such as a field value that cannot be serialized, makes the method return null
        // instead of throwing.
        DownLoadManagerModel downLoadManagerModel=null;
        //当IO操作结束后记得关闭(流用完之后必须关闭)
        ObjectOutputStream oo = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        ObjectInputStream oi = null;
        try {
            //先序列化到字节数组，再反序列化得到副本
            byteArrayOutputStream = new ByteArrayOutputStream();
            oo = new ObjectOutputStream(byteArrayOutputStream);
            oo.writeObject(this);
            ByteArrayInputStream bis = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
            oi = new ObjectInputStream(bis);
            downLoadManagerModel=(DownLoadManagerModel) oi.readObject();
        } catch (Exception e) {
            //失败时返回null
        }finally {
            try {
                if (oi != null) {
                    oi.close();
                }
                if (oo != null) {
                    oo.close();
                }
                byteArrayOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();

            }
        }
        return downLoadManagerModel;
    }
}
