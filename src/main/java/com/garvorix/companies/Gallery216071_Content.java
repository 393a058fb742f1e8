/*
 * Binds the detail screen to this gallery's assets, photo list and title; the folder's trailing
 * slash joins it to each file name.
 */
package com.garvorix.companies;

/**
 * The detail screen of Gallery216071.
 */
public class Gallery216071_Content extends PhotoContentActivity {
  public Gallery216071_Content() {
    super("Gallery216071/gallery_1027387_893159_216071/", R.array.Gallery216071_photo_files,
        R.string.Gallery216071_activity_title);
  }
}
