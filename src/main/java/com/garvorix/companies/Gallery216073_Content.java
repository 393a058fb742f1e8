/*
 * Binds the detail screen to this gallery's assets, photo list and title; the folder's trailing
 * slash joins it to each file name.
 */
package com.garvorix.companies;

/**
 * The detail screen of Gallery216073.
 */
public class Gallery216073_Content extends PhotoContentActivity {
  public Gallery216073_Content() {
    super("Gallery216073/gallery_1027387_893159_216073/", R.array.Gallery216073_photo_files,
        R.string.Gallery216073_activity_title);
  }
}
