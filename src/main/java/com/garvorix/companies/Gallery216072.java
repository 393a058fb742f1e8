/*
 * Shows bundled asset photos as a grid of square tiles: tapping a tile opens a detail screen at
 * that index, and long-pressing offers a context menu to set the photo as wallpaper or share it.
 * onCreate sizes the tiles from the display, picks a layout manager and attaches a PhotoAdapter,
 * which loads thumbnails through an image loader keyed by asset path. The wallpaper action checks
 * storage write permission first. It then either streams the asset straight into WallpaperManager,
 * or copies it to a public pictures folder, finds or inserts a MediaStore row and offers that to
 * an "attach data" chooser. A receiver registered in onCreate and unregistered in onDestroy shows
 * a success toast after a direct wallpaper set, and sharing sends a content URI built from the
 * asset path.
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

public class Gallery216072 extends AndromoActivity implements PhotoClickListener
{
	/**
	 * -1 means the theme has not been loaded yet; onCreate loads it from ConfigLoader only in that
	 * case.
	 */
	int themeResId = -1;
	/**
	 * Set to 2 just before a wallpaper permission request, so the rationale dialog's OK button
	 * asks with the code that onRequestPermissionsResult matches.
	 */
	int permissionRequestCode;
	
/**
 * Set once in the static initializer; together with canShare it decides whether tiles get a
 * context menu at all and which entries it lists.
 */
private static boolean canSetWallpaper;
private static boolean canShare;
private int selectedIndex = -1;
/**
 * Adapter position of the photo chosen for wallpaper, kept across the asynchronous permission
 * request so onRequestPermissionsResult can resume with it.
 */
private int selectedItemId;
/**
 * True only while a direct WallpaperManager set is in progress, so the receiver toasts for that
 * change and not for other wallpaper changes.
 */
private boolean wallpaperSetPending = false;
private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
protected RecyclerView recyclerView;
protected RecyclerView.LayoutManager layoutManager;
PhotoAdapter adapter;
/**
 * Square tile edge in pixels, and below it the grid column count; both are computed from the
 * display size in onCreate.
 */
private int itemSize = 0; 
private int columnCount = 0; 
/**
 * 1 selects a grid with spacing decoration; 0 or any other value gives a plain vertical list.
 */
private int layoutMode = 1;

private static AndromoActivity.NavigationHelper parentChecker;

static {
	canSetWallpaper = !DeviceCapabilities.isWallpaperRestricted();
	canShare = true;
	parentChecker = new AndromoActivity.NavigationHelper();
}

/**
 * Creates one tile per entry of the index file array. The tile position is later used as an index
 * into the separate full-size file array in getPhotoPath, so the two arrays must line up.
 */
public static final class PhotoAdapter extends RecyclerView.Adapter {
	private ImageLoader imageLoader = null;
	int fileArrayResId = R.array.Gallery216072_photo_index_files;
    private final LayoutInflater inflater;
    Resources resources;
    String[] photoFiles;
    private int thumbnailSize;
    private PhotoClickListener clickListener;

    public PhotoAdapter(Context context, int thumbnailSize, PhotoClickListener l) {
        inflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance(context);
		resources = context.getResources();
		// The file list is read once here, and getItemCount reports its length.
		photoFiles = resources.getStringArray(fileArrayResId);
		this.thumbnailSize = thumbnailSize;
		clickListener = l;
    }
    
    public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
		ImageView thumbnail = null;
        private PhotoClickListener clickListener;
        
        /**
         * Every tile is forced to a square thumbnailSize by thumbnailSize, and the context menu is
         * attached only when at least one menu action is enabled.
         */
        public PhotoViewHolder(View itemView, int thumbnailSize, PhotoClickListener l) {
            super(itemView);
			clickListener = l;
            itemView.setOnClickListener(this);
            
            if (canSetWallpaper || canShare) {
	            itemView.setOnCreateContextMenuListener(this);
            }

            thumbnail = itemView.findViewById(R.id.thumbnail);
            if (thumbnail != null) {
	            thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
            }
        }

        @Override
        public final void onClick(final View v) {
            if (clickListener != null) {
	            // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the view is
	            // being detached, and that value is passed on unchanged.
	            int position = getAdapterPosition();
                clickListener.onPhotoSelected(position);
            }
        }

		@Override
		public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
			// The menu item id carries the adapter position and the group id carries the action (1
			// for wallpaper, 3 for share); onContextItemSelected decodes both.
			int position = getAdapterPosition();
			menu.setHeaderTitle(R.string.photo_context_menu_title);
			if (canSetWallpaper) {
				menu.add(Menu.NONE + 1, position, Menu.NONE, R.string.photo_context_menu_wallpaper);
			}
			if (canShare) {
				menu.add(Menu.NONE + 3, position, Menu.NONE, R.string.photo_context_menu_share);
			}
		}
    }

	@Override
	public final int getItemCount() {
		return photoFiles.length;
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		PhotoViewHolder viewHolder = (PhotoViewHolder)holder;
		if ((viewHolder != null) && (viewHolder.thumbnail != null)) {
			// The asset path is the gallery folder plus the file name, and it also serves as the
			// loader's key.
			String file = "Gallery216072/gallery_1027387_893159_216072/" + photoFiles[position];
			ThumbnailLoadTask task = new ThumbnailLoadTask(viewHolder.thumbnail, file);
			// The path is stored as the tag before loading; if the loader returns a drawable at
			// once it is shown and the tag cleared, otherwise the task given this view and path
			// completes the load.
			viewHolder.thumbnail.setTag(file);
			BitmapDrawable bm = imageLoader.loadDrawable(file, task);
			if (bm != null) {
				viewHolder.thumbnail.setImageDrawable(bm);
				viewHolder.thumbnail.setTag(null);
			}
		}
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflated with attachToRoot false because RecyclerView attaches the row view itself.
		View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
		return new PhotoViewHolder(rowView, thumbnailSize, clickListener);
	}
    
}

private final class WallpaperReceiver extends BroadcastReceiver {
	@Override
    public final void onReceive(Context context, Intent intent) {
		// Fires for any wallpaper change, but toasts only when a direct set from this screen is
		// pending, then clears the flag so that one set gives one toast.
		if (wallpaperSetPending) {
			Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
			wallpaperSetPending = false;
		}
    }
}

public String[] getParentClassNamesArray()
{
	return getResources().getStringArray(R.array.activity_000_classes);
}

protected boolean isParentReachable()
{
	// Delegates to the shared static helper, passing this activity and the fixed key "material".
	return parentChecker.isParentReachable(this, "material");
}

protected boolean getHandleCustomWindowColor()
{
	return false;
}

/**
 * Sets a photo as wallpaper. The direct WallpaperManager path runs only below GINGERBREAD when the
 * helper reports no chooser support; otherwise the asset is copied out, registered with MediaStore
 * and handed to a "set as" chooser.
 */
private void setAsWallpaper(int position) {
	if (canSetWallpaper && Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isChooserSupported()) {
		// For older phones
		String photoFileName = getPhotoPath(position);
		if (photoFileName == "") {
			return;
		}
		// try-with-resources closes the asset stream; the pending flag is raised before setStream
		// so the change broadcast finds it true.
		try (InputStream photoStream = getResources().getAssets().open(photoFileName)) {
			wallpaperSetPending = true;
			WallpaperManager wm = WallpaperManager.getInstance(this);
			wm.setStream(photoStream);
			getActivityTitleForAnalytics();
		} catch (IOException exc) {
			wallpaperSetPending = false;
			Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
		}
	}
	else if (canSetWallpaper) {
		// Offer the photo to a "set as" chooser
		String photoFileName = getPhotoPath(position);
	    if (photoFileName == "") {
			return;
        }
      	Uri pictureUri = resolveImageUri(position, canSetWallpaper);
	    File file = new File(pictureUri.getPath());
	    
	    String filePath = file.getAbsolutePath();
	    // Looks for an existing media row whose DATA path equals the copied file, so its content
	    // URI can be reused.
	    Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,  
	            new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ",  
	            new String[] { filePath }, null);  
	    Uri uri = null;
	    if (cursor != null && cursor.moveToFirst()) {  
	        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
	        uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
	    }
	    else if (file.exists()) {  
	        ContentValues values = new ContentValues();  
	        values.put(MediaStore.Images.Media.DATA, filePath);
	        uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);  
	    }
	    // The cursor is closed whether or not a row was found.
	    if (cursor != null) {
	        cursor.close();
	    }
	    
	    if (uri != null) {
	    	Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
	    	intent.setDataAndType(uri, "image/*");
	    	intent.putExtra("mimeType", "image/*");
	    	// The flags grant the receiving app read and write access to the content URI.
	    	intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
	    	
	    	String title = getString(R.string.set_as_chooser_title);
	        Intent chooser = Intent.createChooser(intent, title);
	        // NEW_TASK lets the chooser start in its own task.
	        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        getActivityTitleForAnalytics();
	        try {
			    startActivity(chooser);
	        }
	        
	        // Set as Wallpaper activity not found
	        catch (ActivityNotFoundException exc) {
	        	// With no app able to handle the chooser, the helper's fallback runs if one
	        	// exists; otherwise the asset is streamed directly as in the older-device branch.
	        	if (WallpaperHelper.hasFallback()) {
		        	WallpaperHelper.runFallback(this);
	        	}
	        	else {
	        		try {
						if (photoFileName == "") {
							return;
						}
						try (InputStream photoStream = getResources().getAssets().open(photoFileName)) {
							wallpaperSetPending = true;
							WallpaperManager wm = WallpaperManager.getInstance(this);
							wm.setStream(photoStream);
							getActivityTitleForAnalytics();
						} catch (IOException exc2) {
							wallpaperSetPending = false;
							Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
						}
					}
					catch (NullPointerException npe) {
					}
	        	}
	        }
		}
	}
}

/**
 * Returns the asset path for a position, or "" when that entry is empty; for example, entry
 * "a.jpg" gives "Gallery216072/gallery_1027387_893159_216072/a.jpg". The position must lie within
 * the array.
 */
private String getPhotoPath(int position) {
	String photoName = "";
	String[] photoFileList = getResources().getStringArray(R.array.Gallery216072_photo_files);
	if (!photoFileList[position].isEmpty()) {
		photoName = "Gallery216072/gallery_1027387_893159_216072/" + photoFileList[position];
	}
	return photoName;
}

private static String uniqueFileUrl(String dirPath, String name, String ext) {
	int counter = 0;
	String fileName = name + ext;
	File testFile = new File(dirPath, fileName);
	while (testFile.exists()) {
		++counter;
		fileName = name + counter + ext;
		testFile = new File(dirPath, fileName);
	}
	return "file://" + dirPath + File.separator + fileName;
}

/**
 * Copies the photo at position into a shared pictures folder under a unique name and returns its
 * file URI, or null when the photo path is empty.
 */
private Uri resolveImageUri(int position, boolean isWallpaper) {
	
	// Copy the asset photo into the public pictures folder
	String photoFileName = getPhotoPath(position);
	Uri fileUri = null;
	if (photoFileName != "") {
		fileUri = Uri.parse(photoFileName);
		if (fileUri != null) {
			
			// Deduce output file name
			String fileName = fileUri.getLastPathSegment();
			// The extension is taken from the last dot, so "photo.png" gives ".png"; in wallpaper
			// mode the base name becomes "wallpaper" and that extension is kept.
			String ext = fileName.substring(fileName.lastIndexOf("."));
			if (isWallpaper) {
				if ((fileName != null) && (!"".equals(fileName))) {
					ext = fileName.substring(fileName.lastIndexOf("."));
					fileName = "wallpaper";
				}
				else {
					fileName = "wallpaper";
					ext = ".jpg";
				}
			}
			else {
				if ((fileName == null) || ("".equals(fileName))) {
					fileName = "image";
					ext = ".jpg";
				}
			}
	
			// Compute directory
			File outputDir = null;
			// From FROYO on, the platform's public pictures directory is used; earlier versions
			// build the same Pictures path under external storage by hand. Both use a fixed app
			// subfolder.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
				outputDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Ford Ranger");
			}
			else {
				outputDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Ford Ranger");
			}
			if (!outputDir.exists()) {
				outputDir.mkdirs();
			}
			String outputDirPath = outputDir.getAbsolutePath();
			String outputUrl = uniqueFileUrl(outputDirPath, fileName, ext);
			if (outputUrl != null) {
				fileUri = Uri.parse(outputUrl);
				if (fileUri != null) {
					File outputFile = new File(fileUri.getPath());
					if (outputFile != null) {
						
						// Copy photo data into file
						try {
							// openFd throws an IOException when the asset is stored compressed,
							// which lands in the catch below.
							AssetFileDescriptor afd = getResources().getAssets().openFd(photoFileName);
							copyAssetToFile(afd, outputFile);
							// The media scan broadcast makes the new file visible to gallery and
							// media apps.
							Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri); 
						    sendBroadcast(mediaScanIntent);
						} catch (IOException exc) {
							// A failed copy is deleted and shown; the file URI is still returned.
							exc.printStackTrace();
							outputFile.delete();
							Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
						}
					}
				}
			}
		}
	}
	
	return fileUri;
}

/**
 * Copies the asset in 8 KB chunks. Both streams are closed in finally even when the copy fails,
 * and any IOException is logged and rethrown to the caller.
 */
private static void copyAssetToFile(AssetFileDescriptor afd, File outputFile) throws IOException {
	InputStream in = null;
	OutputStream out = null;
	try {
		
		byte[] buffer = new byte[8192];
		int bytesRead;
	 	in = new BufferedInputStream(afd.createInputStream());
	 	out = new BufferedOutputStream(new FileOutputStream(outputFile));
		// read returns -1 at end of stream; otherwise only the bytesRead bytes of the buffer are
		// written.
		while ((bytesRead = in.read(buffer)) != -1) {
			out.write(buffer, 0, bytesRead);
		}
    }
    catch(IOException exc) {
		exc.printStackTrace();
		throw exc;
    }
    finally {
	 	try {
			if (in != null) {
				in.close();
			}
			if (out != null) {
				out.close();
			}
    	}
    	catch(IOException exc) {
    		exc.printStackTrace();
    		throw exc;
    	}
	}
}

/**
 * Handles the tile context menu: the item id is the photo position and the group id is the action.
 */
public boolean onContextItemSelected(MenuItem item) {
	int itemId = item.getItemId();
    // Items carrying NO_POSITION did not come from a bound tile, so they go to the default
    // handling.
    if (itemId == RecyclerView.NO_POSITION) {
	    return super.onContextItemSelected(item);
    }
	switch (item.getGroupId()) {
		case Menu.NONE + 1 :
			if (canSetWallpaper) {
				permissionRequestCode = 2;
				// The position is stored before any permission request so the result callback can
				// continue with the same photo.
				selectedItemId = itemId;
				if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
					setAsWallpaper(selectedItemId);
				}
				else {
					// When the platform advises a rationale, a dialog explains the need first;
					// only its OK button requests the permission, and cancel does nothing.
					if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
						String message = getString(R.string.file_save_permission_request);
						android.content.DialogInterface.OnClickListener listener = new android.content.DialogInterface.OnClickListener() {
							public final void onClick(DialogInterface dialog, int which) {
								switch (which){
									case DialogInterface.BUTTON_POSITIVE :
										ActivityCompat.requestPermissions(Gallery216072.this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
										break;
									default :
										break;
								}
							}
						};
						new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
					}
					else {
						ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
					}
				}
			}
			break;
			
		// The tile menu never adds group 2, but the case still consumes such an item and returns
		// true.
		case Menu.NONE + 2 :
			break;
			
		case Menu.NONE + 3 :
			if (canShare) {
				Intent shareIntent = null;
				if (canShare) {
					shareIntent = new Intent(Intent.ACTION_SEND);
					shareIntent.setType("image/jpeg");
					String photoFileName = getPhotoPath(itemId);
					if (photoFileName != "") {
						// The shared stream is a content URI naming the app's asset provider
						// followed by the asset path; an empty path leaves shareIntent null, so
						// nothing is started.
						shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.garvorix.companies.provider.FileAssetProvider/" + photoFileName));
						String title = getString(R.string.share_using);
						shareIntent = Intent.createChooser(shareIntent, title);
					}
					else {
						shareIntent = null;
					}
				}
				if (shareIntent != null) {
					startActivity(shareIntent);
				}
			}
			break;
			
		default :
			return super.onContextItemSelected(item);
	}
	// Returning true marks the item as handled.
	return true;
}

protected void setContentView()
{
	setContentView(R.layout.photo_index_main);
}

protected String getActivityTypeForAnalytics()
{
	return "Photo Index";
}

protected String getActivityTitleForAnalytics()
{
	return getString(R.string.Gallery216072_activity_title);
}

protected boolean isToolbarEnabled()
{
	return true;
}

protected boolean isDetailActivity()
{
	return false;
}

@Override
public final void onPhotoSelected(int index) {
	try {
		Class classType = Class.forName("com.garvorix.companies.Gallery216072_Content");
		Intent intent = new Intent(this, classType);
		intent.addFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("index_position", index);
		Navigator.startActivity(this, intent);
	} catch (ClassNotFoundException exc) {
	}
}

public void onCreate(Bundle savedInstanceState)
{
	super.onCreate(savedInstanceState);
    IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
    // Registered before the layout setup and unregistered in onDestroy, so the receiver lives as
    // long as the activity.
    registerReceiver(wallpaperReceiver, wallpaperFilter);
	if (themeResId == -1) {
		themeResId = ConfigLoader.loadThemeId(this);
	}
    
    setToolbarTitle(R.string.Gallery216072_activity_title);

    recyclerView = findViewById(R.id.recycler);
    if (recyclerView != null) {
	    WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
	    Display d = wm.getDefaultDisplay();
        // Worked example: on 1080x1920, itemSize is min(360, 640) = 360 and columns = 3, so the
        // tile stays 360. On 1920x1080, itemSize is 360 and 1920/360 gives 5, which is rounded up
        // to 6, so the tile becomes 1920/6 = 320.
        itemSize = Math.min(d.getWidth()/3, d.getHeight()/3);
		columnCount = d.getWidth() / itemSize;
		// Integer division truncates, so a fractional column count is rounded up and the tiles
		// then shrink to fill the width exactly.
		if (columnCount < ((double)d.getWidth() / itemSize)) {
			++columnCount;
		}
		itemSize = d.getWidth() / columnCount;
		
		recyclerView.setHasFixedSize(true);
        switch (layoutMode) {
		    case 0 :
			    layoutManager = new LinearLayoutManager(this);
			    break;
		    case 1 :
			    layoutManager = new GridLayoutManager(this, columnCount);
			    break;
		    default :
			    layoutManager = new LinearLayoutManager(this);
			    break;
		}
		recyclerView.setLayoutManager(layoutManager);
		adapter = new PhotoAdapter(this, itemSize, this);
		if (layoutMode == 1) {
			// Spacing is added only in grid mode.
			recyclerView.addItemDecoration(new SpacingDecoration(this, 4.0F));
		}
		recyclerView.setAdapter(adapter);
    }
    
	AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
}

public void onDestroy() {
	super.onDestroy();
    // Matches the registration made in onCreate; without it the activity's receiver would stay
    // registered after the activity is destroyed.
    unregisterReceiver(wallpaperReceiver);
}

protected void onStart()
{
	super.onStart();
}

protected void onPause()
{
	super.onPause();
}

public void onBackPressed()
{
	super.onBackPressed();
}

protected void onResume()
{
	super.onResume();
}

protected void onStop()
{
	super.onStop();
}

public boolean onCreateOptionsMenu(Menu menu)
{
	return super.onCreateOptionsMenu(menu);
}

public boolean onOptionsItemSelected(MenuItem item)
{
	return super.onOptionsItemSelected(item);
}

public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	// Code 2 is the wallpaper storage request, which resumes with the stored selectedItemId only
	// when the permission was granted; other codes go to the superclass.
	if (requestCode == 2) {
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			setAsWallpaper(selectedItemId);
		}
	}
	else {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
}

public void onDelayedAdLoad()
{
	super.onDelayedAdLoad();
	// Retries the content ad in the same layout slot that onCreate used.
	AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
}

}
