/*
 * For each gallery, tapping the second thumbnail must start its _Content detail screen with
 * index_position 1. That screen, built from the same intent, must show the gallery's title and the
 * full 480 by 800 photo in that photo's colour.
 */
package com.garvorix.companies;

import static com.garvorix.companies.Galleries.ALL;
import static com.garvorix.companies.Galleries.COLOURS;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoDetailTest {
  @Test
  public void aTapOpensThatFullPhotoInTheGallerysDetailScreen() throws Exception {
    for (int g = 0; g < ALL.size(); g++) {
      AndromoActivity gallery = Galleries.start(ALL.get(g));
      // Child 1 is the second cell, so the expected colour is COLOURS[g][1].
      Galleries.grid(gallery).getChildAt(1).performClick();

      // The shadow records started intents instead of launching them, so the detail screen is
      // built by hand below.
      Intent intent = shadowOf(gallery).getNextStartedActivity();
      assertEquals(ALL.get(g).getName() + "_Content", intent.getComponent().getClassName());
      assertEquals(1, intent.getIntExtra("index_position", -1));

      Class<? extends PhotoContentActivity> detailClass =
          Class.forName(intent.getComponent().getClassName()).asSubclass(PhotoContentActivity.class);
      PhotoContentActivity detail = Robolectric.buildActivity(detailClass, intent).setup().get();
      assertEquals("Gallery " + (g + 1), detail.getSupportActionBar().getTitle().toString());
      ImageView photo = detail.findViewById(R.id.photo);
      BitmapDrawable drawable = (BitmapDrawable) photo.getDrawable();
      assertEquals(480, drawable.getBitmap().getWidth());
      assertEquals(800, drawable.getBitmap().getHeight());
      Galleries.assertColour(COLOURS[g][1], drawable.getBitmap());
    }
  }
}
