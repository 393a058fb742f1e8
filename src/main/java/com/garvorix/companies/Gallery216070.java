/*
 * Shows a grid of photo thumbnails from bundled assets and lets each photo be opened in a detail
 * screen, shared, or set as wallpaper. onCreate sizes the thumbnails from the display, builds the
 * grid and PhotoAdapter, and registers a wallpaper-change receiver that onDestroy unregisters.
 * Taps go from PhotoViewHolder to onPhotoSelected; long presses build a context menu whose group
 * id names the action and whose item id carries the adapter position, and onContextItemSelected
 * acts on it. Setting a wallpaper first secures write-storage permission, then setWallpaperAt
 * copies the asset into public storage through buildImageUri and hands a media-store URI to a
 * chooser, falling back to writing the wallpaper directly.
 */
package com.garvorix.companies;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Activity that shows photographs in an index.
 */
public class Gallery216070 extends AndromoActivity implements PhotoClickListener  {
  private static final AndromoActivity.NavigationHelper sNavigationHelper = new AndromoActivity.NavigationHelper();
  private static final boolean sIsShareEnabled = true;
  /**
   * Decided once at class load; when false, no wallpaper menu entry is added and setWallpaperAt
   * returns at once.
   */
  private static final boolean sIsWallpaperEnabled = !DeviceCapabilities.isWallpaperRestricted();

  private static final int LAYOUT_TYPE_LINEAR = 0;
  private static final int LAYOUT_TYPE_GRID = 1;

  /**
   * Grid by default; onCreate picks the layout manager from this value.
   */
  private int layoutType = LAYOUT_TYPE_GRID;
  /**
   * Side in pixels of each square thumbnail, computed in onCreate and passed to the adapter.
   */
  private int thumbnailSize = 0;

  protected RecyclerView recyclerView;
  protected RecyclerView.LayoutManager layoutManager;
  private int columnCount = 0;
  /**
   * -1 means not loaded yet; onCreate fills it from the config loader once.
   */
  int themeId = -1;
  PhotoAdapter photoAdapter;

  // Wallpaper-related fields.
  // Permission request-related fields.
  private static final int WALLPAPER_PERMISSION_REQUEST_CODE = 0x02;
  /**
   * Request code used when the rationale dialog's OK button asks for permission; it is set just
   * before the check so the dialog listener reads the current value.
   */
  int pendingPermissionRequestCode;
  /**
   * Photo position kept across the asynchronous permission request, so onRequestPermissionsResult
   * can resume setWallpaperAt for the same photo.
   */
  private int selectedPhotoIndex;

  /**
   * Handles broadcasts from the wallpaper manager.
   */
  private class WallpaperChangeReceiver extends BroadcastReceiver {
    /**
     * Only setStream calls made by this activity raise wallpaperPending, so a wallpaper change
     * made through the chooser or by other apps shows no toast; the flag is cleared after one
     * toast.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
      if (wallpaperPending) {
        Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
        wallpaperPending = false;
      }
    }
  }

  /**
   * Set true just before a direct setStream and back to false if it fails; read by the receiver.
   */
  private boolean wallpaperPending = false;
  private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();

  /**
   * Takes one of two routes: before Gingerbread, without chooser support, it streams the asset
   * straight into the wallpaper manager; otherwise it copies the asset into public storage, finds
   * or creates a media-store row for the copy, and offers it to other apps through an ATTACH_DATA
   * chooser.
   */
  private void setWallpaperAt(int wallpaperIndex) {
    if (!sIsWallpaperEnabled) {
      return;
    }
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isChooserSupported()) {
      String photoFilePath = getPhotoAssetPath(wallpaperIndex);
      // An empty asset entry means there is no photo at this position, so nothing is set.
      if(photoFilePath == "") {
        return;
      }
      try (InputStream inputStream = getResources().getAssets().open(photoFilePath)) {
        // Raised before setStream so the WALLPAPER_CHANGED broadcast that follows is recognised as
        // this activity's own.
        wallpaperPending = true;
        WallpaperManager.getInstance(this).setStream(inputStream);
        getActivityTitleForAnalytics();
      } catch (IOException ioe) {
        wallpaperPending = false;
        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
      }
      return;
    }
    if (!sIsWallpaperEnabled) {
      // Offer no wallpaper capabilities.
      return;
    }

    String photoAssetPath = getPhotoAssetPath(wallpaperIndex);
    if(photoAssetPath == "") {
      return;
    }

    Uri wallpaperUri = buildImageUri(wallpaperIndex, sIsWallpaperEnabled);
    File newFile = new File(wallpaperUri.getPath());

    // Launch the activity to pick a wallpaper target.
    String newFilePath = newFile.getAbsolutePath();

    // Looks for a media-store row whose DATA equals the copy's path, so an existing id is reused
    // instead of inserting a second row.
    Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
        new String[] { MediaStore.Images.ImageColumns._ID },
        MediaStore.Images.ImageColumns.DATA + "=? ",
        new String[] { newFilePath }, null);

    Uri wallpaperMediaContentUri = null;
    if (c != null && c.moveToFirst()) {
      int id = c.getInt(c.getColumnIndex(MediaStore.Images.ImageColumns._ID));
      // The content URI is EXTERNAL_CONTENT_URI with the row id appended, e.g. .../images/media/42
      // for id 42.
      wallpaperMediaContentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
    } else if (newFile.exists()) {
      // With no existing row, a new one is inserted only when the copy exists on disk, since
      // buildImageUri deletes a failed copy.
      ContentValues values = new ContentValues();
      values.put(MediaStore.Images.ImageColumns.DATA, newFilePath);
      wallpaperMediaContentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }
    if (c != null) {
      c.close();
    }
    // When no URI was found or created, the method ends without any message.
    if (wallpaperMediaContentUri != null) {
      Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
      wallpaperIntent.setDataAndType(wallpaperMediaContentUri, "image/*");
      wallpaperIntent.putExtra("mimeType", "image/*");
      // The grant flags let the chosen app open the media-store URI; NEW_TASK on the chooser
      // starts it in its own task.
      wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
      Intent activityChooser = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));
      activityChooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      getActivityTitleForAnalytics();
      try {
        startActivity(activityChooser);
        return;
      } catch (ActivityNotFoundException e) {
        // Try to see if the device manufacturer included their own way to set the wallpaper.
        if (WallpaperHelper.hasFallback()) {
          WallpaperHelper.runFallback(this);
          return;
        }
        // Fall back to setting the wallpaper directly through the wallpaper manager.
        try {
          // Last resort when no app handles ATTACH_DATA and the device offers no fallback: the
          // asset is streamed straight into the wallpaper manager, as in the pre-Gingerbread
          // branch.
          if (photoAssetPath != "") {
            try (InputStream inputStream = getResources().getAssets().open(photoAssetPath)) {
              wallpaperPending = true;
              WallpaperManager.getInstance(this).setStream(inputStream);
              getActivityTitleForAnalytics();
            } catch (IOException ioe) {
              wallpaperPending = false;
              Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
          }
        } catch (NullPointerException npe) {
          // A NullPointerException in this fallback ends the method without a message.
          return;
        }
      }
    }
  }

  /**
   * For a wallpaper, the base name is "wallpaper": beach.jpg is saved as wallpaper.jpg, or
   * wallpaper1.jpg if that exists. Otherwise the full file name is the prefix and its extension
   * is appended again, so beach.jpg gives beach.jpg.jpg. Returns null for an empty asset entry.
   */
  private Uri buildImageUri(final int position, final boolean forWallpaper) {
    String photoAssetPath = getPhotoAssetPath(position);
    if(photoAssetPath == "") {
      return null;
    }
    Uri wallpaperUri = null;
    Uri assetUri = Uri.parse(photoAssetPath);
    if (assetUri != null) {
      String photoFileWithExtension = assetUri.getLastPathSegment();
      // photoExtension keeps the dot, e.g. .jpg from beach.jpg, and is used only for the
      // non-wallpaper name.
      String photoExtension = photoFileWithExtension.substring(photoFileWithExtension.lastIndexOf("."));
      String photoFileSaveNamePart;
      String photoFileExtension;
      if (forWallpaper) {
        if (photoFileWithExtension != null && !"".equals(photoFileWithExtension)) {
          photoFileExtension = photoFileWithExtension.substring(photoFileWithExtension.lastIndexOf("."));
          photoFileSaveNamePart = "wallpaper";
        } else {
          photoFileSaveNamePart = "wallpaper";
          photoFileExtension = ".jpg";
        }
      } else {
        if (photoFileWithExtension == null || "".equals(photoFileWithExtension)) {
          photoFileSaveNamePart = "image";
          photoFileExtension = ".jpg";
        } else {
          photoFileSaveNamePart = photoFileWithExtension;
          photoFileExtension = photoExtension;
        }
      }
      // Now we know what we want to save. Find the save directory.
      File savePath;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
        // Copies go into a fixed subfolder of the public pictures directory, which mkdirs below
        // creates on first use.
        savePath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Ford Ranger");
      } else {
        File externalStorageDirectory = Environment.getExternalStorageDirectory();
        // Before Froyo the same folder is built by hand under the external storage root.
        savePath = new File(externalStorageDirectory + File.separator + "Pictures" + File.separator + "Ford Ranger");
      }
      if (!savePath.exists()) {
        savePath.mkdirs();
      }
      String savePathName = savePath.getAbsolutePath();
      if (savePathName != null) {
        // Takes the first free name, so an earlier copy is never overwritten.
        savePathName = createUniqueFilePath(savePathName, photoFileSaveNamePart, photoFileExtension);
      }
      if (savePathName != null) {
        wallpaperUri = Uri.parse(savePathName);
      }
      File newFile = null;
      if (wallpaperUri != null) {
        newFile = new File(wallpaperUri.getPath());
      }
      if (newFile != null) {
        try {
          AssetFileDescriptor photoFileAfd = getResources().getAssets().openFd(photoAssetPath);
          copyAssetToFile(photoFileAfd, newFile);
          // Asks the media scanner to index the new file so it shows up for other apps.
          sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, wallpaperUri));
        } catch (IOException ioe) {
          // A failed copy is deleted and shown, and the URI is still returned. setWallpaperAt
          // checks that the file exists before inserting it into the media store.
          ioe.printStackTrace();
          newFile.delete();
          Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
        }
      }
    }
    return wallpaperUri;
  }

  private static String createUniqueFilePath(String outDir, String prefix, String extension) {
    String fileName = prefix + extension;
    File newFile = new File(outDir, fileName);
    int serialNumber = 0;
    while (newFile.exists()) {
      serialNumber++;
      fileName = prefix + serialNumber + extension;
      newFile = new File(outDir, fileName);
    }
    return "file://" + outDir + File.separator + fileName;
  }

  /**
   * Streams the asset into newFile in 8 KB chunks; FileOutputStream creates or truncates the file.
   * Any IOException is logged and rethrown, so buildImageUri can delete the partial file.
   */
  private static void copyAssetToFile(AssetFileDescriptor afdAsset, File newFile) throws IOException {
    InputStream in = null;
    OutputStream out = null;

    try {
      byte[] buffer = new byte[8192];
      in = new BufferedInputStream(afdAsset.createInputStream());
      out = new BufferedOutputStream(new FileOutputStream(newFile));

      int read;
      while ((read = in.read(buffer)) != -1) {
        out.write(buffer, 0, read);
      }
    } catch (IOException ioe) {
      ioe.printStackTrace();
      throw ioe;
    } finally {
      try {
        if (in != null) {
          in.close();
        }
        if (out != null) {
          out.close();
        }
      } catch (IOException f) {
        f.printStackTrace();
        throw f;
      }
    }
  }

  /**
   * Reads the file name at this position from the photo_files array and prefixes the gallery's
   * asset folder; an empty entry yields an empty string, which every caller treats as no photo. A
   * position outside the array throws ArrayIndexOutOfBoundsException.
   */
  private String getPhotoAssetPath(final int position) {
    String[] photoFiles = getResources().getStringArray(R.array.Gallery216070_photo_files);
    String photoFile = photoFiles[position];
    return !photoFile.isEmpty() ? "Gallery216070/gallery_1027387_893159_216070/" + photoFile : "";
  }

  @Override
  public void onPhotoSelected(final int position) {
    // A new intent needs to be launched to show the single image.
    final String detailClassName = "com.garvorix.companies.Gallery216070_Content";

    try {
      // The detail activity is found by name at run time; if the class cannot be loaded, nothing
      // is launched.
      Class<?> detailClass = Class.forName(detailClassName);

      // Launch the intent
      final Intent intent = new Intent(this, detailClass);
      // CLEAR_TOP brings back a detail activity already in the task and finishes those above it;
      // index_position tells it which photo to show.
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      intent.putExtra("index_position", position);
      Navigator.startActivity(this, intent);
    } catch (ClassNotFoundException e) {
    }
  }

  /**
   * Adapter that shows the gallery thumbnails.
   */
  public static final class PhotoAdapter extends RecyclerView.Adapter {

    private final LayoutInflater inflater;
    private ImageLoader imageLoader = null;
    private PhotoClickListener listener;
    private int thumbnailSize;
    /**
     * Thumbnails come from the index_files array, while taps and menu actions look up photo_files
     * at the same position, so the two arrays must line up entry for entry.
     */
    int photoArrayResId = R.array.Gallery216070_photo_index_files;
    Resources resources;
    String[] photoPaths;

    public PhotoAdapter(final Context context, int thumbnailSize, PhotoClickListener listener) {
      this.inflater = LayoutInflater.from(context);
      this.imageLoader = ImageLoader.getInstance(context);
      resources = context.getResources();
      // Read once here; the item count and positions follow this array.
      photoPaths = resources.getStringArray(photoArrayResId);
      this.thumbnailSize = thumbnailSize;
      this.listener = listener;
    }

    @Override
    public int getItemCount() {
      return photoPaths.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
      final PhotoViewHolder photoViewHolder = (PhotoViewHolder) viewHolder;
      String photo;

      // Copy the entry's information into the views.
      if (photoViewHolder != null && photoViewHolder.thumbnailView != null) {
        // Thumbnails are read from the same asset folder that getPhotoAssetPath uses for full
        // photos.
        photo = "Gallery216070/gallery_1027387_893159_216070/" + photoPaths[position];

        ThumbnailLoadTask thumbnailLoadTask = new ThumbnailLoadTask(photoViewHolder.thumbnailView, photo);

        // Tag the view with the path it is waiting for.
        photoViewHolder.thumbnailView.setTag(photo);

        // When this returns null, the view keeps its path tag and the load task built above.
        final BitmapDrawable bitmapDrawable = imageLoader.loadDrawable(photo, thumbnailLoadTask);

        // A drawable that is available right away is shown at once.
        if (bitmapDrawable != null) {
          photoViewHolder.thumbnailView.setImageDrawable(bitmapDrawable);
          photoViewHolder.thumbnailView.setTag(null); // The view no longer waits for this path.
        }
      }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // Create the entry view, and set the click listener for it
      View entry = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.index_grid_entry, parent, false);

      // Each holder gets the square size and the activity as its click listener.
      return new PhotoViewHolder(entry, thumbnailSize, listener);
    }

    /**
     * A ViewHolder for a single thumbnail entry.
     */
    public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
      ImageView thumbnailView = null;
      private PhotoClickListener clickListener = null;

      public PhotoViewHolder (final View rootView, int thumbnailSize, PhotoClickListener clickListener) {
        super(rootView);
        this.clickListener = clickListener;
        rootView.setOnClickListener(this);
        // The context menu listener is attached only when at least one menu action is enabled.
        if (sIsWallpaperEnabled || sIsShareEnabled) {
          rootView.setOnCreateContextMenuListener(this);
        }

        thumbnailView = rootView.findViewById(R.id.thumbnail);
        if( thumbnailView != null ) {
          // Forces each thumbnail into a thumbnailSize by thumbnailSize square.
          thumbnailView.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
        }
      }

      @Override
      public void onClick(View view) {
        if (clickListener != null) {
          // The position is read at click time, so it follows any shifts in the list since
          // binding.
          final int position = getAdapterPosition();
          clickListener.onPhotoSelected(position);
        }
      }

      /**
       * Menu group ids; onContextItemSelected switches on them to tell the actions apart.
       */
      private static final int MENU_ENTRY_SET_WALLPAPER = 1;

      private static final int MENU_ENTRY_SHARE = 3;

      @Override
      public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        // The adapter position becomes each entry's item id, so the handler knows which photo was
        // pressed; NO_POSITION there makes the handler pass the item to the superclass.
        final int position = getAdapterPosition();
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (sIsWallpaperEnabled) {
          menu.add(MENU_ENTRY_SET_WALLPAPER, position, 0, R.string.photo_context_menu_wallpaper);
        }
        if (sIsShareEnabled) {
          menu.add(MENU_ENTRY_SHARE, position, 0, R.string.photo_context_menu_share);
        }
      }
    }
  }

  @Override
  protected boolean isToolbarEnabled() {
    return true;
  }

  @Override
  protected String getActivityTitleForAnalytics() {
    return getString(R.string.Gallery216070_activity_title);
  }

  @Override
  protected String getActivityTypeForAnalytics() {
    return "Photo Index";
  }

  @Override
  protected boolean isDetailActivity() {
    return false;
  }

  @Override
  public String[] getParentClassNamesArray() {
    return getResources().getStringArray(R.array.activity_000_classes);
  }

  @Override
  protected boolean isParentReachable() {
    return sNavigationHelper.isParentReachable(this, "material");
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  protected void onStart() {
    super.onStart();
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  protected void onStop() {
    super.onStop();
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // Only the wallpaper request is handled here; other codes go to the superclass.
    if (requestCode == WALLPAPER_PERMISSION_REQUEST_CODE) {
      // If request is cancelled, the result arrays are empty.
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        // Permission is granted. Continue setting the wallpaper.
        setWallpaperAt(selectedPhotoIndex);
      }
    } else {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    return super.onOptionsItemSelected(item);
  }

  @Override
  public boolean onContextItemSelected(MenuItem item) {
    // The item id is the adapter position set in onCreateContextMenu, and the group id names the
    // action.
    final int position = item.getItemId();
    if (position == RecyclerView.NO_POSITION) {
      return super.onContextItemSelected(item);
    }
    switch (item.getGroupId()) {
      case PhotoAdapter.PhotoViewHolder.MENU_ENTRY_SHARE:
        if (sIsShareEnabled) {
          Intent launchIntent = null;
          if (sIsShareEnabled) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");

            String photoAssetPath = getPhotoAssetPath(position);
            if(photoAssetPath != "") {
              Uri photoFileUri = Uri.parse(
                  "content://com.garvorix.companies.provider.FileAssetProvider/" + photoAssetPath);
              shareIntent.putExtra(Intent.EXTRA_STREAM, photoFileUri);

              launchIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
          }
          if (launchIntent != null) {
            startActivity(launchIntent);
          }
          // Returns true even when no chooser was started because the asset entry was empty.
          return true;
        }
        break;
      case PhotoAdapter.PhotoViewHolder.MENU_ENTRY_SET_WALLPAPER:
        if (sIsWallpaperEnabled) {
          // Both values are stored before the permission check, because the result may come later
          // through the dialog and onRequestPermissionsResult.
          pendingPermissionRequestCode = WALLPAPER_PERMISSION_REQUEST_CODE;
          selectedPhotoIndex = position;
          if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
              != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
              // Explain the request first; the permission is requested when the user accepts.
              String rationaleMsg = getString(R.string.file_save_permission_request);
              final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                  switch (i) {
                    case DialogInterface.BUTTON_POSITIVE:
                      ActivityCompat.requestPermissions(Gallery216070.this,
                          new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                          pendingPermissionRequestCode);
                      break;
                    case DialogInterface.BUTTON_NEGATIVE:
                    default:
                  }
                }
              };
              // Cancel leaves the permission unrequested, so no wallpaper is set.
              new android.support.v7.app.AlertDialog.Builder(this).setMessage(rationaleMsg).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();

            } else {
              ActivityCompat.requestPermissions(this,
                  new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                  WALLPAPER_PERMISSION_REQUEST_CODE);
            }
          } else {
            // Permission has already been granted
            setWallpaperAt(selectedPhotoIndex);
          }
          return true;
        }
        break;
      // Group 2 leads to return true without any action.
      case 2:
        break;
      default:
        // Entries from other menus go to the superclass.
        return super.onContextItemSelected(item);
    }
    return true;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Registered for the activity's whole life, so the toast can appear even while the activity is
    // stopped.
    registerReceiver(wallpaperChangeReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));

    if (themeId == -1) {
      themeId = ConfigLoader.loadThemeId(this);
    }

    setToolbarTitle(R.string.Gallery216070_activity_title);

    recyclerView = findViewById(R.id.recycler);
    if (recyclerView != null) {
      WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
      final Display display = wm.getDefaultDisplay();
      thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
      columnCount = display.getWidth() / thumbnailSize;
      // Rounds the column count up when thumbnails do not fill the width exactly, and the next
      // line shrinks thumbnailSize to fill it: a 1000x1920 display gives min(333, 640) = 333, then
      // 1000/333 = 3 < 3.003, so 4 columns of 250 px; 1080x1920 gives 3 columns of 360 px.
      if (columnCount < (double) display.getWidth() / thumbnailSize) {
        ++columnCount;
      }
      thumbnailSize = display.getWidth() / columnCount;

      // The grid's own size does not depend on its items, so RecyclerView can skip measuring
      // itself again when items change.
      recyclerView.setHasFixedSize(true);

      switch (layoutType) {
        case LAYOUT_TYPE_LINEAR:
          layoutManager = new LinearLayoutManager(this);
          break;
        case LAYOUT_TYPE_GRID:
          layoutManager = new GridLayoutManager(this, columnCount); // (Context context, int spanCount)
          break;
        default:
          layoutManager = new LinearLayoutManager(this);
          break;
      }
      recyclerView.setLayoutManager(layoutManager);

      photoAdapter = new PhotoAdapter(this, thumbnailSize, this);
      if (layoutType == LAYOUT_TYPE_GRID) {
        // Spacing is added between grid cells only; the linear layout gets none.
        recyclerView.addItemDecoration(new SpacingDecoration(this, 4.0F));
      }
      recyclerView.setAdapter(photoAdapter);
    }

    // Load ads into the content ad layout.
    LinearLayout adLayout = findViewById(R.id.contentAdLayout);
    AdLoader.loadAd(this, adLayout);
  }

  @Override
  protected boolean getHandleCustomWindowColor() {
    return false;
  }

  @Override
  protected void setContentView() {
    setContentView(R.layout.photo_index_main);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Pairs with registerReceiver in onCreate.
    unregisterReceiver(wallpaperChangeReceiver);
  }

  @Override
  public void onDelayedAdLoad() {
    super.onDelayedAdLoad();
    LinearLayout adLayout = findViewById(R.id.contentAdLayout);
    // Repeats the ad load from onCreate when the base activity reports a delayed ad load.
    AdLoader.loadAd(this, adLayout);
  }
}
