/*
 * Holds a sticker message's catalog and picture name, and writes them as the attachment JSON. The
 * JSON has type 3 and a data object with both fields.
 */
package com.ixleria.android.im.session.extension;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * A sticker (贴图) message: the sticker's catalog and its picture name, e.g. "ixleria001".
 */
public class StickerAttachment implements MsgAttachment {
    private String catalog;
    private String chartlet;

    public StickerAttachment(String catalog, String chartlet) {
        this.catalog = catalog;
        this.chartlet = chartlet;
    }

    public String getCatalog() {
        return catalog;
    }

    public String getChartlet() {
        return chartlet;
    }

    @Override
    public String toJson(boolean send) {
        // Built by string concatenation, with catalog and chartlet inserted as they are. For
        // example, ("c", "p") gives {"type":3,"data":{"catalog":"c","chartlet":"p"}}. The send
        // flag does not change the output.
        return "{\"type\":3,\"data\":{\"catalog\":\"" + catalog + "\",\"chartlet\":\"" + chartlet + "\"}}";
    }
}
