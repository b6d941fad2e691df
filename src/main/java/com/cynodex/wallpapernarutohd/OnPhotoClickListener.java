/*
 * Callback from a gallery grid with the tapped photo's position.
 */
package com.cynodex.wallpapernarutohd;

/**
 * Told when a photo of a gallery grid is tapped.
 */
public interface OnPhotoClickListener {
	void onPhotoClick(int position);
}
