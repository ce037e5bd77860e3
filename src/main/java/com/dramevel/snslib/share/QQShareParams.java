package com.dramevel.snslib.share;

public class QQShareParams extends ShareParams{
    private QQShareType qqShareType;

    public QQShareType getQqShareType() {
        return qqShareType;
    }

    /**
     * Passes a null share type, so getShareType() returns null for these params.
     */
    protected QQShareParams() {
        super(null);
    }
}
