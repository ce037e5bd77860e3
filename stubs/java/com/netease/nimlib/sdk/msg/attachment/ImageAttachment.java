// Stand-in for NetEase IM (NIM) SDK's ImageAttachment (com.netease.nimlib): a picture sent in a
// message.
package com.netease.nimlib.sdk.msg.attachment;

import java.io.File;

public class ImageAttachment extends FileAttachment {
    public ImageAttachment() {
    }

    public ImageAttachment(File file, String displayName) {
        super(file, displayName);
    }
}
