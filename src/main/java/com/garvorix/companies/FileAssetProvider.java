/*
 * Exposes bundled asset files to other apps through content URIs whose path is an asset path,
 * opening them as asset file descriptors and answering metadata queries with a one-row cursor. The
 * asset manager fetched in onCreate is shared by the open and query methods, and each strips the
 * leading slash from the URI path before looking up the asset. Insert, delete and update change
 * nothing and return null or zero, and every file is reported as a JPEG.
 */
package com.garvorix.companies;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * A read-only provider that serves files from the app's assets.
 */
public class FileAssetProvider extends ContentProvider {
  /**
   * Set once in onCreate; the open and query methods use it without a null check.
   */
  private AssetManager assetManager;

  @Override
  public boolean onCreate() {
    assetManager = getContext().getAssets();
    return true;
  }

  @Override
  public ParcelFileDescriptor openFile(Uri uri, String mode) {
    // Files are only served through openAssetFile.
    return null;
  }

  /**
   * Builds the FileNotFoundException message by formatting the URI into the app's string resource.
   */
  private static String createNotFoundMessage(Uri uri) {
    return AndromoApplication.getInstance().getString(R.string.unable_to_open_file, uri);
  }

  @Override
  public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
    String path = uri.getPath();
    AssetFileDescriptor fd;
    // An empty or missing path can name no asset, so it fails before the asset manager is asked.
    if (path == null || path.isEmpty()) {
      throw new FileNotFoundException(createNotFoundMessage(uri));
    }
    try {
      // The URI path starts with a slash, e.g. /Gallery216070/a/b.jpg, while asset names are
      // relative, so substring(1) gives Gallery216070/a/b.jpg. openFd throws IOException for a
      // missing or compressed asset, which is reported as FileNotFoundException.
      fd = assetManager.openFd(path.substring(1));
    } catch (IOException e) {
      throw new FileNotFoundException(createNotFoundMessage(uri));
    }
    return fd;
  }

  /**
   * Same lookup as openAssetFile; the MIME filter and the options bundle are not consulted.
   */
  @Override
  public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts)
      throws FileNotFoundException {
    String path = uri.getPath();
    AssetFileDescriptor fd;
    if (path == null || path.isEmpty()) {
      throw new FileNotFoundException(createNotFoundMessage(uri));
    }
    try {
      fd = assetManager.openFd(path.substring(1));
    } catch (IOException e) {
      throw new FileNotFoundException(createNotFoundMessage(uri));
    }
    return fd;
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    // Do not return a URI. Indicate no insertion happened.
    return null;
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    // Do not delete anything.
    return 0;
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    // Do not update anything.
    return 0;
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
      String sortOrder) {

    String[] cols;
    Object[] values;
    // Zero stands for an unknown size: it stays zero when the path is empty or the asset cannot be
    // opened.
    long fileSize = 0;
    String path = uri.getPath();
    if (path != null && !path.isEmpty()) {
      try {
        // The descriptor is opened only to read its length and is closed right away; a close
        // failure is ignored because the size is already read.
        AssetFileDescriptor fd = assetManager.openFd(path.substring(1));
        if (fd != null) {
          fileSize = fd.getLength();
          try {
            fd.close();
          } catch (IOException ioe) {
            // Do nothing
          }
        }
      } catch (IOException e) {
        // Do nothing
      }
    }

    // The projection is ignored; the size column is only present when the size is known.
    if (fileSize == 0) {
      cols = new String[] {
        OpenableColumns.DISPLAY_NAME,
        MediaStore.MediaColumns.MIME_TYPE,
        MediaStore.MediaColumns.DATA
      };
    } else {
      cols = new String[] {
          OpenableColumns.DISPLAY_NAME,
          OpenableColumns.SIZE,
          MediaStore.MediaColumns.MIME_TYPE,
          MediaStore.MediaColumns.DATA
      };
    }

    MatrixCursor cursor = new MatrixCursor(cols);
    // Values are ordered to match the columns chosen above; display name and data both hold the
    // last path segment, e.g. b.jpg for .../a/b.jpg.
    if (fileSize == 0) {
      values = new Object[] {
        uri.getLastPathSegment(),
        "image/jpeg",
        uri.getLastPathSegment(),
      };
    } else {
      values = new Object[] {
          uri.getLastPathSegment(),
          fileSize,
          "image/jpeg",
          uri.getLastPathSegment(),
      };
    }
    cursor.addRow(values);

    return cursor;
  }

  @Override
  public String getType(Uri uri) {
    // All files are photos.
    return "image/jpeg";
  }

}
