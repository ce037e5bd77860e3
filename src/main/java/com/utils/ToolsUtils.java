/*
 * Static helpers for a live and replay classroom player. They cover number and text parsing, XML
 * chat text extraction, HTTP GET with retries and an optional byte-shift decode, and turning JSON
 * server and proxy lists into maps with "ip", "port" and "averageSpeed" keys. They also turn raw
 * replay records into per-second lists of typed playback objects, and collect page ids across a
 * time range. Most of the remaining helpers read or write static fields of PlayerConfig,
 * BasePlayBackClassParams and ServerConfig, so their answers depend on what other code stored
 * there first. createPlaybackItem fills PlayBackPageTimeMap, which collectPageIdsInRange reads, so
 * replay data must be parsed before page ids are collected.
 */
package com.utils;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.util.Base64;
import android.util.Xml;

import com.ixleria.android.R;
import com.renlania.BaseClass.BasePlayBackClassParams;
import com.renlania.BaseClass.PlayerConfig;
import com.renlania.BaseClass.ServerConfig;
import com.rtmpt.playbackdata.ClearShapeRecord;
import com.rtmpt.playbackdata.InfoRecord;
import com.rtmpt.playbackdata.PageChangeData;
import com.rtmpt.playbackdata.PlayBackData;
import com.rtmpt.playbackdata.PlayBackData2;
import com.rtmpt.playbackdata.PlayBackPageTimeMap;
import com.rtmpt.playbackdata.PlayBackShape;
import com.rtmpt.playbackdata.PlayBackVideo;
import com.widget.KooData;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.libsdl.app.SDLAdapterJni;
import org.xmlpull.v1.XmlPullParser;

/**
 * No fields of its own. Every static method works only on its arguments or on the static state of
 * other classes, so calls can come in any order except where that shared state links them.
 */
public class ToolsUtils {
    /**
     * 将字符串转换成int整型，去除小数点及其后的部分，返回整型出参
     * 
     * @return 转换成功返回转换后的整型数字;转换失败，则返回0
     */
    public static int strToInt(String strPrice) {
        // Cuts the text at the first dot and parses the rest. "12.9" gives 12 and "7" gives 7.
        // Null gives 0, and so do "abc" and ".5", which is empty after the cut, because real_price
        // is still 0 whenever parsing throws.
        int real_price = 0;

        if (strPrice == null) {
            return real_price;
        }

        // With no dot, the cut position becomes the full length, so the whole string is parsed.
        int icol = strPrice.indexOf(".");

        if (icol < 0) {
            icol = strPrice.length();
        }

        strPrice = strPrice.substring(0, icol);
        try {
            real_price = Integer.parseInt(strPrice);
        } catch (Exception e) {
            LogUtils.log(LogUtils.LogType.error, LogUtils.rtmpTag, "ToolsUtils[str2Int] strDouble2Int Error:" + e.toString());
            return 0;
        } finally {
            // The finally block returns real_price in every case, replacing the catch's return.
            // Since parseInt never assigned on failure, the result is still 0 then.
            return real_price;
        }

    }

    /**
     * 补位到4位数
     */
    public static String padTo4Digits(int user_id) {
        // Left-pads with zeros up to four characters: 7 gives "0007" and 123 gives "0123". Values
        // of four or more digits come back unchanged, because the loop bound 4 - length is then
        // zero or negative.
        String id_str = String.valueOf(user_id);
        String pad = "";
        String return_pad = "";
        for (int j = 0; j < 4 - id_str.length(); j++) {
            pad += "0";
        }
        return_pad = pad + id_str;
        return return_pad;
    }

    /**
     * 解析RichText消息文本
     * 
     * @return 纯文本格式返回消息字符串
     */
    public static String parseRichText(String strRichText) {
        // Walks the XML with a pull parser. Each img tag becomes an emoticon path wrapped in the
        // KOOPICTAG marker, and each span contributes the text of the event right after its start
        // tag. Other tags add nothing.
        String strMsg = "";
        StringBuffer content = new StringBuffer();
        XmlPullParser parser;
        if (strRichText == null || strRichText.trim() == "") {
            return strMsg;
        }
        try {
            parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
            ByteArrayInputStream tInputStringStream = new ByteArrayInputStream(strRichText.getBytes());
            int event = parser.getEventType(); // 产生第一个事件
            parser.setInput(tInputStringStream, "utf-8"); // 设置输入流
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    // getAttributeValue is called with an empty namespace, so only an
                    // un-namespaced "source" attribute is read. buildEmoticonPath maps its value
                    // to a local face/ or gif/ path.
                    if (parser.getName().equals("img")) {
                        String sUrl = parser.getAttributeValue("", "source");
                        content.append("<KOOPICTAG>" + buildEmoticonPath(sUrl) + "</KOOPICTAG>");
                        event = parser.next();
                    } else if (parser.getName().equals("span")) {
                        // Moves to the event after the span start tag. For a span holding plain
                        // text that is the TEXT event, whose getText is the span's content; for
                        // other events getText can be null, which the next check skips.
                        event = parser.next();
                        if (parser.getText() != null)
                            content.append(parser.getText());
                    }
                    break;
            }
            // Runs after every switch case. For img and span this is a second advance in the same
            // iteration, since those branches already called next().
            event = parser.next();
            }
            strMsg = content.toString();
        } catch (Exception e) {
            // On any parse error the text gathered so far is still returned, so a truncated
            // message yields its leading part instead of nothing.
            strMsg = content.toString();
            e.printStackTrace();
        }
        return strMsg;
    }

    // 聊天字符串转换为String
    public static String extractPlainText(String xmlTextFormat) {
        // Returns the text of every P tag, or of every FONT tag when the input starts with
        // "<TEXTFORMAT". Texts after the first are joined by the fixed separator string, so
        // callers can split the result back into its parts.
        String xmlP = "";
        XmlPullParser parser;
        int event;
        if (xmlTextFormat == null || xmlTextFormat.trim() == "") {
            return xmlP;
        }
        String tagName = "P";
        // indexOf(...) == 0 means the marker must be at the very start; a TEXTFORMAT wrapper later
        // in the text keeps the tag as "P".
        if (xmlTextFormat.indexOf("<TEXTFORMAT") == 0) {
            tagName = "FONT";
        }
        try {
            parser = Xml.newPullParser();
            ByteArrayInputStream tInputStringStream = new ByteArrayInputStream(xmlTextFormat.getBytes());
            event = parser.getEventType();
            parser.setInput(tInputStringStream, "utf-8");
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    if (parser.getName().equals(tagName)) {
                        // Steps to the event after the matching start tag and takes its text. If
                        // that event is not TEXT, getText can give null, which "+=" appends as the
                        // word "null".
                        event = parser.next();
                        String sText = parser.getText();
                        if (xmlP.equals("")) {
                            xmlP += sText;
                        } else {
                            xmlP += "#￥%@" + sText;
                        }
                    }
                    break;
                }
                event = parser.next();
            }
        } catch (Exception e) {
            // Errors are only printed; the pieces joined before the failure are returned.
            e.printStackTrace();
        }
        return xmlP;
    }

    /**
     * Maps an emoticon source to a local asset path. "a/b/smile.png?v=1" becomes
     * "face/smile.png?v=1", then "face/smile.png". "a/b/smile.swf?v=2" becomes
     * "gif/smile.gif?v=2", then "gif/smile.gif". Any source without ".png" goes to the gif branch.
     */
    private static String buildEmoticonPath(String sUrl) {
        String sUrlPath;
        if (sUrl.indexOf(".png") >= 0) {
            sUrlPath = "face/" + getFileName(sUrl);
        } else {
            sUrlPath = "gif/" + getFileName(sUrl);
            sUrlPath = sUrlPath.replace(".swf", ".gif");
        }
        // The query string is removed after the folder prefix is added, so only the file name part
        // can contain "?" here.
        int i = sUrlPath.indexOf("?");
        if (i >= 0) {
            sUrlPath = sUrlPath.substring(0, i);
        }
        Logger.logInfo("sUrlPath " + sUrlPath);
        return sUrlPath;
    }

    private static String getFileName(String dirName) {
        // Takes the text after the last slash. With no slash, lastIndexOf gives -1, so the whole
        // string is kept.
        return dirName.substring(dirName.lastIndexOf("/") + 1);
    }

    /**
     * 判定是否为空字符串
     */
    public static boolean isBlank(String str) {
        // Whitespace-only text counts as blank, as does null.
        return str == null || str.trim().length() == 0;
    }

    // Base64解码字符串到byte数组中
    public static byte[] base64Decode(String sBase64Data) {
        byte[] binaryData = null;
        try {
            // Decodes with Android's DEFAULT flags. Malformed input throws
            // IllegalArgumentException and a null argument throws on getBytes; both are caught, so
            // the caller sees null.
            binaryData = Base64.decode(sBase64Data.getBytes(), Base64.DEFAULT);
        } catch (Exception e) {
            binaryData = null;
        }
        return binaryData;
    }

    /**
     * Up to 10 attempts. An attempt counts as failed when the body is null or empty, or when it
     * contains "html", which is logged and retried. The first body without "html" ends the loop.
     * Lines are joined without their line breaks.
     */
    public static String httpGet(String sUrl, int iKey) {
        int iRetryTimes = 10;
        String jsResult = null;

        while (iRetryTimes > 0) {
            iRetryTimes--;
            InputStreamReader in = null;
            HttpURLConnection connection = null;

            try {
                URL url = new URL(sUrl);
                connection = (HttpURLConnection) url.openConnection();
                in = new InputStreamReader(connection.getInputStream());

                // 读取HTTP响应，根据联网状态和情况
                BufferedReader bufferedReader = new BufferedReader(in);
                StringBuffer stringBuffer = new StringBuffer();
                String line = null;
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuffer.append(line);
                }
                jsResult = stringBuffer.toString();
            } catch (Exception e) {
                jsResult = null;
            } finally {
                // Disconnects and closes the reader on every attempt, including failed ones, so
                // retries do not keep earlier connections open.
                if (connection != null) {
                    connection.disconnect();
                }
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (jsResult != null && jsResult != "") {
                if (jsResult.indexOf("html") >= 0) {
                    Logger.logInfo("ToolsUtils[executeHttpGet]" + jsResult);
                } else {
                    break;
                }
            } else {
                Logger.logInfo("ToolsUtils[executeHttpGet]" + sUrl + " get result is null");
            }
        }
        // After all attempts fail, the last body read is still checked once more. A body that
        // contained "html" on the tenth try is returned rather than null, because this check looks
        // only for null or empty.
        return (jsResult == null || jsResult == "") ? null : jsResult;
    }

    /**
     * 执行一个HTTP GET的请求，向某一个地址获取数据,并尝试连接10次，iKey不为0时对结果解码
     */
    public static String httpGetDecrypted(String sUrl, int iKey) {
        // Same 10-attempt read loop as httpGet. The difference is at the end: a non-empty body is
        // passed through decodeShifted with iKey as the offset whenever iKey is non-zero. iKey 0
        // returns the body as read.
        int iRetryTimes = 10;
        String jsResult = null;

        while (iRetryTimes > 0) {
            iRetryTimes--;
            InputStreamReader in = null;
            HttpURLConnection connection = null;

            try {
                URL url = new URL(sUrl);
                connection = (HttpURLConnection) url.openConnection();
                in = new InputStreamReader(connection.getInputStream());

                // 读取HTTP响应，根据联网状态和情况
                BufferedReader bufferedReader = new BufferedReader(in);
                StringBuffer stringBuffer = new StringBuffer();
                String line = null;
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuffer.append(line);
                }
                jsResult = stringBuffer.toString();
            } catch (Exception e) {
                jsResult = null;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (jsResult != null && jsResult != "") {
                if (jsResult.indexOf("html") >= 0) {
                    Logger.logInfo("ToolsUtils[executeHttpGet]" + jsResult);
                } else {
                    break;
                }
            } else {
                Logger.logInfo("ToolsUtils[executeHttpGet]" + sUrl + " get result is null");
            }
        }
        if (jsResult == null || jsResult == "") {
            jsResult = null;
        } else {
            if (iKey != 0) {
                // decodeShifted returns null on a Base64 error, so a body that is not valid Base64
                // makes this method return null too.
                jsResult = decodeShifted(jsResult, iKey);
            }
        }

        return jsResult;
    }

    /**
     * Only forwards to Object.clone. ToolsUtils does not implement Cloneable, so a call throws
     * CloneNotSupportedException.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Base64解码后，每个字节减去偏移量，得到原始字符串
     */
    public static String decodeShifted(String src, int offset) {
        // Base64-decodes src, then subtracts offset from every byte. With offset 3, byte 0x48
        // becomes 0x45. The narrowing cast wraps on underflow, so 0x01 becomes (byte) -2, which is
        // 0xFE. Returns null when decoding fails or the decoded data is empty.
        String dest = null;
        byte[] data = null;
        byte[] desData = null;
        int iTemp = 0;
        try {
            data = base64Decode(src);
            if (data != null) {
                desData = new byte[data.length];
                if (data != null && data.length > 0) {
                    for (byte b : data) {
                        b = (byte) (b - offset);
                        desData[iTemp] = b;
                        iTemp++;
                    }

                    // new String(byte[]) uses the platform default charset, so multi-byte text
                    // decodes correctly only when the shifted bytes are in that charset.
                    dest = new String(desData);
                }
            }
        } catch (Exception e) {
            dest = null;
        }

        return dest;
    }

    /**
     * 解析Json中的代理服务器地址列表
     */
    public static List<Map<String, String>> parseProxyAddrs(String json) {
        JSONTokener jsonParser = new JSONTokener(json);
        JSONObject person;
        List<Map<String, String>> mapList = new ArrayList<Map<String, String>>();
        try {
            person = (JSONObject) jsonParser.nextValue();
            if (person == null) {
                mapList = null;
            } else {
                JSONArray slist = (JSONArray) person.get("addrs");
                for (int i = 0; i < slist.length(); i++) {
                    // Only JSONException is mapped to null here. An entry without a colon throws
                    // ArrayIndexOutOfBoundsException at the split on the next lines, and a
                    // non-string entry throws ClassCastException; both reach the caller.
                    String suserinfo = (String) slist.get(i);
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("ip", suserinfo.split(":")[0]);
                    map.put("port", suserinfo.split(":")[1]);
                    map.put("averageSpeed", "1000000");
                    mapList.add(map);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            mapList = null;
        }
        return mapList;

    }

    /**
     * Same result shape as parseProxyAddrs, but reads the "addr" array and catches every
     * exception. Any malformed entry therefore turns the whole result into null instead of
     * throwing.
     */
    public static List<Map<String, String>> parseProxyListLive(String json) {
        logDebug("liveVer---: getProxyListLiveVer 1 ");
        JSONTokener jsonParser = new JSONTokener(json);
        JSONObject person;
        List<Map<String, String>> mapList = new ArrayList<Map<String, String>>();
        try {
            person = (JSONObject) jsonParser.nextValue();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        logDebug("liveVer---: getProxyListLiveVer 2 ");
        if (person == null) {
            logDebug("liveVer---: getProxyListLiveVer 3 ");
            mapList = null;
        } else {

            try {
                logDebug("liveVer---: getProxyListLiveVer 4 ");
                JSONArray slist = (JSONArray) person.get("addr");
                logDebug("liveVer---: getProxyListLiveVer 5 = " + slist.length());
                for (int i = 0; i < slist.length(); i++) {
                    logDebug("liveVer---: getProxyListLiveVer 6 " + i);
                    String suserinfo = (String) slist.get(i);
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("ip", suserinfo.split(":")[0]);
                    map.put("port", suserinfo.split(":")[1]);
                    map.put("averageSpeed", "1000000");
                    mapList.add(map);
                    logDebug("liveVer---: getProxyListLiveVer " + suserinfo.split(":")[1]);
                }
            } catch (Exception e) {
                e.printStackTrace();
                mapList = null;
            }
        }
        return mapList;

    }

    /**
     * Reads "serverlist", which may be one object or an array. It keeps servers whose "isp" lies
     * strictly between id_s and id_e, plus servers with no "isp" at all. With id_s 0 and id_e 5,
     * isp 3 is kept while 0 and 5 are not.
     */
    public static List<Map<String, String>> parseServerList(String json, int id_s, int id_e) {
        JSONTokener jsonParser = new JSONTokener(json);
        JSONObject person;
        List<Map<String, String>> mapList = new ArrayList<Map<String, String>>();
        try {
            person = (JSONObject) jsonParser.nextValue();
            if (person == null) {
                mapList = null;
            } else {

                Object oServerList = person.get("serverlist");
                if (oServerList == null) {
                    mapList = null;
                } else if (oServerList instanceof JSONObject) {
                    JSONObject sobject = (JSONObject) oServerList;
                    if (sobject != null) {
                        if (!sobject.has("ip")) {
                            mapList = null;
                        } else {
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("ip", String.valueOf(sobject.get("ip")));
                            map.put("port", String.valueOf(sobject.get("port")));
                            map.put("averageSpeed", "1000000");

                            if (sobject.has("isp")) {
                                // String.valueOf accepts both numeric and string JSON values; a
                                // non-numeric isp throws NumberFormatException, which the
                                // JSONException handler does not catch.
                                int iOneIsp = Integer.parseInt(String.valueOf(sobject.get("isp")));
                                if (iOneIsp > id_s && iOneIsp < id_e) {
                                    map.put("isp", String.valueOf(sobject.get("isp")));
                                    mapList.add(map);
                                } else {
                                    mapList = null;
                                }
                            } else {
                                mapList.add(map);
                            }
                        }
                    }
                } else if (oServerList instanceof JSONArray) {
                    JSONArray jsonArray = (JSONArray) oServerList;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject sobject = (JSONObject) jsonArray.get(i);
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("ip", String.valueOf(sobject.get("ip")));
                        map.put("port", String.valueOf(sobject.get("port")));
                        map.put("averageSpeed", "1000000");

                        if (sobject.has("isp")) {
                            int iOneIsp = Integer.parseInt(String.valueOf(sobject.get("isp")));
                            if (iOneIsp > id_s && iOneIsp < id_e) {
                                map.put("isp", String.valueOf(sobject.get("isp")));
                                mapList.add(map);
                            }
                        } else {
                            mapList.add(map);
                        }
                    }
                } else {
                    mapList = null;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            mapList = null;
        }
        return mapList;

    }

    /**
     * Same as parseServerList, but in the array form an entry is also dropped when its isp equals
     * the first element of idList, as checked by firstEquals. The single-object branch does not
     * consult idList.
     */
    public static List<Map<String, String>> parseServerListExcluding(String json, int id_s, int id_e, ArrayList<Integer> idList) {
        JSONTokener jsonParser = new JSONTokener(json);
        JSONObject person;
        List<Map<String, String>> mapList = new ArrayList<Map<String, String>>();
        try {
            person = (JSONObject) jsonParser.nextValue();
            if (person == null) {
                mapList = null;
            } else {

                Object oServerList = person.get("serverlist");
                if (oServerList == null) {
                    mapList = null;
                } else if (oServerList instanceof JSONObject) {
                    JSONObject sobject = (JSONObject) oServerList;
                    if (sobject != null) {
                        if (!sobject.has("ip")) {
                            mapList = null;
                        } else {
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("ip", String.valueOf(sobject.get("ip")));
                            map.put("port", String.valueOf(sobject.get("port")));
                            map.put("averageSpeed", "1000000");

                            if (sobject.has("isp")) {
                                int iOneIsp = Integer.parseInt(String.valueOf(sobject.get("isp")));
                                if (iOneIsp > id_s && iOneIsp < id_e) {
                                    map.put("isp", String.valueOf(sobject.get("isp")));
                                    mapList.add(map);
                                } else {
                                    mapList = null;
                                }
                            } else {
                                mapList.add(map);
                            }
                        }
                    }
                } else if (oServerList instanceof JSONArray) {
                    // Reads "serverlist" again from the root object; it is the same array as
                    // oServerList.
                    JSONArray slist = (JSONArray) person.get("serverlist");
                    for (int i = 0; i < slist.length(); i++) {
                        JSONObject sobject = (JSONObject) slist.get(i);
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("ip", String.valueOf(sobject.get("ip")));
                        map.put("port", String.valueOf(sobject.get("port")));
                        map.put("averageSpeed", "1000000");

                        if (sobject.has("isp")) {
                            int iOneIsp = Integer.parseInt(String.valueOf(sobject.get("isp")));
                            if (iOneIsp > id_s && iOneIsp < id_e && !ToolsUtils.firstEquals(idList, iOneIsp)) {
                                map.put("isp", String.valueOf(sobject.get("isp")));
                                mapList.add(map);
                            }
                        } else {
                            mapList.add(map);
                        }
                    }
                } else {
                    mapList = null;
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
            mapList = null;
        }
        return mapList;
    }

    /**
     * Converts every "serverlist" entry with no range filter. The root value must hold an array
     * here, or the cast throws ClassCastException.
     */
    public static List<Map<String, String>> parseServerListAll(String json) {
        logDebug("");
        JSONTokener jsonParser = new JSONTokener(json);
        JSONObject person;

        List<Map<String, String>> mapList = new ArrayList<Map<String, String>>();
        try {
            person = (JSONObject) jsonParser.nextValue();
            if (person == null) {
                mapList = null;
            } else {
                JSONArray slist = (JSONArray) person.get("serverlist");

                for (int i = 0; i < slist.length(); i++) {
                    JSONObject sobject = (JSONObject) slist.get(i);
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("ip", String.valueOf(sobject.get("ip")));
                    map.put("port", String.valueOf(sobject.get("port")));
                    map.put("averageSpeed", "1000000");

                    if (sobject.has("isp")) {
                        // The parsed value is discarded. The call only makes a non-numeric isp
                        // throw NumberFormatException before it is copied into the map.
                        Integer.parseInt(String.valueOf(sobject.get("isp")));
                        map.put("isp", String.valueOf(sobject.get("isp")));
                    }
                    mapList.add(map);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
            mapList = null;
        }
        return mapList;

    }

    /**
     * 拼装一个固定域名的Rtmp播放地址
     */
    public static String buildRtmpUrl(String sIp, int iPort, String sApplication, String sStream, String sStreamFlag, String sStreamParam) {
        String sRtmpUrl;
        // The host and path are fixed, and sIp, iPort and sApplication do not appear in the
        // result. Flag "a_", stream "s1" and param "?only-audio=1" give
        // ".../mediaserver/a_s1?only-audio=1 live=1 timeout=10", with the options appended after a
        // space.
        sRtmpUrl = "rtmp://" + "live.example" + "/mediaserver/" + sStreamFlag + sStream + sStreamParam + " live=1 timeout=10";
        return sRtmpUrl;
    }

    /**
     * 拼装带IP和端口的Rtmp播放地址
     */
    public static String buildRtmpUrlWithHost(String sIp, int iPort, String sApplication, String sStream, String sStreamFlag, String sStreamParam) {
        String sRtmpUrl;
        sRtmpUrl = "rtmp://" + sIp + ":" + iPort + "/mediaserver/" + sStreamFlag + sStream + sStreamParam + " live=1 timeout=10";
        return sRtmpUrl;
    }

    /**
     * 判断是否可以访问互联网
     */
    public static boolean isNetworkAvailable(Context context) {
        // False when there is no ConnectivityManager or no active network; otherwise the active
        // network's isAvailable decides.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        } else {
            NetworkInfo ni = cm.getActiveNetworkInfo();
            if (ni == null) {
                return false;
            } else if (ni != null) {
                return ni.isAvailable();
            } else {
                return false;
            }
        }
    }

    /**
     * 生成随机整数：(0~9的随机数 % iMax) + iRand + 1
     */
    public static int randomInt(int iRand, int iMax) {
        // Math.random() * 10 truncated gives a digit from 0 to 9, reduced modulo iMax and shifted
        // up by iRand + 1. With iRand 0 and iMax 3, digit 7 gives 7 % 3 + 1 = 2. iMax 0 throws
        // ArithmeticException.
        double iRandResult = Math.random() * 10;
        return ((int) iRandResult) % iMax + iRand + 1;
    }

    public static Map<Object, Object> listToMap(ArrayList<Object> tList) {
        // Maps each element to itself, so duplicate elements collapse into one entry. A null or
        // empty list gives null, not an empty map.
        Map<Object, Object> tMap = null;
        if (tList == null || tList.size() == 0) {
            return tMap;
        }
        tMap = new HashMap<Object, Object>();
        for (Object tKey : tList) {
            tMap.put(tKey, tKey);
        }
        return tMap;
    }

    /**
     * 从assets中获取系统配置信息
     */
    public static boolean loadSystemConfig(String sFileName, Context c) {
        try {
            AssetManager am = c.getAssets();
            // Hands the opened asset stream to ConfigXmlParser.parseSysConfig. A missing asset
            // throws, which is logged and swallowed.
            ConfigXmlParser.parseSysConfig(am.open(sFileName));
        } catch (Exception e) {
            Logger.logInfo("ToolsUtils[getSystemConfig]" + e.getMessage());

            e.printStackTrace();
        }
        // Returns true even when opening or parsing failed, so the result cannot be used to detect
        // a missing config.
        return true;
    }

    /**
     * 判断加载HTTP服务的时候，是否可以成功
     */
    public static boolean isResponseOk(String sUrl) {
        // A single attempt with no retry. The body must be a JSON object whose "code" prints as
        // "0"; a numeric 0 and a string "0" both pass. Network or JSON errors, or a missing code,
        // give false.
        InputStreamReader in = null;
        HttpURLConnection connection = null;
        String jsResult = null;
        try {
            URL url = new URL(sUrl);
            connection = (HttpURLConnection) url.openConnection();
            in = new InputStreamReader(connection.getInputStream());

            // 读取HTTP响应，根据联网状态和情况
            BufferedReader bufferedReader = new BufferedReader(in);
            StringBuffer stringBuffer = new StringBuffer();
            String line = null;
            while ((line = bufferedReader.readLine()) != null) {
                stringBuffer.append(line);
            }
            jsResult = stringBuffer.toString();
        } catch (Exception e) {
            jsResult = null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        Boolean successful = false;
        if (jsResult == null) {
            return successful;
        }
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(jsResult);
            String code = String.valueOf(jsonObject.get("code"));

            if ("0".equals(code)) {
                successful = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return successful;
    }

    /**
     * 解析回放的Json数据结构化数据
     */
    @SuppressWarnings("unchecked")
    public static HashMap<String, ArrayList<PlayBackData2>> parsePlaybackData(ArrayList<Object> pList) {
        // Input is a list of maps, each with a "time" in seconds and a "data" list of records
        // holding "type" and "operation". The output maps the time text to the playback objects
        // built from that second's records, in record order.
        HashMap<String, ArrayList<PlayBackData2>> dataSet = new HashMap<String, ArrayList<PlayBackData2>>();
        HashMap<String, Object> timeData;
        int iTime = 0;
        ArrayList<Object> dataArr;
        Logger.logInfo("size:" + pList.size());
        for (int i = 0; i < pList.size(); i++) {
            timeData = (HashMap<String, Object>) pList.get(i);
            Logger.logInfo(" --- time:" + timeData.get("time"));
            // A non-numeric time throws NumberFormatException out of this method. Negative times
            // are skipped rather than stored.
            iTime = Integer.parseInt(String.valueOf(timeData.get("time")));
            if (iTime < 0) {
                continue;
            }
            if (timeData.get("data") == null) {
                continue;
            }

            // Only ArrayList data is accepted; any other list type or value skips the whole
            // second.
            if (timeData.get("data") instanceof ArrayList<?>) {
                dataArr = (ArrayList<Object>) timeData.get("data");
            } else {
                continue;
            }

            if (dataArr.size() <= 0) {
                continue;
            }
            ArrayList<PlayBackData2> list = new ArrayList<PlayBackData2>();

            PlayBackData2 item = null;
            HashMap<String, Object> r;
            for (int j = 0; j < dataArr.size(); j++) {
                r = (HashMap<String, Object>) dataArr.get(j);
                if (r == null) {
                    continue;
                }
                item = new PlayBackData2();
                // Records without a type are skipped. The item created just above is simply
                // discarded then.
                if (!r.containsKey("type") || r.get("type") == null) {
                    continue;
                }
                item.setType(Integer.parseInt(String.valueOf(r.get("type"))));
                // The second is passed as a long so that page changes can be recorded against it
                // in PlayBackPageTimeMap.
                item.setData(ToolsUtils.createPlaybackItem(item.getType(), r.get("operation"), Long.parseLong(String.valueOf(timeData.get("time")))));
                if (item.getData() == null) {
                    continue;
                }
                list.add(item);
            }
            
            // The key is the original time text, not iTime. A second whose records were all
            // rejected still gets an entry, holding an empty list.
            dataSet.put(String.valueOf(timeData.get("time")), list);
        }
        return dataSet;
    }

    /**
     * 创建回放数据
     * @param iType 回放数据类型
     * @param obj 回放操作数据
     * @param iSec 所在秒数
     * @return 结构化的回放对象
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public static PlayBackData createPlaybackItem(int iType, Object obj, long iSec) {
        // Builds the PlayBackData subclass for a record type: 1 page change, 2 shape, 3/4/8 video,
        // 5 info, 9 clear shape. Other types give null, which parsePlaybackData drops. obj must be
        // a Map, or the cast throws ClassCastException.
        PlayBackData item = null;
        Map i = (Map) obj;
        switch (iType) {
        case 1: {
            PageChangeData pageChange = new PageChangeData();
            item = pageChange;
            pageChange.setPageId(String.valueOf(i.get("pageId")));
            // Side effect: records the page shown at second iSec in the static
            // PlayBackPageTimeMap. collectPageIdsInRange later reads it back through
            // getPageAtTime.
            PlayBackPageTimeMap.putPageTime(iSec, pageChange.getPageId());
            break;
        }
        case 2: {
            PlayBackShape shape = new PlayBackShape();
            item = shape;
            shape.setShapeData(i.get("ShapeData"));
            shape.setPageId(String.valueOf(i.get("pageId")));
            break;
        }
        case 3:
        case 4:
        case 8: {
            PlayBackVideo video = new PlayBackVideo();
            video.setStreamName(String.valueOf(i.get("streamName")));
            video.setStreamStartTime(String.valueOf(i.get("streamStartTime")));
            video.setStreamTotalTime(String.valueOf(i.get("streamTotalTime")));
            video.setPlayBeginTime(String.valueOf(i.get("playBeginTime")));
            video.setPlayTotalTime(String.valueOf(i.get("playTotalTime")));
            // userType must be numeric; a missing key turns into the text "null" and parseInt
            // throws.
            video.setUserType(Integer.parseInt(String.valueOf(i.get("userType"))));
            video.setUserId(String.valueOf(i.get("userId")));
            video.setUserName(String.valueOf(i.get("userName")));
            if (i.containsKey("width")) {
                video.setWidth(Double.parseDouble(String.valueOf(i.get("width"))));
            }
            if (i.containsKey("height")) {
                video.setHeight(Double.parseDouble(String.valueOf(i.get("height"))));
            }
            // A video record becomes the result only when userType is 1; for any other user type
            // item stays null and the record is dropped.
            if (video.getUserType() == 1)
                item = video;
            break;
        }
        case 5: {
            InfoRecord info = new InfoRecord();
            item = info;
            info.setInfo(i.get("info"));
            break;
        }
        case 9: {
            ClearShapeRecord clearShape = new ClearShapeRecord();
            item = clearShape;
            clearShape.setClearShapeObj(i.get("ClearShapeObj"));
            break;
        }
        default:
            item = null;
        }
        return item;
    }

    /**
     * Adds iSec to the clock time in sStartTime and formats it as total minutes and two-digit
     * seconds. Start "10:20:30" plus 45 gives seconds (45+30)%60 = 15, minutes (20+1)%60 = 21 and
     * hours 10, which is 621 minutes and so "621:15".
     */
    public static String formatPlayTime(String sStartTime, long iSec) {
        if (sStartTime == null) {
            // A null start falls back to a fixed start string whose clock part is midnight, so the
            // result is just iSec as minutes and seconds.
            sStartTime = "2015-08-25 00:00:00";
        }
        String[] str = sStartTime.split(" ");
        // The input must contain a space followed by the clock part, or str[1] throws. A clock
        // part without exactly three fields leaves everything 0, giving "0:00".
        String[] time = str[1].split(":");
        String sResult = "";
        int iSec1 = 0;
        int iMin1 = 0;
        int iHour1 = 0;
        int iTotalMin = 0;
        if (time.length == 3) {
            float iHour = Float.parseFloat(time[0]);
            float iMin = Float.parseFloat(time[1]);
            float iSec2 = Float.parseFloat(time[2]);
            // Hour overflow past 23 is kept rather than wrapped, because total minutes add up all
            // hours.
            iSec1 =(int) ((iSec + iSec2) % 60);
            iMin1 = (int)((iMin + Math.floor((iSec + iSec2) / 60)) % 60);
            iHour1 = (int) (iHour + Math.floor((iMin + Math.floor((iSec + iSec2) / 60)) / 60));
        }
        iTotalMin = iMin1 + iHour1 * 60;
        String str2 = String.valueOf(iSec1);
        String sSecondStr = str2.length() == 1 ? "0" + str2 : str2;
        sResult = iTotalMin + ":" + sSecondStr;

        return sResult;
    }

    /**
     * 从扩展参数中获取有效的参数
     * @param sExtStr 以|分隔的扩展参数
     * @param iIndex 参数序号
     * @return 对应的参数，序号无效时返回空字符串
     */
    public static String getExStrParam(String sExtStr, int iIndex) {
        // "a|b|c" with index 1 gives "b". An index out of range gives "" and logs the input.
        // String.split drops trailing empty fields, so "a|b|" has only two parts. A null input
        // throws.
        String ret = "";
        String[] part = sExtStr.split("\\|");
        if (iIndex >= 0 && iIndex < part.length) {
            ret = part[iIndex];
        } else {
            Logger.logInfo("ToolsUtils[getExStrParames] exStr Error:" + sExtStr);
        }
        return ret;
    }

    /**
     * Base64解码后，按十六进制截取并除以16得到数值字符串
     */
    public static String decodeNumericField(String sSrc, int iCut, int iShift) {
        // Strips the first character and the last three before Base64-decoding. It then keeps the
        // decoded text from index iShift up to iCut characters before the end, parses that as hex
        // and divides by 16. A 12-character decoded text with the defaults keeps indices 4 to 5,
        // and "A0" there gives 160 / 16 = 10.
        String sResult = sSrc;
        try {
            if (sSrc == null || sSrc.trim().equals("")) {
                return sResult;
            } else {
                // Inputs shorter than 10 characters, blank or null, are returned unchanged, not
                // decoded.
                if (sSrc.length() < 10) {
                    return sResult;
                } else {
                    byte[] pData = org.apache.mina.util.Base64.decodeBase64(sSrc.substring(1, sSrc.length() - 3).getBytes());
                    sResult = new String(pData);
                    // Integer division: hex values 0 to 15 all give "0", and the remainder of any
                    // value is dropped.
                    sResult = String.valueOf((Integer.parseInt(sResult.substring(iShift, sResult.length() - iCut), 16)) / 16);
                    return sResult;
                }
            }
        } catch (Exception e) {
            // Any failure returns null: bad Base64, a cut range that goes past the end, or text
            // that is not hex.
            return null;
        }

    }

    public static String decodeDefaultNumericField(String sSrc) {
        // Fixed cut sizes: 4 leading and 6 trailing characters of the decoded text are ignored.
        int iCut = 6;
        int iShift = 4;
        return decodeNumericField(sSrc, iCut, iShift);
    }

    /**
     * 判断本应用进程的重要性是否为后台状态
     */
    public static boolean isAppBackground(Context context) {
        // Finds the process named after the package and reports whether its importance equals
        // IMPORTANCE_BACKGROUND. Other low importance levels report false. No matching process
        // also gives false.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> appProcessList = am.getRunningAppProcesses();
        boolean isBackground = false;
        try {
            // getRunningAppProcesses can return null; the resulting exception from the loop is
            // caught and reported as not in the background.
            for (RunningAppProcessInfo tListTemp : appProcessList) {
                if (tListTemp.processName.equals(context.getPackageName())) {
                    return tListTemp.importance == RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
                }
            }
        } catch (Exception e) {
            isBackground = false;
        }
        return isBackground;
    }

    public static String truncateWithEllipsis(String sStr, int iStart, int iEnd) {
        // Only strings longer than iEnd are cut: "abcdefgh" with 0 and 5 gives "abcde...". Shorter
        // ones come back whole, and null or empty gives "".
        String sResult = "";
        if (sStr == null || sStr.length() == 0) {
            return sResult;
        }
        sResult = sStr;
        if (sStr.length() > iEnd) {
            sResult = sStr.substring(iStart, iEnd) + "...";
        }
        return sResult;
    }

    /**
     * 计算输入框中输入的字符串的高度
     * 
     * @param sStr
     *            输入字符串
     * @param iWidth
     *            输入框的宽度
     * @param iChinese
     *            字母和数字的字符宽度
     * @param iOther
     *            其他字符的宽度
     * @param iHeight
     *            单行文字的高度
     */
    public static int estimateTextHeight(String sStr, int iWidth, int iChinese, int iOther, int iHeight) {
        // Estimates pixel height. Each line counts one row of iHeight plus a fixed 15, and a
        // trailing newline adds a row. Each line whose measured width exceeds iWidth adds further
        // rows.
        if (org.apache.commons.lang.StringUtils.isEmpty(sStr)) {
            return 0;
        }
        // split drops trailing empty strings, so the final newline is not counted as a line here,
        // which is why endsWith adds its row separately.
        String[] arr = sStr.split("\n");
        int iLineHeight = 0;
        int iTotalWidth = 0;
        iLineHeight = arr.length * iHeight + 15;
        if (sStr.endsWith("\n")) {
            iLineHeight += iHeight;
        }
        for (String str : arr) {
            if (org.apache.commons.lang.StringUtils.isEmpty(str)) {
                continue;
            }
            iTotalWidth = 0;
            int iDen = countAlphanumeric(str);
            int iCnt = str.length() - iDen;
            // Letters and digits are measured with iChinese and all other characters with iOther.
            // With 10 letters at 8 and 5 others at 16, the width is 160.
            iTotalWidth += iCnt * iOther + iDen * iChinese;
            if (iTotalWidth > iWidth) {
                // iTotalWidth / iWidth is integer division, done before the multiply by 1.0. With
                // width 250 and iWidth 100 it gives 2, adding 2 * iHeight, and ceil has no effect.
                // iWidth 0 throws ArithmeticException.
                iLineHeight += Math.ceil(iTotalWidth / iWidth * 1.0) * iHeight;
            }
        }
        return iLineHeight;
    }

    /**
     * Counts only ASCII digits and ASCII letters. Other letters, such as CJK characters or
     * accented Latin, are not counted.
     */
    public static int countAlphanumeric(String s) {
        int count = 0;
        char ch;
        for (int i = 0; i < s.length(); i++) {
            ch = s.charAt(i);
            if (ch >= '0' && ch <= '9') {
                count++;
            } else if ((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z')) {
                count++;
            }
        }
        return count;
    }

    /**
     * Merges into map1 and returns that same map. For keys already present, map2's items are
     * appended to map1's list. For new keys, map2's list object itself is stored, so both maps
     * then share it. map2 is left unchanged.
     */
    public static HashMap<String, ArrayList<PlayBackData2>> mergePlaybackMaps(HashMap<String, ArrayList<PlayBackData2>> map1, HashMap<String, ArrayList<PlayBackData2>> map2) {
        boolean flag = false;
        Set<String> key2 = map2.keySet();
        for (String key : key2) {
            ArrayList<PlayBackData2> list2 = map2.get(key);
            flag = map1.containsKey(key);
            if (flag) {
                ArrayList<PlayBackData2> list1 = map1.get(key);
                for (PlayBackData2 item : list2) {
                    list1.add(item);
                }
                map1.put(key, list1);
            } else {
                map1.put(String.valueOf(key), list2);
            }
        }
        return map1;
    }

    /**
     * Collects ids of pages that appear between seconds iStart and iEnd, both inclusive, and that
     * are in slide but not yet in pageIds. Each id maps to itself. It relies on parsePlaybackData
     * having filled both dataSet and PlayBackPageTimeMap.
     */
    public static HashMap<String, String> collectPageIdsInRange(HashMap<String, String> pageIds,
            HashMap<String, ArrayList<PlayBackData2>> dataSet, Map<Object, Object> slide, long iStart, long iEnd) {
        // 获取子集PageId
        if (pageIds == null) {
            return null;
        }
        HashMap<String, String> childPageIds = new HashMap<String, String>();
        String key = null;
        String str;
        ArrayList<PlayBackData2> dataList;
        if (iStart == 0) {
            // Start at zero: the page of the last page-change record at second 0 is considered,
            // then scanning continues from second 1. dataSet must be non-null on this path.
            if (dataSet.containsKey("0")) {
                dataList = dataSet.get("0");
                for (PlayBackData2 item : dataList) {
                    if (item == null) {
                        continue;
                    }
                    if (item.getType() != 1) {
                        continue;
                    }
                    // Type 1 items always hold a PageChangeData, because createPlaybackItem builds
                    // that class for type 1.
                    PageChangeData pageChange = (PageChangeData) item.getData();
                    key = pageChange.getPageId();
                }
                if (key != null && pageIds != null && !pageIds.containsKey(key) && slide != null && slide.containsKey(key)) {
                    childPageIds.put(key, key);
                }
            }
            iStart = 1;
        }
        // Adds the page that was showing at iStart even without a change in that second. slide
        // must be non-null here, or this line throws. A null id goes into the map when slide and
        // pageIds accept the null key.
        str = PlayBackPageTimeMap.getPageAtTime(String.valueOf(iStart));
        if (!childPageIds.containsKey(str) && slide.containsKey(str) && !pageIds.containsKey(str)) {
            childPageIds.put(str, str);
        }
        // Page changes are scanned only when iStart is less than iEnd, so a one-second range
        // relies solely on the lookup above.
        if (iStart < iEnd) {
            for (long i = iStart; i <= iEnd; i++) {
                key = String.valueOf(i);
                if (dataSet != null && dataSet.containsKey(key)) {
                    dataList = dataSet.get(key);
                    for (PlayBackData2 item : dataList) {
                        if (item == null) {
                            continue;
                        }
                        if (item.getType() != 1) {
                            continue;
                        }
                        PageChangeData pageChange = (PageChangeData) item.getData();
                        if (pageIds != null && !pageIds.containsKey(pageChange.getPageId()) && slide.containsKey(pageChange.getPageId())) {
                            childPageIds.put(pageChange.getPageId(), pageChange.getPageId());
                        }
                    }
                }

            }
        }
        return childPageIds;
    }

    // 补充一些丢失的pageids
    public static HashMap<String, String> addMissingKeys(HashMap<String, String> src, HashMap<String, String> dest) {
        // Adds every key of dest missing from src, mapping it to itself, and returns src changed
        // in place. Neither map may be null.
        for (String key : dest.keySet()) {
            if (!src.containsKey(String.valueOf(key))) {
                src.put(key, key);
            }
        }
        return src;
    }

    /**
     * Removes dest's keys from src in place. A null on either side leaves src as it is, and null
     * src is returned as null.
     */
    public static HashMap<String, String> removeKeys(HashMap<String, String> src, HashMap<String, String> dest) {
        if (dest != null && src != null) {
            for (String key : dest.keySet()) {
                if (src.containsKey(key)) {
                    src.remove(key);
                }
            }
        }
        return src;
    }

    public static float getScaleFactor(float iRom) {
        // Scale chosen by value: 10 or below gives 0.7, exactly 20 gives 0.82, and everything
        // else, including 15 or 25, gives 0.85.
        float fResult = 0.85f;
        if (iRom <= 10) {
            fResult = 0.7f;
        } else if (iRom == 20) {
            fResult = 0.82f;
        }
        return fResult;
    }

    /**
     * 复制数组中的元素
     */
    public static Object[] copyArray(Object[] pList) {
        // Shallow copy: the new array holds the same element references. Null input gives null.
        Object[] pDest = null;
        if (pList == null) {
            return pDest;
        }
        pDest = new Object[pList.length];
        int iCnt = 0;
        for (Object key : pList) {
            pDest[iCnt++] = key;
        }
        return pDest;
    }

    /**
     * static synchronized locks the ToolsUtils class object. Writes made through this method are
     * serialized, but readers such as isPlaying read the field without the lock.
     */
    public static synchronized void setPlayStatus(int iStatus) {
        PlayerConfig.playStatus = iStatus;
        Logger.logInfo("play_status changePlayStatus:" + PlayerConfig.playStatus);
    }

    /**
     * 判断当前的播放状态
     */
    public static boolean isPlayMedia() {
        boolean result = false;
        Logger.logInfo("play_status : isPlayMedia : " + PlayerConfig.playStatus);
        // Statuses 1 and 2 both count as media activity. isPlaying accepts only 1.
        if (PlayerConfig.playStatus == 2 || PlayerConfig.playStatus == 1) {
            result = true;
        }
        return result;
    }

    public static boolean isPlaying() {
        boolean result = false;
        if (PlayerConfig.playStatus == 1) {
            result = true;
        }
        return result;
    }

    public static boolean isLiveFlag() {
        return PlayerConfig.liveFlag;
    }

    public static String getLineText(Context ctx, int iLine) {
        // Indices 0 to 8 map to the line1 to line9 strings. Any other index keeps the line1
        // default set here.
        String sResult = KooData.getString(ctx, R.string.line1);
        switch (iLine) {
        case 0:
            sResult = KooData.getString(ctx, R.string.line1);
            break;
        case 1:
            sResult = KooData.getString(ctx, R.string.line2);
            break;
        case 2:
            sResult = KooData.getString(ctx, R.string.line3);
            break;
        case 3:
            sResult = KooData.getString(ctx, R.string.line4);
            break;
        case 4:
            sResult = KooData.getString(ctx, R.string.line5);
            break;
        case 5:
            sResult = KooData.getString(ctx, R.string.line6);
            break;
        case 6:
            sResult = KooData.getString(ctx, R.string.line7);
            break;
        case 7:
            sResult = KooData.getString(ctx, R.string.line8);
            break;
        case 8:
            sResult = KooData.getString(ctx, R.string.line9);
            break;
        }
        return sResult;
    }

    /**
     * Marks the player busy and posts a reset after 500 ms. A second call within that time posts
     * another reset, so the first reset can clear busy before the later 500 ms have passed.
     */
    public static synchronized void setBusyForHalfSecond() {
        PlayerConfig.busy = true;
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one, such as the main thread. The reset runs on that same thread.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                PlayerConfig.busy = false;
            }
        }, 500);
    }

    /**
     * 比较两个数的大小，返回比较的结果(大于1,不大于0)
     * @param iOne 第一个数
     * @param iTwo 第二个数
     * @return iOne大于iTwo返回1，否则返回0
     */
    public static int compareGreater(int iOne, int iTwo) {
        int iResult = 0;
        if (iOne > iTwo) {
            iResult = 1;
        }
        return iResult;
    }

    /**
     * 调试日志输出
     * 
     * @param sText 日志内容
     */
    public static void logDebug(String sText) {
        Logger.logInfo(sText);
    }

    /**
     * 删除所指定的文件
     * 
     * @return 文件删除成功返回true，否则返回false
     */
    public static boolean deleteFile(String sPath) {
        // Deletes only regular files; a directory path gives false without any change.
        boolean flag = false;
        File file = new File(sPath);
        if (file.isFile() && file.exists()) {
            flag = file.delete();
        }
        return flag;
    }

    /**
     * 删除文件夹以及目录下的文件
     */
    public static boolean deleteDirectory(String sPath) {
        // 如果sPath不以文件分隔符结尾，自动添加文件分隔符
        if (!sPath.endsWith(File.separator)) {
            // Appends the separator so the path is treated as a directory; new File normalizes the
            // trailing separator away.
            sPath = sPath + File.separator;
        }
        File dirFile = new File(sPath);
        // 如果dir对应的文件不存在，或者不是一个目录，则退出
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        boolean flag = true;
        // 删除文件夹下的所有文件(包括子目录)
        File[] files = dirFile.listFiles();
        // Deletes children depth first, through deleteFile for files and recursion for
        // subdirectories. The first failure stops the loop and leaves whatever was already deleted
        // gone.
        for (int i = 0; i < files.length; i++) {
            // 删除子文件
            if (files[i].isFile()) {
                flag = deleteFile(files[i].getAbsolutePath());
                if (!flag)
                    break;
            } // 删除子目录
            else {
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag)
                    break;
            }
        }
        if (!flag)
            return false;
        // 删除当前目录
        if (dirFile.delete()) {
            // The directory itself can only be removed once it is empty, which is why its children
            // are deleted first.
            return true;
        } else {
            return false;
        }
    }

    /**
     * 根据路径删除指定的目录或文件
     * @param sPath 要删除的目录或文件
     * @return 删除成功返回 true，否则返回 false。
     */
    public static boolean deletePath(String sPath) {
        // Dispatches on the path type: a missing path gives false, and files and directories go to
        // their own delete helpers.
        File path = new File(sPath);
        if (!path.exists())
            return false;
        if (path.isFile())
            return deleteFile(sPath);
        else
            return deleteDirectory(sPath);
    }

    /**
     * 获取形如 host:port 格式中的 host 部份
     * @param sHostAndPort host:port 字符串
     * @return host 部份，无法解析时返回 null
     */
    public static String getHostPart(String sHostAndPort) {
        // Returns the text before the first colon: "h:80" gives "h". Input without a colon gives
        // null, and ":80" gives "".
        String sValue = null;
        if (sHostAndPort == null || sHostAndPort.trim() == "") {
            return sValue;
        }

        if (sHostAndPort.indexOf(":") >= 0) {
            sValue = sHostAndPort.split(":")[0];
        }

        return sValue;
    }
    /**
     * 获取形如 host:port 格式中的 port 部份
     * @param sHostAndPort host:port 字符串
     * @return port 部份，无法解析时返回 0
     */
    public static int getPortPart(String sHostAndPort) {
        // Parses the port only when there is exactly one colon: "h:80" gives 80, while "h" or
        // "a:b:c" give 0. A non-numeric port throws NumberFormatException.
        int nValue = 0;
        if (sHostAndPort == null || sHostAndPort.trim() == "") {
            return nValue;
        }

        if (sHostAndPort.indexOf(":") >= 0) {
            String[] parts = sHostAndPort.split(":");
            if (parts.length == 2) {
                nValue = Integer.parseInt(parts[1]);
            }
        }

        return nValue;
    }

    /**
     * 解析格式如 key_value|key_value 的字符串，得到 Map<String, Integer>
     * @param s 待解析的字符串
     * @return 解析结果，空字符串时返回 null
     */
    public static Map<String, Integer> parseKeyValueMap(String s) {
        // "a_1|b_2" gives {a=1, b=2}. Pieces with no underscore are skipped, a later duplicate key
        // overwrites an earlier one, and a non-numeric value throws NumberFormatException.
        if (s == null || s.trim() == "") {
            return null;
        }
        
        Map<String, Integer> configMap = new HashMap<String, Integer>();        
        String[] infos = s.split("\\|");
        
        if (infos != null) {
            for (int i=0; i < infos.length; i++) {
                String[] infoParts = infos[i].split("_");
                if (infoParts != null && infoParts.length >= 2) {
                    configMap.put(infoParts[0], Integer.parseInt(infoParts[1]));
                }
            }
        }            
        
        return configMap;
    }

    public static boolean isEmpty(String s) {
        return s == null || "".equals(s.trim());
    }
    
    public static boolean isListEmpty(List list) {
        return list == null || list.size() == 0;
    }

    /**
     * True as soon as any configured keyword occurs as a substring of word. Blank text, or a
     * missing or empty keyword list from ServerConfig, gives false.
     */
    public static boolean containsAnyKeyword(String word) {
        if (isEmpty(word)) {
            return false;
        } 
        
        List<String> keywords = ServerConfig.getInstance().getKeywords();
        if (isListEmpty(keywords)) {
            return false;
        } else {
            for (String keyword : keywords) {
                if (word.contains(keyword)) {
                    return true;
                }
            }
        }
        
        return false;
    }
    
    public static String getAudioOnlyQuery() {
        // Audio-only requests add the query unless liveType is 1, in which case the stream URL
        // gets no audio-only query.
        return (PlayerConfig.audioOnly && PlayerConfig.liveType != 1) ? "?only-audio=1" : "";
    }
    
    /**
     * Same query, driven by the replay-side audioOnly flag instead of PlayerConfig.
     */
    public static String getAudioOnlyQueryForC() {
        return BasePlayBackClassParams.audioOnly ? "?only-audio=1" : "";
    }
    
    public static boolean isModeOne() {
        return PlayerConfig.pageMode == 1;
    }

    public static boolean isModeZero() {
        return PlayerConfig.pageMode == 0;
    }
    
    /**
     * 是否大于某一值
     * @param sNumber 字符串的数字
     * @return true: >500  false: <=500
     */
    public static boolean isGreaterThan500(String sNumber){
        // A non-numeric or null argument throws NumberFormatException; exactly 500 gives false.
        Integer nNumber = Integer.valueOf(Integer.parseInt(sNumber));
        return nNumber.intValue() > 500;
    }
    
    /**
     * 获取JSON字符串的Code
     * @param sInfo JSON字符串
     * @return code的值，解析失败时返回 null
     */
    public static String getJsonCode(String sInfo){
        // Returns the top-level "code" as text, so numeric 0 becomes "0". Bad JSON, a non-object
        // root or a missing code give null.
        JSONTokener jsonParser = new JSONTokener(sInfo);
        JSONObject person;
        String sCode = null;
        try {
            person = (JSONObject) jsonParser.nextValue();
            sCode = String.valueOf(person.get("code"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sCode;
        
    }
    
    /**
     * 获取有关流服务器的信息
     * @param json JSON字符串
     * @return 含stream和cdn的Map，code不为1时返回 null
     */
    public static Map<String,String> parseStreamInfo(String json){
        // Filled only when code prints as "1"; "stream" and "cdn" must be JSON strings, or the
        // cast throws. That exception is caught and the result is null.
        Map<String,String> map = null;
        JSONTokener jsonParser = new JSONTokener(json);
        JSONObject person;
        try {
            person = (JSONObject) jsonParser.nextValue();
            String codeStr = String.valueOf(person.get("code"));
            if("1".equals(codeStr)){
                String stream = (String) person.get("stream");
                String cdn = (String) person.get("cdn");
                map = new HashMap<String, String>();
                map.put("stream", stream);
                map.put("cdn", cdn);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }
    
    public static boolean hasIndexValue(HashMap<String,Object> hs){
        // Null-safe check for one fixed key.
        return hs != null && hs.containsKey("__index__value__0");
    }
    
    /**
     * Compares only the first element of idList; later elements are ignored, and a null or empty
     * list gives false.
     */
    public static boolean firstEquals(ArrayList<Integer> idList, int iOneIsp) {
        boolean bResult = false;
        
        if (idList != null && idList.size() != 0) {
            if (0 < idList.size()) {
                if (idList.get(0) == iOneIsp) {
                    bResult = true;
                }
            }
        }
        
        return bResult;
    }
    
    public static boolean isClassModeTwo(){
        return BasePlayBackClassParams.classMode == 2;
    }
    
    public static boolean isSharkBrand(){
        return "xdf_shark".equals(PlayerConfig.brand);
    }

    public static boolean isBaseBrand(){
        return "koo".equals(PlayerConfig.brand);
    }
    
    public static boolean isDonutBrand(){
        return "xdf_donut".equals(PlayerConfig.brand);
    }
    
    public static boolean isApModeTwo(){
        return PlayerConfig.apMode == 2;
    }

    /**
     * 获取当前进程的进程名
     * @param context 上下文
     * @return 进程名，找不到时返回空字符串
     */
    public static String getProcessName(Context context) {
        // Matches the current pid against the running processes. An empty string comes back when
        // none matches; a null process list throws.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(context.ACTIVITY_SERVICE);
        int pid = android.os.Process.myPid();         
        for (RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {      
                return appProcess.processName;        
            }      
        }      
        return "";
    }
    
    /**
     * 文件夹不存在时创建该文件夹
     * @param filePath 文件夹路径
     * @return 文件夹存在或创建成功返回 true
     */
    public static boolean ensureDirectory(String filePath){
        // True when the path already exists, even as a file; otherwise the result of mkdirs, which
        // creates any missing parent folders too.
        boolean ret = true;     
        File file = new File(filePath);         
        if (file.exists()==false) {       
           ret = file.mkdirs();       
        }     
        return ret;
    }
    
    /**
     * Reads the text after a "chat" start tag, where the last such tag wins. "0" or no value
     * denies chat and "1" allows everyone. Otherwise the value is a "|"-separated list of codes,
     * and chat is allowed only when spCode equals one of them: "A|B" allows "B".
     */
    public static boolean isChatAllowed(String xmlChat, String spCode) {
        boolean result = false;      
        String chatset = null;
        
        XmlPullParser parser;
        int event;
        try {
            parser = Xml.newPullParser();
            // setInput comes before getEventType here, so the first event is read from this input.
            // A null xmlChat throws inside the try and counts as no setting.
            parser.setInput(new ByteArrayInputStream(xmlChat.getBytes()), "utf-8");
            event = parser.getEventType();
            
            ServerConfig sc = ServerConfig.getInstance();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        if (parser.getName().equals("chat")) {
                            event = parser.next();
                            chatset = parser.getText();
                            // This break sits inside the if; a start tag that is not "chat" falls
                            // out of the switch at its end and the loop advances normally.
                            break;
                        }
                }
                event = parser.next();
            }
            
        } catch (Exception e) {
            chatset = null;
        }
        
        if (chatset == null || chatset == "") {
            return result;
        } else if (chatset.equals("0")) {
            return result;
        } else if (chatset.equals("1")) {
            return true;
        } else {
            String[] spCodes = chatset.split("\\|");
            if (spCodes != null && spCodes.length != 0) {
                for (int i = 0; i < spCodes.length; i++) {
                    if (spCodes[i] != null && spCodes[i] != "" && spCodes[i].equals(spCode)) {
                        return true;
                    }
                }
            }
        }
        
        return result;
    }
    public static boolean isAkModeOne(){
        return PlayerConfig.akMode == 1;
    }
    
    /**
     * Returns the named value as text. A null or empty json, bad JSON or a missing key give null,
     * and a JSON null becomes the text "null".
     */
    public static String getJsonValue(String key, String json){
        if(json == null || json.equals("")){
            return null;
        }
        String tempString = null;
        JSONTokener jsonParser = new JSONTokener(json);
        JSONObject person;
        try {
            person = (JSONObject) jsonParser.nextValue();
            tempString = String.valueOf(person.get(key));
        } catch (Exception e) {
            e.printStackTrace();
            tempString = null;
        }
        
        return tempString;
    }
    
    public static String getResourcePath(String resurcePath){
        // Template type 2 resolves the path under the replay resource root; any other type returns
        // the default path and ignores the argument.
        return BasePlayBackClassParams.templateType == 2 ? BasePlayBackClassParams.resourceRoot + "/" + resurcePath : PlayerConfig.defaultResourcePath;
    }
    
    public static boolean fileExists(String path){
        boolean result = false;
        try {
            // A null path throws inside the try and yields false.
            File file = new File(path);
            if(file.exists()){
                result = true;
            }
        } catch (Exception e) {
        }
        return result;
    }
    
    public static boolean isAsModeOne(){
        return PlayerConfig.asMode == 1;
    }
    
    public static boolean isAsModeTwo() {
        return PlayerConfig.asMode == 2;
    }
    
    /**
     * Pauses the SDL side now and resumes it 500 ms later on the calling thread's Looper. It
     * therefore needs a Looper thread, as setBusyForHalfSecond does.
     */
    public static void pauseAndResumeSdl() {
        SDLAdapterJni.handlePause();
        new Handler().postDelayed(new Runnable() {
            
            @Override
            public void run() {
                SDLAdapterJni.handleResume();
            }
        }, 500);    
    }
    
    /**
     * Same pause and resume as pauseAndResumeSdl with a chosen delay in milliseconds.
     */
    public static void pauseAndResumeSdlDelayed(int delay) {
        SDLAdapterJni.handlePause();
        new Handler().postDelayed(new Runnable() {
            
            @Override
            public void run() {
                SDLAdapterJni.handleResume();
            }
        }, delay);    
    }
    
    public static boolean isTypeThreeOrFour(){
        return PlayerConfig.liveType == 3 || PlayerConfig.liveType == 4;
    }
    
    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }
    
    public static boolean isOreoOrLater() {
        // SDK level 26 or higher.
        return getSdkVersion() > 25;
    }
    
    public static boolean isWifiConnected(Context ctx) {
        ConnectivityManager connManager = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Looks only at the active network, so Wi-Fi that is connected but not active reports
        // false.
        NetworkInfo mWifi = connManager.getActiveNetworkInfo();
        return mWifi != null && mWifi.getType() == ConnectivityManager.TYPE_WIFI;
    }
    
    public static boolean isAwModeOne() {
        return PlayerConfig.awMode == 1;
    }
    
    public static boolean isAwModeOneOnly() {
        // Mode 1 applies here only when playing was not otherwise allowed.
        return isAwModeOne() && !PlayerConfig.allowPlay;
    }
    
    public static boolean isAllowedToPlay() {
        // Play is permitted when allowed outright, when there is no play limit, or when aw mode 1
        // is set.
        return PlayerConfig.allowPlay || !PlayerConfig.playLimited || isAwModeOne();
    }
    
    public enum ClassState{
        /**
         * Ordinal order follows the declaration: NOLIVING is 0 and TEACHERIN is 5.
         */
        NOLIVING,NOTEACHER,MUSIC,AUDIO,AVIDEO,TEACHERIN;
    }

    /** Entering a class needs a usable network. */
    public static boolean checkEnvironment(Context context) {
        return isNetworkAvailable(context);
    }

    /** The room mode from the GetRoomMode answer ({"mode": ...} or the bare value); null when there is none. */
    public static String parseClassMode(String result) {
        if (result == null || result.trim().length() == 0) return null;
        String mode = getJsonValue("mode", result);
        // When the text is not a JSON object with "mode", getJsonValue gives null and the trimmed
        // raw text is used as the mode.
        return mode != null ? mode : result.trim();
    }

    /** 1 for a page taller than wide, else 0. */
    public static int calcPageOrientation(int height, int width) {
        return height > width ? 1 : 0;
    }

    /** Unicom free-traffic network: audio only. */
    public static boolean isFreePlay() {
        return PlayerConfig.netWorkType == 1;
    }

    public static boolean isVideoPriority() {
        return PlayerConfig.videoMode;
    }

    public static boolean isLiteClient() {
        return PlayerConfig.liteClient;
    }

    public static boolean isEvaluateDisabled() {
        return PlayerConfig.evaluateDisabled;
    }

    public static boolean isShowLogo() {
        return isDonutBrand();
    }

    public static boolean isBrandTwo() {
        return isSharkBrand();
    }

    public static boolean isAdEnabled() {
        return PlayerConfig.adEnabled;
    }

    /** Replay caches go to the app's download folder when no cache path was given. */
    public static boolean useDownloadDir() {
        return PlayerConfig.localCachePath == null;
    }

    /** Layout modes: 1 video large, 2 whiteboard large. */
    public static boolean isVideoFullScreen() {
        return PlayerConfig.layoutMode == 1;
    }

    public static boolean isWhiteBoardFullScreen() {
        return PlayerConfig.layoutMode == 2;
    }

    /** A layout change just happened: the next orientation event lays the screen out again. */
    public static void refreshLayoutState() {
        PlayerConfig.orientationReady = false;
    }

    /** Where a local replay's media files are: the download folder of the class. */
    public static String getMediaBasePath(String classId) {
        // Joined with "/" onto the cache root held in BasePlayBackClassParams. A null root becomes
        // the text "null".
        return BasePlayBackClassParams.localCacheFileRoomPath + "/" + classId;
    }

    /** Playing over the network is allowed unless only Wi-Fi is and it is not on. */
    public static boolean isPlayNetworkAllowed() {
        return !PlayerConfig.isOnlyWifiPlay || isWifiConnected(com.ixleria.android.BaseApplication.getBaseApplication());
    }

    /** The caller asked for progress broadcasts (PlayerConfig.progressCallbackAction). */
    public static boolean isProgressCallbackEnabled() {
        return PlayerConfig.progressCallbackAction != null;
    }

    public static boolean isReleasePlayersOnExit() {
        // Constant true regardless of configuration.
        return true;
    }

    /** A full-screen screen is about to open. */
    public static void prepareFullScreen() {
        // Only sets the flag; code elsewhere reads and clears it.
        PlayerConfig.fullScreenState = true;
    }
}
