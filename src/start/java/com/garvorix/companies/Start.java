/*
 * Robolectric entry point that runs one gallery headlessly. It launches the activity named by the
 * activity system property and idles the main looper until the grid's thumbnails have drawables.
 * It then prints the results and renders the window into a PNG. The screen qualifiers pin the size
 * and density of the picture.
 */
package com.garvorix.companies;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in Robolectric, its host here: opens the gallery that -Dactivity names (as the
 * launcher does), lets its thumbnails load, prints its title and how many thumbnails show a photo,
 * and writes a screenshot to target/&lt;activity&gt;.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {
  @Test
  public void start() throws Exception {
    // Without -Dactivity, Gallery216070 is opened.
    String name = System.getProperty("activity", "Gallery216070");
    Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setClassName("com.garvorix.companies", "com.garvorix.companies." + name);
    Class<? extends AndromoActivity> screen =
        Class.forName(launch.getComponent().getClassName()).asSubclass(AndromoActivity.class);
    AndromoActivity activity = Robolectric.buildActivity(screen, launch).setup().get();

    RecyclerView grid = activity.findViewById(R.id.recycler);
    int shown = 0;
    // Keeps going while no thumbnail shows or some attached cell still lacks one, for at most 1000
    // rounds.
    for (int i = 0; i < 1000 && (shown == 0 || shown < grid.getChildCount()); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      // The pause lets the worker thread finish decoding, so the next idle can run onPostExecute.
      Thread.sleep(5);
      shown = 0;
      for (int j = 0; j < grid.getChildCount(); j++) {
        if (((ImageView) grid.getChildAt(j).findViewById(R.id.thumbnail)).getDrawable() != null) {
          shown++;
        }
      }
    }
    System.out.println(name + ": " + activity.getSupportActionBar().getTitle());
    System.out.println(shown + " thumbnails show a photo");

    View window = activity.getWindow().getDecorView();
    // At xhdpi one dp is two pixels, and the bitmap takes the decor view's laid-out size in
    // pixels.
    Bitmap screenshot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
    window.draw(new Canvas(screenshot));
    // The target folder must already exist; FileOutputStream does not create it.
    File file = new File("target", name + ".png");
    try (OutputStream out = new FileOutputStream(file)) {
      // PNG is lossless, so the quality value of 100 is ignored.
      screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("screenshot: " + file.getPath());
  }
}
