/*
 * Decides from an XML config string whether the "speed" log option is on. It walks the document
 * with a pull parser, keeping the text of the last <log> element, then splits that text on "|" and
 * returns true only if one piece equals "speed" exactly. Null input, a parse error, or a missing
 * or empty <log> all give false.
 */
package com.core.logging;

import android.text.TextUtils;
import android.util.Xml;

import java.io.ByteArrayInputStream;

import org.xmlpull.v1.XmlPullParser;

/**
 * 配置解析器
 * 用于解析服务器返回的配置文件
 */
public class ConfigParser {
    /**
     * 检查是否启用了速度日志
     * @param data XML格式的配置数据
     * @return 是否启用速度日志
     */
    public static boolean isSpeedEnabled(String data) {
        String log = null;
        try {
            // 创建XML解析器
            XmlPullParser parser = Xml.newPullParser();
            // 设置解析器的输入流
            parser.setInput(new ByteArrayInputStream(data.getBytes()), "utf-8");
            // 获取解析事件类型
            int eventType = parser.getEventType();
            // 遍历XML文档
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        // 获取标签名称
                        String tagName = parser.getName();
                        if (tagName.equals("log")) {
                            // Steps onto the event that follows the <log> start tag, so getText
                            // reads the element's text.
                            eventType = parser.next();
                            log = parser.getText();
                        }
                        break;
                }
                // 移动到下一个标签
                eventType = parser.next();
            }
        } catch (Exception e) {
            return false;
        }
        // 解析日志配置
        if (!TextUtils.isEmpty(log)) {
            // The pipe is escaped because split takes a regex; e.g. "info|speed" gives ["info",
            // "speed"] and returns true, while "speed " with a trailing space does not match.
            String[] items = log.split("\\|");
            for (int u = 0; u < items.length; u++) {
                if ("speed".equals(items[u])) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }
}
