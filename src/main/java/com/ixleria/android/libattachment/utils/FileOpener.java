/*
 * Builds a view intent for a local file. The MIME type comes from the file's extension, the
 * content URI comes from the app's FileProvider, and the receiving app gets read access to that
 * one URI.
 */
package com.ixleria.android.libattachment.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.ixleria.android.R;

import java.io.File;

/**
 * Opens a downloaded file in another app that can show its type.
 */
public class FileOpener {

    /** The authority of the app's FileProvider (the manifest's attachments section). */
    public static String authority(Context context) {
        return context.getPackageName() + ".attachfileprovider";
    }

    public static void open(Context context, File file) {
        // The extension is lower-cased before lookup, so "Notes.PDF" gives "pdf" and then
        // "application/pdf".
        String ext = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString()).toLowerCase();
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        // FileProvider throws IllegalArgumentException when the file lies outside the paths
        // configured for this authority.
        Uri uri = FileProvider.getUriForFile(context, authority(context), file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mime != null ? mime : "*/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, or the call throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no installed app handles the type, a short toast is shown in place of a crash.
            Toast.makeText(context, R.string.attach_no_app_to_open, Toast.LENGTH_SHORT).show();
        }
    }
}
