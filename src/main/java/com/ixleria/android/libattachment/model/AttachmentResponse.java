/*
 * Holds the parsed reply of a product's handout list: obj carries the top-level resources, and
 * every node, whether a top-level ResourcesBean or a nested ChildrenBean, shares the NodeBean
 * fields, so one walk over the tree can treat both levels alike. The children of any node are
 * typed as ChildrenBean, so every level below the first is made of ChildrenBean. Beside the server
 * fields, each node carries a local download record and a selection flag that the app fills in
 * itself.
 */
package com.ixleria.android.libattachment.model;

import com.ixleria.android.BaseResponseMode;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of /ixleria/service/resource/{productId}/{orderNo}: a product's handouts as a tree of
 * folders (type 1) and files. The *FromD fields are not sent: they hold the local download record
 * of a file (state, folder, product, saved name).
 */
public class AttachmentResponse extends BaseResponseMode implements Serializable {
    /**
     * Stays null until set, as when the reply has no obj; read it with a null check before calling
     * getResources.
     */
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    public static class ObjBean implements Serializable {
        /**
         * Null until set; the setter stores the list it is given by reference, so later changes to
         * that list show here.
         */
        private List<ResourcesBean> resources;

        public List<ResourcesBean> getResources() {
            return resources;
        }

        public void setResources(List<ResourcesBean> resources) {
            this.resources = resources;
        }

        /** A folder (type 1) or a file of the tree: a resource (ResourcesBean) or one of its children (ChildrenBean). */
        public abstract static class NodeBean implements Serializable {
            private long id;
            /** 1: a folder; otherwise a file. */
            private int type;
            private String name;
            private String fileExt;
            private long fileSize;
            private String downloadUrl;
            private long bizType;
            /**
             * A node built with the default constructor is shown unless something sets this to
             * false.
             */
            private boolean display = true;
            /**
             * Has a getter here and no setter, so within this class it keeps its default of false
             * unless written by other means.
             */
            private boolean optional;
            /**
             * A count held apart from children: nothing in this class keeps it equal to
             * children.size(), and children may be null while this count is above zero.
             */
            private int childrenSize;
            /**
             * Typed as ChildrenBean at every depth, so a ResourcesBean can never appear below the
             * first level.
             */
            private List<ResourcesBean.ChildrenBean> children;
            /** Not sent by the server: an item without a download record reads -1. */
            private int downloadStateFromD = -1;
            private String downloadRootDirFromD;
            private long productIdFromD;
            private String nameFromD;
            /**
             * A public flag read and written directly, with no accessors; it is false on
             * construction and is not part of the reply's fields.
             */
            public boolean isSelect;

            public long getId() {
                return id;
            }

            public void setId(long id) {
                this.id = id;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getFileExt() {
                return fileExt;
            }

            public void setFileExt(String fileExt) {
                this.fileExt = fileExt;
            }

            public long getFileSize() {
                return fileSize;
            }

            public void setFileSize(long fileSize) {
                this.fileSize = fileSize;
            }

            public String getDownloadUrl() {
                return downloadUrl;
            }

            public void setDownloadUrl(String downloadUrl) {
                this.downloadUrl = downloadUrl;
            }

            public long getBizType() {
                return bizType;
            }

            public void setBizType(long bizType) {
                this.bizType = bizType;
            }

            public int getChildrenSize() {
                return childrenSize;
            }

            public void setChildrenSize(int childrenSize) {
                this.childrenSize = childrenSize;
            }

            public List<ResourcesBean.ChildrenBean> getChildren() {
                return children;
            }

            public void setChildren(List<ResourcesBean.ChildrenBean> children) {
                this.children = children;
            }

            public int getDownloadStateFromD() {
                return downloadStateFromD;
            }

            public void setDownloadStateFromD(int downloadStateFromD) {
                this.downloadStateFromD = downloadStateFromD;
            }

            public String getDownloadRootDirFromD() {
                return downloadRootDirFromD;
            }

            public void setDownloadRootDirFromD(String downloadRootDirFromD) {
                this.downloadRootDirFromD = downloadRootDirFromD;
            }

            public long getProductIdFromD() {
                return productIdFromD;
            }

            public void setProductIdFromD(long productIdFromD) {
                this.productIdFromD = productIdFromD;
            }

            public String getNameFromD() {
                return nameFromD;
            }

            public void setNameFromD(String nameFromD) {
                this.nameFromD = nameFromD;
            }

            public boolean isDisplay() {
                return display;
            }

            public void setDisplay(boolean display) {
                this.display = display;
            }

            public boolean isOptional() {
                return optional;
            }
        }

        /**
         * Adds nothing to NodeBean; it exists only to mark a first-level node.
         */
        public static class ResourcesBean extends NodeBean {

            /**
             * Marks a node below the first level; it shares every field with its parent type.
             */
            public static class ChildrenBean extends NodeBean {
            }
        }
    }
}
