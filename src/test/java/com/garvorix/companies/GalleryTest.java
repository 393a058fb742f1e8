/*
 * Robolectric tests of the gallery screens. The manifest's five launcher entries must open
 * galleries titled and filled in order, and span count and thumbnail width must follow the screen
 * width. A thumbnail task finishing after its view was rebound must leave the view alone, and the
 * grid must lose its adapter when the activity is destroyed. Native graphics mode gives bitmaps
 * real pixels for the colour checks.
 */
package com.garvorix.companies;

import static com.garvorix.companies.Galleries.ALL;
import static com.garvorix.companies.Galleries.COLOURS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.widget.ImageView;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {
  @Test
  public void eachLauncherEntryOpensItsGalleryWithTitleAndPhotos() throws Exception {
    PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
    // Asks the package manager for this package's launcher activities, as a home screen would.
    List<ResolveInfo> launchers = packageManager.queryIntentActivities(
        new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setPackage("com.garvorix.companies"), 0);
    assertEquals(5, launchers.size());
    for (ResolveInfo launcher : launchers) {
      Class<?> gallery = Class.forName(launcher.activityInfo.name);
      // A class outside ALL gives -1, and the title check then fails against Gallery 0.
      int g = ALL.indexOf(gallery);
      AppCompatActivity activity = Galleries.start(gallery.asSubclass(AppCompatActivity.class));
      assertEquals("Gallery " + (g + 1), activity.getSupportActionBar().getTitle().toString());
      assertEquals(launcher.loadLabel(packageManager).toString(), activity.getSupportActionBar().getTitle().toString());
      for (int i = 0; i < 3; i++) {
        BitmapDrawable photo = (BitmapDrawable) Galleries.thumbnail(activity, i).getDrawable();
        Galleries.assertColour(COLOURS[g][i], photo.getBitmap());
      }
    }
  }

  @Test
  public void columnsAndThumbnailSizeFollowTheScreen() {
    // Each row is width dp, height dp, expected columns and expected thumbnail width; at mdpi a dp
    // is one pixel, and 1000 / 4 = 250 and 1920 / 6 = 320.
    int[][] screens = {{1000, 1920, 4, 250}, {1920, 1080, 6, 320}};
    for (int[] screen : screens) {
      // Qualifiers apply to activities built afterwards, so each screen's galleries are created
      // after setting them.
      RuntimeEnvironment.setQualifiers("w" + screen[0] + "dp-h" + screen[1] + "dp-mdpi");
      for (Class<? extends AndromoActivity> gallery : ALL) {
        AndromoActivity activity = Robolectric.buildActivity(gallery).setup().get();
        GridLayoutManager grid = (GridLayoutManager) Galleries.grid(activity).getLayoutManager();
        assertEquals(gallery.getSimpleName(), screen[2], grid.getSpanCount());
        assertEquals(gallery.getSimpleName(), screen[3],
            Galleries.thumbnail(activity, 0).getLayoutParams().width);
      }
    }
  }

  @Test
  public void aThumbnailThatLoadsAfterItsViewWasReboundIsNotShown() {
    ImageView view = new ImageView(RuntimeEnvironment.getApplication());
    String photo = Galleries.folder(Gallery216070.class) + "photo1_thumb.jpg";
    String other = Galleries.folder(Gallery216070.class) + "photo2_thumb.jpg";
    ThumbnailLoadTask task = new ThumbnailLoadTask(view, photo);
    // The view is rebound to another photo before the task runs, so the path no longer matches its
    // tag.
    view.setTag(other);
    task.execute();
    Galleries.idleUntil(() -> task.getStatus() == AsyncTask.Status.FINISHED);
    assertNull(view.getDrawable());
    // assertSame shows the tag is the very object set above, not cleared by the task.
    assertSame(other, view.getTag());
  }

  @Test
  public void theGridDropsItsAdapterWhenTheScreenGoesAway() {
    ActivityController<Gallery216073> controller = Robolectric.buildActivity(Gallery216073.class).setup();
    // The cast fails if the layout's grid is not a DetachingRecyclerView.
    DetachingRecyclerView grid = (DetachingRecyclerView) Galleries.grid(controller.get());
    assertNotNull(grid.getAdapter());
    // Drives the lifecycle down to destroy, after which the adapter must be gone.
    controller.pause().stop().destroy();
    assertNull(grid.getAdapter());
  }
}
