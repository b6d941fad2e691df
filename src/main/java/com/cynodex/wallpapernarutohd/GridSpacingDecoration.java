/*
 * Converts the dp spacing to pixels once, then gives every cell the same inset on all four sides,
 * so neighbouring cells end up a full spacing apart.
 */
package com.cynodex.wallpapernarutohd;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spaces the cells of a grid by the given number of dp: half of it on each side of every cell.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
	private final int halfSpacing;

	public GridSpacingDecoration(Context context, float spacingDp) {
		// For example, 4 dp at density 2.0 gives 4 × 2 / 2 = 4 px per side, so cells are 8 px
		// apart.
		halfSpacing = Math.round(spacingDp * context.getResources().getDisplayMetrics().density / 2);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
	}
}
