/*
 * Fixed answers with no state: both flags are false, and showFallback starts the platform's
 * ACTION_SET_WALLPAPER intent from the given activity.
 */
package com.cynodex.wallpapernarutohd;

import android.app.Activity;
import android.content.Intent;

/**
 * How a photo is set as wallpaper: through the "Set as" chooser where the platform has one, and
 * no fallback screen of the app's own.
 */
public final class WallpaperHelper {
	private WallpaperHelper() {
	}

	/** Whether the "Set as" chooser is used even where the platform predates it. */
	public static boolean prefersSetAsChooser() {
		return false;
	}

	/** Whether a fallback screen is shown when no app answers the chooser; none ships. */
	public static boolean hasFallback() {
		return false;
	}

	/** Opens the system's wallpaper picker. */
	public static void showFallback(Activity activity) {
		// The intent is started without any extra, so it carries no photo.
		activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}
}
