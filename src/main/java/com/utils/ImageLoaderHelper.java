/*
 * Lazily created singleton that configures the Universal Image Loader's shared instance and shows
 * images through it, reporting each finished or failed load to an optional Handler. init must run
 * before displayImage, because it builds the configuration and displayOptions. setHandler can be
 * called at any time; while the handler is null, no messages are sent. release drops the singleton
 * and its references, so the next getInstance creates a fresh helper that needs init again.
 */
package com.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.core.DefaultConfigurationFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.File;
import java.io.IOException;

public class ImageLoaderHelper {

    private static ImageLoaderHelper instance;

    private ImageLoader imageLoader;
    private Context context;
    private File cacheDir = null;
    private Handler handler;
    private ImageLoaderConfiguration loaderConfig = null;
    /**
     * Fixed path that clearCache deletes; it is set apart from the cacheDir chosen in init.
     */
    private String cachePath = "/mnt/sdcard/imageloader/Cache";
    /**
     * Per-request display options, assigned in init.
     */
    DisplayImageOptions displayOptions;

    private ImageLoaderHelper() {

    }

    /**
     * Clears the static instance and these fields; the shared ImageLoader is not destroyed here.
     */
    public void release() {
        instance = null;
        context = null;
        handler = null;
        imageLoader = null;
    }

    /**
     * Synchronized, so concurrent first calls create only one helper.
     */
    public synchronized static ImageLoaderHelper getInstance() {
        if (null == instance) {
            instance = new ImageLoaderHelper();
        }
        return instance;
    }

    /**
     * May run more than once. An existing loader gets destroy() before the shared ImageLoader is
     * configured anew.
     */
    public void init(Context ctx) {
        if (imageLoader != null) {
            imageLoader.destroy();
        }

        context = ctx;
        // Directory "imageloader/Cache" in the app's own cache location, as StorageUtils resolves
        // it.
        cacheDir = com.nostra13.universalimageloader.utils.StorageUtils.getOwnCacheDirectory(context, "imageloader/Cache");
        // Three below-normal-priority worker threads, with LIFO order so the newest requests load
        // first. The memory cache is 2 MB, limited by usage frequency, and keeps one size per
        // image. The disk cache holds 50 MB in 20 files. Connect and read timeouts are 5 s and 30
        // s.
        loaderConfig = new ImageLoaderConfiguration.Builder(context)
                .threadPoolSize(3)
                .threadPriority(3)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
                .memoryCacheSize(2 * 1024 * 1024)
                .diskCacheSize(50 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .diskCacheFileCount(20)
                .diskCache(createDiskCache(50 * 1024 * 1024, 20))
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .imageDownloader(new BaseImageDownloader(context, 5 * 1000, 30 * 1000))
                .writeDebugLogs()
                .build();
        ImageLoader.getInstance().init(loaderConfig);
        // The field then refers to the same process-wide instance that was just configured.
        imageLoader = ImageLoader.getInstance();
        // Caches in memory and on disk, with no scaling, decoding to RGB_565 at two bytes per
        // pixel.
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.NONE)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * If the LRU cache cannot open cacheDir, falls back to the library's default disk cache with
     * the same limits.
     */
    private DiskCache createDiskCache(long maxSize, int maxFileCount) {
        try {
            return new LruDiskCache(cacheDir, null, DefaultConfigurationFactory.createFileNameGenerator(), maxSize, maxFileCount);
        } catch (IOException e) {
            return DefaultConfigurationFactory.createDiskCache(context, DefaultConfigurationFactory.createFileNameGenerator(), maxSize, maxFileCount);
        }
    }

    public void setHandler(Handler h) {
        handler = h;
    }

    public void displayImage(String imgUrl, ImageView img) {
        Log.d("displayImage", "url is " + imgUrl);
        // A null URL is only logged; nothing is loaded and no message is sent.
        if (null == imgUrl)
            Log.e("imageLoadkoo", " url is null");
        else {
            Log.d("displayImage", "start load url=" + imgUrl);
            // Calls the library singleton directly, so it uses whatever configuration init last
            // set.
            ImageLoader.getInstance().displayImage(imgUrl, img, displayOptions,
                    new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            // Failure message: what 0, obj null, and a bundle with the URL under
                            // sUrlPic and an empty sPageID. Receivers can tell success from
                            // failure only by whether obj is null.
                            if (handler != null) {
                                Log.d("onLoadingFailed", "onLoadingFailed url=" + imageUri);
                                Message msg = new Message();
                                msg.what = 0;
                                msg.obj = null;
                                Bundle bundle = new Bundle();
                                bundle.putString("sUrlPic", imageUri);
                                bundle.putString("sPageID", "");
                                msg.setData(bundle);
                                handler.sendMessage(msg);
                            }
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            if (handler != null) {
                                Log.d("onLoadingComplete", "onLoadingComplete url=" + imageUri);
                                Message msg = new Message();
                                msg.what = 0;
                                // On success, obj carries the decoded Bitmap; the message is
                                // otherwise the same as on failure.
                                msg.obj = loadedImage;
                                Bundle bundle = new Bundle();
                                bundle.putString("sUrlPic", imageUri);
                                bundle.putString("sPageID", "");
                                msg.setData(bundle);
                                handler.sendMessage(msg);
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                        }
                    });
        }
    }

    /**
     * Deletes the directory at cachePath through ToolsUtils.deletePath.
     */
    public void clearCache() {
        ToolsUtils.deletePath(cachePath);
    }
}
