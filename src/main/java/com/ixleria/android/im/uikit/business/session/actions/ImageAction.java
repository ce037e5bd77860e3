package com.ixleria.android.im.uikit.business.session.actions;

import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.ixleria.android.im.uikit.business.session.module.IMContainer;

import java.io.File;

/**
 * The session's picture action: the system gallery (1) or the camera (2), for a result that the
 * session screen sends as an image message (see MessageActivity.onActivityResult).
 */
public class ImageAction {
    public static final int REQUEST_ALBUM = 1;
    public static final int REQUEST_CAMERA = 2;

    private IMContainer container;

    public void setContainer(IMContainer container) {
        this.container = container;
    }

    public void showPick(int from) {
        Intent intent;
        if (from == REQUEST_CAMERA) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(container.activity,
                    "com.ixleria.android.attachfileprovider", cameraFile(container)));
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        container.activity.startActivityForResult(intent, from);
    }

    /** Where the camera saves the photo it takes for the session. */
    public static File cameraFile(IMContainer container) {
        return new File(container.activity.getCacheDir(), "nim_camera.jpg");
    }
}
