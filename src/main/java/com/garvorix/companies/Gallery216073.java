/*
 * Shows the photos bundled in the app's assets as a grid or list of square thumbnails, and offers
 * a context menu to set a photo as wallpaper or share it. A tap on a thumbnail goes through
 * PhotoClickListener to onPhotoSelected, which opens a detail activity found by class name. A
 * long-press goes to onContextItemSelected: sharing builds a content URI for the asset, and the
 * wallpaper action first checks or requests storage permission, then calls applyWallpaper.
 * applyWallpaper either streams the asset straight into WallpaperManager or copies it to the
 * public Pictures folder and hands it to a "set as" chooser. selectedIndex carries the chosen
 * photo across the permission request, and wallpaperPending links applyWallpaper to the receiver
 * that reports success.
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
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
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

public class Gallery216073 extends AndromoActivity implements PhotoClickListener{

	//Navigation helper for parent lookup
	private static final AndromoActivity.NavigationHelper navHelper = new AndromoActivity.NavigationHelper();

	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;

	PhotoAdapter adapter;
	/**
	 * Set to 2 in the wallpaper branch and read later by the rationale dialog's listener; it has
	 * to match case 2 in onRequestPermissionsResult, which also receives the literal 2 from the
	 * direct request.
	 */
	int permissionRequestCode;

	/**
	 * -1 means no theme id has been loaded yet; onCreate checks for it.
	 */
	int themeId = -1;

	// Here your provide the contents layout ID
	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_index_main);
	}

	// Here you provide the parent activities class name
	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	/**
	 * Delegates the parent lookup to navHelper, keyed by the fixed string "material".
	 */
	@Override
	protected boolean isParentReachable ()
	{
		return navHelper.isParentReachable(this,"material");
	}

	@Override
	protected boolean isToolbarEnabled ()
	{
		return true;
	}

	// Here you provide your activity title for analytics
	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery216073_activity_title);
	}

	// Here you provide your activity tyle for analytics
	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}

	// Here you instruct the AndromoActivity whether to handle a custom window color
	@Override
	protected boolean getHandleCustomWindowColor() {
		return (false);
	}

	// Here you instruct the AndromoActivity whether this is a detail item
	@Override
	protected boolean isDetailActivity() {
		return (false);
	}

	private int unusedIndex = -1;

	/**
	 * Static because the static nested PhotoViewHolder reads it and has no reference to the
	 * activity.
	 */
	private static boolean shareEnabled = true;
	/**
	 * Set to true just before WallpaperManager.setStream and cleared on IOException or by
	 * WallpaperSetReceiver after its toast, so only wallpaper changes started here produce the
	 * success message.
	 */
	private boolean wallpaperPending = false;

	/**
	 * Computed once, when the class loads; PhotoViewHolder and the menu handlers read it like
	 * shareEnabled.
	 */
	private static boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperRestricted();

	/**
	 * Registered in onCreate and unregistered in onDestroy.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();

	/**
	 * Binds thumbnails by position from the photo_index_files array, while getPhotoPath takes
	 * full-size photos from photo_files at the same index. Both arrays must therefore list the
	 * photos in the same order.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter
	{
		String[] fileNames;
		Resources resources;
		int photoArrayId = R.array.Gallery216073_photo_index_files;
		private ImageLoader imageLoader = null;

		private final LayoutInflater inflater;
		private int thumbnailSize;
		private PhotoClickListener selectionListener;

		/**
		 * Sizes a thumbnail, reports taps to the listener and builds the long-press menu for one
		 * grid cell.
		 */
		public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener
		{
			ImageView thumbnail = null;

			private PhotoClickListener clickListener;

			public PhotoViewHolder(View itemView, int thumbnailSize, PhotoClickListener listener)
			{
				super(itemView);
				clickListener = listener;
				itemView.setOnClickListener(this);
				// Add context menu for photo index
				if (wallpaperEnabled || shareEnabled)
				{
					itemView.setOnCreateContextMenuListener(this);
				}

				thumbnail = itemView.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					// Width and height are both thumbnailSize, so each cell is square and as wide
					// as one grid column.
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
				}
			}

			@Override
			public void onClick(View view)
			{
				if (clickListener != null)
				{
					// getAdapterPosition can return RecyclerView.NO_POSITION while the holder is
					// being removed; the value is passed on unchanged.
					int position = getAdapterPosition();
					clickListener.onPhotoSelected(position);
				}
			}

			// Add context menu for photo index
			@Override
			public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo)
			{
				// The menu item id carries the adapter position and the group id selects the
				// action (1 = wallpaper, 3 = share); onContextItemSelected decodes both.
				int position = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperEnabled)
				{
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				}
				if (shareEnabled)
				{
					menu.add(3, position, 0, R.string.photo_context_menu_share);
				}
			}

		};

		/**
		 * The file-name array is read once here, and getItemCount is its length.
		 */
		public PhotoAdapter (Context context, int thumbnailSize, PhotoClickListener listener)
		{
			this.inflater = LayoutInflater.from(context);
			imageLoader = ImageLoader.getInstance(context);
			resources = context.getResources();
			fileNames = resources.getStringArray(photoArrayId);
			this.thumbnailSize = thumbnailSize;
			this.selectionListener = listener;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			// Inflated against the parent without attaching it, so the grid's layout params apply
			// and RecyclerView can add the view itself.
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
			return new PhotoViewHolder(v, thumbnailSize, selectionListener);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
		{
			PhotoViewHolder viewHolder = (PhotoViewHolder)holder;
			if ((viewHolder == null) || (viewHolder.thumbnail == null)) {
				return;
			}
			// The asset path is a fixed gallery folder plus the file name at this position.
			String fileName = "Gallery216073/gallery_1027387_893159_216073/" + fileNames[position];
			ThumbnailLoadTask thumbnailTask = new ThumbnailLoadTask(viewHolder.thumbnail, fileName);
			// The tag records which file this recycled view expects. It is cleared when loadDrawable
			// returns a drawable at once; otherwise the view is left to thumbnailTask.
			viewHolder.thumbnail.setTag(fileName);
			// When loadDrawable returns a drawable it is shown at once; when it returns null the
			// view keeps its tag, which thumbnailTask uses to load the image later.
			BitmapDrawable drawable = imageLoader.loadDrawable(fileName, thumbnailTask);
			if (drawable != null)
			{
				viewHolder.thumbnail.setImageDrawable(drawable);
				viewHolder.thumbnail.setTag(null);
			}
		}

		@Override
		public int getItemCount()
		{
			return fileNames.length;
		}
	}

	private void applyWallpaper(int index)
	{
		// On older platforms the app sets the wallpaper itself
		if (wallpaperEnabled && Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isChooserSupported())
		{
			String fileName = getPhotoPath(index);
			if (fileName != "")
			{
				Resources resources = getResources();
				AssetManager assetManager = resources.getAssets();
				// try-with-resources closes the asset stream whether setStream succeeds or throws.
				try (InputStream stream = assetManager.open(fileName))
				{
					// The flag is raised before setStream so that the WALLPAPER_CHANGED broadcast
					// that follows is recognised as this request.
					wallpaperPending = true;
					WallpaperManager manager = WallpaperManager.getInstance(this);
					manager.setStream(stream);
					getActivityTitleForAnalytics();
				}
				catch (IOException exception)
				{
					wallpaperPending = false;
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}
		}
		else
		{
			// Alternative method for setting image as wallpaper
			if (wallpaperEnabled)
			{
				String path = getPhotoPath(index);
				if (path != "")
				{
					// Passing true names the copy "wallpaper" plus the original extension, for
					// example wallpaper.jpg, or wallpaper1.jpg if that name is taken.
					Uri filePath = copyImageToPictures(index, wallpaperEnabled);
					File imageFile = new File(filePath.getPath());
					String imagePath = imageFile.getAbsolutePath();

					Uri uri = null;
					// Looks for an existing MediaStore row whose DATA column equals the copy's
					// absolute path. If a row is found its id becomes the URI (id 42 gives
					// EXTERNAL_CONTENT_URI/42); if not and the file exists, a new row is inserted.
					Cursor cursor = getContentResolver().query(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
									new String[] { MediaStore.Images.Media._ID },
									MediaStore.Images.Media.DATA + "=? ",
									new String[] { imagePath }, null);
					if (cursor != null && cursor.moveToFirst()) {
						int id = cursor.getInt(cursor
								.getColumnIndex(MediaStore.MediaColumns._ID));
						uri = Uri.withAppendedPath(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								String.valueOf(id));
					} else if (imageFile.exists()) {
						ContentValues values = new ContentValues();
						values.put(MediaStore.Images.Media.DATA, imagePath);

						uri = getContentResolver()
								.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
										values);
					}
					// The cursor is closed on both paths, whether it was used or not.
					if (cursor != null) {
						cursor.close();
					}

					if (uri != null)
					{
						Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
						intent.setDataAndType(uri, "image/*");
						intent.putExtra("mimeType", "image/*");
						intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
						Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
						// NEW_TASK lets the chooser start its target in a separate task.
						chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						getActivityTitleForAnalytics();
						try
						{
							startActivity(chooserIntent);
						}
						catch (ActivityNotFoundException exception)
						{
							// If no activity can handle the chooser, WallpaperHelper's fallback
							// runs when there is one; otherwise the asset is streamed into
							// WallpaperManager, as on older platforms.
							if (WallpaperHelper.hasFallback())
							{
								WallpaperHelper.runFallback(this);
							}
							else
							{
								try
								{
									if (path != "")
									{
										Resources resources = getResources();
										AssetManager assetManager = resources.getAssets();
										try (InputStream stream = assetManager.open(path))
										{
											wallpaperPending = true;
											WallpaperManager manager = WallpaperManager.getInstance(this);
											manager.setStream(stream);
											getActivityTitleForAnalytics();
										}
										catch (IOException tmp)
										{
											wallpaperPending = false;
											Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
										}
									}
								} catch (NullPointerException ignored) {}
							}
						}
					}
				}
			}
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		// The item id is the adapter position stored by onCreateContextMenu; NO_POSITION goes to
		// the default handling.
		int index = item.getItemId();
		if (index == RecyclerView.NO_POSITION)
		{
			return super.onContextItemSelected(item);
		}

		switch (item.getGroupId())
		{
			// wallpaper
			case 1:
			{
				if (wallpaperEnabled)
				{
					permissionRequestCode = 2;
					// Kept in a field so onRequestPermissionsResult can still find the photo after
					// the asynchronous permission prompt.
					selectedIndex = index;
					// Request user permission for writing external storage
					if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
					{
						// Show explaining message before permission request
						if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
						{
							String message = getString(R.string.file_save_permission_request);

							DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog, int which)
								{
									switch (which)
									{
										case DialogInterface.BUTTON_POSITIVE:
											// Only the positive button requests the permission;
											// Cancel closes the dialog and nothing else happens.
											ActivityCompat.requestPermissions(Gallery216073.this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
											break;
									}
								}
							};
							AlertDialog.Builder dialog = new AlertDialog.Builder(this);
							dialog.setMessage(message);
							dialog.setPositiveButton(android.R.string.ok, listener);
							dialog.setNegativeButton(android.R.string.cancel, listener);
							dialog.create().show();
						}
						// Just request permission
						else
						{
							ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
						}
					}
					else
					{
						// Permission is already held, so the wallpaper is applied at once.
						applyWallpaper(selectedIndex);
					}
					// Returns true even while a permission request or dialog is still pending,
					// because the menu event has been handled.
					return (true);
				}
				break;
			}

			// Group 2 is never added to the menu; it breaks out and consumes the event.
			case 2:
			{
				break;
			}

			// share
			case 3:
			{
				if (shareEnabled)
				{
					Intent intent = null;

					if (shareEnabled)
					{
						intent = new Intent(Intent.ACTION_SEND);
						intent.setType("image/jpeg");

						String fileName = getPhotoPath(index);
						if (fileName != "")
						{
							// The share URI is the provider prefix plus the asset path. The MIME
							// type is image/jpeg whatever the file's extension.
							Uri imageUri = Uri.parse("content://com.garvorix.companies.provider.FileAssetProvider/" + fileName);
							intent.putExtra(Intent.EXTRA_STREAM, imageUri);
							intent = Intent.createChooser(intent, getString(R.string.share_using));
						}
						else
						{
							intent = null;
						}
					}

					if (intent != null)
					{
						startActivity(intent);
						return (true);
					}
				}
				break;
			}

			default:
			{
				return super.onContextItemSelected(item);
			}
		}

		// Reached for group 2 and for disabled actions, so those events are also reported as
		// handled.
		return (true);
	}

	//
	// Copies the selected photo from assets into the
	// public Pictures directory on external storage.
	//

	private Uri copyImageToPictures (int index, boolean isWallpaper)
	{
		String photoPath = getPhotoPath(index);
		if (photoPath != "")
		{
			Uri fileUri = Uri.parse(photoPath);
			if (fileUri != null)
			{
				String fileName = fileUri.getLastPathSegment();
				// The extension keeps its dot, taken from the last dot in the name: "cat.png"
				// gives ".png".
				String extension = fileName.substring(fileName.lastIndexOf("."));
				if (isWallpaper)
				{
					if ((fileName == null) || ("").equals(fileName))
					{
						fileName = "wallpaper";
						extension = ".jpg";
					}
					else
					{
						// Wallpaper copies always get the base name "wallpaper", so repeated use
						// gives wallpaper.png, wallpaper1.png, and so on.
						extension = fileName.substring(fileName.lastIndexOf("."));
						fileName = "wallpaper";
					}
				}
				else
				{
					if ((fileName == null) || ("").equals(fileName))
					{
						fileName = "image";
						extension = ".jpg";
					}
				}
		
				File dir = null;

				// Pictures directory on external storage
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
				{
					// The app folder sits inside the shared Pictures directory so that gallery
					// apps and MediaStore can see the copy.
					dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Ford Ranger");
				}
				else
				{
					dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Ford Ranger");
				}
				// Create image file directory
				if (!dir.exists())
				{
					// mkdirs also creates any missing parent folders.
					dir.mkdirs();
				}
				String dirPath = dir.getAbsolutePath();
				// Pick a file name not yet taken in the directory
				if (dirPath != null)
				{
					dirPath = uniqueFileUrl(dirPath, fileName, extension);
				}
				// Copy the file and notify the media scanner
				Uri storedUri = null;
				if (dirPath != null)
				{
					storedUri = Uri.parse(dirPath);
					if (storedUri != null)
					{
						File targetFile = new File(storedUri.getPath());
						try
						{
							AssetManager manager = getResources().getAssets();
							AssetFileDescriptor descriptor = manager.openFd(photoPath);
							copyStream(descriptor, targetFile);
							// The scan broadcast asks the platform to index the new file in
							// MediaStore, which applyWallpaper then queries.
							Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, storedUri);
							sendBroadcast(intent);
						}
						catch (IOException exception)
						{
							// A failed copy is deleted and shown, and the media scan broadcast is
							// skipped.
							exception.printStackTrace();
							targetFile.delete();
							Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
						}
					}
				}
				// storedUri is also returned after a failed copy. It then points at a deleted
				// file, and applyWallpaper's exists() check skips the MediaStore insert.
				return (storedUri);
			}
		}
		return (null);
	}

	private static String uniqueFileUrl(String dirPath, String fileName, String extension)
	{
		String uniqueFileName = fileName + extension;
		File tempFile = new File(dirPath, uniqueFileName);
		int counter = 0;
		while (tempFile.exists())
		{
			uniqueFileName = fileName + ++counter + extension;
			tempFile = new File(dirPath, uniqueFileName);
		}
		return ("file://" + dirPath + File.separator + uniqueFileName);
	}

	/**
	 * Copies through an 8 KB buffer until read returns -1. IOExceptions are printed and rethrown
	 * so the caller can delete the partial file.
	 */
	private static void copyStream(AssetFileDescriptor descriptor, File targetFile) throws IOException
	{
		InputStream input = null;
		OutputStream output = null;
		try
		{
			byte[] buffer = new byte[8192];
			input = new BufferedInputStream(descriptor.createInputStream());
			output = new BufferedOutputStream(new FileOutputStream(targetFile));
			int read = 0;
			while ((read = input.read(buffer)) != -1)
			{
				output.write(buffer, 0, read);
			}
		}
		catch (IOException exception)
		{
			exception.printStackTrace();
			throw exception;
		}
		finally
		{
			try
			{
				if (input != null)
				{
					input.close();
				}
				if (output != null)
				{
					output.close();
				}
			}
			catch (IOException exception)
			{
				exception.printStackTrace();
				throw exception;
			}
		}
	}

	/**
	 * index must lie inside the photo_files array. An empty entry returns "", which every caller
	 * tests before using the path.
	 */
	private String getPhotoPath (int index)
	{
		Resources resources = getResources();
		String[] photoNames = resources.getStringArray(R.array.Gallery216073_photo_files);
		String fileName = "";
		if (!(photoNames[index]).isEmpty())
		{
			fileName = "Gallery216073/gallery_1027387_893159_216073/" + (photoNames[index]);
		}
		return (fileName);
	}

	/**
	 * Both values are set in onCreate from the display size.
	 */
	private int thumbnailSize = 0;
	private int columnCount = 0;

	// 0 = linear list, 1 = grid
	private int layoutType = 1;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Listens for wallpaper changes so that WallpaperSetReceiver can confirm a pending
		// request.
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, filter);

		// The theme id is fetched from ConfigLoader only while it still holds the -1 default.
		if (themeId == -1)
		{
			themeId = ConfigLoader.loadThemeId(this);
		}

		setToolbarTitle(R.string.Gallery216073_activity_title);

		recyclerView = findViewById(R.id.recycler);
		// Determine thumbnail size
		if (recyclerView != null)
		{
			WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Display display = manager.getDefaultDisplay();

			// Define three columns per portrait orientation
			thumbnailSize = Math.min (display.getWidth() / 3, display.getHeight() / 3);
			// For 1080x1920 the size is min(360, 640) = 360, giving 3 columns of 360. In landscape
			// 1920x1080 the size is 360, and 1920/360 = 5 rounds up to 6, so each cell is 1920/6 =
			// 320.
			columnCount = display.getWidth() / thumbnailSize;
			if (columnCount < (((double)display.getWidth()) / thumbnailSize))
			{
				columnCount = columnCount + 1;
			}
			// Recomputed so that the columns fill the full width exactly.
			thumbnailSize = display.getWidth() / columnCount;

			recyclerView.setHasFixedSize(true);
			switch (layoutType)
			{
				case 0:
					layoutManager = new LinearLayoutManager(this);
					break;
				case 1:
					layoutManager = new GridLayoutManager(this, columnCount);
					break;
				default:
					layoutManager = new LinearLayoutManager(this);
					break;
			}
			recyclerView.setLayoutManager(layoutManager);
			// The activity passes itself as the PhotoClickListener, so taps reach onPhotoSelected.
			adapter = new PhotoAdapter(this, thumbnailSize, this);
			// Add spacing between photos
			if (layoutType == 1)
			{
				// Spacing is added only in grid mode.
				recyclerView.addItemDecoration(new SpacingDecoration(this, 4.0f));
			}
			recyclerView.setAdapter(adapter);
		}

		LinearLayout adLayout = findViewById(R.id.contentAdLayout);
		// onDelayedAdLoad repeats this into the same layout.
		AdLoader.loadAd(this, adLayout);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Matches the registration in onCreate, so the receiver does not outlive the activity.
		unregisterReceiver(wallpaperReceiver);
	}

	/**
	 * This override and the lifecycle overrides below only pass through to AndromoActivity.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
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
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * An inner, non-static class, so it can read and clear the activity's wallpaperPending.
	 * Wallpaper changes made elsewhere are ignored because the flag is false.
	 */
	private final class WallpaperSetReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive (Context context, Intent intent)
		{
			if (wallpaperPending)
			{
				wallpaperPending = false;
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
			}
		}
	};

	@Override
	public void onDelayedAdLoad ()
	{
		super.onDelayedAdLoad ();
		LinearLayout adLayout = findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, adLayout);
	}

	/**
	 * Written in the wallpaper menu branch and read by applyWallpaper, either right away or after
	 * the permission result.
	 */
	private int selectedIndex;

	// Handles the result of the storage permission request
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
	{
		switch (requestCode)
		{
			case 2:
			{
				// grantResults can be empty when the request is interrupted, so the length is
				// checked before the first result is read.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
				{
					// Call wallpaper method after granting permission
					applyWallpaper(selectedIndex);
				}
				break;
			}
			default:
			{
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
			}
		}
	}

	@Override
	public void onPhotoSelected(int position)
	{
		try
		{
			// The detail activity is loaded by name through reflection. If no such class exists,
			// the exception is swallowed and the tap does nothing.
			String pathName = "com.garvorix.companies." + "Gallery216073" + "_Content";
			Class<?> detailItem = Class.forName(pathName);
			Intent intent = new Intent (this, detailItem);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// CLEAR_TOP reuses an existing detail activity higher in the stack, and index_position
			// tells it which photo to show.
			intent.putExtra("index_position", position);
			Navigator.startActivity(this, intent);
		} catch (ClassNotFoundException ignored) {}
	}
}
