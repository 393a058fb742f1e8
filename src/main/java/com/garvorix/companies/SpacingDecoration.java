/*
 * Item decoration for the grid that pads every item by a fixed pixel count, computed once from dp.
 */
package com.garvorix.companies;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts the same space, given in dp, around each item of a grid.
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration {
  private final int spacing;

  public SpacingDecoration(Context context, float spacingDp) {
    // Rounds dp times density: 4 dp at density 2 gives 8 px, and at 1.5 gives 6.
    spacing = Math.round(spacingDp * context.getResources().getDisplayMetrics().density);
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    // Applied on all four sides, so two neighbours end up twice the spacing apart.
    outRect.set(spacing, spacing, spacing, spacing);
  }
}
