package com.ixleria.stats.storage;

/**
 * 统计参数转义
 */
public class TextEscaper {
    /**
     * 将换行、回车、制表符分别替换为 # $ %
     * @param text 原字符串
     * @return 转义后的字符串，text为null时返回空字符串
     */
	public static String escape(String text)  
	{  
		// replaceAll treats its arguments as regex and replacement strings, and "$" is special in
		// a replacement, hence "\\$". Example: "a\r\nb" becomes "a$#b".
		return text!=null?text
                .replaceAll("\n", "#")
				.replaceAll("\r", "\\$")
				.replaceAll("\t", "%"):"";  
	}  
}
