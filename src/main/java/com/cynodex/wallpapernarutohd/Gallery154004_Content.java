/*
 * Ties the detail screen to one gallery: its asset folder, its photo file list and its title
 * resource.
 */
package com.cynodex.wallpapernarutohd;

/**
 * Detail screen of Gallery154004.
 */
public class Gallery154004_Content extends GalleryContentActivity {
	public Gallery154004_Content() {
		super("Gallery154004/gallery_713667_633959_154004/", R.array.Gallery154004_photo_files,
		        R.string.Gallery154004_activity_title);
	}
}
