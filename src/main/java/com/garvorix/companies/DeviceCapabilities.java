/*
 * Tells whether wallpapers are off limits, using only the checks the running API level offers.
 */
package com.garvorix.companies;

import android.app.WallpaperManager;
import android.os.Build;

/**
 * What the device lets the app do.
 */
public class DeviceCapabilities {
  /**
   * True when the device has no wallpaper or its user may not set one.
   */
  public static boolean isWallpaperRestricted() {
    WallpaperManager wallpaperManager = WallpaperManager.getInstance(AndromoApplication.getInstance());
    // Below API 23 neither check runs and the answer is false; from 23 a device without wallpaper
    // support answers true, and from 24 a user barred from setting one does too.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !wallpaperManager.isWallpaperSupported()) {
      return true;
    }
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !wallpaperManager.isSetWallpaperAllowed();
  }
}
