/*
 * Holds one process-wide LruCache of thumbnail drawables keyed by asset path. loadDrawable answers
 * from it or starts a ThumbnailLoadTask, which decodes off the main thread and then calls put. The
 * cache is sized in bytes.
 */
package com.garvorix.companies;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * Loads the galleries' thumbnails and keeps them in a memory cache, one per process.
 */
public class ImageLoader {
  private static ImageLoader instance;

  private final LruCache<String, BitmapDrawable> cache;

  private ImageLoader(Context context) {
    // An eighth of the memory that the app may use, in bytes.
    int memoryClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
    // With a memory class of 64, the limit is 64 * 1024 * 1024 / 8 = 8,388,608 bytes.
    cache = new LruCache<String, BitmapDrawable>(memoryClass * 1024 * 1024 / 8) {
      @Override
      protected int sizeOf(String path, BitmapDrawable drawable) {
        // Counting bitmap bytes makes the limit a byte budget rather than an entry count.
        return drawable.getBitmap().getByteCount();
      }
    };
  }

  public static synchronized ImageLoader getInstance(Context context) {
    if (instance == null) {
      instance = new ImageLoader(context.getApplicationContext());
    }
    return instance;
  }

  /**
   * Returns the cached drawable for the asset path at once. Otherwise starts the task, which
   * caches the drawable and shows it, and returns null.
   */
  public BitmapDrawable loadDrawable(String path, ThumbnailLoadTask task) {
    BitmapDrawable drawable = cache.get(path);
    if (drawable == null) {
      // The caller gets null here and relies on the task to show the image later.
      task.execute();
    }
    return drawable;
  }

  void put(String path, BitmapDrawable drawable) {
    cache.put(path, drawable);
  }
}
