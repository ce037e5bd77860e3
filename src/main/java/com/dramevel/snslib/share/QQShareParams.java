package com.dramevel.snslib.share;

public class QQShareParams extends ShareParams{
    private QQShareType qqShareType;

    public QQShareType getQqShareType() {
        return qqShareType;
    }

    /**
     * Passes a null share type, so getShareType() returns null for these params; qqShareType picks
     * a QQ friend (QQ) or Qzone.
     */
    public QQShareParams(QQShareType qqShareType) {
        super(null);
        this.qqShareType = qqShareType;
    }
}
