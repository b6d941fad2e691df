/*
 * Ties the detail screen to one gallery: its asset folder, its photo file list and its title
 * resource.
 */
package com.cynodex.wallpapernarutohd;

/**
 * Detail screen of Gallery116818.
 */
public class Gallery116818_Content extends GalleryContentActivity {
	public Gallery116818_Content() {
		super("Gallery116818/gallery_713667_633959_116818/", R.array.Gallery116818_photo_files,
		        R.string.Gallery116818_activity_title);
	}
}
