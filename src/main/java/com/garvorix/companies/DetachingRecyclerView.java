package com.garvorix.companies;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView that removes its adapter when it is detached from the window.
 */
public class DetachingRecyclerView extends RecyclerView {
  public DetachingRecyclerView(Context context) {
    super(context);
  }

  public DetachingRecyclerView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  /**
   * Detaching from the window always clears the adapter, so code that attaches this view again has
   * to set an adapter again.
   */
  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Drop the adapter so it no longer holds on to its views.
    swapAdapter(null, true);
  }
}
