/*
 * Disk cache factory that places Glide's cache in the app's internal cache directory, which the
 * getter resolves only when the cache asks for it.
 */
package com.bumptech.glide.load.engine.cache;

import android.content.Context;

import java.io.File;

public final class InternalCacheDiskCacheFactory extends DiskLruCacheFactory {

  public InternalCacheDiskCacheFactory(Context context) {
    // 262144000 bytes is 250 × 1024 × 1024, that is 250 MB.
    this(context, "image_manager_disk_cache", 262144000);
  }

  public InternalCacheDiskCacheFactory(final Context context, final String diskCacheName, int diskCacheSize) {
    super(new DiskLruCacheFactory.CacheDirectoryGetter() {
      @Override
      public File getCacheDirectory() {
        File cacheDirectory = context.getCacheDir();
        // A null cache directory gives null; a null name uses the cache directory itself.
        if (cacheDirectory == null) {
          return null;
        }
        if (diskCacheName != null) {
          return new File(cacheDirectory, diskCacheName);
        }

        return cacheDirectory;
      }
    }, diskCacheSize);
  }
}
