/*
 * Decides how the wallpaper can be set. isChooserSupported and hasFallback ask the package manager
 * whether any activity handles a set-as request or the wallpaper picker, and runFallback starts
 * the picker.
 */
package com.garvorix.companies;

import android.app.Activity;
import android.content.Intent;

/**
 * Finds the activities that can set a wallpaper.
 */
public class WallpaperHelper {
  /**
   * True when an activity takes a "set as" request (ACTION_ATTACH_DATA) for an image.
   */
  public static boolean isChooserSupported() {
    return handles(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
  }

  /**
   * True when the device has a wallpaper picker (ACTION_SET_WALLPAPER).
   */
  public static boolean hasFallback() {
    return handles(new Intent(Intent.ACTION_SET_WALLPAPER));
  }

  /**
   * Starts the device's wallpaper picker.
   */
  public static void runFallback(Activity activity) {
    activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
  }

  private static boolean handles(Intent intent) {
    // Uses the Application instance, so AndromoApplication.onCreate must have run; flags 0 match
    // activities without requiring CATEGORY_DEFAULT.
    return !AndromoApplication.getInstance().getPackageManager().queryIntentActivities(intent, 0).isEmpty();
  }
}
