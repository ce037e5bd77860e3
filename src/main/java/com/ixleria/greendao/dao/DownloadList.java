/*
 * Plain data holder for one row of the download list table, read and written by DownloadListDao
 * through its getters, setters and full constructor. Each field maps to one column. id is the
 * table key: it stays null on a new object unless set, and DownloadListDao writes the SQLite row
 * id back into it after an insert.
 */
package com.ixleria.greendao.dao;

public class DownloadList {

    private Long id;
    private Long cu_id;
    /**
     * Primitive int, so a NULL read back from the database arrives as 0; this field and
     * download_status can never hold null.
     */
    private int download_type;
    private int download_status;
    private String user_id;
    private Long service_id;
    private Long account_id;
    private String download_root;

    public DownloadList() {
    }

    public DownloadList(Long id) {
        this.id = id;
    }

    /**
     * Argument order matches the column order 0 to 7 that DownloadListDao.readEntity passes, so
     * reordering the parameters here must be mirrored there.
     */
    public DownloadList(Long id, Long cu_id, int download_type, int download_status, String user_id, Long service_id, Long account_id, String download_root) {
        this.id = id;
        this.cu_id = cu_id;
        this.download_type = download_type;
        this.download_status = download_status;
        this.user_id = user_id;
        this.service_id = service_id;
        this.account_id = account_id;
        this.download_root = download_root;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getCu_id() {
        return cu_id;
    }

    public void setCu_id(Long cu_id) {
        this.cu_id = cu_id;
    }

    public int getDownload_type() {
        return download_type;
    }

    public void setDownload_type(int download_type) {
        this.download_type = download_type;
    }

    public int getDownload_status() {
        return download_status;
    }

    public void setDownload_status(int download_status) {
        this.download_status = download_status;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public Long getService_id() {
        return service_id;
    }

    public void setService_id(Long service_id) {
        this.service_id = service_id;
    }

    public Long getAccount_id() {
        return account_id;
    }

    public void setAccount_id(Long account_id) {
        this.account_id = account_id;
    }

    public String getDownload_root() {
        return download_root;
    }

    public void setDownload_root(String download_root) {
        this.download_root = download_root;
    }
}
