/*
 * A Serializable holder for one download file's source, target and progress. The five-argument
 * constructor sets id, url, fileName, length and finished and leaves the other fields null or 0.
 * getVideoId and getSignParam return taskId and referer, so setTaskId and setReferer also change
 * what those two methods give.
 */
package com.minevan.download.entites;

import java.io.Serializable;
import java.util.Map;

/**
 * One file of a live replay download (the room's xml, a document page or a video stream): where
 * it comes from, where it goes under DownloadConfig.baseDir, and how much of it is done.
 */
public class FileInfo implements Serializable {
    /**
     * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing
     * or retyping a field makes FileInfo objects serialized earlier fail to read back.
     */
    private int id;
    private String url;
    private String fileName;
    private long length;
    private long finished;
    private String dirName;
    private int status;
    private int videoType;
    private String referer;
    private String savePath;
    private String taskId;
    /**
     * Serializing a FileInfo also serializes headers and signKey. Each must be a Serializable map
     * such as HashMap, or writing throws NotSerializableException.
     */
    private Map<String, String> headers;
    private Map<String, String> signKey;
    private int cloudType;
    private String sign;

    public FileInfo() {
    }

    public FileInfo(int id, String url, String fileName, long length, long finished) {
        this.id = id;
        this.url = url;
        this.fileName = fileName;
        this.length = length;
        this.finished = finished;
    }

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getFileName() { return fileName; }
    public void setFileName(String fileName) { this.fileName = fileName; }
    public long getLength() { return length; }
    public void setLength(long length) { this.length = length; }
    public long getFinished() { return finished; }
    public void setFinished(long finished) { this.finished = finished; }
    public String getDirName() { return dirName; }
    public void setDirName(String dirName) { this.dirName = dirName; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public int getVideoType() { return videoType; }
    public void setVideoType(int videoType) { this.videoType = videoType; }
    public String getReferer() { return referer; }
    public void setReferer(String referer) { this.referer = referer; }
    public String getSavePath() { return savePath; }
    public void setSavePath(String savePath) { this.savePath = savePath; }
    public String getTaskId() { return taskId; }
    public void setTaskId(String taskId) { this.taskId = taskId; }
    public Map<String, String> getHeaders() { return headers; }
    public void setHeaders(Map<String, String> headers) { this.headers = headers; }
    /** The signing service names a file by its room (the task) and the room's parameters (the referer), as for cut.xml. */
    public String getVideoId() { return taskId; }
    /**
     * Returns referer, the same value as getReferer.
     */
    public String getSignParam() { return referer; }
    public Map<String, String> getSignKey() { return signKey; }
    public void setSignKey(Map<String, String> signKey) { this.signKey = signKey; }
    public int getCloudType() { return cloudType; }
    public void setCloudType(int cloudType) { this.cloudType = cloudType; }
    public String getSign() { return sign; }
    public void setSign(String sign) { this.sign = sign; }
}
