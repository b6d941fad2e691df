/*
 * Ties the detail screen to one gallery: its asset folder, its photo file list and its title
 * resource.
 */
package com.cynodex.wallpapernarutohd;

/**
 * Detail screen of Gallery116906.
 */
public class Gallery116906_Content extends GalleryContentActivity {
	public Gallery116906_Content() {
		super("Gallery116906/gallery_713667_633959_116906/", R.array.Gallery116906_photo_files,
		        R.string.Gallery116906_activity_title);
	}
}
