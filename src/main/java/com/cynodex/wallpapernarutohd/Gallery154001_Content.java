/*
 * Ties the detail screen to one gallery: its asset folder, its photo file list and its title
 * resource.
 */
package com.cynodex.wallpapernarutohd;

/**
 * Detail screen of Gallery154001.
 */
public class Gallery154001_Content extends GalleryContentActivity {
	public Gallery154001_Content() {
		super("Gallery154001/gallery_713667_633959_154001/", R.array.Gallery154001_photo_files,
		        R.string.Gallery154001_activity_title);
	}
}
