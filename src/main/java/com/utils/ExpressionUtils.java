/*
 * Turns chat text containing <KOOPICTAG> tags into either Android spans or TextFlow markup.
 * Picture tags (.png) become 20dp ImageSpans loaded from assets. The first .gif/.swf tag becomes
 * an 80dp looping AnimationDrawable whose decoded frames are cached per tag text. For markup, text
 * outside tags is escaped inside <span> elements and tags become <img> elements under
 * UIUtils.getBaseUrl(). initPatterns must first run with a non-empty argument, since most methods
 * depend on the patterns it compiles.
 */
package com.utils;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.melmenix.GifCtrl.GifDecoder;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExpressionUtils {

    private static String picRegex;
    private static Pattern picPattern;
    private static String gifRegex;
    private static Pattern gifPattern;

    /**
     * Decoders keyed by the full matched tag text; this class adds entries and never removes them.
     */
    private static Map<String, GifDecoder> gifCache = new HashMap<>();

    public static void initPatterns(String baseUrl) {

        if (null == baseUrl || baseUrl.isEmpty()) {
            return;
        }

        // A tag name is 1 to 20 characters before its extension, and the compiled patterns ignore
        // case.
        picRegex = "<KOOPICTAG>.{1,20}\\.png</KOOPICTAG>";
        gifRegex = "<KOOPICTAG>.{1,20}\\.(gif|swf)</KOOPICTAG>";
        picPattern = Pattern.compile(picRegex, Pattern.CASE_INSENSITIVE);
        gifPattern = Pattern.compile(gifRegex, Pattern.CASE_INSENSITIVE);
    }


    /**
     * Spans the first picture tag starting at or after start, then recurses from that tag's end.
     * Each call rescans from the beginning, which is why earlier matches are skipped. Recursion
     * depth equals the number of tags.
     */
    private static void addPicSpans(Context context, SpannableString ss, int start) {
        Matcher results = picPattern.matcher(ss);
        while (results.find()) {
            String source = results.group();
            if (results.start() < start)
                continue;

            // The whole matched tag, markers included, is passed as the asset name.
            Drawable d = new BitmapDrawable(context.getResources(), UIUtils.getBitmapFromAssets(context, source));
            d.setBounds(0, 0, UIUtils.dpToPx(context, 20.0F), UIUtils.dpToPx(context, 20.0F));
            ImageSpan span = new ImageSpan(d);
            int nEnd = results.start() + source.length();
            ss.setSpan(span, results.start(), nEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            if (nEnd < ss.length()) {
                addPicSpans(context, ss, nEnd);
            }
            // Stops after one tag; any later tags are handled by the recursive call.
            break;
        }
    }

    /**
     * Only the first GIF tag gets a span. Its frames, each with its own delay, are appended to the
     * caller's AnimationDrawable.
     */
    private static void addGifSpans(Context context, SpannableString ss, AnimationDrawable animationDrawable) {
        Matcher results = gifPattern.matcher(ss);
        if (results.find()) {
            String key = results.group();
            GifDecoder gifDecoder = null;
            // A repeated tag reuses its decoder instead of decoding the asset again.
            if (gifCache.containsKey(key)) {
                gifDecoder = gifCache.get(key);
            } else {
                gifDecoder = UIUtils.getGifFromAssets(context, key);
                gifCache.put(key, gifDecoder);
            }

            for (int i = 0; i < gifDecoder.getFrameCount(); i++) {
                animationDrawable.addFrame(new BitmapDrawable(context.getResources(), gifDecoder.getFrame(i)), gifDecoder.getDelay(i));
            }
            animationDrawable.setBounds(0, 0, UIUtils.dpToPx(context, 80.0F), UIUtils.dpToPx(context, 80.0F));
            // Loops continuously instead of stopping on the last frame.
            animationDrawable.setOneShot(false);
            ImageSpan span = new ImageSpan(animationDrawable);
            int end = results.start() + key.length();
            ss.setSpan(span, results.start(), end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * '&' is replaced first so that the '&' in "&lt;" and "&gt;" is not escaped again; "a<b" gives
     * "<span>a&lt;b</span>".
     */
    private static String escapeHtml(String str) {
        return "<span>" + str.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</span>";
    }

    /**
     * Walks the picture matches in order, emitting escaped text between them and an <img> for each
     * tag. Example: "hi<KOOPICTAG>face/1.png</KOOPICTAG>" gives "<span>hi</span>" followed by an
     * img whose source ends in "student/assets/images/chat/1.png".
     */
    private static String buildHtmlText(String text) {
        Matcher results = picPattern.matcher(text);
        String html = "";
        if (results.find()) {
            int last = 0;
            do {
                String name = results.group();
                String img = buildImgTag(name, true);

                if (results.start() > last) {
                    html += escapeHtml(text.substring(last, results.start()));
                }

                html += img;
                // last marks where the next run of plain text begins.
                last = results.start() + name.length();

            } while (results.find());

            // Text after the final tag is escaped too; text with no tag is escaped whole below.
            if (last < text.length()) {
                html += escapeHtml(text.substring(last, text.length()));
            }
        } else {
            html += escapeHtml(text);
        }

        return html;
    }

    /**
     * The search is unanchored, so the result is true if a picture tag occurs anywhere in source.
     */
    public static Boolean isPicExpression(String source) {
        return picPattern.matcher(source).find();
    }

    public static Boolean isGifExpression(String source) {
        Matcher m = gifPattern.matcher(source);
        return m.find();
    }

    public static SpannableString getPicSpannable(Context context, String sourceString) {
        SpannableString ss = new SpannableString(sourceString);
        try {
            addPicSpans(context, ss, 0);
        } catch (Exception e) {
            Logger.logInfo("ImageSpaneUtils [SpannableString] dealPicExpression:" + e.getMessage());
        }

        return ss;
    }

    /**
     * Returns {SpannableString, AnimationDrawable}; the drawable gets frames only when a GIF tag
     * is found. An exception while building the span is logged, and the array is still returned.
     */
    public static Object[] getGifSpannable(Context context, String sourceString) {
        Matcher m = gifPattern.matcher(sourceString);
        if (m.find()) {
            String begin = sourceString.substring(0, m.end());
            String temp = sourceString.substring(m.end(), sourceString.length());
            Matcher m1 = gifPattern.matcher(temp);
            // When a second GIF tag exists, every GIF tag after the first is deleted, so
            // "A<gif1>B<gif2>C" becomes "A<gif1>BC".
            if (m1.find()) {
                // 表情优化，如果有两个表情，则只取第一个显示
                temp = temp.replaceAll(gifRegex, "");
                sourceString = begin + temp;
            }
        }

        Object[] values = new Object[2];
        SpannableString ss = new SpannableString(sourceString);
        AnimationDrawable animationDrawable = new AnimationDrawable();
        values[0] = ss;
        values[1] = animationDrawable;

        try {
            addGifSpans(context, ss, animationDrawable);
        } catch (Exception e) {
            Logger.logInfo("ImageSpaneUtils [getGifSpannableString]  dealGifExpression:" + e.getMessage());
        }

        return values;
    }

    /**
     * If any GIF tag is present, the first one goes to buildImgTag as an image and the text
     * around it is kept as escaped spans.
     */
    public static String wrapTextFlow(String source) {

        String html = "<TextFlow whiteSpaceCollapse=\"preserve\" version=\"3.0.0\" xmlns=\"http://ns.adobe.com/textLayout/2008\"><p>";

        String endTag = "</p></TextFlow>";

        // When a GIF tag is present, picture tags elsewhere in the string stay as escaped text,
        // because only this branch runs.
        if (isGifExpression(source)) {
            Matcher m = gifPattern.matcher(source);
            m.find();
            if (m.start() > 0) {
                html += escapeHtml(source.substring(0, m.start()));
            }
            html += buildImgTag(m.group(), false);
            if (m.end() < source.length()) {
                html += escapeHtml(source.substring(m.end()));
            }
        } else {
            html += buildHtmlText(source);
        }

        html += endTag;

        return html;
    }

    /**
     * isFace true strips "<KOOPICTAG>face/" and the closing tag, then points under
     * student/assets/images/chat/. false strips "<KOOPICTAG>gif/", swaps ".gif" for ".swf" and
     * points under student/assets/swf/dynamicface/. E.g. "<KOOPICTAG>gif/a.gif</KOOPICTAG>" gives
     * a source of base URL + "student/assets/swf/dynamicface/a.swf".
     */
    public static String buildImgTag(String source, Boolean isFace) {

        String tag = null;
        source = new String(source);

        if (!isFace) {
            // 动态表情
            String facePath = source.replace("<KOOPICTAG>gif/", "").replace("</KOOPICTAG>", "").replace(".gif", ".swf");
            String resourceUrl = UIUtils.getBaseUrl() + "student/assets/swf/dynamicface/";
            tag = "<img source=\"" + resourceUrl + facePath + "\"/>";
        } else {
            // 静态表情
            String facePath = source.replace("<KOOPICTAG>face/", "").replace("</KOOPICTAG>", "");
            String resourceUrl = UIUtils.getBaseUrl() + "student/assets/images/chat/";
            tag = "<img source=\"" + resourceUrl + facePath + "\"/>";
        }

        return tag;
    }

    /**
     * Counts display length with a picture tag as one character: picture tags are removed, then
     * one is added per "<KOOPICTAG>" found by split. E.g. "ab<KOOPICTAG>x.png</KOOPICTAG>c" gives
     * 3 + 1 = 4. Null or empty input gives 0.
     */
    public static int expressionLength(String source) {

        if (org.apache.commons.lang.StringUtils.isEmpty(source)) {
            return 0;
        }

        source = new String(source);
        int orgLength = source.replaceAll(picRegex, "").length();

        // split drops trailing empty pieces, so a marker at the very end of source adds nothing.
        String[] tokens = source.split("<KOOPICTAG>");
        if (null != tokens && tokens.length > 0) {
            orgLength += (tokens.length - 1);
        }

        return orgLength;
    }

}
