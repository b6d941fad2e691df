/*
 * Shows one photo full screen. onCreate sets the gallery title, picks the file at the
 * "index_position" extra (0 when the extra is absent) from the photo list, and asks the shared
 * ImageLoader for it. A cached photo is set at once; otherwise the loader sets it later, guided by
 * the view's tag. The detail screen never lists the top-level galleries, because
 * isParentReachable() is false.
 */
package com.cynodex.wallpapernarutohd;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Detail screen of a gallery: the full-size photo at the "index_position" extra, under the
 * gallery's title, with up returning to the gallery. Each GalleryN_Content gives its gallery.
 */
public abstract class GalleryContentActivity extends AndromoActivity {
	/**
	 * Prefix ending in "/", joined directly to each file name.
	 */
	private final String assetFolder;
	private final int photoFilesResId;
	private final int titleResId;
	private ImageView photoView;

	protected GalleryContentActivity(String assetFolder, int photoFilesResId, int titleResId) {
		this.assetFolder = assetFolder;
		this.photoFilesResId = photoFilesResId;
		this.titleResId = titleResId;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setToolbarTitle(titleResId);
		int position = getIntent().getIntExtra("index_position", 0);
		String path = assetFolder + getResources().getStringArray(photoFilesResId)[position];
		// The tag is set first because the loader's callback only fills the view while its tag
		// still equals path.
		photoView.setTag(path);
		BitmapDrawable photo = ImageLoader.getInstance(this).loadDrawable(path, new ImageLoadRequest(photoView, path));
		if (photo != null) {
			photoView.setImageDrawable(photo);
			// Clearing the tag marks the view as done, the same as the loader does after a late
			// load.
			photoView.setTag(null);
		}
	}

	@Override
	protected void setContentView() {
		photoView = new ImageView(this);
		photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		setContentView(photoView);
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(titleResId);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Detail";
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isDetailActivity() {
		return true;
	}

	@Override
	protected boolean isParentReachable() {
		return false;
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}
}
