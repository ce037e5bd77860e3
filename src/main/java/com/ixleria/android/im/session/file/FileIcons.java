/*
 * Maps a file name's extension, in any letter case, to one of five drawable icons.
 */
package com.ixleria.android.im.session.file;

import com.ixleria.android.R;

/**
 * The icon of a file message, by the extension of the file's name.
 */
public class FileIcons {

    public static int smallIcon(String fileName) {
        // A name without a dot gives lastIndexOf -1, so +1 takes the whole name as the extension.
        // For example, "notes" is taken as "notes" and gets the default icon, while "Slides.PPTX"
        // gives "pptx". A null name is handled as an empty extension.
        String ext = fileName == null ? "" : fileName.substring(fileName.lastIndexOf(".") + 1);
        switch (ext.toLowerCase()) {
            case "doc":
            case "docx": return R.drawable.icon_word;
            case "ppt":
            case "pptx": return R.drawable.icon_ppt;
            case "pdf": return R.drawable.icon_pdf;
            case "png":
            case "jpg":
            case "jpeg":
            case "gif": return R.drawable.icon_image;
            // Unlisted, empty and dot-less extensions all fall back to the generic data icon.
            default: return R.drawable.icon_otherdata;
        }
    }
}
