/*
 * Ties the detail screen to one gallery: its asset folder, its photo file list and its title
 * resource.
 */
package com.cynodex.wallpapernarutohd;

/**
 * Detail screen of Gallery154002.
 */
public class Gallery154002_Content extends GalleryContentActivity {
	public Gallery154002_Content() {
		super("Gallery154002/gallery_713667_633959_154002/", R.array.Gallery154002_photo_files,
		        R.string.Gallery154002_activity_title);
	}
}
