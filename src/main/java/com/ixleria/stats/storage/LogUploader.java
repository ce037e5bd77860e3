/*
 * Sends stats data to a server over HTTP through two independent static calls. uploadFiles writes
 * a multipart/form-data POST by hand, one part per existing file, returns true only on a 200
 * response and lets IOException reach the caller. postLog posts a JSON string with the device IMEI
 * as a header, to a URL whose base comes from a system property, and returns the first line of a
 * 200 response or an empty string otherwise, swallowing every exception.
 */
package com.ixleria.stats.storage;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ixleria.stats.StatsConfig;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * 统计文件的上传模块
 * 1. Post 推送日志数据
 * 2. 上传文件
 *
 */
public class LogUploader {

    /**
     * 上传多个文件
     * @param path 上传路径
     * @param files 文件列表
     * @return true : 上传成功
     */
    public static boolean uploadFiles(String path, Map<String, File> files) throws IOException {
        // A fresh random boundary per request separates the parts; each part opens with "--" plus
        // this value on its own line.
        String BOUNDARY = UUID.randomUUID().toString();  //边界标识 随机生成
        String PREFIX = "--", LINE_END = "\r\n";
        URL url = new URL(path);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setReadTimeout(30 * 1000); // 读取超时为30秒
        conn.setConnectTimeout(30 * 1000);  // 连接超时为30秒
        conn.setDoInput(true);  //允许输入
        conn.setDoOutput(true); //允许输出
        conn.setUseCaches(false);   //不允许使用缓存
        conn.setRequestMethod("POST");
        conn.setRequestProperty("connection", "keep-alive");
        conn.setRequestProperty("Charsert", "UTF-8");
        conn.setRequestProperty("Content-Type", "multipart/form-data;boundary="+BOUNDARY);
        conn.setRequestProperty("Accept-Encoding","gzip");

        // 发送文件数据
        DataOutputStream outStream = new DataOutputStream(conn.getOutputStream());
        try {
            if (files!=null) {
                for (Map.Entry<String, File> file: files.entrySet())
                {
                    // Null entries and files missing from disk are skipped, so their form field
                    // names simply do not appear in the request.
                    if(null != file && file.getValue().exists()){
                        StringBuilder sb1 = new StringBuilder();
                        sb1.append(PREFIX);
                        sb1.append(BOUNDARY);
                        sb1.append(LINE_END);

                        // name 为表单字段名，filename 为文件名
                        sb1.append("Content-Disposition: form-data; name=\"" +file.getKey().toString()
                                + "\"; filename=\"" + file.getValue().getName() + "\"" + LINE_END);
                        sb1.append("Content-Type: application/octet-stream; charset="
                                + "UTF-8" + LINE_END);
                        sb1.append(LINE_END);
                        // Part headers use the platform default charset; the blank line appended
                        // just before ends the headers and starts the raw file bytes.
                        outStream.write(sb1.toString().getBytes());
                        InputStream is = new FileInputStream(file.getValue());
                        try {
                            byte[] buffer = new byte[1024];
                            int len = 0;
                            while ((len = is.read(buffer)) != -1)
                            {
                                outStream.write(buffer, 0, len);
                            }
                        } finally {
                            is.close();
                        }
                        // The CRLF after the file bytes ends this part before the next boundary
                        // line.
                        outStream.write(LINE_END.getBytes());
                    }
                }
            }
            // 请求结束标志
            byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINE_END)
                    .getBytes();
            // The closing delimiter "--" + boundary + "--" is sent even when the map is null or
            // empty, giving a body with no parts.
            outStream.write(end_data);
            outStream.flush();
            // getResponseCode sends the request and waits for the reply; only exactly 200 counts
            // as success, so 201 or 204 return false. The finally block closes the stream and
            // disconnects whether this returns or throws.
            return conn.getResponseCode() == 200;
        } finally {
            outStream.close();
            conn.disconnect();
        }
    }


    //****************************************************************************************************************
    // 使用post Json字符串
    //------------------------------

    /**
     * 使用post提交json字符串
     * @param json 提交的json内容
     * @param context 上下文
     * @return 响应的第一行，失败时返回空字符串
     */
    public static String postLog(String json, Context context){
        URL url = null;
        HttpURLConnection connection = null;
        BufferedReader reader = null;
        try {
            url = new URL(System.getProperty("ixleria.statsUrl", "https://stats.example") + "/dev/upload_log");
        connection = (HttpURLConnection) url.openConnection();
         connection.setRequestMethod("POST");
        // 设置是否向HttpURLConnection输出
        connection.setDoOutput(true);
        connection.setDoInput(true);
        // Post 请求不能使用缓存
        connection.setUseCaches(false);

        connection.addRequestProperty("imei", StatsConfig.getImei(context));

        // 指定为json类型
        connection.setRequestProperty("Connection", "Keep-Alive");
        connection.setRequestProperty("Charset", "UTF-8");
        connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");

        connection.setRequestProperty("accept", "application/json");

        // The body is written only for non-empty json; for null or empty json the request below
        // still goes out, with no body.
        if(null != json && !TextUtils.isEmpty(json)){
            // Content-Length counts bytes in the default charset, matching the bytes written next;
            // for non-ASCII text it exceeds json.length().
            connection.setRequestProperty("Content-Length", String.valueOf(json.getBytes().length));
            OutputStream outputStream = connection.getOutputStream();
            outputStream.write(json.getBytes());
            outputStream.flush();
            outputStream.close();
            Log.i("statsLib--", "code:" + connection.getResponseCode());
        }
            String readline = "";
            if(connection.getResponseCode() == 200){
                reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                // Only the first response line is returned; readLine gives null, not "", when the
                // response body is empty.
                readline = reader.readLine();
                // 读取完毕
                return readline;
            }

        } catch (Exception e) {
            // Any failure, such as a malformed URL or an I/O error, is logged and ends in the
            // empty-string return below.
            e.printStackTrace();
            Log.i("statsLib--", e.toString());
        } finally {
            if(null != reader){
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }


        // Reached on any response code other than 200 and after any exception.
        return "";
    }


}
