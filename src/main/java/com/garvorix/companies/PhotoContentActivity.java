/*
 * Shows one full-size photo. onCreate sets the title, reads the intent's index_position into the
 * gallery's photo_files array, opens that asset under the subclass's folder and decodes it into
 * the photo view. The remaining overrides fix the layout, toolbar, analytics values and parent
 * lookup shared by every gallery's detail screen.
 */
package com.garvorix.companies;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * The detail screen of a gallery: the full photo at the intent's "index_position" of the
 * gallery's photo files, under the gallery's title. Each gallery's subclass names its asset
 * folder, array and title.
 */
public abstract class PhotoContentActivity extends AndromoActivity {
  private final String assetFolder;
  private final int photoFilesResId;
  private final int titleResId;

  protected PhotoContentActivity(String assetFolder, int photoFilesResId, int titleResId) {
    this.assetFolder = assetFolder;
    this.photoFilesResId = photoFilesResId;
    this.titleResId = titleResId;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs after super.onCreate, which has installed the toolbar as the action bar.
    setToolbarTitle(titleResId);

    // A missing extra shows the first photo; the value must lie within the array.
    int position = getIntent().getIntExtra("index_position", 0);
    // The folder ends in a slash, so Gallery216071's folder plus photo2.jpg gives
    // Gallery216071/gallery_1027387_893159_216071/photo2.jpg.
    String photo = assetFolder + getResources().getStringArray(photoFilesResId)[position];
    try (InputStream in = getAssets().open(photo)) {
      ((ImageView) findViewById(R.id.photo)).setImageBitmap(BitmapFactory.decodeStream(in));
    } catch (IOException e) {
      // On a failed open the photo view stays empty and the screen still shows.
      e.printStackTrace();
    }
  }

  @Override
  protected void setContentView() {
    setContentView(R.layout.photo_detail);
  }

  @Override
  protected boolean isToolbarEnabled() {
    return true;
  }

  @Override
  protected String getActivityTitleForAnalytics() {
    return getString(titleResId);
  }

  @Override
  protected String getActivityTypeForAnalytics() {
    return "Photo Detail";
  }

  @Override
  protected boolean isDetailActivity() {
    return true;
  }

  @Override
  public String[] getParentClassNamesArray() {
    return getResources().getStringArray(R.array.activity_000_classes);
  }

  @Override
  protected boolean isParentReachable() {
    return new NavigationHelper().isParentReachable(this, "material");
  }

  @Override
  protected boolean getHandleCustomWindowColor() {
    return false;
  }
}
