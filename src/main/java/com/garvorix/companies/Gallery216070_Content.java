/*
 * Binds the detail screen to this gallery's assets, photo list and title; the folder's trailing
 * slash joins it to each file name.
 */
package com.garvorix.companies;

/**
 * The detail screen of Gallery216070.
 */
public class Gallery216070_Content extends PhotoContentActivity {
  public Gallery216070_Content() {
    super("Gallery216070/gallery_1027387_893159_216070/", R.array.Gallery216070_photo_files,
        R.string.Gallery216070_activity_title);
  }
}
