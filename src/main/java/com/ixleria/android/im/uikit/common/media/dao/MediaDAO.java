/*
 * Queries the media store's external images for id, file path and size, sorted by date added with
 * the newest first. The caller gets the cursor, which may be null, and is the one that has to
 * close it.
 */
package com.ixleria.android.im.uikit.common.media.dao;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

/**
 * The device's photos from the media store, newest first.
 */
public class MediaDAO {

    public static Cursor getAllMediaPhotos(Context context) {
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE};
        return context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
    }
}
