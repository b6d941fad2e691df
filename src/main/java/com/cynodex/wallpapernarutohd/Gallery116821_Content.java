/*
 * Ties the detail screen to one gallery: its asset folder, its photo file list and its title
 * resource.
 */
package com.cynodex.wallpapernarutohd;

/**
 * Detail screen of Gallery116821.
 */
public class Gallery116821_Content extends GalleryContentActivity {
	public Gallery116821_Content() {
		super("Gallery116821/gallery_713667_633959_116821/", R.array.Gallery116821_photo_files,
		        R.string.Gallery116821_activity_title);
	}
}
