/*
 * Maps a sticker name to a bracketed text label that can stand in for the image. Each of the
 * twelve known stickers matches with or without a ".png" suffix, so "ixleria003" and
 * "ixleria003.png" give the same label. Any other name gets one generic bracketed label.
 */
package com.ixleria.android.im.utils;

/**
 * Desc: 贴图工具类
 * <p>
 */

public class StickerUtils {

    public static String getMean(String path) {
        String mean;
        // A switch on a String throws NullPointerException for a null path, and matching is exact
        // and case-sensitive, so a name with a directory prefix or a different case falls to the
        // default.
        switch (path) {
            case "ixleria001":
            case "ixleria001.png":
                mean = "[感觉身体被掏空]";
                break;
            case "ixleria002":
            case "ixleria002.png":
                mean = "[期待]";
                break;
            case "ixleria003":
            case "ixleria003.png":
                mean = "[热成狗]";
                break;
            case "ixleria004":
            case "ixleria004.png":
                mean = "[社会我溜哥]";
                break;
            case "ixleria005":
            case "ixleria005.png":
                mean = "[秋千]";
                break;
            case "ixleria006":
            case "ixleria006.png":
                mean = "[棒棒]";
                break;
            case "ixleria007":
            case "ixleria007.png":
                mean = "[辣眼睛]";
                break;
            case "ixleria008":
            case "ixleria008.png":
                mean = "[上课啦]";
                break;
            case "ixleria009":
            case "ixleria009.png":
                mean = "[HI]";
                break;
            case "ixleria010":
            case "ixleria010.png":
                mean = "[加油]";
                break;
            case "ixleria011":
            case "ixleria011.png":
                mean = "[跟着我freestyle]";
                break;
            case "ixleria012":
            case "ixleria012.png":
                mean = "[谢谢老师]";
                break;
            // Unknown names never fail; they share this one label.
            default:
                mean = "[贴图消息]";
                break;
        }
        return mean;
    }
}
