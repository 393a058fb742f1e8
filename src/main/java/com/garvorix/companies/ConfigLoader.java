/*
 * Returns the theme id from the manifest's application entry, which is 0 when none is set.
 */
package com.garvorix.companies;

import android.content.Context;

/**
 * Reads the app's configuration.
 */
public class ConfigLoader {
  /**
   * The theme resource id that the application is configured with.
   */
  public static int loadThemeId(Context context) {
    return context.getApplicationInfo().theme;
  }
}
