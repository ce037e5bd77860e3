/*
 * Keeps one stats file per device at StatsConfig.cacheDir/StatsConfig.deviceKey as a hand-built
 * JSON object with a "header" block and a "body" array. writeHeader creates or overwrites the file
 * and must run first; appendBody and appendBodies then splice entries into the array by patching
 * the fixed tail "]\r\n}" in place, and updateHeaderUser rewrites the uid and username lines. All
 * of them rely on the exact line layout and byte tail that writeHeader produces, and each does
 * nothing when the cache dir or device key is null.
 */
package com.ixleria.stats.storage;

import com.ixleria.stats.StatsConfig;
import com.ixleria.stats.entity.AttrBody;
import com.ixleria.stats.entity.Body;
import com.ixleria.stats.entity.GroupAttrBody;
import com.ixleria.stats.entity.GroupBody;
import com.ixleria.stats.entity.Header;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.List;

//**************************************************
// 编写统计的json格式的头文件, 和统计参数主体
//**************************************************
public class StatFileWriter {

    //------------------------------------------------------------------------------------------------------------------
    // 1. 更新Header 的用户信息
    //------------------------------

    /**
     * 更新Header中的用户信息
     *
     * @param header 用户信息对象
     */
    public static void updateHeaderUser(Header header) {
        if (null == header || null == StatsConfig.cacheDir
                || null == StatsConfig.deviceKey) {
            return;
        }

        try {
            // writeHeader must have created this file first; otherwise FileReader throws and the
            // exception is only printed.
            String filepath = StatsConfig.cacheDir + "/" + StatsConfig.deviceKey;
            BufferedReader br = new BufferedReader(new FileReader(filepath));
            String readline = "";
            StringBuilder sb = new StringBuilder();
            try {
            while ((readline = br.readLine()) != null) {
                // Matching is on trimmed line starts, so it depends on writeHeader putting each
                // key on its own line; body entries start with "{" and are never touched.
                if (readline.trim().startsWith("\"uid\":")) {
                    // The rewritten lines keep writeHeader's eight-space indent and trailing comma
                    // so the JSON layout stays the same.
                    readline = "        \"uid\": \"" + header.getUserId() + "\",";
                } else if (readline.trim().startsWith("\"username\":")) {
                    readline = "        \"username\": \""
                            + header.getSessionId() + "\",";
                }
                sb.append(readline);
                sb.append("\r\n");
            }
            } finally {
                br.close();
            }

            // 写回文件
            RandomAccessFile raf = new RandomAccessFile(filepath, "rw");
            try {
                // Dropping the last CRLF added by the loop keeps the file ending in "}" with no
                // newline, which the append methods' tail offsets need.
                raf.write(sb.substring(0, sb.length() - 2).getBytes());
                // Truncates to what was just written, since the new content can be shorter than
                // the old when the ids get shorter.
                raf.setLength(raf.getFilePointer());
            } finally {
                raf.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }


    }

    //------------------------------------------------------------------------------------------------------------------
    // 2 写json格式的总Header文件
    //------------------------------

    /**
     * 写json格式的总Header文件
     */
    public static void writeHeader(Header header) {
        if (null == StatsConfig.cacheDir || null == StatsConfig.deviceKey) {
            return;
        }
        FileWriter fw = null;
        try {
            // FileWriter without append mode truncates the file, so any bodies already stored
            // there are discarded.
            fw = new FileWriter(StatsConfig.cacheDir + "/"
                    + StatsConfig.deviceKey);

            fw.write("{\r\n");
            fw.write("    \"header\": {\r\n");
            fw.write("        \"ver\": "
                    + "\"" + header.getAppId() + "\",");
            fw.write("\r\n");
            fw.write("        \"date\": "
                    + header.getTimestamp() + ",");
            fw.write("\r\n");
            fw.write("        \"app_n\": "
                    + "\"" + header.getDeviceId() + "\",");
            fw.write("\r\n");
            fw.write("        \"app_v\": "
                    + "\"" + header.getOsVersion() + "\",");
            fw.write("\r\n");
            fw.write("        \"platform\": "
                    + "\"" + header.getModel() + "\",");
            fw.write("\r\n");
            fw.write("        \"dev_id\": "
                    + "\"" + header.getNetworkType() + "\",");
            fw.write("\r\n");
            fw.write("        \"os_ver\": "
                    + "\"" + header.getScreenSize() + "\",");
            fw.write("\r\n");
            fw.write("        \"dev_ratio\": "
                    + "\"" + header.getLanguage() + "\",");
            fw.write("\r\n");
            // uid and username are written one per line in the exact form updateHeaderUser
            // searches for.
            fw.write("        \"uid\": "
                    + "\"" + header.getUserId() + "\",");
            fw.write("\r\n");
            fw.write("        \"username\": "
                    + "\"" + header.getSessionId() + "\",");
            fw.write("\r\n");
            fw.write("        \"app_id\": "
                    + "\"" + header.getAppVersion() + "\"");
            fw.write("\r\n");
            fw.write("    },\r\n");
            // The empty array and closing brace end the file with "]\r\n}" and nothing after it;
            // appendBody and appendBodies depend on these last four bytes.
            fw.write("    \"body\":[]\r\n}");

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != fw) {
                try {
                    fw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Logged even when writing failed, since the exceptions above are only printed.
        StatLogger.log("统计文件Header："+StatsConfig.cacheDir + "/"
                + StatsConfig.deviceKey);

    }

    /**
     * @param body 统计参数对象
     */
    public static synchronized void appendBody(Body body) {
        // Both append methods are static synchronized on this class, so their tail patching does
        // not interleave.
        if (null == StatsConfig.cacheDir || null == StatsConfig.deviceKey) {
            return;
        }
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(StatsConfig.cacheDir + "/"
                    + StatsConfig.deviceKey, "rw");

            StatLogger.log("统计文件Body："+StatsConfig.cacheDir + "/"
                    + StatsConfig.deviceKey);

            // 文件长度
            long filelength = raf.length();

            // An empty file has no array to extend, so nothing is appended.
            if(filelength == 0){
                // 空文件
                raf.close();
                return;
            }
            // Only the byte six from the end matters: after writeHeader it is the ':' of "body":[]
            // so no comma is needed, and after an earlier entry it is the closing quote of that
            // entry's "} so a comma is.
            raf.seek(filelength - 6);
            byte[] endbytes = new byte[(int) raf.length()];
            raf.read(endbytes);
            String endStr = new String(endbytes, "gbk");
            // The pointer lands on the ']' of the tail; a needed comma overwrites it, and the
            // writes below rebuild the tail after the new entry.
            raf.seek(filelength - 4);

            // 判断之前应该加逗号
            if (endStr.substring(0, 1).equals("\"")) {
                raf.writeBytes(",");
            }

            String jsonStr = bodyToJson(body);
            // For example a file ending "body":[]\r\n} becomes "body":[\r\n        {...}]\r\n}
            // after one append.
            raf.writeBytes("\r\n");
            raf.write(jsonStr.getBytes());
            raf.writeBytes("]\r\n}");

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != raf) {
                try {
                    raf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * json格式的Body主体内容 --多条参数信息
     *
     * @param list 多条统计参数
     */
    public static synchronized void appendBodies(List<Body> list) {
        if (null == StatsConfig.cacheDir || null == StatsConfig.deviceKey
                || null == list || list.size() == 0) {
            return;
        }
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(StatsConfig.cacheDir + "/"
                    + StatsConfig.deviceKey, "rw");
            // 文件长度
            long filelength = raf.length();

            if(filelength == 0){
                // 空文件
                raf.close();
                return;
            }

            // Same tail check as appendBody, made once before the loop for the first entry.
            raf.seek(filelength - 6);
            byte[] endbytes = new byte[(int) raf.length()];
            raf.read(endbytes);
            String endStr = new String(endbytes, "gbk");
            raf.seek(filelength - 4);

            // 判断之前应该加逗号
            if (endStr.substring(0, 1).equals("\"")) {
                raf.writeBytes(",");
            }

            for (int i = 0; i < list.size(); i++) {
                if (i > 0) {
                    // From the second entry on, the entry just written always leaves the file
                    // ending in "}]\r\n}, so the comma replaces its ']' without a check.
                    raf.seek(raf.length() - 4);
                    raf.writeBytes(",");
                }

                Body body = list.get(i);
                String jsonStr = bodyToJson(body);
                raf.writeBytes("\r\n");
                raf.write(jsonStr.getBytes());
                raf.writeBytes("]\r\n}");

            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != raf) {
                try {
                    raf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 将对象转换为字符串-json格式的内容
     *
     * @param body 统计参数对象
     * @return json格式的字符串，body为null时返回空字符串
     */
    public static String bodyToJson(Body body) {
        String jsonStr = "";
        // A null body gives "", which the append methods still wrap in "\r\n" and the rebuilt
        // tail.
        if (null != body) {
            // Whichever instanceof test matches first decides the fields, so GroupAttrBody must
            // stay ahead of AttrBody and GroupBody if it extends either.
            if(body instanceof GroupAttrBody){
                // 分组属性类型统计

                jsonStr = "        {\"time\":" + body.getId() + ","
                        + "\"id\":\"" + body.getName() + "\","
                        + "\"type\":\"" + body.getValue() + "\",";

                jsonStr += "\"value\":\"" + ((GroupAttrBody) body).getAttr() + "\",";

                jsonStr += "\"group\":\"" + ((GroupAttrBody) body).getGroup() + "\"}";
            }else if (body instanceof AttrBody) {
                // 属性类型统计

                jsonStr = "        {\"time\":" + body.getId() + ","
                        + "\"id\":\"" + body.getName() + "\","
                        + "\"type\":\"" + body.getValue() + "\",";

                jsonStr += "\"value\":\"" + ((AttrBody) body).getAttr() + "\"}";


            } else if (body instanceof GroupBody) {

                // 分组类型统计

                jsonStr = "        {\"time\":" + body.getId() + ","
                        + "\"id\":\"" + body.getName() + "\","
                        + "\"type\":\"" + body.getValue() + "\",";

                jsonStr += "\"group\":\"" + ((GroupBody) body).getGroup() + "\"}";

            } else {
                // 基本类型统计
                jsonStr = "        {\"time\":" + body.getId() + ","
                        + "\"id\":\"" + body.getName() + "\","
                        + "\"type\":\"" + body.getValue() + "\"}";
            }
        }
        // Every branch ends in "}, the quote appendBody looks for; e.g. a plain Body with id 5,
        // name "login" and value "open" gives        {"time":5,"id":"login","type":"open"} with
        // eight leading spaces.
        return jsonStr;
    }

}
