/*
 * Callback that receives the adapter position of a tapped photo.
 */
package com.garvorix.companies;

/**
 * Receives taps on the photos of a gallery.
 */
public interface PhotoClickListener {
  void onPhotoSelected(int position);
}
