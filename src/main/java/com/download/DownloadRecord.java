package com.download;

/**
 * A count of finished live replay downloads of one product (one group of downgk_info rows).
 */
public class DownloadRecord {
    public long userProductId;
    public long subjectId;
    public int groupId;
    public int seasonId;
    public int productLine;
    public int courseType;
    public int downloadedCount;
}
