/*
 * Shows the photos bundled in this app's assets as a scrolling grid or list of thumbnails, and
 * lets the user open a photo, share it or set it as wallpaper. onCreate sizes the thumbnails from
 * the screen and hands them to PhotoAdapter. Its ThumbnailHolder rows report taps through
 * onPhotoSelected and build a long-press context menu whose item id carries the adapter position.
 * onContextItemSelected routes that menu: sharing builds a content URI to the asset, while
 * wallpaper first secures the external storage write permission and keeps the position in
 * pendingPosition for onRequestPermissionsResult. setAsWallpaper either streams the asset straight
 * to WallpaperManager, or copies it to the public pictures folder through getPhotoUri, registers
 * it with MediaStore and offers a set-as chooser; the wallpaperPending flag it shares with
 * WallpaperReceiver ties the success toast to the direct writes.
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
import android.support.v4.content.ContextCompat;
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

public class Gallery216071 extends AndromoActivity implements PhotoClickListener {
	// Set canSetWallpaper and canShare to true to enable a context menu when the user long-presses on a photo
	private static boolean canShare = true;
	/**
	 * Evaluated once when the class loads and shared by every instance and by the static
	 * ThumbnailHolder, which reads it to decide whether to attach a context menu and whether to
	 * add the wallpaper entry.
	 */
	private static boolean canSetWallpaper = !DeviceCapabilities.isWallpaperRestricted();
	RecyclerView.LayoutManager layoutManager;
	/**
	 * -1 marks the theme as not yet loaded; onCreate asks ConfigLoader for it only in that case.
	 */
	int themeId = -1;
	private static AndromoActivity.NavigationHelper activityHelper = new AndromoActivity.NavigationHelper();
	protected RecyclerView recyclerView;
	PhotoAdapter photoAdapter;
	
	private int selectedIndex = -1;
	/**
	 * Adapter position waiting on a permission answer: onContextItemSelected writes it before
	 * asking, and onRequestPermissionsResult reads it once the user grants.
	 */
	private int pendingPosition;
	/**
	 * Raised just before each direct WallpaperManager write and lowered by WallpaperReceiver or by
	 * a failed write, so only wallpaper changes started that way produce the success toast.
	 */
	private boolean wallpaperPending = false;
	/**
	 * Request code for the storage permission; onRequestPermissionsResult resumes the wallpaper
	 * action only for code 2.
	 */
	int permissionRequestCode;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
	/**
	 * Both are computed in onCreate from the display size and stay zero until then.
	 */
	private int thumbnailSize = 0;
	private int columnCount = 0;
	// Set layoutMode to 1 to show photo grid thumbnails arranged in a grid, or 0 to show them arranged in a list
	private int layoutMode = 1;
	
	/**
	 * Copies the specified photo to the public pictures folder and returns its file URI, or null if the photo does not exist.
	 */
	private Uri getPhotoUri(int position, boolean forWallpaper) {
		// An empty path means the array entry at this position is blank; the method then skips all
		// copying and returns null.
		String uriPath = getPhotoPath(position);
		if (uriPath != "") {
			Uri uri = Uri.parse(uriPath);
			if (uri != null) {
				String basePath = null;
				String extension = null;

				String filename = uri.getLastPathSegment();
				extension = filename.substring(filename.lastIndexOf("."));
				// For wallpaper the copy is renamed to "wallpaper" plus the original extension, so
				// photo.png becomes wallpaper.png, and uniqueFileUri numbers it if that name is
				// already taken.
				if (forWallpaper) {
					if (filename == null || "".equals(filename)) {
						filename = "wallpaper";
						extension = ".jpg";
					} else {
						extension = filename.substring(filename.lastIndexOf("."));
						filename = "wallpaper";
					}
				} else {
					if (filename == null || "".equals(filename)) {
						filename = "image";
						extension = ".jpg";
					}
				}

				File saveDir = null;
				// Older releases lack getExternalStoragePublicDirectory, so the Pictures path is
				// assembled by hand from the storage root there.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
					saveDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Ford Ranger");
				else
					saveDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Ford Ranger");
				// mkdirs creates the whole folder chain the first time a photo is saved.
				if (!saveDir.exists())
					saveDir.mkdirs();
				
				basePath = saveDir.getAbsolutePath();
				Uri destUri = null;
				File destFile = null;
				if (basePath != null) {
					String destFileUriPath = uniqueFileUri(basePath, filename, extension);
					if (destFileUriPath != null) {
						destUri = Uri.parse(destFileUriPath);
						if (destUri != null) {
							destFile = new File(destUri.getPath());
						}
					}
				}

				if (destFile != null) {
					try {
						// openFd works only on assets stored uncompressed in the package; a
						// compressed asset makes it throw an IOException, which lands in the catch
						// below.
						AssetFileDescriptor afd = getResources().getAssets().openFd(uriPath);
						copyAsset(afd, destFile);
						// Asks the media scanner to index the new file, so the MediaStore lookup
						// in setAsWallpaper can find a row for it.
						Intent scanMediaIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destUri);
						sendBroadcast(scanMediaIntent);
					} catch (IOException e) {
						// The partial copy is deleted and a toast shown, but destUri is returned
						// either way; setAsWallpaper's exists check then keeps the deleted file
						// out of MediaStore.
						e.printStackTrace();
						destFile.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
				
				return destUri;
			}
		}
		return null;
	}

	// Finds a unique incremented filename
	private static String uniqueFileUri(String basePath, String filename, String extension)
	{
		// Check for uniqueness
		String nextFilename = filename + extension;
		// Probes wallpaper.jpg, then wallpaper1.jpg, wallpaper2.jpg and so on until a name is
		// free; the counter starts again at 0 on each call.
		File file = new File(basePath, nextFilename);
		int i = 0;
		while (file.exists())
		{
			nextFilename = filename + (++i) + extension;
			file = new File(basePath, nextFilename);
		}

		return "file://" + basePath + File.separator + nextFilename;
	}
	private static void copyAsset(AssetFileDescriptor afd, File destination) throws IOException
	{
		InputStream is = null;
		OutputStream os = null;
		try {
			// Copies in 8192-byte chunks; read returns -1 at end of stream, and each write sends
			// only the n bytes just read.
			byte[] buffer = new byte[8192];
			is = new BufferedInputStream(afd.createInputStream());
			os = new BufferedOutputStream(new FileOutputStream(destination));
			int n = 0;
			while ((n = is.read(buffer)) != -1) {
				os.write(buffer, 0, n);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			// Closing the buffered output flushes its last bytes, so an error here is rethrown as
			// well.
			try {
				if (is != null)
					is.close();
				if (os != null)
					os.close();
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}
	
	/**
	 * Returns the asset path for the specified image.
	 */
	private String getPhotoPath(int position) {
		// Holds the full-size file names, indexed by the same adapter positions as the thumbnail
		// array; a position outside the array throws, and a blank entry yields "", which every
		// caller tests.
		String[] photoFiles = getResources().getStringArray(R.array.Gallery216071_photo_files);
		String filename = "";
		if (!photoFiles[position].isEmpty())
			filename = "Gallery216071/gallery_1027387_893159_216071/" + photoFiles[position];
		return filename;
	}
	
	/**
	 * Sets the nth photo asset as the wallpaper.
	 */
	@SuppressWarnings("deprecation")
	private void setAsWallpaper(int selectedIndex) {
		if (!canSetWallpaper)
			return;

		// Before Gingerbread, unless WallpaperHelper reports chooser support, the asset stream is
		// written straight to WallpaperManager with no copy to storage.
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isChooserSupported()) {
			// Prior to version 2.3 (Gingerbread), set the wallpaper directly from the asset
			String filename = getPhotoPath(selectedIndex);
			if (filename != "") {
				try (InputStream photoStream = getResources().getAssets().open(filename)) {
					// Set before setStream so the ACTION_WALLPAPER_CHANGED broadcast that follows
					// finds the flag raised.
					wallpaperPending = true;
					WallpaperManager wpm = WallpaperManager.getInstance(this);
					wpm.setStream(photoStream);
					getActivityTitleForAnalytics();
				} catch (IOException e) {
					wallpaperPending = false;
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}
			return;
		}
		
		if (canSetWallpaper) {
			String filename = getPhotoPath(selectedIndex);
			if (filename != "") {
				// Copy the photo to external storage and offer it to a "set as" chooser
				Uri contentUri = getPhotoUri(selectedIndex, canSetWallpaper);
				File myFile = new File(contentUri.getPath());
				String path = myFile.getAbsolutePath();
				// Looks the copy up by its _data path so an existing MediaStore row is reused
				// rather than inserting a second one.
				Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, "_data=? ", new String[] { path }, null);
				Uri uri = null;
				if (c != null && c.moveToFirst()) {
					// We've already added the image to the media store
					// so let's just open up a content:// URI to that instead
					int image_id = c.getInt(c.getColumnIndex(MediaStore.MediaColumns._ID));
					uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(image_id));
				} else if (myFile.exists()) {
					ContentValues values = new ContentValues();
					values.put(MediaStore.Images.Media.DATA, path);
					uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				}
				if (c != null) {
					c.close();
				}
				if (uri != null) {
					// ACTION_ATTACH_DATA with an image type is the system set-as request; the
					// grant flags let the chosen app open the content URI.
					Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
					intent.setDataAndType(uri, "image/*");
					intent.putExtra("mimeType", "image/*");
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

					Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
					chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getActivityTitleForAnalytics();
					try {
						startActivity(chooserIntent);
					} catch (ActivityNotFoundException e) {
						if (WallpaperHelper.hasFallback()) {
							WallpaperHelper.runFallback(this);
						} else {
							try {
								if (filename != "") {
									try (InputStream photoStream = getResources().getAssets().open(filename)) {
										wallpaperPending = true;
										WallpaperManager wpm = WallpaperManager.getInstance(this);
										wpm.setStream(photoStream);
										getActivityTitleForAnalytics();
									} catch (IOException e2) {
										wallpaperPending = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									}
								}
							} catch (NullPointerException e2) {
								
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Sets the layout of this activity
	 */
	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_index_main);
	}
	
	/**
	 * Returns false as this activity doesn't handle a custom window color
	 */
	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}
	
	/**
	 * Returns an array of parent activities from resources
	 */
	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}
	
	/**
	 * Returns true if the parent is reachable
	 */
	@Override
	protected boolean isParentReachable() {
		return activityHelper.isParentReachable(this, "material");
	}
	
	/**
	 * Returns true if this is a detail activity
	 */
	@Override
	protected boolean isDetailActivity() {
		return false;
	}
	
	/**
	 * Returns true as the toolbar is enabled
	 */
	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered here and unregistered in onDestroy; the two calls must stay paired, since
		// unregistering a receiver that was never registered throws IllegalArgumentException.
		registerReceiver(wallpaperReceiver, wallpaperFilter);
		
		if (themeId == -1)
			themeId = ConfigLoader.loadThemeId(this);
		
		setToolbarTitle(R.string.Gallery216071_activity_title);
		
		recyclerView = findViewById(R.id.recycler);
		if (recyclerView != null) {
			WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
	        Display display = windowManager.getDefaultDisplay();
	        int screenWidth = display.getWidth();
	        int screenHeight = display.getHeight();
			// Starts from a third of the shorter side; for a 1000x1600 screen that is min(333,
			// 533) = 333, and 1000 / 333 gives 3 columns.
			thumbnailSize = Math.min(screenWidth / 3, screenHeight / 3);
			columnCount = screenWidth / thumbnailSize;
			// Rounds the count up when the width is not an exact multiple (3 < 3.003 gives 4),
			// then shrinks each thumbnail to fill the width exactly: 1000 / 4 = 250.
			if (columnCount < (((double)screenWidth) / thumbnailSize))
				columnCount++;
			thumbnailSize = screenWidth / columnCount;

			recyclerView.setHasFixedSize(true);
			// layoutMode 1 gives a grid with columnCount spans; any other value falls through to a
			// single-column list.
			switch (layoutMode)
			{
			case 1:
				layoutManager = new GridLayoutManager(this, columnCount);
				break;
			case 0:
			default:
				layoutManager = new LinearLayoutManager(this);
				break;
			}
			recyclerView.setLayoutManager(layoutManager);
			photoAdapter = new PhotoAdapter(this, thumbnailSize, this);
			if (layoutMode == 1)
			{
                // Spacing is added only in grid mode, between the cells sized above.
                recyclerView.addItemDecoration(new SpacingDecoration(this, 4.0F));
			}
			recyclerView.setAdapter(photoAdapter);
		}
		
		// An ad is requested here and again whenever onDelayedAdLoad fires.
		AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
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
	public void onDestroy()
	{
		super.onDestroy();
		unregisterReceiver(wallpaperReceiver);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		
		// Load ads
		AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
	}
	
	@Override
	protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery216071_activity_title);
	}

	/**
	 * Sets up the options menu
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Handles item selections
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The item id holds the adapter position set in onCreateContextMenu, and the group id
		// picks the action: 1 wallpaper, 3 share, 2 ignored, anything else goes to super.
		int position = item.getItemId();
		if (position == RecyclerView.NO_POSITION) {
			return super.onContextItemSelected(item);
		}
		switch (item.getGroupId())
		{
		case 1:
			if (!canSetWallpaper) {
				return true;
			}
			permissionRequestCode = 2;
			pendingPosition = position;
			// Already granted runs at once; if a rationale is due, a dialog explains first and its
			// OK button requests the permission; otherwise the request goes out directly. Both
			// requests finish in onRequestPermissionsResult.
			if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
				setAsWallpaper(position);
			else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				String message = getString(R.string.file_save_permission_request);
				DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case DialogInterface.BUTTON_POSITIVE:
							ActivityCompat.requestPermissions(Gallery216071.this,
									new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
									permissionRequestCode);
							break;
						case DialogInterface.BUTTON_NEGATIVE:
							// Cancel only closes the dialog; nothing is requested and
							// pendingPosition is simply left until the next long-press.
							break;
						}
					}
				};
				android.support.v7.app.AlertDialog alertDialog = new android.support.v7.app.AlertDialog.Builder(this)
						.setMessage(message)
						.setPositiveButton(android.R.string.ok, okListener)
						.setNegativeButton(android.R.string.cancel, okListener)
						.create();
				alertDialog.show();
			} else {
				ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
						permissionRequestCode);
			}
			return true;
		case 2:
			return true;
		case 3:
			if (!canShare)
				return true;
			Intent shareIntent = null;
			if (canShare)
			{
	        	shareIntent = new Intent(android.content.Intent.ACTION_SEND);
	        	shareIntent.setType("image/jpeg");
	        	String filename = getPhotoPath(position);
	        	if (filename != "") {
		        	// Points the share at the asset path under the provider's authority, so
		        	// nothing is copied to storage; the type is declared image/jpeg whatever the
		        	// file's extension.
		        	Uri uri = Uri.parse("content://com.garvorix.companies.provider.FileAssetProvider/" + filename);
		        	
		        	shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
		        	shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
	        	} else {
	        		shareIntent = null;
	        	}
			}
			if (shareIntent != null)
			{
        		startActivity(shareIntent);
        		return true;
			}
			// Reached only when the path is blank; the method then still reports the item as
			// handled.
			break;
		default:
			return super.onContextItemSelected(item);
		}
		
		return true;
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
		case 2:
			// grantResults may be empty when the request is interrupted, so the length is checked
			// before reading the first result.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				setAsWallpaper(pendingPosition);
			}
			return;
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
    
	@Override
	public void onPhotoSelected(int position) {
		try {
			// The detail screen is loaded by name and told which photo to show through
			// index_position; if the class is absent the tap does nothing.
			Class<?> cls = Class.forName("com.garvorix.companies.Gallery216071_Content");
			Intent intent = new Intent(this, cls);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", position);
			Navigator.startActivity(Gallery216071.this, intent);
		} catch (ClassNotFoundException e) {
		}
	}
	
    public static final class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.ThumbnailHolder> {
    	String[] photoFiles;
    	/**
    	 * Thumbnail file names, read in the same order as the full-size array that getPhotoPath
    	 * indexes.
    	 */
    	int photoFilesRes = R.array.Gallery216071_photo_index_files;
    	Resources resources;
    	private final LayoutInflater inflater;
    	private ImageLoader imageLoader = null;
    	private int thumbSize;
    	private PhotoClickListener listener;
    	
    	public PhotoAdapter(Context context, int thumbnailSize, PhotoClickListener listener) {
    		inflater = LayoutInflater.from(context);
    		imageLoader = ImageLoader.getInstance(context);
    		resources = context.getResources();
    		photoFiles = resources.getStringArray(photoFilesRes);
    		thumbSize = thumbnailSize;
    		this.listener = listener;
    	}
    	
    	@Override
    	public final int getItemCount() {
    		// One row per thumbnail entry, including blank ones.
    		return photoFiles.length;
    	}

		@Override
		public final void onBindViewHolder(ThumbnailHolder holder, int position) {
    		if (holder == null || holder.thumbnail == null)
    			return;
    		
            String basePath = "Gallery216071/gallery_1027387_893159_216071/";
            String path = basePath + photoFiles[position];
            ThumbnailLoadTask task = new ThumbnailLoadTask(holder.thumbnail, path);
            // The tag records which path this view is waiting for; it is cleared when loadDrawable
            // returns a drawable at once, and a null return leaves the image to the task.
            holder.thumbnail.setTag(path);
            BitmapDrawable bm = imageLoader.loadDrawable(path, task);
            if (bm != null) {
            	holder.thumbnail.setImageDrawable(bm);
            	holder.thumbnail.setTag(null);
            }
		}

		@Override
		public final ThumbnailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View entryView = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
			return new ThumbnailHolder(entryView, thumbSize, listener);
		}
		
		public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
			ImageView thumbnail = null;
			private PhotoClickListener listener;
			public ThumbnailHolder(View itemView, int thumbnailSize, PhotoClickListener listener) {
				super(itemView);
				this.listener = listener;
				itemView.setOnClickListener(this);
				// The long-press menu is attached only when it would offer at least one action.
				if (canSetWallpaper || canShare)
					itemView.setOnCreateContextMenuListener(this);
				thumbnail = itemView.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					// Forces every thumbnail to a thumbnailSize square so the cells tile the width
					// computed in onCreate.
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
				}
			}

			@Override
			public final void onClick(View v) {
				if (listener != null) {
					// getAdapterPosition can be RecyclerView.NO_POSITION while the row is being
					// removed or rebound; it is passed on unchanged.
					int position = getAdapterPosition();
					listener.onPhotoSelected(position);
				}
			}
			
			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				int position = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (canSetWallpaper)
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				if (canShare)
					menu.add(3, position, 0, R.string.photo_context_menu_share);
			}
		}
    }
    
    private final class WallpaperReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Changes made through the chooser, the fallback or other apps leave the flag down and
			// show no toast.
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}
}
