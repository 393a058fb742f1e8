/*
 * Passes a screen launch straight to the given activity's startActivity.
 */
package com.garvorix.companies;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the app's screens.
 */
public class Navigator {
  public static void startActivity(Activity activity, Intent intent) {
    activity.startActivity(intent);
  }
}
