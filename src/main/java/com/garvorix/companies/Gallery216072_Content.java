/*
 * Binds the detail screen to this gallery's assets, photo list and title; the folder's trailing
 * slash joins it to each file name.
 */
package com.garvorix.companies;

/**
 * The detail screen of Gallery216072.
 */
public class Gallery216072_Content extends PhotoContentActivity {
  public Gallery216072_Content() {
    super("Gallery216072/gallery_1027387_893159_216072/", R.array.Gallery216072_photo_files,
        R.string.Gallery216072_activity_title);
  }
}
