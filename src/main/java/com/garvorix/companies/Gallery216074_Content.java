/*
 * Binds the detail screen to this gallery's assets, photo list and title; the folder's trailing
 * slash joins it to each file name.
 */
package com.garvorix.companies;

/**
 * The detail screen of Gallery216074.
 */
public class Gallery216074_Content extends PhotoContentActivity {
  public Gallery216074_Content() {
    super("Gallery216074/gallery_1027387_893159_216074/", R.array.Gallery216074_photo_files,
        R.string.Gallery216074_activity_title);
  }
}
