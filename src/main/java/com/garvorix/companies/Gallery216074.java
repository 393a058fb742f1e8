package com.garvorix.companies;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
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
 * Photo Index Activity.
 * This activity shows a grid of thumbnail images for a photo gallery.
 * The layout display automatically adjusts according to the display size by calculating the
 * number of columns required. User can handle a tap on each individual thumbnail by tapping
 * on it to start the detailed view activity or long-pressing on it to set it as a wallpaper
 * or to share it.
 */
public class Gallery216074 extends AndromoActivity implements PhotoClickListener {

    int themeId = -1;
    private int lastIndex = -1;

    // internal helpers
    private boolean wallpaperSetPending = false;




    /**
     * Broadcast receiver that receives the system intent if a new wallpaper has successfully been set by the user.
     * If triggered it shows a toast to inform the user for confirmation.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Computed once when the class loads; it is shared by every instance and the static holder
     * class.
     */
    private static boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperRestricted();
    private static boolean shareEnabled = true;
    // UI
    protected RecyclerView recyclerView;
    PhotoAdapter adapter;
    protected RecyclerView.LayoutManager layoutManager;
    private int thumbnailSize = 0;
    private int spanCount = 0;
    private int layoutType = 1;

    int permissionRequestCode;
    private int pendingPosition;


    private static AndromoActivity.NavigationHelper helper = new AndromoActivity.NavigationHelper();
    @Override
    protected boolean isParentReachable() {
        return helper.isParentReachable(this, "material");
    }

    /**
     * @return an array with names of other activity classes
     */
    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery216074_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    /**
     * This Adapter handles all loading operations and returns a view to the recycler view according to its position.
     * It implements the RecyclerView.Adapter interface and has a nested class for holding the views representing an
     * individual list element.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        int filesArrayRes = R.array.Gallery216074_photo_index_files;

        Resources resources;
        String[] fileNames;
        private ImageLoader imageCache = null;
        private final LayoutInflater inflater;
        private PhotoClickListener listener;
        private int thumbnailSize;

        /**
         * Nested class used by the Recycler View holding the view of each individual list entry.
         * This implements an onClick handler listening for clicks on individual items and redirection the click to the
         * PhotoClickListener.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private PhotoClickListener listener;


            public PhotoViewHolder(View itemView, int thumbnailSize, PhotoClickListener listener) {
                super(itemView);

                this.listener = listener;
                itemView.setOnClickListener(this);
                // Long-press menus are attached only when at least one of their two actions is
                // enabled.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Forces square tiles of the size computed in onCreate.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public final void onClick(View view) {
                if (listener != null) {
                    final int position = getAdapterPosition();
                    listener.onPhotoSelected(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                final int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    // The position becomes the item id, which onContextItemSelected uses to find
                    // the photo.
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }


        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);

            return new PhotoViewHolder(view, thumbnailSize, listener);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder genericHolder, int position) {
            final PhotoViewHolder holder = (PhotoViewHolder) genericHolder;
            if (holder != null) {
                if (holder.thumbnail != null) {
                    // Must match the folder used by getPhotoPath. The index array and the
                    // photo_files array must have the same length and order, because both are
                    // indexed by the same position.
                    final String filePath = "Gallery216074/gallery_1027387_893159_216074/" + fileNames[position];

                    final ThumbnailLoadTask loadTask = new ThumbnailLoadTask(holder.thumbnail, filePath);
                    // The tag is set to the requested path before the cache lookup. It is cleared
                    // when a cached drawable is applied at once.
                    holder.thumbnail.setTag(filePath);

                    BitmapDrawable cachedImage = imageCache.loadDrawable(filePath, loadTask);
                    // If the thumbnail image is still in memory use that one first
                    if (cachedImage != null) {
                        holder.thumbnail.setImageDrawable(cachedImage);
                        holder.thumbnail.setTag(null);
                    }
                }
            }
        }


        /**
         * Constructor for the adapter used in the memory card view.
         * Loads the array with file names from the resource string array
         *
         * @param context        the context needed to get resources
         * @param thumbnailSize  size of the thumbnail
         * @param clickListener  the listener that should get notified about a list item click event
         */
        public PhotoAdapter(Context context, int thumbnailSize, PhotoClickListener clickListener) {
            inflater = LayoutInflater.from(context);
            imageCache = ImageLoader.getInstance(context);
            this.resources = context.getResources();
            fileNames = resources.getStringArray(filesArrayRes);
            this.thumbnailSize = thumbnailSize;
            this.listener = clickListener;
        }

        @Override
        public final int getItemCount() {
            return fileNames.length;
        }
    }

    /**
     * Custom listener for handing Photo item view clicks
     * @param position the clicked position
     */
    @Override
    public final void onPhotoSelected(int position) {
        try {
            // The detail activity is looked up by name, and a missing class is ignored. The
            // "index_position" key has to match what that activity reads.
            Class activityClass = Class.forName("com.garvorix.companies.Gallery216074_Content");
            Intent photoDetailIntent = new Intent(this, activityClass);
            // CLEAR_TOP reuses an existing detail activity in the task instead of stacking another
            // one.
            photoDetailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            photoDetailIntent.putExtra("index_position", position);
            Navigator.startActivity(this, photoDetailIntent);
        } catch (ClassNotFoundException cnf) {
            return;
        }
    }




    /**
     * Gets the correct path of the selected photo
     *
     * @param position the position in the views array which corresponds to the selected asset file
     *
     * @return the path of the asset tht was clicked
     */
    private String getPhotoPath(int position) {
        final String[] fileNames = getResources().getStringArray(R.array.Gallery216074_photo_files);
        return !fileNames[position].isEmpty() ? "Gallery216074/gallery_1027387_893159_216074/" + fileNames[position] : "";
    }




    /**
     * Copies an asset to the external media to make sure that it is a real file and not being read from the assets.
     * This is needed for setting the wallpaper. Returns the URI of the target file <b>or null</b> if the photo has
     * no path.
     *
     * @return the local URI for the copied file <b>or null</b>
     */
    private Uri copyAssetToPictures(int photoPosition, boolean forWallpaper) {
        Uri destinationUri = null;
        final String path = getPhotoPath(photoPosition);

        if (path != "") {
            final Uri uri = Uri.parse(path);
            if (uri != null) {
                String destinationBaseName = uri.getLastPathSegment();
                // The suffix keeps its dot, e.g. ".png" from "photo.png". Every listed file name
                // is expected to carry an extension.
                String suffix = destinationBaseName.substring(destinationBaseName.lastIndexOf("."));

                // For a wallpaper the copy is named "wallpaper" plus the original suffix. Otherwise
                // the asset's own name is kept.
                if (forWallpaper) {
                    if (destinationBaseName != null && !"".equals(destinationBaseName)) {
                        suffix = destinationBaseName.substring(destinationBaseName.lastIndexOf("."));
                        destinationBaseName = "wallpaper";
                    } else {
                        destinationBaseName = "wallpaper";
                        suffix = ".jpg";
                    }

                } else {
                    if (destinationBaseName == null || "".equals(destinationBaseName)) {
                        destinationBaseName = "image";
                        suffix = ".jpg";
                    }
                }

                final File destDir;
                // getExternalStoragePublicDirectory exists from API 8. Both branches resolve to
                // the same subfolder of the shared Pictures directory.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    destDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Ford Ranger");
                } else {
                    destDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Ford Ranger");
                }
                if (!destDir.exists()) {
                    destDir.mkdirs();
                }

                String fileUri = destDir.getAbsolutePath();
                if (fileUri != null) {
                    fileUri = uniqueFilePath(fileUri, destinationBaseName, suffix);
                }
                File destinationFile = null;
                if (fileUri != null) {
                    destinationUri = Uri.parse(fileUri);
                    if (destinationUri != null) {
                        destinationFile = new File(destinationUri.getPath());
                    }
                }

                if (destinationFile != null) {
                    try {
                        // AssetFileDescriptor.openFd only works for assets stored uncompressed in
                        // the APK. A compressed asset throws here, and the URI is still returned.
                        copyStream(getResources().getAssets().openFd(path), destinationFile);

                        // and finally notify that there's a new file to detect
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destinationUri));

                    } catch (IOException ioException) {
                        ioException.printStackTrace();
                        destinationFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        return destinationUri;
    }

    /**
     * Helper that creates a path with a unique name to an existing directory.
     *
     * @param destinationDir  The existing directory that is the approximate target for the file
     * @param fileBaseName    The base name for the file
     * @param fileNameSuffix  The file name suffix (as in "filename.suffix")
     *
     * @return the URI as a string
     */
    private static String uniqueFilePath(String destinationDir, String fileBaseName, String fileNameSuffix) {
        // Appends a counter until the name is free: wallpaper.jpg, then wallpaper1.jpg,
        // wallpaper2.jpg and so on. The check and the later write are separate steps.
        String fileName = fileBaseName + fileNameSuffix;
        File aFile = new File(destinationDir, fileName);
        int duplicateCount = 0;
        while (aFile.exists()) {
            duplicateCount++;
            fileName = fileBaseName + duplicateCount + fileNameSuffix;
            aFile = new File(destinationDir, fileName);
        }
        return "file://" + destinationDir + File.separator + fileName;
    }

    /**
     * Copies the input stream content to an output file.
     *
     * @param input       The AssetFileDescriptior for the input e.g. the asset
     * @param destination The destination where the file should be copied
     *
     * @throws IOException
     */
    private static void copyStream(AssetFileDescriptor input, File destination) throws IOException {
        // Copies in 8 KB chunks until read returns -1. Only len bytes are written because the last
        // read is usually partial.
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buffer = new byte[8192];
            int len;
            in = new BufferedInputStream(input.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destination));
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
            throw ioe;
        } finally {
            // Closes the input before the output. A close failure is rethrown even when the copy
            // itself succeeded.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
                throw ioe;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);
        // -1 means not loaded yet, so the theme id is read only once.
        if (themeId == -1) {
            themeId = ConfigLoader.loadThemeId(this);
        }
        setToolbarTitle(R.string.Gallery216074_activity_title);

        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {

            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Sizes tiles from the shorter screen side. Portrait 1080x1920 gives min(360, 640) =
            // 360, so 3 columns of 360. Landscape 1920x1080 also starts at 360, but 1920 / 360 = 5
            // leaves a remainder.
            thumbnailSize = Math.min(display.getWidth() / 3,display.getHeight() / 3);
            spanCount = display.getWidth() / thumbnailSize;
            // Rounds the column count up when the width isn't a whole multiple, so the 5 becomes
            // 6.
            if(spanCount < (double)display.getWidth() / thumbnailSize) {
                spanCount++;
            }
            // Recomputes the size so the columns fill the width exactly: 1920 / 6 = 320.
            thumbnailSize = display.getWidth() / spanCount;
            // Every tile has the same fixed size, so the list never needs to re-measure itself.
            recyclerView.setHasFixedSize(true);

            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);

            adapter = new PhotoAdapter(this, thumbnailSize, this);
            if(layoutType == 1) {

                // The spacing decoration is added only for the grid layout.
                recyclerView.addItemDecoration(new SpacingDecoration(this, 4));
            }
            recyclerView.setAdapter(adapter);
        }

        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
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
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }


    /**
     * Handles the context menu selection event
     *
     * @param item The menu item that was selected
     *
     * @return false if the item was not handled, true otherwise
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id is the adapter position set in onCreateContextMenu. -1 is
        // RecyclerView.NO_POSITION, which getAdapterPosition returns for a holder not bound to
        // data.
        final int id = item.getItemId();
        boolean handled;
        if (id != RecyclerView.NO_POSITION) {
            // Group ids 1 (wallpaper) and 3 (share) must match the ones used with menu.add in
            // PhotoViewHolder.onCreateContextMenu.
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        // Stored before asking for permission because the grant arrives later in
                        // onRequestPermissionsResult. That method reads pendingPosition, and it
                        // handles only request code 2.
                        permissionRequestCode = 2;
                        pendingPosition = id;
                        if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            // The rationale dialog appears only after an earlier denial. The
                            // positive button requests the permission; the negative button does
                            // nothing.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                final String message = getString(R.string.file_save_permission_request);

                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery216074.this,
                                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                                break;
                                            case DialogInterface.BUTTON_NEGATIVE:
                                                break;
                                        }
                                    }
                                };

                                new android.support.v7.app.AlertDialog.Builder(this)
                                        .setMessage(message)
                                        .setPositiveButton(android.R.string.ok, listener)
                                        .setNegativeButton(android.R.string.cancel, listener)
                                        .create()
                                        .show();
                                // Returns right away; the wallpaper is set later from
                                // onRequestPermissionsResult if permission is granted.
                                return true;
                            } else {
                                ActivityCompat.requestPermissions(this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        2);
                                return true;
                            }
                        } else {
                            setAsWallpaper(pendingPosition);
                        }
                    }
                    handled = true;
                    break;

                // Group 2 is consumed without any action.
                case 2:
                    handled = true;
                    break;

                case 3:
                    if (shareEnabled) {
                        Intent i = null;
                        if (shareEnabled) {
                            // Shares through the file asset provider's content URI, so nothing is
                            // copied to storage. The MIME type is fixed to JPEG whatever the
                            // extension.
                            i = new Intent(android.content.Intent.ACTION_SEND);
                            i.setType("image/jpeg");

                            String path = getPhotoPath(id);
                            if (path != "") {
                                i.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.garvorix.companies.provider.FileAssetProvider/" + path));
                                i = Intent.createChooser(i, getString(R.string.share_using));
                            } else {
                                // No share happens for an empty path; the item still counts as
                                // handled below.
                                i = null;
                            }

                        }

                        if (i != null) {
                            startActivity(i);
                            return true;
                        }
                    }
                    handled = true;
                    break;

                default:
                    handled = super.onContextItemSelected(item);
            }
        } else {
            handled = super.onContextItemSelected(item);
        }
        return handled;
    }

    /**
     * Sets the position as wallpaper. Depending on the Android version this either uses the Intent chooser or
     * the direct API to set the wallpaper.
     *
     * @param position The position to set a wallpaper
     */
    private void setAsWallpaper(int position) {
        if (wallpaperEnabled) {
            // Below API 9, unless the chooser is preferred, the asset stream is handed straight to
            // WallpaperManager with no copy.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isChooserSupported()) {
                final String path = getPhotoPath(position);
                if (path != "") {
                    try (InputStream photoStream = getResources().getAssets().open(path)) {
                        // Set before setStream so WallpaperReceiver shows its toast on the
                        // resulting ACTION_WALLPAPER_CHANGED. It is reset if opening the asset
                        // fails.
                        wallpaperSetPending = true;
                        WallpaperManager.getInstance(this).setStream(photoStream);
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperSetPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                if (wallpaperEnabled) {
                    final String path = getPhotoPath(position);
                    if (path != "") {
                        // The chooser route needs a real file. The copy is named wallpaper*
                        // because wallpaperEnabled is always true here.
                        final Uri uri = copyAssetToPictures(position, wallpaperEnabled);

                        final File file = new File(uri.getPath());
                        final String thePath = file.getAbsolutePath();
                        final ContentResolver cr = getContentResolver();

                        final String[] projection = new String[]{MediaStore.Images.ImageColumns._ID};
                        final Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                                MediaStore.Images.ImageColumns.DATA + "=? ", new String[]{thePath}, null);


                        Uri uriToImage = null;
                        // Reuses the MediaStore row if the scanner has already indexed this path.
                        if (cursor != null && cursor.moveToFirst()) {
                            final int imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                            uriToImage = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
                        } else {
                            // If the cursor does not contain anything
                            if (file.exists()) {
                                ContentValues values = new ContentValues();
                                values.put(MediaStore.Images.Media.DATA, thePath);
                                uriToImage = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                            }
                        }
                        if (cursor != null) {
                            cursor.close();
                        }

                        if (uriToImage != null) {
                            final Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);

                            wallpaperIntent.setDataAndType(uriToImage, "image/*");
                            wallpaperIntent.putExtra("mimeType", "image/*");
                            // Lets the app chosen to handle ATTACH_DATA read the content URI.
                            wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                            final Intent chooserIntent = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));
                            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            getActivityTitleForAnalytics();

                            try {
                                startActivity(chooserIntent);
                            } catch (ActivityNotFoundException e) {
                                if (WallpaperHelper.hasFallback()) {
                                    WallpaperHelper.runFallback(this);
                                } else {
                                    try {
                                        if (path != "") {
                                            try (InputStream photoStream = getResources().getAssets().open(path)) {
                                                wallpaperSetPending = true;
                                                WallpaperManager.getInstance(this).setStream(photoStream);
                                                getActivityTitleForAnalytics();
                                            } catch (IOException ioe) {
                                                wallpaperSetPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException npe) {
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * This Broadcast Receiver listens for the system event that a wallpaper has been set and shows a Toast to the user
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        /**
         * Registered in onCreate and unregistered in onDestroy; those two calls must stay paired.
         * The toast shows only when this activity set the wallpaper itself. The chooser route
         * never sets the flag.
         */
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // grantResults can be empty when the request is interrupted, so its length is
                // checked first.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pendingPosition);
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


}
