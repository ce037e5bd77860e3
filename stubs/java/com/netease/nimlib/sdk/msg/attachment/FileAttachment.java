// Stand-in for NetEase IM (NIM) SDK's FileAttachment (com.netease.nimlib): a file sent in a message.
package com.netease.nimlib.sdk.msg.attachment;

import java.io.File;

public class FileAttachment implements MsgAttachment {
    protected String path;
    protected long size;
    protected String md5;
    protected String url;
    protected String displayName;
    protected String extension;

    public FileAttachment() {
    }

    public FileAttachment(File file, String displayName) {
        path = file.getAbsolutePath();
        size = file.length();
        this.displayName = displayName;
        int dot = displayName == null ? -1 : displayName.lastIndexOf('.');
        extension = dot < 0 ? null : displayName.substring(dot + 1);
        md5 = md5(file);
    }

    private static String md5(File file) {
        try {
            java.security.MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
            digest.update(java.nio.file.Files.readAllBytes(file.toPath()));
            return String.format("%032x", new java.math.BigInteger(1, digest.digest()));
        } catch (Exception e) {
            return null;
        }
    }

    public String getPath() {
        return path;
    }

    public String getPathForSave() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public String getMd5() {
        return md5;
    }

    public String getUrl() {
        return url;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getExtension() {
        return extension;
    }

    @Override
    public String toJson(boolean send) {
        // Writes only name and size, with the name unescaped, and ignores send; the NIM SDK's JSON
        // also carries md5, url and extension, and the path when not sending.
        return "{\"name\":\"" + displayName + "\",\"size\":" + size + "}";
    }
}
