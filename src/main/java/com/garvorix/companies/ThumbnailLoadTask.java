/*
 * Background loader behind ImageLoader. doInBackground opens and decodes the asset on a worker
 * thread and caches the result. onPostExecute then runs on the main thread and shows the drawable
 * only if the view's tag still names this path.
 */
package com.garvorix.companies;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a thumbnail from the assets off the main thread and puts it in ImageLoader's cache.
 * The view gets it only while its tag still equals the path: a view that was bound to another
 * photo in the meantime is left alone.
 */
public class ThumbnailLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {
  private final ImageView imageView;
  private final String assetPath;
  private final Resources resources;

  public ThumbnailLoadTask(ImageView imageView, String assetPath) {
    this.imageView = imageView;
    this.assetPath = assetPath;
    resources = imageView.getResources();
  }

  @Override
  protected BitmapDrawable doInBackground(Void... params) {
    try (InputStream in = resources.getAssets().open(assetPath)) {
      Bitmap bitmap = BitmapFactory.decodeStream(in);
      // Data that does not decode gives null, so nothing is cached and the view keeps its current
      // image.
      if (bitmap == null) {
        return null;
      }
      BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
      // Cached before the tag check, so even a photo whose view was rebound is found in the cache
      // next time.
      ImageLoader.getInstance(imageView.getContext()).put(assetPath, drawable);
      return drawable;
    } catch (IOException e) {
      e.printStackTrace();
      return null;
    }
  }

  @Override
  protected void onPostExecute(BitmapDrawable drawable) {
    if (drawable != null && assetPath.equals(imageView.getTag())) {
      imageView.setImageDrawable(drawable);
      // Clearing the tag stops another task for the same path from applying its drawable again.
      imageView.setTag(null);
    }
  }
}
