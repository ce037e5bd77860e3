package com.dramevel.snslib.util;

/**
 * What a share carries; ShareMessageBuilder builds the WeChat message for each.
 */
public enum ShareType {
    SHARE_TEXT, SHARE_IMAGE, SHARE_WEB_PAGE, SHARE_MUSIC, SHARE_VIDEO
}
