package com.ixleria.android.im.uikit.common.util.file;

import android.text.TextUtils;

import java.io.File;

/**
 * Where message attachments stand on the device.
 */
public class AttachmentStore {

    public static boolean isFileExist(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /** The file saved at path with "." and the extension added (as a preview renames it). */
    public static boolean isFileExistWithExtension(String path, String extension) {
        return !TextUtils.isEmpty(path) && !TextUtils.isEmpty(extension) && isFileExist(path + "." + extension);
    }
}
