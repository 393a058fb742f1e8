/*
 * Shared test support: the lists of gallery classes and expected photo colours, and helpers that
 * launch a gallery and wait for its thumbnails. Other helpers read grid cells and assets, drive
 * the long-press menu and compare colours with a tolerance. The Empty classes override
 * getResources so every photo_files array that activity sees starts with an empty entry. All
 * waiting is done by idling Robolectric's main looper.
 */
package com.garvorix.companies;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** What the tests share: the five galleries, their photos' colours, and driving a gallery. */
final class Galleries {
  /**
   * Ordered so that a gallery's index here selects its row in COLOURS and its title number,
   * Gallery index+1.
   */
  static final List<Class<? extends AndromoActivity>> ALL = List.of(Gallery216070.class,
      Gallery216071.class, Gallery216072.class, Gallery216073.class, Gallery216074.class);

  /** The five galleries again, each with an empty first entry in its photo_files array. */
  static final List<Class<? extends AndromoActivity>> EMPTY_FIRST_PHOTO = List.of(Empty216070.class,
      Empty216071.class, Empty216072.class, Empty216073.class, Empty216074.class);

  /** The colour of each gallery's three photos, as the placeholder assets hold them. */
  static final int[][] COLOURS = {
      {0xC62828, 0x2E7D32, 0x1565C0}, {0xEF6C00, 0x6A1B9A, 0x00838F},
      {0xF9A825, 0x4E342E, 0xAD1457}, {0x283593, 0x9E9D24, 0x00ACC1},
      {0x424242, 0xD84315, 0xF48FB1}};

  static String folder(Class<?> gallery) {
    String name = gallery.getSimpleName();
    // Gallery216071 gives Gallery216071/gallery_1027387_893159_216071/; only names starting with
    // Gallery work, since the id is cut after those seven letters.
    return name + "/gallery_1027387_893159_" + name.substring("Gallery".length()) + "/";
  }

  /** Starts the gallery as the launcher does, and waits until its thumbnails show. */
  static <T extends Activity> T start(Class<T> gallery) {
    Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setClassName("com.garvorix.companies", gallery.getName());
    T activity = Robolectric.buildActivity(gallery, launch).setup().get();
    // Each gallery is expected to show exactly three thumbnails once loaded.
    idleUntil(() -> thumbnailsShown(activity) == 3);
    return activity;
  }

  /** The bytes of one of a gallery's photo assets. */
  static byte[] photoBytes(Class<?> gallery, String photo) throws IOException {
    try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(folder(gallery) + photo)) {
      return in.readAllBytes();
    }
  }

  static RecyclerView grid(Activity activity) {
    return activity.findViewById(R.id.recycler);
  }

  static int thumbnailsShown(Activity activity) {
    // Counts only the grid's attached child views whose thumbnail has a drawable, not adapter
    // items.
    int shown = 0;
    for (int i = 0; i < grid(activity).getChildCount(); i++) {
      if (thumbnail(activity, i).getDrawable() != null) {
        shown++;
      }
    }
    return shown;
  }

  static ImageView thumbnail(Activity activity, int position) {
    // Positions here are child indexes, which match adapter positions only while the grid sits at
    // its top.
    return grid(activity).getChildAt(position).findViewById(R.id.thumbnail);
  }

  static void idleUntil(BooleanSupplier done) {
    // Runs at most 1000 rounds, each running pending main-thread work and then sleeping 5 ms so
    // background threads such as AsyncTask workers can finish.
    for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      try {
        Thread.sleep(5);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
    // Checked once more, so a condition that turned true on the last round still passes.
    assertTrue("timed out", done.getAsBoolean());
  }

  /** Long-presses the thumbnail and returns the context menu that it opens. */
  static AlertDialog longPress(Activity activity, int position) {
    grid(activity).getChildAt(position).performLongClick();
    // The long-click handler is expected to show an android.app.AlertDialog; the shadow returns
    // the latest one shown.
    return ShadowAlertDialog.getLatestAlertDialog();
  }

  /** Long-presses the thumbnail and picks the menu item with that title. */
  static void choose(Activity activity, int position, String title) {
    AlertDialog menu = longPress(activity, position);
    for (int i = 0; i < menu.getListView().getCount(); i++) {
      if (title.equals(menu.getListView().getItemAtPosition(i).toString())) {
        shadowOf(menu).clickOnItem(i);
        // Idling makes work the click posted to the main thread run before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
        return;
      }
    }
    throw new AssertionError("no menu item " + title);
  }

  static void assertColour(int expected, Bitmap bitmap) {
    // Only the centre pixel is sampled.
    int actual = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    int difference = Math.abs(Color.red(actual) - Color.red(expected))
        + Math.abs(Color.green(actual) - Color.green(expected))
        + Math.abs(Color.blue(actual) - Color.blue(expected));
    // The three channel differences may sum to at most 12, so #C62828 against #C4292A (2+1+2=5)
    // passes; masking drops alpha from the printed value.
    assertTrue(String.format("expected #%06X, was #%06X", expected, actual & 0xFFFFFF),
        difference <= 12);
  }

  /** The resources with an empty first photo_files entry, read as a resource string is. */
  static Resources withEmptyFirstPhoto(Resources resources) {
    // Shares the real resources' assets, metrics and configuration, so every other lookup answers
    // as before.
    return new Resources(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration()) {
      @Override
      public String[] getStringArray(int id) {
        String[] array = super.getStringArray(id);
        // Only arrays whose resource entry name ends in _photo_files are changed; others pass
        // through, and a changed array needs at least one entry.
        if (getResourceEntryName(id).endsWith("_photo_files")) {
          // new String gives a distinct object, not the interned literal, as a string read from
          // resources would be.
          array[0] = new String("");
        }
        return array;
      }
    };
  }

  public static class Empty216070 extends Gallery216070 {
    /**
     * Every getResources call on this activity sees the empty first entry.
     */
    @Override public Resources getResources() { return withEmptyFirstPhoto(super.getResources()); }
  }

  public static class Empty216071 extends Gallery216071 {
    @Override public Resources getResources() { return withEmptyFirstPhoto(super.getResources()); }
  }

  public static class Empty216072 extends Gallery216072 {
    @Override public Resources getResources() { return withEmptyFirstPhoto(super.getResources()); }
  }

  public static class Empty216073 extends Gallery216073 {
    @Override public Resources getResources() { return withEmptyFirstPhoto(super.getResources()); }
  }

  public static class Empty216074 extends Gallery216074 {
    @Override public Resources getResources() { return withEmptyFirstPhoto(super.getResources()); }
  }

  private Galleries() {}
}
