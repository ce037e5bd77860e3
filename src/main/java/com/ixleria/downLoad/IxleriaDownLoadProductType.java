/*
 * Lists the download product types, each carrying an int code that fromCode maps back to a
 * constant. fromCode covers codes 0 to 8 and 10 only; any other value, including 9 and the codes
 * 11 to 14 of the last four constants, gives null, so callers must handle a null type. Codes
 * differ from ordinals after CHUGUOBANJIAO, and IxleriaDownLoadInfo parcels ordinals, so the two
 * numbering schemes must not be mixed.
 */
package com.ixleria.downLoad;

import java.io.Serializable;

/**
 * 定义下载任务类型
 */
public enum IxleriaDownLoadProductType implements Serializable {
    IXLERIA(0),
    KAOYAN_2018(1),//考研
    KAOYAN_2019(2),//考研
    CHUGUO(3),
    TONGYONG(4),//通用
    QIUJIBAN(5),
    ZHITONGCHE(6),//直通车
    KAOYAN_2020(7),//2020考研
    CHUGUOBANJIAO(8),
    ZILIAO(10),//资料
    // The old course screens' products (Shark KaoYan/GaoKao, ChuGuo TOEFL/IELTS): their lessons are
    // in their own tables; the download engine keeps none of them.
    SHARK_KAOYAN(11),
    SHARK_GAOKAO(12),
    CHUGUO_TUOFU(13),
    CHUGUO_YASI(14);

    public int code;

    IxleriaDownLoadProductType(int code) {
        this.code = code;
    }

    /**
     * Example: fromCode(10) returns ZILIAO, while fromCode(11) falls to default and returns null
     * even though SHARK_KAOYAN has code 11.
     */
    public static IxleriaDownLoadProductType fromCode(int code) {
        IxleriaDownLoadProductType downLoadProductType = null;
        switch (code) {
            case 0:
                downLoadProductType = IxleriaDownLoadProductType.IXLERIA;
                break;
            case 1:
                downLoadProductType = IxleriaDownLoadProductType.KAOYAN_2018;
                break;
            case 2:
                downLoadProductType = IxleriaDownLoadProductType.KAOYAN_2019;
                break;
            case 3:
                downLoadProductType = IxleriaDownLoadProductType.CHUGUO;
                break;
            case 4:
                downLoadProductType = IxleriaDownLoadProductType.TONGYONG;
                break;
            case 5:
                downLoadProductType = IxleriaDownLoadProductType.QIUJIBAN;
                break;
            case 6:
                downLoadProductType = IxleriaDownLoadProductType.ZHITONGCHE;
                break;
            case 7:
                downLoadProductType = IxleriaDownLoadProductType.KAOYAN_2020;
                break;
            case 8:
                downLoadProductType = IxleriaDownLoadProductType.CHUGUOBANJIAO;
                break;
            case 10:
                downLoadProductType = IxleriaDownLoadProductType.ZILIAO;
                break;
            default:
                downLoadProductType = null;
        }
        return downLoadProductType;
    }
}
