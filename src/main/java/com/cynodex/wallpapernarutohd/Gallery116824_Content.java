/*
 * Ties the detail screen to one gallery: its asset folder, its photo file list and its title
 * resource.
 */
package com.cynodex.wallpapernarutohd;

/**
 * Detail screen of Gallery116824.
 */
public class Gallery116824_Content extends GalleryContentActivity {
	public Gallery116824_Content() {
		super("Gallery116824/gallery_713667_633959_116824/", R.array.Gallery116824_photo_files,
		        R.string.Gallery116824_activity_title);
	}
}
