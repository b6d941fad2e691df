/*
 * One static method turns the class name into a number. A name without digits makes parseInt throw
 * NumberFormatException.
 */
package com.cynodex.wallpapernarutohd;

import android.app.Activity;

/**
 * Gives the gallery number that a screen's class name carries, e.g. 116818 for Gallery116818.
 */
public final class GalleryIdProvider {
	private GalleryIdProvider() {
	}

	public static int getId(Activity activity) {
		return Integer.parseInt(activity.getClass().getSimpleName().replaceAll("\\D", ""));
	}
}
