/*
 * Base for the app's activities: onCreate runs the subclass's setContentView hook and then, when
 * the subclass enables it, installs the layout's toolbar as the support action bar. The abstract
 * methods are questions each screen answers about its layout, analytics values and parent screens.
 * NavigationHelper turns the parent class names into a reachability answer by loading them through
 * reflection. Subclasses must call super.onCreate before touching views or the action bar.
 */
package com.garvorix.companies;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

/**
 * The base of the app's screens. onCreate sets the subclass's layout and, when the toolbar is
 * enabled, makes the layout's toolbar the action bar, so that subclasses find their views right
 * after super.onCreate.
 */
public abstract class AndromoActivity extends AppCompatActivity {

  /**
   * Tells whether a parent screen of an activity can be reached.
   */
  public static class NavigationHelper {
    /**
     * True when a class named in the activity's parent class names exists. The style is not
     * consulted.
     */
    public boolean isParentReachable(AndromoActivity activity, String style) {
      // Names are tried in array order and the first one that loads wins; an empty array gives
      // false.
      for (String className : activity.getParentClassNamesArray()) {
        try {
          Class.forName(className);
          return true;
        } catch (ClassNotFoundException e) {
          // Try the next name.
        }
      }
      return false;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Calls the subclass hook, not the framework method; the layout must be in place before the
    // toolbar lookup below.
    setContentView();
    if (isToolbarEnabled()) {
      setSupportActionBar(findViewById(R.id.toolbar));
    }
  }

  /**
   * Shows the title in the action bar.
   */
  protected void setToolbarTitle(int titleResId) {
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setTitle(titleResId);
    }
  }

  /**
   * Called when ads may be loaded; subclasses load theirs here.
   */
  public void onDelayedAdLoad() {
  }

  protected abstract void setContentView();

  protected abstract boolean isToolbarEnabled();

  protected abstract String getActivityTitleForAnalytics();

  protected abstract String getActivityTypeForAnalytics();

  protected abstract boolean isDetailActivity();

  public abstract String[] getParentClassNamesArray();

  protected abstract boolean isParentReachable();

  protected abstract boolean getHandleCustomWindowColor();
}
