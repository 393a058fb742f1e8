/*
 * Tests sharing and the app's content providers. The long-press menu's Share item must send the
 * full photo through the asset provider. Further tests cover the provider's query columns, its
 * missing-asset error and its read-only behaviour, and the file provider serving a wallpaper copy
 * saved under Pictures. Asset URIs are the authority followed by the asset path, read back through
 * the application's content resolver.
 */
package com.garvorix.companies;

import static com.garvorix.companies.Galleries.ALL;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
  /**
   * Content URIs of the asset provider are this prefix plus an asset path.
   */
  private static final String AUTHORITY = "content://com.garvorix.companies.provider.FileAssetProvider/";

  private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

  @Test
  public void shareOffersTheFullPhotoWhoseBytesComeBackThroughTheProvider() throws Exception {
    for (Class<? extends AndromoActivity> galleryClass : ALL) {
      AndromoActivity gallery = Galleries.start(galleryClass);
      // Long-press position 1 is the second photo, so the shared file is photo2.jpg.
      AlertDialog menu = Galleries.longPress(gallery, 1);
      assertEquals("Photo", shadowOf(menu).getTitle().toString());
      // Two menu items, wallpaper first; the second is reached below by its title, Share.
      assertEquals(2, menu.getListView().getCount());
      assertEquals("Set as wallpaper", menu.getListView().getItemAtPosition(0).toString());
      // Dismissed because choose long-presses again and opens a new menu.
      menu.dismiss();

      Galleries.choose(gallery, 1, "Share");
      Intent chooser = shadowOf(gallery).getNextStartedActivity();
      assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
      // The chooser wraps the actual send intent in EXTRA_INTENT.
      Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
      assertEquals(Intent.ACTION_SEND, send.getAction());
      Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
      assertEquals(Uri.parse(AUTHORITY + Galleries.folder(galleryClass) + "photo2.jpg"), stream);
      // The bytes read through the provider must equal the asset itself, byte for byte.
      assertArrayEquals(Galleries.photoBytes(galleryClass, "photo2.jpg"), read(resolver.openInputStream(stream)));
    }
  }

  @Test
  public void queryDescribesAPhotoAndLeavesOutTheSizeOfAMissingAsset() throws Exception {
    String photo = Galleries.folder(Gallery216071.class) + "photo3.jpg";
    try (Cursor cursor = resolver.query(Uri.parse(AUTHORITY + photo), null, null, null, null)) {
      // Column order matters: display name, size, MIME type, data.
      assertArrayEquals(new String[] {"_display_name", "_size", "mime_type", "_data"}, cursor.getColumnNames());
      cursor.moveToFirst();
      assertEquals("photo3.jpg", cursor.getString(0));
      assertEquals(Galleries.photoBytes(Gallery216071.class, "photo3.jpg").length, cursor.getLong(1));
      assertEquals("image/jpeg", cursor.getString(2));
      // _data holds only the file name, not a path.
      assertEquals("photo3.jpg", cursor.getString(3));
    }
    try (Cursor cursor = resolver.query(Uri.parse(AUTHORITY + "none/missing.jpg"), null, null, null, null)) {
      // For a missing asset the size column is dropped entirely rather than filled with 0 or null,
      // while the other columns remain.
      assertArrayEquals(new String[] {"_display_name", "mime_type", "_data"}, cursor.getColumnNames());
      cursor.moveToFirst();
      assertEquals("missing.jpg", cursor.getString(0));
    }
  }

  @Test
  public void openingAMissingAssetFailsWithTheUnableToOpenText() throws Exception {
    Uri missing = Uri.parse(AUTHORITY + "none/missing.jpg");
    try {
      resolver.openInputStream(missing);
      fail();
    } catch (FileNotFoundException e) {
      // The message must read exactly Unable to open file: followed by the URI.
      assertEquals("Unable to open file: " + missing, e.getMessage());
    }
  }

  @Test
  public void theAssetProviderIsReadOnly() {
    Uri photo = Uri.parse(AUTHORITY + Galleries.folder(Gallery216070.class) + "photo1.jpg");
    ContentValues values = new ContentValues();
    values.put("_display_name", "other.jpg");
    // Writes are refused: insert returns null, and update and delete touch no rows.
    assertNull(resolver.insert(photo, values));
    assertEquals(0, resolver.update(photo, values, null, null));
    assertEquals(0, resolver.delete(photo, null, null));
  }

  @Test
  public void fileProviderWrapperServesAPictureThatTheAppSavedToPictures() throws Exception {
    // As on a device, the Pictures folder lies in external storage, the provider's root.
    ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
    // The write permission lets the wallpaper action save its copy without asking.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    // Position 0 is the first photo, so the saved copy holds photo1.jpg.
    Galleries.choose(Galleries.start(Gallery216074.class), 0, "Set as wallpaper");

    File picture = new File(Environment.getExternalStorageDirectory(), "Pictures/Ford Ranger/wallpaper.jpg");
    // The URI comes from the file provider's own authority, distinct from the asset provider's.
    Uri uri = FileProvider.getUriForFile(RuntimeEnvironment.getApplication(), "com.garvorix.companies.fileprovider", picture);
    assertEquals("content", uri.getScheme());
    assertArrayEquals(Galleries.photoBytes(Gallery216074.class, "photo1.jpg"), read(resolver.openInputStream(uri)));
  }

  private static byte[] read(InputStream in) throws IOException {
    // try (in) closes the stream passed in once it has been read.
    try (in) {
      return in.readAllBytes();
    }
  }
}
