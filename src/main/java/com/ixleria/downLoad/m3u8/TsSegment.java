/*
 * Serves two roles: built from a URL, it is one entry in the download info's piece list; built
 * from the info, it stores that list in <taskId>_tsUrl.txt in the task directory and reads it
 * back. The file holds JSON of the form {"tsUrls":[{"ts_url":...},...]}, in the list's order.
 * saveToFile and loadFromFile need the info-built form, because only that constructor sets
 * cacheFile.
 */
package com.ixleria.downLoad.m3u8;

import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.utils.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 一个M3U8文件，其实就是 由 多个切片组成 ，此类映射到M3U8中的每一个切片
 */
public class TsSegment {

    /**
     * Stays empty in the info-built form, where only cacheFile and info are set.
     */
    private String url = "";
    private IxleriaDownLoadInfo info;
    private File cacheFile;

    public TsSegment(IxleriaDownLoadInfo info) {
        this.info = info;
        cacheFile = new File(FileUtils.getTaskDir(this.info), this.info.getTaskId()
                + "_tsUrl.txt");
    }

    public TsSegment(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /**
     * 保存M3U8 切片地址到磁盘上
     */
    public boolean saveToFile() {
        // Any existing cache is removed first, so the file holds only the current list.
        if(cacheFile.exists()) {
            cacheFile.delete();
        }

        OutputStreamWriter os = null;
        try {
            cacheFile.createNewFile();

            JSONArray arr = new JSONArray();
            JSONObject obj = new JSONObject();
            for(TsSegment tss : info.getPieces()) {
                JSONObject tssObj = new JSONObject();
                tssObj.put("ts_url", tss.getUrl());
                arr.put(tssObj);
            }
            obj.put("tsUrls", arr);

            // Written as UTF-8, matching the UTF-8 decoding in loadFromFile.
            os = new OutputStreamWriter(new FileOutputStream(cacheFile.getAbsolutePath()), "UTF-8");
            os.write(obj.toString());
            // The value true is returned before the finally block runs, and a failure while
            // closing is only logged.
            return true;
        } catch(Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if(os != null) {
                try {
                    os.close();
                } catch(IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 从磁盘提取出所有的M3U8地址信息
     * @return 返回 ts list 地址
     */
    public List<String> loadFromFile() {
        List<String> segmentFiles = new ArrayList<String>();

        FileInputStream fis = null;
        try {
            fis = new FileInputStream(cacheFile.getAbsolutePath());
            // available() sizes the buffer to the whole local file, so a single read fills it.
            byte[] data = new byte[fis.available()];
            fis.read(data);
            String tsUrls = EncodingUtils.getString(data, "UTF-8");
            JSONArray arr = new JSONObject(tsUrls).getJSONArray("tsUrls");
            int len = arr.length();
            for(int i=0; i<len; i++) {
                // URLs keep the stored order, so with lists written by M3u8Downloader index 0 is
                // the key URL.
                String tssUrl = ((JSONObject)arr.opt(i)).getString("ts_url");
                segmentFiles.add(tssUrl);
            }
        } catch(Exception e) {
            // A missing file or bad JSON is only logged, and whatever URLs were collected so far
            // are returned, possibly none.
            e.printStackTrace();
        } finally {
            if(fis != null) {
                try {
                    fis.close();
                } catch(IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return segmentFiles;
    }
}
