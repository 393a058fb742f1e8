/*
 * Tests the Set as wallpaper action. It copies the photo into an app folder under Pictures,
 * registers the copy with MediaStore and offers it to a set-as chooser. It asks for the external
 * storage write permission first, showing a rationale when told to. It skips an empty photo entry
 * and numbers repeated copies. When no app takes the chooser, it falls back to the picker, and
 * when there is no picker it sets the wallpaper itself. Each loop deletes its copies so the next
 * gallery starts from wallpaper.jpg.
 */
package com.garvorix.companies;

import static com.garvorix.companies.Galleries.ALL;
import static com.garvorix.companies.Galleries.COLOURS;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {
  private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
  private static final String SET_AS_WALLPAPER = "Set as wallpaper";

  private final Application application = RuntimeEnvironment.getApplication();

  @Test
  public void theCopyOfThePhotoIsOfferedToASetAsChooser() throws Exception {
    shadowOf(application).grantPermissions(WRITE);
    for (Class<? extends AndromoActivity> galleryClass : ALL) {
      AndromoActivity gallery = Galleries.start(galleryClass);
      Galleries.choose(gallery, 2, SET_AS_WALLPAPER);

      // Position 2 is the third photo, so the copy must hold photo3.jpg's bytes.
      File copy = saved("wallpaper.jpg");
      assertArrayEquals(Galleries.photoBytes(galleryClass, "photo3.jpg"), Files.readAllBytes(copy.toPath()));
      Intent attach = assertChooserStarted(gallery);
      ShadowContentResolver.InsertStatement insert = lastInsert(gallery);
      assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
      // The copy is registered in MediaStore's external images table with its absolute path in the
      // DATA column.
      assertEquals(copy.getAbsolutePath(), insert.getContentValues().getAsString(MediaStore.Images.Media.DATA));
      // The chooser gets the MediaStore row's content URI, not a file URI.
      assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
      // Deleting the copy lets the next gallery's copy be named wallpaper.jpg again.
      assertTrue(copy.delete());
    }
  }

  @Test
  public void withoutPermissionItIsRequestedAndOnlyAGrantGoesOn() throws Exception {
    for (Class<? extends AndromoActivity> galleryClass : ALL) {
      AndromoActivity gallery = Galleries.start(galleryClass);
      Galleries.choose(gallery, 0, SET_AS_WALLPAPER);
      // Without the grant the action only requests the permission, with request code 2.
      ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
      assertEquals(2, request.requestCode);
      assertArrayEquals(new String[] {WRITE}, request.requestedPermissions);
      // Drops intents started so far, so the null check below sees only what the denial starts.
      shadowOf(gallery).clearNextStartedActivities();

      gallery.onRequestPermissionsResult(2, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
      assertNull(shadowOf(gallery).getNextStartedActivity());
      assertFalse(saved("wallpaper.jpg").exists());

      // Granting in the shadow as well makes the permission state match the GRANTED result passed
      // next.
      shadowOf(application).grantPermissions(WRITE);
      gallery.onRequestPermissionsResult(2, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
      assertChooserStarted(gallery);
      // After the grant the pending copy is made for the long-pressed position 0, which is
      // photo1.jpg.
      assertArrayEquals(Galleries.photoBytes(galleryClass, "photo1.jpg"), Files.readAllBytes(saved("wallpaper.jpg").toPath()));
      assertTrue(saved("wallpaper.jpg").delete());
      // Revoking the permission makes the next gallery start without it again.
      shadowOf(application).denyPermissions(WRITE);
    }
  }

  @Test
  public void theRationalesOkRequestsThePermission() {
    // With a rationale requested, the action shows an explanation dialog before asking.
    shadowOf(application.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
    for (Class<? extends AndromoActivity> galleryClass : ALL) {
      AndromoActivity gallery = Galleries.start(galleryClass);
      Galleries.choose(gallery, 1, SET_AS_WALLPAPER);
      // No request yet; it must wait for the user's answer to the dialog.
      assertNull(shadowOf(gallery).getLastRequestedPermission());
      // The rationale is a support-library AlertDialog, unlike the long-press menu.
      AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
      TextView message = rationale.findViewById(android.R.id.message);
      assertEquals(application.getString(R.string.file_save_permission_request), message.getText().toString());
      rationale.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
      // The button's click handler is idled through before the request is checked.
      shadowOf(Looper.getMainLooper()).idle();
      assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
    }
  }

  @Test
  public void anEmptyPhotoEntryIsNeitherCopiedNorOffered() {
    shadowOf(application).grantPermissions(WRITE);
    // These galleries read an empty name for their first photo, which is position 0 below.
    for (Class<? extends AndromoActivity> galleryClass : Galleries.EMPTY_FIRST_PHOTO) {
      AndromoActivity gallery = Galleries.start(galleryClass);
      Galleries.choose(gallery, 0, SET_AS_WALLPAPER);
      assertNull(shadowOf(gallery).getNextStartedActivity());
      // The empty entry yields neither a chooser nor a copy.
      assertFalse(saved("wallpaper.jpg").exists());
    }
  }

  @Test
  public void aSecondCopyIsNamedWallpaper1() throws Exception {
    shadowOf(application).grantPermissions(WRITE);
    for (Class<? extends AndromoActivity> galleryClass : ALL) {
      AndromoActivity gallery = Galleries.start(galleryClass);
      Galleries.choose(gallery, 0, SET_AS_WALLPAPER);
      Galleries.choose(gallery, 1, SET_AS_WALLPAPER);
      assertArrayEquals(Galleries.photoBytes(galleryClass, "photo1.jpg"), Files.readAllBytes(saved("wallpaper.jpg").toPath()));
      // With wallpaper.jpg taken, the second copy gets the suffix 1 before the extension.
      assertArrayEquals(Galleries.photoBytes(galleryClass, "photo2.jpg"), Files.readAllBytes(saved("wallpaper1.jpg").toPath()));
      assertTrue(saved("wallpaper.jpg").delete() && saved("wallpaper1.jpg").delete());
    }
  }

  @Test
  public void withNoAppForTheChooserTheWallpaperPickerStarts() {
    shadowOf(application).grantPermissions(WRITE);
    // Makes Robolectric resolve started intents against registered activities.
    shadowOf(application).checkActivities(true);
    ComponentName picker = new ComponentName("com.example.picker", "Picker");
    IntentFilter filter = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
    // Implicit activity starts only match filters with CATEGORY_DEFAULT.
    filter.addCategory(Intent.CATEGORY_DEFAULT);
    shadowOf(application.getPackageManager()).addActivityIfNotPresent(picker);
    shadowOf(application.getPackageManager()).addIntentFilterForActivity(picker, filter);
    for (Class<? extends AndromoActivity> galleryClass : ALL) {
      AndromoActivity gallery = Galleries.start(galleryClass);
      Galleries.choose(gallery, 0, SET_AS_WALLPAPER);
      // No activity takes the set-as request, so the picker intent is the one started.
      assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(gallery).getNextStartedActivity().getAction());
    }
  }

  @Test
  public void withNoPickerTheWallpaperIsSetAndOnlyItsOwnChangeShowsTheToast() throws Exception {
    shadowOf(application).grantPermissions(WRITE);
    shadowOf(application).checkActivities(true);
    WallpaperManager wallpaperManager = WallpaperManager.getInstance(application);
    for (int g = 0; g < ALL.size(); g++) {
      AndromoActivity gallery = Galleries.start(ALL.get(g));
      Galleries.choose(gallery, 1, SET_AS_WALLPAPER);
      // With neither handler registered the app sets the wallpaper directly, and the system bitmap
      // must show the second photo's colour.
      Galleries.assertColour(COLOURS[g][1], shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM));

      // Resetting toasts means the check sees only the toast from this broadcast.
      ShadowToast.reset();
      gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
      shadowOf(Looper.getMainLooper()).idle();
      assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());

      ShadowToast.reset();
      gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
      shadowOf(Looper.getMainLooper()).idle();
      // A second change broadcast shows no toast, so the app reacts only to the change it caused.
      assertNull(ShadowToast.getLatestToast());
      // A copy is still saved on this path and must be removed.
      assertTrue(saved("wallpaper.jpg").delete());
    }
  }

  private static File saved(String name) {
    // The app's folder below the public Pictures directory.
    return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Ford Ranger/" + name);
  }

  private static ShadowContentResolver.InsertStatement lastInsert(AndromoActivity gallery) {
    List<ShadowContentResolver.InsertStatement> inserts = shadowOf(gallery.getContentResolver()).getInsertStatements();
    // The most recent insert; an empty list makes get(-1) throw.
    return inserts.get(inserts.size() - 1);
  }

  /** Asserts that a "set as" chooser was started for an image, and returns its ATTACH_DATA. */
  private static Intent assertChooserStarted(AndromoActivity gallery) {
    // Takes the next recorded start, so each call consumes one intent.
    Intent chooser = shadowOf(gallery).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
    assertEquals("image/*", attach.getType());
    return attach;
  }
}
